package org.talend.dataquality.indicators.definition.util;

import org.eclipse.emf.ecore.EObject;

/** Stand-in of the designer host's definition switch: no type case here, every object goes to the default case. */
public class DefinitionSwitch<T> {

    public T doSwitch(EObject object) {
        return defaultCase(object);
    }

    public T defaultCase(EObject object) {
        return null;
    }
}
