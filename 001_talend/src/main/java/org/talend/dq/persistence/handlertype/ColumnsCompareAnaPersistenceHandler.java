/*
 * Writes the result of a columns compare analysis as datamart rows ready to be saved. The
 * inherited handler flow first asks getPersistenceIndicators which indicators to keep, then calls
 * persist for each of them. persist builds one TdqMatchIndValue through createTdqMatchIndValue,
 * then one TdqAnalyzedSet for each pair of compared columns that links back to that value. All
 * rows go into the inherited needSaveObjects list, and the match value is added before the sets
 * that reference it.
 */
package org.talend.dq.persistence.handlertype;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.talend.cwm.helper.ColumnHelper;
import org.talend.cwm.relational.TdColumn;
import org.talend.dataprofiler.datamart.business.SqlConstants;
import org.talend.dataprofiler.datamart.hibernate.TdqAnalysis;
import org.talend.dataprofiler.datamart.hibernate.TdqAnalyzedElement;
import org.talend.dataprofiler.datamart.hibernate.TdqAnalyzedSet;
import org.talend.dataprofiler.datamart.hibernate.TdqCalendar;
import org.talend.dataprofiler.datamart.hibernate.TdqDayTime;
import org.talend.dataprofiler.datamart.hibernate.TdqIndicatorDefinition;
import org.talend.dataprofiler.datamart.hibernate.TdqIndicatorOptions;
import org.talend.dataprofiler.datamart.hibernate.TdqMatchIndValue;
import org.talend.dataprofiler.persistence.utils.i18n.Messages;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.indicators.columnset.ColumnsCompareIndicator;
import org.talend.dataquality.indicators.columnset.util.ColumnsetSwitch;
import org.talend.dataquality.reports.TdReport;
import org.talend.utils.dates.DateUtils;

import orgomg.cwm.resource.relational.ColumnSet;

public final class ColumnsCompareAnaPersistenceHandler extends AbstractPersistenceHandler {

    /**
     * Turns a generic Indicator into a ColumnsCompareIndicator only when it is one. Any other
     * indicator type gets the switch's default result, which persist checks for null and then
     * skips.
     */
    private ColumnsetSwitch<ColumnsCompareIndicator> columnsetSwitch = new ColumnsetSwitch<ColumnsCompareIndicator>() {

        @Override
        public ColumnsCompareIndicator caseColumnsCompareIndicator(ColumnsCompareIndicator object) {
            return object;
        }
    };

    @Override
    protected List<Indicator> getPersistenceIndicators(Analysis analysis) {
        // Both lists belong to the analysis model itself.
        EList<Indicator> indicators = analysis.getResults().getIndicators();
        EList<Indicator> deactivatedIndicators = analysis.getParameters().getDeactivatedIndicators();
        // if there are no indicators disactivated, return all indicators.
        if (deactivatedIndicators.size() == 0) {
            // With nothing deactivated, the live result list is returned as is and no copy is
            // made.
            return indicators;
        }
        // Filtering happens on a copy so that removeAll never changes the analysis's own result
        // list. removeAll drops every element that equals a deactivated one. For example, results
        // [a, b, c] with b deactivated give [a, c].
        List<Indicator> currentIndicators = new ArrayList<Indicator>();
        currentIndicators.addAll(indicators);
        currentIndicators.removeAll(deactivatedIndicators);
        return currentIndicators;
    }

