/*
 * Persists the results of a table analysis as indicator value rows. The leaf indicators of the
 * analysis result are each passed to persist. persist links one new row to the cached analyzed
 * element, indicator definition, options and values, and to the calendar day and day time of the
 * run. It also fills threshold flags and queues the row in needSaveObjects. A where-rule's
 * criticality level is copied onto the cached indicator definition. A missing execution date or a
 * failed calendar or day-time lookup logs an error and queues nothing for that indicator.
 */
package org.talend.dq.persistence.handlertype;

import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.ecore.EObject;
import org.talend.dataprofiler.datamart.business.SqlConstants;
import org.talend.dataprofiler.datamart.hibernate.TdqAnalysis;
import org.talend.dataprofiler.datamart.hibernate.TdqAnalyzedElement;
import org.talend.dataprofiler.datamart.hibernate.TdqCalendar;
import org.talend.dataprofiler.datamart.hibernate.TdqDayTime;
import org.talend.dataprofiler.datamart.hibernate.TdqIndicatorDefinition;
import org.talend.dataprofiler.datamart.hibernate.TdqIndicatorOptions;
import org.talend.dataprofiler.datamart.hibernate.TdqIndicatorValue;
import org.talend.dataprofiler.datamart.hibernate.TdqValues;
import org.talend.dataprofiler.persistence.utils.i18n.Messages;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.analysis.AnalysisResult;
import org.talend.dataquality.helpers.IndicatorHelper;
import org.talend.dataquality.indicators.DataminingType;
import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.indicators.definition.util.DefinitionSwitch;
import org.talend.dataquality.reports.TdReport;
import org.talend.dataquality.rules.WhereRule;
import org.talend.utils.dates.DateUtils;

/**
 * This class provide approach for store the indicators of table analysis into corresponding indicator table.<br>
 */
public class TableAnaPersistenceHandler extends AbstractPersistenceHandler {

    /**
     * Resolves an indicator definition to a WhereRule only when it is one and returns null
     * otherwise, so persist can tell where-rule definitions apart from others.
     */
    DefinitionSwitch<WhereRule> whereRuleDefinition = new DefinitionSwitch<WhereRule>() {

        @Override
        public WhereRule defaultCase(EObject object) {
            if (object instanceof WhereRule) {
                return (WhereRule) object;
            } else {
                return null;
            }
        }
    };

    @Override
    protected List<Indicator> getPersistenceIndicators(Analysis analysis) {
        AnalysisResult result = analysis.getResults();

        // Only the leaf indicators of the result are persisted, one call to persist per leaf.
        return IndicatorHelper.getIndicatorLeavesBySingleNode(result);
    }

