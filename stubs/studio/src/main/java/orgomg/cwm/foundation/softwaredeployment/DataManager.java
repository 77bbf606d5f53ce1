package orgomg.cwm.foundation.softwaredeployment;

/** Stand-in of the designer host's data manager type. */
public class DataManager extends orgomg.cwm.objectmodel.core.Package {
}
