/*
 * Turns the column-dependency indicator results of an analysis into datamart rows queued for
 * saving. getPersistenceIndicators picks the indicators to handle, leaving out deactivated ones.
 * persist handles one indicator at a time: a switch keeps only column-dependency indicators, and
 * createTdqMatchIndValue builds the match value row. persist then stamps that row with the
 * report's execution data and ties it to both analyzed columns through an analyzed-set row added
 * to needSaveObjects. Indicator definitions, options, analyzed elements, calendars and day times
 * are all looked up through the inherited cached getters.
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
import org.talend.dataquality.indicators.columnset.ColumnDependencyIndicator;
import org.talend.dataquality.indicators.columnset.util.ColumnsetSwitch;
import org.talend.dataquality.reports.TdReport;
import org.talend.utils.dates.DateUtils;

import orgomg.cwm.resource.relational.ColumnSet;

public final class ColumnDependencyPersistenceHandler extends AbstractPersistenceHandler {

    /**
     * Hands back the indicator itself only when it is a column-dependency indicator; any other
     * type falls to the switch's default result, which persist treats as null and skips.
     */
    private ColumnsetSwitch<ColumnDependencyIndicator> columnsetSwitch = new ColumnsetSwitch<ColumnDependencyIndicator>() {

        @Override
        public ColumnDependencyIndicator caseColumnDependencyIndicator(final ColumnDependencyIndicator object) {
            return object;
        }
    };

    @Override
    protected List<Indicator> getPersistenceIndicators(Analysis analysis) {
        EList<Indicator> indicators = analysis.getResults().getIndicators();
        EList<Indicator> deactivatedIndicators = analysis.getParameters().getDeactivatedIndicators();
        // A copy is built only when something is deactivated, so the analysis result list itself
        // is not changed; with no deactivated indicators the result list is returned directly.
        if (deactivatedIndicators.size() != 0) {
            List<Indicator> currentIndicators = new ArrayList<Indicator>();
            currentIndicators.addAll(indicators);
            currentIndicators.removeAll(deactivatedIndicators);
            return currentIndicators;
        }
        return indicators;
    }

    @Override
    protected void persist(Indicator indicator, TdqAnalysis tdqAnalysis, Analysis analysis, TdReport report) {
        ColumnDependencyIndicator columnDependencyIndv = columnsetSwitch.doSwitch(indicator);
        // Any other indicator type is logged against the analysis name and nothing is queued for
        // it.
        if (columnDependencyIndv == null) {
            log.error(Messages
                    .getString("ColumnDependencyPersistenceHandler.notContain", analysis.getName())); //$NON-NLS-1$
            return;
        }
        TdqIndicatorDefinition persistIndicatorDefinition = getCachedTdqIndicatorDef(columnDependencyIndv);
        TdqMatchIndValue tdqMatchIndValue = createTdqMatchIndValue(columnDependencyIndv, tdqAnalysis,
                persistIndicatorDefinition, analysis);
        // Report-level duration and runtime are set after the analysis-level values from
        // createTdqMatchIndValue, and the runtime uses the same standard-time conversion.
        tdqMatchIndValue.setRepDuration(report.getExecInformations().getExecutionDuration());
        tdqMatchIndValue.setRepRuntime(DateUtils.convert2StandardTime(report.getExecInformations().getExecutionDate()));

        TdColumn columnA = columnDependencyIndv.getColumnA();
        TdColumn columnB = columnDependencyIndv.getColumnB();
        // Only the analyzed set is added to needSaveObjects; the match value built above is held
        // only as the set's reference.
        TdqAnalyzedSet tdqAnalyzedSet = new TdqAnalyzedSet();
        tdqAnalyzedSet.setRel_MATCH_IND_PK_in_tdq_match_indvalue(tdqMatchIndValue);
        TdqAnalyzedElement tdqColumnAnaElementA = getCacheTdqAnalyzedElement(columnA);
        tdqAnalyzedSet.setRel_ELT_A_PK_in_tdq_analyzed_element(tdqColumnAnaElementA);
        TdqAnalyzedElement tdqColumnAnaElementB = getCacheTdqAnalyzedElement(columnB);
        tdqAnalyzedSet.setRel_ELT_B_PK_in_tdq_analyzed_element(tdqColumnAnaElementB);

        needSaveObjects.add(tdqAnalyzedSet);
    }

    private TdqMatchIndValue createTdqMatchIndValue(ColumnDependencyIndicator columnDependencyIndicator,
            TdqAnalysis tdqAnalysis, TdqIndicatorDefinition persistIndicatorDefinition, Analysis analysis) {
        TdqMatchIndValue tdqMatchIndValue = new TdqMatchIndValue();
        tdqMatchIndValue.setRel_ANALYSIS_PK_in_tdq_analysis(tdqAnalysis);
        tdqMatchIndValue.setRel_INDICATOR_PK_in_tdq_indicator_definition(persistIndicatorDefinition);
        tdqMatchIndValue.setAnDuration(analysis.getResults().getResultMetadata().getExecutionDuration());

        TdColumn columnA = columnDependencyIndicator.getColumnA();
        // The owning table of each column is resolved on its own, so columns A and B may point at
        // the same or different tables.
        ColumnSet columnSetOwner = ColumnHelper.getColumnOwnerAsColumnSet(columnA);
        tdqMatchIndValue.setRel_TABLE_A_PK_in_tdq_analyzed_element(getCacheTdqAnalyzedElement(columnSetOwner));
        TdColumn columnB = columnDependencyIndicator.getColumnB();
        columnSetOwner = ColumnHelper.getColumnOwnerAsColumnSet(columnB);
        tdqMatchIndValue.setRel_TABLE_B_PK_in_tdq_analyzed_element(getCacheTdqAnalyzedElement(columnSetOwner));

        // When the A count is null, the row count falls back to SqlConstants.DEFAULT_INT widened
        // to long; otherwise the count is copied. The match count is the distinct A count.
        tdqMatchIndValue.setIndvRowCount(columnDependencyIndicator.getACount() == null ? (long) SqlConstants.DEFAULT_INT
                .intValue() : columnDependencyIndicator.getACount().longValue());
        tdqMatchIndValue.setIndvMatchCount(columnDependencyIndicator.getDistinctACount());
        columnDependencyIndicator.getDependencyFactor();
        Double dependencyFactor = columnDependencyIndicator.getDependencyFactor();
        // A NaN factor is stored as 0 so the percent column always holds a number: NaN becomes
        // 0.0, while 0.75 stays 0.75.
        if (dependencyFactor.isNaN()) {
            tdqMatchIndValue.setIndvMatchPercent(0D);
        } else {
            tdqMatchIndValue.setIndvMatchPercent(dependencyFactor);
        }

        fillThresholdValue(columnDependencyIndicator, tdqMatchIndValue);
        TdqIndicatorOptions currentTdqOptions = getCachedTdqIndvOptions(columnDependencyIndicator);
        tdqMatchIndValue.setRel_OPTION_PK_in_tdq_indicator_options(currentTdqOptions);
        Date executionDate = analysis.getResults().getResultMetadata().getExecutionDate();
        // Calendar and time rows are found from the UTC-converted date: the day part selects the
        // calendar row and the full timestamp selects the day-time row.
        if(executionDate!=null){
            Date utcExecutionDate = DateUtils.convert2StandardTime(executionDate);
            Date calendarDate = DateUtils.getDateWithoutTime(utcExecutionDate);
            List<?> list = getCachedTdqCalendars(calendarDate);
            // On a missing calendar or day-time row the value is returned early with calendar,
            // time and analysis runtime left unset, but persist still links and queues it.
            if (list.isEmpty()) {
                log.error(Messages.getString("ColumnAnaPersistenceHandler.cannot", calendarDate)); //$NON-NLS-1$
                return tdqMatchIndValue;
            }
            // When several cached rows match, the first one is used.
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
        }else{
            // With no execution date, the calendar, time and runtime links stay unset and only an
            // error is logged.
            log.error(Messages.getString("ColumnAnaPersistenceHandler.executionDateIsNull")); //$NON-NLS-1$
        }
        return tdqMatchIndValue;
    }

    /**
     * Sets the double, integer and expected-value threshold flags to 'U' for every indicator
     * passed in.
     */
    private void fillThresholdValue(Indicator indicator, TdqMatchIndValue tdqMatchIndValue) {
        tdqMatchIndValue.setIndvDThreshOk('U');
        tdqMatchIndValue.setIndvIThreshOk('U');
        tdqMatchIndValue.setIndvEXPVALOk('U');
    }
}
