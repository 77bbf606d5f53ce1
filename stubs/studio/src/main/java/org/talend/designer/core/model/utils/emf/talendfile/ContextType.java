package org.talend.designer.core.model.utils.emf.talendfile;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** Stand-in of the designer host's context (a named group of context parameters). */
public class ContextType {

    private final String name;

    private final EList<ContextParameterType> contextParameter = new BasicEList<ContextParameterType>();

    public ContextType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public EList<ContextParameterType> getContextParameter() {
        return contextParameter;
    }
}
