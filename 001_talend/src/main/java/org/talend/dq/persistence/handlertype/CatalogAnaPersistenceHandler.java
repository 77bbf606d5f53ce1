package org.talend.dq.persistence.handlertype;

import java.util.List;
import java.util.Vector;

import org.talend.dataprofiler.datamart.hibernate.TdqAnalysis;
import org.talend.dataprofiler.datamart.hibernate.TdqAnalyzedElement;
import org.talend.dataprofiler.datamart.hibernate.TdqIndicatorDefinition;
import org.talend.dataprofiler.datamart.hibernate.TdqOverviewIndvalue;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.indicators.schema.CatalogIndicator;
import org.talend.dataquality.indicators.schema.SchemaIndicator;

/**
 * Builds overview rows for a catalog: one row for the catalog itself, followed by the rows of its schemas or, when it
 * has none, of its tables and views.
 */
public final class CatalogAnaPersistenceHandler extends OverviewAnaPersistence {

    @Override
    protected List<TdqOverviewIndvalue> createTdqOverviewIndvalue(Indicator indicator, TdqAnalysis tdqAnalysis,
            TdqAnalyzedElement tdqAnalyzedElement, TdqIndicatorDefinition tdqIndicatorDefinition, Analysis analysis) {
        List<TdqOverviewIndvalue> rets = new Vector<TdqOverviewIndvalue>();
        if (!(indicator instanceof CatalogIndicator)) {
            return rets;
        }
        CatalogIndicator ci = (CatalogIndicator) indicator;
        rets.add(buildTdqOverviewIndvalueCatalog(tdqAnalysis, tdqAnalyzedElement, tdqIndicatorDefinition, ci));
        List<SchemaIndicator> schemaIndicators = ci.getSchemaIndicators();
        if (schemaIndicators != null && schemaIndicators.size() > 0) {
            // As the connection handler does for its catalogs, the schema rows are built by a schema handler on this
            // handler's session, each pointing to its schema's analyzed element.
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
        if (ci.getTableIndicators() != null && ci.getTableIndicators().size() > 0) {
            rets.addAll(buildTdqOverviewIndvalueFromTables(tdqAnalysis, analysis, ci.getTableIndicators(), ci, tdqAnalyzedElement));
        }
        if (ci.getViewIndicators() != null && ci.getViewIndicators().size() > 0) {
            rets.addAll(buildTdqOverviewIndvalueFromViews(tdqAnalysis, analysis, ci.getViewIndicators(), ci, tdqAnalyzedElement));
        }
        return rets;
    }

    /**
     * The catalog row has no name and a zero catalog count; its other counts come from the catalog indicator.
     */
    private TdqOverviewIndvalue buildTdqOverviewIndvalueCatalog(TdqAnalysis tdqAnalysis, TdqAnalyzedElement tdqAnalyzedElement,
            TdqIndicatorDefinition tdqIndicatorDefinition, CatalogIndicator ci) {
        TdqOverviewIndvalue ret = new TdqOverviewIndvalue();
        ret.setRel_AN_PK_in_tdq_analysis(tdqAnalysis);
        ret.setRel_ELT_PK_in_tdq_analyzed_element(tdqAnalyzedElement);
        ret.setRel_IND_PK_in_tdq_indicator_definition(tdqIndicatorDefinition);
        ret.setTvName(""); //$NON-NLS-1$
        ret.setTvCatalogcount(0);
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
