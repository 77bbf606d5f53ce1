package org.talend.dq.analysis;

import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.indicators.columnset.AllMatchIndicator;

/** Stand-in of the designer host's column set analysis handler: finds the analysis's all-match indicator. */
public class ColumnSetAnalysisHandler {

    private Analysis analysis;

    public void setAnalysis(Analysis analysis) {
        this.analysis = analysis;
    }

    public AllMatchIndicator getAllmatchIndicator() {
        for (Indicator indicator : analysis.getResults().getIndicators()) {
            if (indicator instanceof AllMatchIndicator) {
                return (AllMatchIndicator) indicator;
            }
        }
        return null;
    }
}
