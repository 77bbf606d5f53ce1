package org.talend.dataquality.helpers;

import java.util.ArrayList;
import java.util.List;

import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.reports.TdReport;

import orgomg.cwm.objectmodel.core.TaggedValue;
import orgomg.cwmx.analysis.informationreporting.Report;

/** Stand-in of the designer host's report helper: the datamart type and version are the report's tagged values. */
public final class ReportHelper {

    private ReportHelper() {
    }

    public static List<Analysis> getAnalyses(Report report) {
        return new ArrayList<Analysis>(((TdReport) report).getAnalyses());
    }

    public static String getDbType(Report report) {
        return TaggedValue.find(report, "datamart.dbType"); //$NON-NLS-1$
    }

    public static String getDbVersion(Report report) {
        return TaggedValue.find(report, "datamart.dbVersion"); //$NON-NLS-1$
    }
}
