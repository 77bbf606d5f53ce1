package org.talend.core.model.metadata.builder.connection;

import orgomg.cwm.objectmodel.core.Namespace;

/** Stand-in of the designer host's metadata table: owns its columns and is owned by its namespace. */
public class MetadataTable extends Namespace {

    private String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Namespace getNamespace() {
        return eContainer() instanceof Namespace ? (Namespace) eContainer() : null;
    }
}
