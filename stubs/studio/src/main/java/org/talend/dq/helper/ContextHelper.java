package org.talend.dq.helper;

import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.helpers.DomainHelper;
import org.talend.designer.core.model.utils.emf.talendfile.ContextParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;

/** Stand-in of the designer host's context helper: "context.x" names parameter x of the analysis's first context. */
public final class ContextHelper {

    private static final String PREFIX = "context."; //$NON-NLS-1$

    private ContextHelper() {
    }

    /** The analysis's "data" filter (its where clause) as written, context variables left as they are. */
    public static String getDataFilterWithoutContext(Analysis analysis) {
        return DomainHelper.getExpression(analysis.getParameters().getDataFilter(), "data"); //$NON-NLS-1$
    }

    public static boolean isContextVar(String value) {
        return value != null && value.startsWith(PREFIX);
    }

    /** The value of the context variable in the analysis's first context; the variable itself when not found. */
    public static String getAnalysisContextValue(Analysis analysis, String variable) {
        if (!analysis.getContextType().isEmpty()) {
            ContextType context = analysis.getContextType().get(0);
            for (ContextParameterType parameter : context.getContextParameter()) {
                if (variable.equals(PREFIX + parameter.getName())) {
                    return parameter.getValue();
                }
            }
        }
        return variable;
    }
}
