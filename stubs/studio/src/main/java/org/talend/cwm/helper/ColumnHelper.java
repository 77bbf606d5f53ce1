package org.talend.cwm.helper;

import org.talend.core.model.metadata.builder.connection.MetadataTable;

import orgomg.cwm.objectmodel.core.ModelElement;
import orgomg.cwm.resource.relational.ColumnSet;

/** Stand-in of the designer host's column helper: a column's owner is its container. */
public final class ColumnHelper {

    private ColumnHelper() {
    }

    public static ColumnSet getColumnOwnerAsColumnSet(ModelElement column) {
        return column.eContainer() instanceof ColumnSet ? (ColumnSet) column.eContainer() : null;
    }

    public static MetadataTable getColumnOwnerAsMetadataTable(ModelElement column) {
        return column.eContainer() instanceof MetadataTable ? (MetadataTable) column.eContainer() : null;
    }
}
