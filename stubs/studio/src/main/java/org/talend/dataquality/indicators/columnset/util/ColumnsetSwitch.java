package org.talend.dataquality.indicators.columnset.util;

import org.eclipse.emf.ecore.EObject;
import org.talend.dataquality.indicators.columnset.ColumnDependencyIndicator;
import org.talend.dataquality.indicators.columnset.ColumnsCompareIndicator;

/** Stand-in of the designer host's column set indicator switch. */
public class ColumnsetSwitch<T> {

    public T doSwitch(EObject object) {
        if (object instanceof ColumnDependencyIndicator) {
            return caseColumnDependencyIndicator((ColumnDependencyIndicator) object);
        }
        if (object instanceof ColumnsCompareIndicator) {
            return caseColumnsCompareIndicator((ColumnsCompareIndicator) object);
        }
        // Unlike an EMF-generated switch, there is no defaultCase fallback; unmatched objects give
        // null.
        return null;
    }

    public T caseColumnDependencyIndicator(ColumnDependencyIndicator object) {
        return null;
    }

    public T caseColumnsCompareIndicator(ColumnsCompareIndicator object) {
        return null;
    }
}
