package org.talend.cwm.helper;

import orgomg.cwm.objectmodel.core.ModelElement;
import orgomg.cwm.resource.relational.Schema;

/** Stand-in of the designer host's schema helper: the schema that directly owns an element. */
public final class SchemaHelper {

    private SchemaHelper() {
    }

    public static Schema getParentSchema(ModelElement element) {
        return element != null && element.eContainer() instanceof Schema ? (Schema) element.eContainer() : null;
    }
}
