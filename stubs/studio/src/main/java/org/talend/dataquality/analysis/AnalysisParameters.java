package org.talend.dataquality.analysis;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.talend.dataquality.domain.Domain;
import org.talend.dataquality.indicators.Indicator;

/** Stand-in of the designer host's analysis parameters. */
public class AnalysisParameters {

    private AnalysisType analysisType;

    private final EList<Indicator> deactivatedIndicators = new BasicEList<Indicator>();

    private final EList<Domain> dataFilter = new BasicEList<Domain>();

    public AnalysisType getAnalysisType() {
        return analysisType;
    }

    public void setAnalysisType(AnalysisType analysisType) {
        this.analysisType = analysisType;
    }

    public EList<Indicator> getDeactivatedIndicators() {
        return deactivatedIndicators;
    }

    public EList<Domain> getDataFilter() {
        return dataFilter;
    }
}
