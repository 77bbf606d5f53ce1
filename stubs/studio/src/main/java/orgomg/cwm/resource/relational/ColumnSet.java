package orgomg.cwm.resource.relational;

/** Stand-in of the designer host's column set (a table or view owning its columns). */
public class ColumnSet extends orgomg.cwm.objectmodel.core.Namespace {
}
