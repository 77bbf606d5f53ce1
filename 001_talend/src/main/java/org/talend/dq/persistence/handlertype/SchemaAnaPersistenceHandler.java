/*
 * Converts a schema-level indicator into overview rows for the datamart. One row describes the
 * schema's own counts, and further rows come from its table and view indicators through the
 * inherited builders. An indicator that the schema switch does not resolve yields an empty list,
 * so the caller always receives a non-null list.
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
import org.talend.dataquality.indicators.schema.SchemaIndicator;

public final class SchemaAnaPersistenceHandler extends OverviewAnaPersistence {

    @Override
    protected List<TdqOverviewIndvalue> createTdqOverviewIndvalue(final Indicator indicator, final TdqAnalysis tdqAnalysis,
            final TdqAnalyzedElement tdqAnalyzedElement, final TdqIndicatorDefinition tdqIndicatorDefinition,
            final Analysis analysis) {
        // The list is filled in a fixed order: the schema row first, then table rows, then view
        // rows.
        final List<TdqOverviewIndvalue> rets = new Vector<TdqOverviewIndvalue>();
        // The switch returns a SchemaIndicator only for schema indicators; any other kind gives
        // null and skips every build step below.
        final SchemaIndicator si = DataqualitySwitchHelper.SCHEMA_SWITCH.doSwitch(indicator);

        if (si != null) {
            rets.add(buildTdqOverviewIndvalueSchema(tdqAnalysis, tdqAnalyzedElement, tdqIndicatorDefinition, analysis, si));
            // Table and view rows are added only when their indicator lists are non-null and
            // non-empty. A schema with no tables and no views produces just the single schema row.
            if (si.getTableIndicators() != null && si.getTableIndicators().size() > 0) {
                rets.addAll(buildTdqOverviewIndvalueFromTables(tdqAnalysis, analysis, si.getTableIndicators(), si, tdqAnalyzedElement));
            }
            if (si.getViewIndicators() != null && si.getViewIndicators().size() > 0) {
                rets.addAll(buildTdqOverviewIndvalueFromViews(tdqAnalysis, analysis, si.getViewIndicators(), si, tdqAnalyzedElement));
            }
        }

        return rets;
    }

    /**
     * build the TdqOverviewIndValue from TdqAnalysis and TdqAnalyzedElement based on SchemaIndicator.
     * 
     * 
     * @param tdqAnalysis
     * @param tdqAnalyzedElement
     * @param tdqIndicatorDefinition
     * @param analysis
     * @param si
     * @return
     */
    protected TdqOverviewIndvalue buildTdqOverviewIndvalueSchema(final TdqAnalysis tdqAnalysis,
            final TdqAnalyzedElement tdqAnalyzedElement, final TdqIndicatorDefinition tdqIndicatorDefinition,
            final Analysis analysis, final SchemaIndicator si) {
        // Builds the one row that links the analysis, the analyzed element and the indicator
        // definition to the schema's aggregate counts.
        TdqOverviewIndvalue ret = new TdqOverviewIndvalue();
        ret.setRel_AN_PK_in_tdq_analysis(tdqAnalysis);
        ret.setRel_ELT_PK_in_tdq_analyzed_element(tdqAnalyzedElement);
        ret.setRel_IND_PK_in_tdq_indicator_definition(tdqIndicatorDefinition);

        // The schema row carries no name and zero catalog and schema counts. Only the table, row,
        // key, index, trigger and view counts come from the indicator.
        ret.setTvName("");
        ret.setTvCatalogcount(0);
        ret.setTvSchemacount(0);
        ret.setTvTablecount(si.getTableCount());
        ret.setTvRowcount(si.getTableRowCount());
        ret.setTvKeycount(si.getKeyCount());
        ret.setTvIndexcount(si.getIndexCount());
        ret.setTvTriggercount(si.getTriggerCount());
        ret.setTvViewcount(si.getViewCount());

        return ret;
    }

}
