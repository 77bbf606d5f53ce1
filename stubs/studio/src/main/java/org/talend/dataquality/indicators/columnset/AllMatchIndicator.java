package org.talend.dataquality.indicators.columnset;

import org.eclipse.emf.common.util.EList;
import org.talend.dataquality.indicators.RegexpMatchingIndicator;

import orgomg.cwm.objectmodel.core.ContainmentList;

/** Stand-in of the designer host's all-match indicator: rows matching all its regular expression indicators. */
public class AllMatchIndicator extends RegexpMatchingIndicator {

    private final EList<RegexpMatchingIndicator> compositeRegexMatchingIndicators = new ContainmentList<RegexpMatchingIndicator>(
            this);

    public EList<RegexpMatchingIndicator> getCompositeRegexMatchingIndicators() {
        return compositeRegexMatchingIndicators;
    }
}