    @Override
    protected void persist(Indicator indicator, TdqAnalysis tdqAnalysis, Analysis analysis, TdReport report) {
        TdqAnalyzedElement persistAnalyzedElement = getCacheTdqAnalyzedElement(indicator.getAnalyzedElement());

        // The definition comes from a cache, so the criticality set below is seen by every row
        // that shares this definition object.
        TdqIndicatorDefinition persistIndicatorDefinition = getCachedTdqIndicatorDef(indicator);

        // get critical level from WhereRule definition
        WhereRule whereRule = whereRuleDefinition.doSwitch(indicator.getIndicatorDefinition());
        if (whereRule != null) {
            whereRule = whereRuleDefinition.doSwitch(indicator.getIndicatorDefinition());
            persistIndicatorDefinition.setIndCritical(whereRule.getCriticalityLevel());
        }

        // This check runs before any row is built, so a missing execution date leaves nothing
        // queued for this indicator.
        Date executionDate = analysis.getResults().getResultMetadata().getExecutionDate();
        if (executionDate == null) {
            log.error(Messages.getString("ColumnAnaPersistenceHandler.executionDateIsNull")); //$NON-NLS-1$
            return;
        }
        // Both lookups below use the converted date: the calendar lookup uses its date part and
        // the day-time lookup uses the full value.
        Date utcExecutionDate = DateUtils.convert2StandardTime(executionDate);
        TdqIndicatorValue[] createTdqindicatorValues = createTdqindicatorValues(indicator, tdqAnalysis, persistAnalyzedElement,
                persistIndicatorDefinition, analysis);
        // The time of day is dropped, so a run at 14:35 and one at 09:10 on the same day resolve
        // to the same calendar row.
        Date calendarDate = DateUtils.getDateWithoutTime(utcExecutionDate);
        List<?> list = getCachedTdqCalendars(calendarDate);
        TdqCalendar dbCalendar = null;
        if (list.isEmpty()) {
            log.error(Messages.getString("ColumnAnaPersistenceHandler.cannot", calendarDate)); //$NON-NLS-1$
            return;
        }
        // When several calendar rows match, only the first is used; the same applies to the
        // day-time row below.
        dbCalendar = (TdqCalendar) list.get(0);
        list = getCachedTdqDayTimes(utcExecutionDate);

        TdqDayTime dbDayTime = null;
        if (list.isEmpty()) {
            log.error(Messages.getString("ColumnAnaPersistenceHandler.cannot2", utcExecutionDate)); //$NON-NLS-1$
            return;
        }
        dbDayTime = (TdqDayTime) list.get(0);

        // The report's execution date is converted in the same way as the analysis date, so both
        // runtimes stored on the row use one time standard.
        Date reportExecutionDate = DateUtils.convert2StandardTime(report.getExecInformations().getExecutionDate());

        // Every row built for this indicator gets the same calendar, day time, analysis runtime
        // and report timing before it is queued for saving.
        for (TdqIndicatorValue tdqIndicatorValue : createTdqindicatorValues) {
            tdqIndicatorValue.setRel_CALENDAR_PK_in_tdq_calendar(dbCalendar);
            tdqIndicatorValue.setRel_TIME_PK_in_tdq_day_time(dbDayTime);

            tdqIndicatorValue.setAnRuntime(utcExecutionDate);
            tdqIndicatorValue.setRepDuration(report.getExecInformations().getExecutionDuration());
            tdqIndicatorValue.setRepRuntime(reportExecutionDate);

            needSaveObjects.add(tdqIndicatorValue);
        }

    }

    /**
     * Creates the indicator value rows for the given indicator.
     * 
     * @param indicator
     * @param tdqAnalysis
     * @param tdqAnalyzedElement
     * @param tdqIndicatorDefinition
     * @param analysis
     * @return
     */
    private TdqIndicatorValue[] createTdqindicatorValues(Indicator indicator, TdqAnalysis tdqAnalysis,
            TdqAnalyzedElement tdqAnalyzedElement, TdqIndicatorDefinition tdqIndicatorDefinition, Analysis analysis) {
        // Builds exactly one value row per indicator, returned as a one-element array.
        TdqIndicatorValue indicatorValue = new TdqIndicatorValue();

        // TdqAnalysis, TdqAnalyzedElement, TdqIndicatorDefinition
        indicatorValue.setRel_ANALYSIS_PK_in_tdq_analysis(tdqAnalysis);
        indicatorValue.setRel_ELEMENT_PK_in_tdq_analyzed_element(tdqAnalyzedElement);
        indicatorValue.setRel_INDICATOR_PK_in_tdq_indicator_definition(tdqIndicatorDefinition);

        // Information from AnalysisResult
        indicatorValue.setAnDuration(analysis.getResults().getResultMetadata().getExecutionDuration());

        // TdqValues
        List<?> list = getCachedTdqValues("N/A (TDQ)"); //$NON-NLS-1$
        // Expects the cache to return at least one values row for this key; on an empty list,
        // get(0) throws IndexOutOfBoundsException.
        indicatorValue.setRel_VALUE_PK_in_tdq_values((TdqValues) list.get(0));
        // Null integer, real and count values are stored as the SqlConstants defaults instead of
        // null.
        indicatorValue
                .setIndvIntValue(indicator.getIntegerValue() == null ? SqlConstants.DEFAULT_INT : indicator.getIntegerValue());
        indicatorValue.setIndvRealValue(indicator.getRealValue() == null ? SqlConstants.DEFAULT_REAL : indicator.getRealValue());
        indicatorValue.setIndvRowCount(indicator.getCount() == null ? SqlConstants.DEFAULT_INT : indicator.getCount());
        // Only the first character of the value-type literal is stored as the type flag.
        indicatorValue.setIndvValueTypeIndicator(indicator.getValueType().getLiteral().charAt(0));
        DataminingType dataminingType = indicator.getDataminingType();
        // A missing datamining type is stored as a fixed literal so the column is never null.
        indicatorValue.setIndType(dataminingType == null ? "NULL TALEND" : dataminingType.getLiteral()); //$NON-NLS-1$

        fillThresholdValue(indicator, indicatorValue);

        // TdqIndicatorOptions
        TdqIndicatorOptions currentTdqOptions = getCachedTdqIndvOptions(indicator);
        indicatorValue.setRel_OPTION_PK_in_tdq_indicator_options(currentTdqOptions);

        return new TdqIndicatorValue[] { indicatorValue };
    }

