package org.talend.dq.helper;

import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.indicators.definition.IndicatorCategory;

/** Stand-in of the designer host's user-defined indicator helper: a matching UDI is in the "User Defined Match" category. */
public final class UDIHelper {

    private UDIHelper() {
    }

    public static boolean isMatching(Indicator indicator) {
        if (indicator.getIndicatorDefinition() == null) {
            return false;
        }
        for (IndicatorCategory category : indicator.getIndicatorDefinition().getCategories()) {
            if ("User Defined Match".equals(category.getLabel())) { //$NON-NLS-1$
                return true;
            }
        }
        return false;
    }
}
