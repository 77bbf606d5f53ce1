package orgomg.cwm.resource.record;

/** Stand-in of the designer host's record file type (a file-based package). */
public class RecordFile extends orgomg.cwm.objectmodel.core.Package {
}
