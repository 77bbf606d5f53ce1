/*
 * Builds the overview datamart rows for a connection analysis. It produces one row for the
 * connection itself, followed by the rows for its catalogs or, when there are none, its schemas.
 * The child rows are delegated to CatalogAnaPersistenceHandler or SchemaAnaPersistenceHandler, and
 * each child handler is given this handler's session. The inherited persist in
 * OverviewAnaPersistence then stamps the dates and filters on every row and queues each one for
 * saving.
 */
package org.talend.dq.persistence.handlertype;

import java.util.List;
import java.util.Vector;

import org.talend.dataprofiler.datamart.hibernate.TdqAnalysis;
import org.talend.dataprofiler.datamart.hibernate.TdqAnalyzedElement;
import org.talend.dataprofiler.datamart.hibernate.TdqIndicatorDefinition;
import org.talend.dataprofiler.datamart.hibernate.TdqOverviewIndvalue;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.helpers.DataqualitySwitchHelper;
import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.indicators.schema.CatalogIndicator;
import org.talend.dataquality.indicators.schema.ConnectionIndicator;
import org.talend.dataquality.indicators.schema.SchemaIndicator;

public final class ConnectionAnaPersistenceHandler extends OverviewAnaPersistence {

    @Override
    public List<TdqOverviewIndvalue> createTdqOverviewIndvalue(Indicator indicator, TdqAnalysis tdqAnalysis,
            TdqAnalyzedElement tdqAnalyzedElement, TdqIndicatorDefinition tdqIndicatorDefinition, Analysis analysis) {
        List<TdqOverviewIndvalue> rets = new Vector<TdqOverviewIndvalue>();
        // Anything that is not a ConnectionIndicator yields an empty list, so persist stores
        // nothing for it.
        ConnectionIndicator ci = DataqualitySwitchHelper.CONNECTION_SWITCH.doSwitch(indicator);
        if (ci != null) {
            // The connection row always comes first in the list.
            rets.add(buildTdqOverviewIndvalueConnection(tdqAnalysis, tdqAnalyzedElement, tdqIndicatorDefinition, analysis, ci));
            List<CatalogIndicator> catalogIndicators = ci.getCatalogIndicators();
            // Catalogs take precedence over schemas. When catalog indicators exist the method
            // returns after handling them, so any schema indicators on the same connection are not
            // turned into rows.
            if (catalogIndicators != null && catalogIndicators.size() > 0) {
                CatalogAnaPersistenceHandler catalogAnaPersistence = new CatalogAnaPersistenceHandler();
                // The child handler is built fresh here, so it must be given the session before
                // any lookups run.
                catalogAnaPersistence.setSession(getSession());
                for (CatalogIndicator catalogIndicator : catalogIndicators) {
                    // Each catalog gets its own analyzed element and indicator definition, looked
                    // up through this handler's inherited helpers rather than the child's.
                    TdqAnalyzedElement persistAnalyzedCatalogElement = getCacheTdqAnalyzedElement(catalogIndicator.getAnalyzedElement());
                    TdqIndicatorDefinition persistIndicatorCatalogDefinition = getCachedTdqIndicatorDef(catalogIndicator);
                    rets.addAll(catalogAnaPersistence.createTdqOverviewIndvalue(catalogIndicator, tdqAnalysis,
                            persistAnalyzedCatalogElement, persistIndicatorCatalogDefinition, analysis));
                }

                return rets;
            }

            List<SchemaIndicator> schemaIndicators = ci.getSchemaIndicators();
            // This branch is reached only when the catalog list is null or empty.
            if (schemaIndicators != null && schemaIndicators.size() > 0) {
                SchemaAnaPersistenceHandler schemaAnaPersistence = new SchemaAnaPersistenceHandler();
                schemaAnaPersistence.setSession(getSession());
                for (SchemaIndicator schemaIndicator : schemaIndicators) {
                    TdqAnalyzedElement persistAnalyzedSchemaElement = getCacheTdqAnalyzedElement(schemaIndicator.getAnalyzedElement());
                    TdqIndicatorDefinition persistIndicatorSchemaDefinition = getCachedTdqIndicatorDef(schemaIndicator);

                    rets.addAll(schemaAnaPersistence.createTdqOverviewIndvalue(schemaIndicator, tdqAnalysis,
                            persistAnalyzedSchemaElement, persistIndicatorSchemaDefinition, analysis));
                }
                return rets;
            }
        }

        return rets;
    }

    protected TdqOverviewIndvalue buildTdqOverviewIndvalueConnection(TdqAnalysis tdqAnalysis,
            TdqAnalyzedElement tdqAnalyzedElement, TdqIndicatorDefinition tdqIndicatorDefinition, Analysis analysis,
            ConnectionIndicator ci) {
        TdqOverviewIndvalue ret = new TdqOverviewIndvalue();
        ret.setRel_AN_PK_in_tdq_analysis(tdqAnalysis);
        ret.setRel_ELT_PK_in_tdq_analyzed_element(tdqAnalyzedElement);
        ret.setRel_IND_PK_in_tdq_indicator_definition(tdqIndicatorDefinition);
        // A blank name is replaced with "NULL TALEND" in OverviewAnaPersistence.persist, so the
        // connection row is stored under that name.
        ret.setTvName(""); //$NON-NLS-1$
        // Every count is copied straight from the connection indicator, with no defaults for
        // missing values.
        ret.setTvCatalogcount(ci.getCatalogCount());
        ret.setTvSchemacount(ci.getSchemaCount());
        ret.setTvTablecount(ci.getTableCount());
        ret.setTvRowcount(ci.getTableRowCount());
        ret.setTvKeycount(ci.getKeyCount());
        ret.setTvIndexcount(ci.getIndexCount());
        ret.setTvTriggercount(ci.getTriggerCount());
        ret.setTvViewcount(ci.getViewCount());
        return ret;
    }

}
