package org.talend.dataquality.analysis;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.talend.dataquality.indicators.Indicator;

/** Stand-in of the designer host's analysis result: the indicators after a run and the run's information. */
public class AnalysisResult {

    private final EList<Indicator> indicators = new BasicEList<Indicator>();

    private final ExecutionInformations resultMetadata = new ExecutionInformations();

    public EList<Indicator> getIndicators() {
        return indicators;
    }

    public ExecutionInformations getResultMetadata() {
        return resultMetadata;
    }
}
