package org.talend.dataquality.semantic.api;

/** Stand-in of the semantic library settings: the folder of the dictionary indexes. */
public class SemanticProperties {

    private final String indexFolder;

    public SemanticProperties(String indexFolder) {
        this.indexFolder = indexFolder;
    }

    public String getIndexFolder() {
        return indexFolder;
    }
}
