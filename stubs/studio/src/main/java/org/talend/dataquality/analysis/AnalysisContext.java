package org.talend.dataquality.analysis;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

import orgomg.cwm.objectmodel.core.ModelElement;

/** Stand-in of the designer host's analysis context: the analysed elements. */
public class AnalysisContext {

    private final EList<ModelElement> analysedElements = new BasicEList<ModelElement>();

    public EList<ModelElement> getAnalysedElements() {
        return analysedElements;
    }
}
