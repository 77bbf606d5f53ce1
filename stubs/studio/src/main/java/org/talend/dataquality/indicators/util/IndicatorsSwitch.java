package org.talend.dataquality.indicators.util;

import org.eclipse.emf.ecore.EObject;
import org.talend.dataquality.indicators.PatternMatchingIndicator;

/** Stand-in of the designer host's indicator switch. */
public class IndicatorsSwitch<T> {

    public T doSwitch(EObject object) {
        // Subtypes come straight here; no subtype case or defaultCase exists.
        if (object instanceof PatternMatchingIndicator) {
            return casePatternMatchingIndicator((PatternMatchingIndicator) object);
        }
        return null;
    }

    public T casePatternMatchingIndicator(PatternMatchingIndicator object) {
        return null;
    }
}
