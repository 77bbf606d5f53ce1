package org.talend.metadata.managment.ui.convert;

import orgomg.cwm.resource.relational.Catalog;

/** Stand-in of the designer host's catalog adapter: the catalog's name. */
public class CatalogAdapter {

    private final Catalog catalog;

    public CatalogAdapter(Catalog catalog) {
        this.catalog = catalog;
    }

    public String getName() {
        return catalog.getName();
    }
}
