package org.talend.core.model.metadata.builder.connection;

/** Stand-in of the designer host's metadata (file or generic) column. */
public class MetadataColumn extends orgomg.cwm.objectmodel.core.ModelElement {

    private String label;

    private long length;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
