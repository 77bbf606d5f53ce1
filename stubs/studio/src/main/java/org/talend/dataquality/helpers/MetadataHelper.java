package org.talend.dataquality.helpers;

import org.talend.dataquality.analysis.Analysis;

import orgomg.cwm.objectmodel.core.ModelElement;
import orgomg.cwm.objectmodel.core.TaggedValue;

/** Stand-in of the designer host's metadata helper: author, status, purpose and description are tagged values. */
public final class MetadataHelper {

    private MetadataHelper() {
    }

    public static String getAuthor(ModelElement element) {
        return TaggedValue.find(element, "author"); //$NON-NLS-1$
    }

    public static String getDevStatus(ModelElement element) {
        return TaggedValue.find(element, "devStatus"); //$NON-NLS-1$
    }

    public static String getPurpose(ModelElement element) {
        return TaggedValue.find(element, "purpose"); //$NON-NLS-1$
    }

    public static String getDescription(ModelElement element) {
        return TaggedValue.find(element, "description"); //$NON-NLS-1$
    }

    public static String getAnType(Analysis analysis) {
        return analysis.getParameters().getAnalysisType() == null ? null
                : analysis.getParameters().getAnalysisType().getLiteral();
    }
}
