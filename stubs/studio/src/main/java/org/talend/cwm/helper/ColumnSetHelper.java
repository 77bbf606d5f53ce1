package org.talend.cwm.helper;

import orgomg.cwm.objectmodel.core.ModelElement;
import orgomg.cwm.objectmodel.core.Package;

/** Stand-in of the designer host's column set helper: the catalog or schema that directly owns an element. */
public final class ColumnSetHelper {

    private ColumnSetHelper() {
    }

    public static Package getParentCatalogOrSchema(ModelElement element) {
        return element != null && element.eContainer() instanceof Package ? (Package) element.eContainer() : null;
    }
}
