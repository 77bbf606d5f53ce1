package org.talend.dataquality.helpers;

import java.util.List;

import org.talend.dataquality.domain.Domain;

/** Stand-in of the designer host's domain helper: the patterns of an analysis's table and view filters. */
public final class DomainHelper {

    private DomainHelper() {
    }

    public static String getTablePattern(List<Domain> dataFilters) {
        return getExpression(dataFilters, "table"); //$NON-NLS-1$
    }

    public static String getViewPattern(List<Domain> dataFilters) {
        return getExpression(dataFilters, "view"); //$NON-NLS-1$
    }

    /** The expression of the filter with this name, or null. */
    public static String getExpression(List<Domain> dataFilters, String name) {
        for (Domain domain : dataFilters) {
            if (name.equals(domain.getName())) {
                return domain.getExpression();
            }
        }
        return null;
    }
}
