package org.talend.cwm.helper;

import org.talend.cwm.xml.TdXmlElementType;

import orgomg.cwm.objectmodel.core.ModelElement;

/** Stand-in of the designer host's XML element helper: an element's parent is its container. */
public final class XmlElementHelper {

    private XmlElementHelper() {
    }

    public static ModelElement getParentElement(TdXmlElementType element) {
        return element.eContainer() instanceof ModelElement ? (ModelElement) element.eContainer() : null;
    }
}
