package org.talend.metadata.managment.ui.convert;

import orgomg.cwm.resource.relational.Schema;

/** Stand-in of the designer host's schema adapter: the schema's name. */
public class SchemaAdapter {

    private final Schema schema;

    public SchemaAdapter(Schema schema) {
        this.schema = schema;
    }

    public String getName() {
        return schema.getName();
    }
}
