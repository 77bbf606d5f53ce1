package org.talend.dataquality.indicators.schema;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** Stand-in of the designer host's catalog overview indicator: its schemas, or its own tables and views. */
public class CatalogIndicator extends SchemaIndicator {

    private final EList<SchemaIndicator> schemaIndicators = new BasicEList<SchemaIndicator>();

    private int schemaCount;

    public EList<SchemaIndicator> getSchemaIndicators() {
        return schemaIndicators;
    }

    public int getSchemaCount() {
        return schemaCount;
    }

    public void setSchemaCount(int schemaCount) {
        this.schemaCount = schemaCount;
    }
}