    /**
     * Sets the ok flags for the data threshold, the indicator threshold and the percent threshold.
     * Each flag is 'U' unless both the threshold array and the matching current value are
     * non-null, in which case isInRange decides it. Bounds are stored only when non-blank. Data
     * bounds parse as Long and indicator bounds as Double, so a data bound with a fractional part
     * throws NumberFormatException.
     */
    private void fillThresholdValue(Indicator indicator, TdqIndicatorValue indicatorValue) {
        String[] dThreshold = IndicatorHelper.getDataThreshold(indicator);
        String[] iThreshold = IndicatorHelper.getIndicatorThreshold(indicator);
        String[] iThresholdPercent = IndicatorHelper.getIndicatorThresholdInPercent(indicator);

        String currentValue = IndicatorHelper.getIndicatorValue(indicator);
        String currentPercentValue = IndicatorHelper.getIndicatorPercentValue(indicator);

        char dThreshOk = 'U';
        char iThreshPercentOk = 'U';

        if (dThreshold != null && currentValue != null) {
            dThreshOk = isInRange(dThreshold, currentValue);
            if (!StringUtils.isBlank(dThreshold[0])) {
                indicatorValue.setIndvDThreshLow(Long.valueOf(dThreshold[0]));
            }
            if (!StringUtils.isBlank(dThreshold[1])) {
                indicatorValue.setIndvDThreshHi(Long.valueOf(dThreshold[1]));
            }
            indicatorValue.setIndvDThreshOk(dThreshOk);
        } else {
            indicatorValue.setIndvDThreshOk('U');
        }

        // dThreshOk is reused for the indicator-threshold flag; the data-threshold flag was
        // already stored above, so overwriting it is harmless.
        if (iThreshold != null && currentValue != null) {
            dThreshOk = isInRange(iThreshold, currentValue);
            if (!StringUtils.isBlank(iThreshold[0])) {
                indicatorValue.setIndvIThreshLow(Double.valueOf(iThreshold[0]));
            }
            if (!StringUtils.isBlank(iThreshold[1])) {
                indicatorValue.setIndvIThreshHi(Double.valueOf(iThreshold[1]));
            }
        } else {
            dThreshOk = 'U';
        }
        indicatorValue.setIndvIThreshOk(dThreshOk);

        // The expected-value flag and the date-threshold flag are always stored as 'U'.
        indicatorValue.setIndvEXPVALOk('U');

        // TODO need to add actual value;
        indicatorValue.setIndvIDateThresholdOK('U');

        // The percent check uses the percent value, not the plain current value; when either is
        // missing, the flag keeps its initial 'U'.
        if (iThresholdPercent != null && currentPercentValue != null) {
            iThreshPercentOk = isInRange(iThresholdPercent, currentPercentValue);
            if (!StringUtils.isBlank(iThresholdPercent[0])) {
                indicatorValue.setIndvIthreshPercLow(Double.valueOf(iThresholdPercent[0]));
            }
            if (!StringUtils.isBlank(iThresholdPercent[1])) {
                indicatorValue.setIndvIthreshPercHi(Double.valueOf(iThresholdPercent[1]));
            }
        }
        indicatorValue.setIndvIthreshPercOk(iThreshPercentOk);
    }
}
