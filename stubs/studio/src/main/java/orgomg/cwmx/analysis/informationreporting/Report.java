package orgomg.cwmx.analysis.informationreporting;

/** Stand-in of the designer host's report type. */
public class Report extends orgomg.cwm.objectmodel.core.ModelElement {
}