    @Override
    protected void persist(Indicator indicator, TdqAnalysis tdqAnalysis, Analysis analysis, TdReport report) {
        // --- Indicator persistence
        ColumnsCompareIndicator columnsCompareIndv = columnsetSwitch.doSwitch(indicator);
        if (columnsCompareIndv == null) {
            log.error(Messages.getString("ColumnDependencyPersistenceHandler.notContain")); //$NON-NLS-1$
            return;
        }
        TdqIndicatorDefinition persistIndicatorDefinition = getCachedTdqIndicatorDef(columnsCompareIndv);
        TdqMatchIndValue tdqMatchIndValue = createTdqMatchIndValue(columnsCompareIndv, tdqAnalysis,
                persistIndicatorDefinition, analysis);
        // Report timing is set here and not in createTdqMatchIndValue, because only persist
        // receives the report.
        tdqMatchIndValue.setRepDuration(report.getExecInformations().getExecutionDuration());
        tdqMatchIndValue.setRepRuntime(DateUtils.convert2StandardTime(report.getExecInformations().getExecutionDate()));
        needSaveObjects.add(tdqMatchIndValue);
        // --- TdqAnalyzedSet

        EList<TdColumn> columnSetA = columnsCompareIndv.getColumnSetA();
        EList<TdColumn> columnSetB = columnsCompareIndv.getColumnSetB();
        // Columns are paired by position: A[i] is compared with B[i]. The loop runs over the size
        // of set A, so set B must hold at least as many columns or get(i) throws
        // IndexOutOfBoundsException.
        int columnSize = columnSetA.size();
        for (int i = 0; i < columnSize; i++) {
            // Each set row ties the shared match value to the analyzed elements of one column
            // pair.
            TdqAnalyzedSet tdqAnalyzedSet = new TdqAnalyzedSet();
            tdqAnalyzedSet.setRel_MATCH_IND_PK_in_tdq_match_indvalue(tdqMatchIndValue);
            TdqAnalyzedElement tdqColumnAnaElementA = getCacheTdqAnalyzedElement(columnSetA.get(i));
            tdqAnalyzedSet.setRel_ELT_A_PK_in_tdq_analyzed_element(tdqColumnAnaElementA);
            TdqAnalyzedElement tdqColumnAnaElementB = getCacheTdqAnalyzedElement(columnSetB.get(i));
            tdqAnalyzedSet.setRel_ELT_B_PK_in_tdq_analyzed_element(tdqColumnAnaElementB);
            needSaveObjects.add(tdqAnalyzedSet);
        }

    }

