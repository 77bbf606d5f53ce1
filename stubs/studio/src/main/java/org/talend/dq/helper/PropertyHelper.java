package org.talend.dq.helper;

import org.talend.core.model.properties.Property;

import orgomg.cwm.objectmodel.core.ModelElement;

/** Stand-in of the designer host's repository: an element's item property is labelled with the element's name. */
public final class PropertyHelper {

    private PropertyHelper() {
    }

    public static Property getProperty(ModelElement element) {
        return element.getName() == null ? null : new Property(element.getName());
    }
}
