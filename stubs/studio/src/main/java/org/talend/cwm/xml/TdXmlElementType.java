package org.talend.cwm.xml;

/** Stand-in of the designer host's XML element, owned by its parent element and read from a document. */
public class TdXmlElementType extends orgomg.cwm.objectmodel.core.Namespace {

    private TdXmlSchema ownedDocument;

    public TdXmlSchema getOwnedDocument() {
        return ownedDocument;
    }

    public void setOwnedDocument(TdXmlSchema ownedDocument) {
        this.ownedDocument = ownedDocument;
    }
}