    /**
     * Builds the match indicator value of the given columns compare indicator.
     * 
     * @param columnsCompareIndicator
     * @param tdqAnalysis
     * @param persistIndicatorDefinition
     * @param analysis
     */
    private TdqMatchIndValue createTdqMatchIndValue(ColumnsCompareIndicator columnsCompareIndicator, TdqAnalysis tdqAnalysis,
            TdqIndicatorDefinition persistIndicatorDefinition, Analysis analysis) {
        // Links the value to the analysis, the indicator definition, the two compared tables and
        // the indicator options. It fills the row count, match count, match ratio and threshold
        // flags, and, when the execution date allows it, the calendar and time-of-day rows.
        TdqMatchIndValue tdqMatchIndValue = new TdqMatchIndValue();
        tdqMatchIndValue.setRel_ANALYSIS_PK_in_tdq_analysis(tdqAnalysis);
        tdqMatchIndValue.setRel_INDICATOR_PK_in_tdq_indicator_definition(persistIndicatorDefinition);
        tdqMatchIndValue.setAnDuration(analysis.getResults().getResultMetadata().getExecutionDuration());
        EList<TdColumn> columnSetA = columnsCompareIndicator.getColumnSetA();
        // Table A is taken as the owner of the first column in set A. This assumes all columns of
        // a set belong to one table, and an empty set makes get(0) throw.
        ColumnSet columnSetOwner = ColumnHelper.getColumnOwnerAsColumnSet(columnSetA.get(0));
        tdqMatchIndValue.setRel_TABLE_A_PK_in_tdq_analyzed_element(getCacheTdqAnalyzedElement(columnSetOwner));
        EList<TdColumn> columnSetB = columnsCompareIndicator.getColumnSetB();
        columnSetOwner = ColumnHelper.getColumnOwnerAsColumnSet(columnSetB.get(0));
        tdqMatchIndValue.setRel_TABLE_B_PK_in_tdq_analyzed_element(getCacheTdqAnalyzedElement(columnSetOwner));
        // A null count is stored as SqlConstants.DEFAULT_INT widened to long, not as null.
        tdqMatchIndValue.setIndvRowCount(columnsCompareIndicator.getCount() == null ? (long) SqlConstants.DEFAULT_INT.intValue()
                : columnsCompareIndicator.getCount().longValue());
        tdqMatchIndValue.setIndvMatchCount(columnsCompareIndicator.getMatchingValueCount());
        // The denominator is every row of set B: matching plus not matching. For example, 30
        // matching and 10 not matching give 40 rows.
        Long columnSetBRows = columnsCompareIndicator.getMatchingValueCount() + columnsCompareIndicator.getNotMatchingValueCount();
        // The percent is stored as a fraction, not multiplied by 100: 30 / 40 gives 0.75. When
        // both counts are zero the division is skipped and SqlConstants.DEFAULT_PERC_ZERO_DATA is
        // stored instead.
        tdqMatchIndValue.setIndvMatchPercent(0.0 == columnSetBRows.doubleValue() ? SqlConstants.DEFAULT_PERC_ZERO_DATA.doubleValue()
                : columnsCompareIndicator.getMatchingValueCount().doubleValue() / columnSetBRows.doubleValue());

        fillThresholdValue(columnsCompareIndicator, tdqMatchIndValue);
        // --- the following is common for all statndard statistic
        TdqIndicatorOptions currentTdqOptions = getCachedTdqIndvOptions(columnsCompareIndicator);
        tdqMatchIndValue.setRel_OPTION_PK_in_tdq_indicator_options(currentTdqOptions);

        Date executionDate = analysis.getResults().getResultMetadata().getExecutionDate();
        if (null != executionDate) {
            // The calendar day is looked up from the date part of the converted time, and the
            // day-time row from the full converted time.
            Date utcExecutionDate = DateUtils.convert2StandardTime(executionDate);
            Date calendarDate = DateUtils.getDateWithoutTime(utcExecutionDate);

            List<?> list = getCachedTdqCalendars(calendarDate);
            if (list.isEmpty()) {
                log.error(Messages.getString("ColumnAnaPersistenceHandler.cannot", calendarDate)); //$NON-NLS-1$
                // An early return still hands back the value without calendar, time or run time,
                // and persist saves it anyway.
                return tdqMatchIndValue;
            }
            TdqCalendar dbCalendar = (TdqCalendar) list.get(0);
            list = getCachedTdqDayTimes(utcExecutionDate);
            if (list.isEmpty()) {
                log.error(Messages.getString("ColumnAnaPersistenceHandler.cannot2", utcExecutionDate)); //$NON-NLS-1$
                return tdqMatchIndValue;
            }
            TdqDayTime dbDayTime = (TdqDayTime) list.get(0);

            tdqMatchIndValue.setRel_CALENDAR_PK_in_tdq_calendar(dbCalendar);
            tdqMatchIndValue.setRel_TIME_PK_in_tdq_day_time(dbDayTime);
            tdqMatchIndValue.setAnRuntime(utcExecutionDate);
        } else {
            // Without an execution date the value is returned with no calendar, time or analysis
            // run time.
            log.error(Messages.getString("ColumnAnaPersistenceHandler.executionDateIsNull")); //$NON-NLS-1$
        }
        return tdqMatchIndValue;
    }

    /**
     * Always marks the data threshold, indicator threshold and expected value checks as 'U',
     * whatever the indicator holds.
     */
    private void fillThresholdValue(Indicator indicator, TdqMatchIndValue tdqMatchIndValue) {
        tdqMatchIndValue.setIndvDThreshOk('U');
        tdqMatchIndValue.setIndvIThreshOk('U');
        tdqMatchIndValue.setIndvEXPVALOk('U');
    }
}
