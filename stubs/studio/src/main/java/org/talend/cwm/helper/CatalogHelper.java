package org.talend.cwm.helper;

import orgomg.cwm.objectmodel.core.ModelElement;
import orgomg.cwm.resource.relational.Catalog;

/** Stand-in of the designer host's catalog helper: the catalog that directly owns an element. */
public final class CatalogHelper {

    private CatalogHelper() {
    }

    public static Catalog getParentCatalog(ModelElement element) {
        return element != null && element.eContainer() instanceof Catalog ? (Catalog) element.eContainer() : null;
    }
}
