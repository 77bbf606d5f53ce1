package org.talend.dataquality.indicators.schema;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;

/** Stand-in of the designer host's connection overview indicator: its catalogs, or its schemas. */
public class ConnectionIndicator extends CatalogIndicator {

    private final EList<CatalogIndicator> catalogIndicators = new BasicEList<CatalogIndicator>();

    private int catalogCount;

    public EList<CatalogIndicator> getCatalogIndicators() {
        return catalogIndicators;
    }

    public int getCatalogCount() {
        return catalogCount;
    }

    public void setCatalogCount(int catalogCount) {
        this.catalogCount = catalogCount;
    }
}
