package org.talend.cwm.xml;

/** Stand-in of the designer host's XML document. */
public class TdXmlSchema extends orgomg.cwm.objectmodel.core.Package {
}
