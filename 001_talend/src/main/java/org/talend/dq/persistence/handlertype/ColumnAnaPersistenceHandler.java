package org.talend.dq.persistence.handlertype;

import java.util.Collections;
import java.util.List;

import org.talend.dataprofiler.datamart.hibernate.TdqAnalysis;
import org.talend.dataprofiler.datamart.hibernate.TdqIndicatorValue;
import org.talend.dataprofiler.datamart.hibernate.TdqValues;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.indicators.ValueIndicator;
import org.talend.dataquality.reports.TdReport;

/**
 * Stores the indicators of a column or multiple column analysis: one indicator value row per leaf indicator, as for a
 * table analysis, linked to the analysed column. The row of an indicator whose result is a value of the column is
 * also linked to that value, a new value being saved with the row.
 */
public class ColumnAnaPersistenceHandler extends TableAnaPersistenceHandler {

    @Override
    protected void persist(Indicator indicator, TdqAnalysis tdqAnalysis, Analysis analysis, TdReport report) {
        int queued = needSaveObjects.size();
        super.persist(indicator, tdqAnalysis, analysis, report);
        String value = indicator instanceof ValueIndicator ? ((ValueIndicator) indicator).getValue() : null;
        if (value == null) {
            return;
        }
        TdqValues tdqValues = getCachedOrNewTdqValues(value);
        for (Object object : needSaveObjects.subList(queued, needSaveObjects.size())) {
            if (object instanceof TdqIndicatorValue) {
                ((TdqIndicatorValue) object).setRel_VALUE_PK_in_tdq_values(tdqValues);
            }
        }
    }

    /**
     * The stored row of the value, or a new one, kept in the cache so that other indicators of the run share it.
     */
    private TdqValues getCachedOrNewTdqValues(String value) {
        List<?> list = getCachedTdqValues(value);
        if (!list.isEmpty()) {
            return (TdqValues) list.get(0);
        }
        TdqValues tdqValues = new TdqValues();
        tdqValues.setValString(value);
        tdqValuesCache.put(value, Collections.singletonList(tdqValues));
        return tdqValues;
    }
}
