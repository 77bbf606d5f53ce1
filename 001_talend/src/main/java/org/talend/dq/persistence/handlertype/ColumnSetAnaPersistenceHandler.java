/*
 * Stores the results of a column-set analysis in the reporting data mart. persist first records
 * which elements the analysis covered as a versioned set of TdqTableAnalyzedSet rows, and writes a
 * new version only when the latest stored set differs from the current elements. It then turns
 * each result indicator into a TdqSetIndvalue row tied to that version and to the analysis, its
 * indicator definition, the calendar day and time of day of the run, and the owning table. The
 * element rows are saved on the session at once, while the indicator rows are only queued in
 * needSaveObjects. The session passed to persist is stored in the inherited session field, which
 * every query in this class reads.
 */
package org.talend.dq.persistence.handlertype;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Order;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.hibernate.Session;
import org.talend.core.model.metadata.builder.connection.MetadataColumn;
import org.talend.cwm.helper.ColumnHelper;
import org.talend.cwm.helper.ResourceHelper;
import org.talend.cwm.relational.TdColumn;
import org.talend.dataprofiler.datamart.hibernate.TdqAnalysis;
import org.talend.dataprofiler.datamart.hibernate.TdqAnalyzedElement;
import org.talend.dataprofiler.datamart.hibernate.TdqCalendar;
import org.talend.dataprofiler.datamart.hibernate.TdqDayTime;
import org.talend.dataprofiler.datamart.hibernate.TdqIndicatorDefinition;
import org.talend.dataprofiler.datamart.hibernate.TdqSetIndvalue;
import org.talend.dataprofiler.datamart.hibernate.TdqTableAnalyzedSet;
import org.talend.dataprofiler.persistence.utils.i18n.Messages;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.analysis.AnalysisResult;
import org.talend.dataquality.helpers.IndicatorHelper;
import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.indicators.RegexpMatchingIndicator;
import org.talend.dataquality.indicators.columnset.AllMatchIndicator;
import org.talend.dataquality.reports.TdReport;
import org.talend.dq.analysis.ColumnSetAnalysisHandler;
import org.talend.utils.dates.DateUtils;

import orgomg.cwm.objectmodel.core.ModelElement;

public final class ColumnSetAnaPersistenceHandler extends AbstractPersistenceHandler {

    @Override
    public void persist(TdReport report, Analysis analysis, Session currentSession) {
        super.session = currentSession;
        // get the cached Tdq Analysis
        TdqAnalysis tdqAnalysis = this.getCachedTdqAnalysis(report, analysis);
        // to save the tables list into the TDQ_TABLE_ANALYZED_SET table
        EList<ModelElement> analyzedElements = analysis.getContext().getAnalysedElements();
        CriteriaBuilder cb = session.getCriteriaBuilder();
        CriteriaQuery<TdqTableAnalyzedSet> query = cb.createQuery(TdqTableAnalyzedSet.class);
        Root<TdqTableAnalyzedSet> root = query.from(TdqTableAnalyzedSet.class);
        Predicate anPkPred = cb.equal(root.get("rel_AN_PK_in_tdq_analysis"), tdqAnalysis);
        // Compares against the latest stored version only. When nothing is stored yet, the maximum
        // is -1, no row matches, and the final else branch writes version 0.
        Predicate versionPred = cb.equal(root.get("version"), this.getMaximumVersionNumber(tdqAnalysis));
        query.select(root).where(cb.and(anPkPred, versionPred));
        List<TdqTableAnalyzedSet> persistentAnaEles = session.createQuery(query).getResultList();
        if (persistentAnaEles != null && persistentAnaEles.size() > 0) {
            // Equal size is necessary but not enough: both lists are sorted by UUID and compared
            // pairwise, and the first mismatch writes a new version and stops the loop. Example:
            // the latest stored version is 2 and holds UUIDs a,b, while the analysis now covers
            // b,c; after sorting, a differs from b, so version 3 is saved with b and c. If every
            // pair matches, nothing is written.
            if (persistentAnaEles.size() == analyzedElements.size()) {
                // The sort works on a copy, so the analysis's own element list keeps its order.
                List<ModelElement> analyzedElementsClone = new ArrayList<ModelElement>();
                CollectionUtils.addAll(analyzedElementsClone, analyzedElements.toArray(new ModelElement[0]));
                keepOrderASC(analyzedElementsClone);
                keepOrderASC(persistentAnaEles);
                for (int idx = 0; idx < analyzedElementsClone.size(); idx++) {
                    if (!ResourceHelper.getUUID(analyzedElementsClone.get(idx)).equals(
                            persistentAnaEles.get(idx).getRel_ELT_PK_in_tdq_analyzed_element().getEltUuid())) {
                        // to save the tables list into the TDQ_TABLE_ANALYZED_SET table
                        persistAnalysisWithAnalyzedElementRelation(analyzedElements, tdqAnalysis);
                        break;
                    }
                }
            } else {
                // to save the tables list into the TDQ_TABLE_ANALYZED_SET table
                persistAnalysisWithAnalyzedElementRelation(analyzedElements, tdqAnalysis);
            }
        } else {
            // to save the tables list into the TDQ_TABLE_ANALYZED_SET table
            persistAnalysisWithAnalyzedElementRelation(analyzedElements, tdqAnalysis);
        }
        // get all the indicators
        List<Indicator> indicators = getPersistenceIndicators(analysis);
        // the table element
        TdqAnalyzedElement anaTableElement = null;
        // The owning table is taken from the first analyzed element only: a TdColumn gives its
        // column set and a MetadataColumn its metadata table. Every indicator row below links to
        // this same table element; with no analyzed elements it stays null.
        if (analyzedElements != null && analyzedElements.size() > 0) {
            ModelElement anaElement = analyzedElements.get(0);
            Object owner = null;
            if (anaElement instanceof TdColumn) {
                owner = ColumnHelper.getColumnOwnerAsColumnSet(anaElement);
            } else if (anaElement instanceof MetadataColumn) {
                owner = ColumnHelper.getColumnOwnerAsMetadataTable(anaElement);
            }
            anaTableElement = getCacheTdqAnalyzedElement((ModelElement) owner);

        }
        // Null entries are logged with the analysis name and skipped without stopping the loop.
        for (Indicator indicator : indicators) {
            if (indicator != null) {
                persist(indicator, tdqAnalysis, analysis, anaTableElement, report);
            } else {
                log.warn(Messages.getString("ColumnSetAnaPersistenceHandler.isNull", analysis.getName())); //$NON-NLS-1$
            }
        }

    }

    /**
     * Sorts the elements by UUID so that two lists can be compared position by position.
     * 
     * @param comparedElements
     */
    private void keepOrderASC(List<?> comparedElements) {
        // Handles both lists compared in persist: model elements by their resource UUID, stored
        // rows by the UUID of their analyzed element. Any other type compares as equal and keeps
        // its relative place, because Collections.sort is stable.
        Comparator<Object> comp = new Comparator<Object>() {

            @Override
            public int compare(Object o1, Object o2) {
                if (o1 instanceof ModelElement) {
                    ModelElement me1 = (ModelElement) o1;
                    ModelElement me2 = (ModelElement) o2;
                    return ResourceHelper.getUUID(me1).compareTo(ResourceHelper.getUUID(me2));
                } else if (o1 instanceof TdqTableAnalyzedSet) {
                    TdqTableAnalyzedSet me1 = (TdqTableAnalyzedSet) o1;
                    TdqTableAnalyzedSet me2 = (TdqTableAnalyzedSet) o2;
                    return me1.getRel_ELT_PK_in_tdq_analyzed_element().getEltUuid()
                            .compareTo(me2.getRel_ELT_PK_in_tdq_analyzed_element().getEltUuid());
                }
                return 0;
            }
        };

        Collections.sort(comparedElements, comp);
    }

    /**
     * Saves the analyzed elements of the analysis under a new version number.
     * 
     * @param analyzedElements
     * @param tdqAnalysis
     */
    private void persistAnalysisWithAnalyzedElementRelation(EList<ModelElement> analyzedElements, TdqAnalysis tdqAnalysis) {
        // All elements written in one call share one new version, one above the highest stored, so
        // a set is found by analysis and version alone. Each row is saved on the session
        // immediately rather than queued.
        Integer version = this.getMaximumVersionNumber(tdqAnalysis) + 1;
        for (ModelElement ele : analyzedElements) {
            TdqAnalyzedElement anaElement = this.getCacheTdqAnalyzedElement(ele);
            TdqTableAnalyzedSet tdqTableAnalyzedSet = new TdqTableAnalyzedSet();
            tdqTableAnalyzedSet.setRel_AN_PK_in_tdq_analysis(tdqAnalysis);
            tdqTableAnalyzedSet.setRel_ELT_PK_in_tdq_analyzed_element(anaElement);
            tdqTableAnalyzedSet.setVersion(version);
            session.save(tdqTableAnalyzedSet);
        }
    }

    /**
     * Returns the highest stored version for the analysis, or -1 when none is stored.
     * 
     * @param tdqAnalysis
     * @return Integer
     */
    protected Integer getMaximumVersionNumber(TdqAnalysis tdqAnalysis) {
        Integer version = -1;
        CriteriaBuilder cb = session.getCriteriaBuilder();
        CriteriaQuery<TdqTableAnalyzedSet> query = cb.createQuery(TdqTableAnalyzedSet.class);
        Root<TdqTableAnalyzedSet> root = query.from(TdqTableAnalyzedSet.class);
        Predicate anPkPred = cb.equal(root.get("rel_AN_PK_in_tdq_analysis"), tdqAnalysis);
        // Sorting every stored row of the analysis by version in descending order puts the highest
        // first. Keeping the initial -1 when there are no rows makes the first version written 0.
        query.select(root).where(anPkPred).orderBy(new Order[] { cb.desc(root.get("version")) });
        List<TdqTableAnalyzedSet> persistentAnaEles = session.createQuery(query).getResultList();
        if (persistentAnaEles != null && persistentAnaEles.size() > 0) {
            version = persistentAnaEles.get(0).getVersion();
        }

        return version;
    }

    /**
     * Builds one indicator value row and queues it in needSaveObjects. The row is queued only when
     * the run has an execution date and both the calendar-day row and the time-of-day row for it
     * exist; otherwise an error is logged and this indicator is dropped.
     */
    protected void persist(Indicator indicator, TdqAnalysis tdqAnalysis, Analysis analysis, TdqAnalyzedElement anaTableElement,
            TdReport report) {
        TdqIndicatorDefinition persistIndicatorDefinition = this.getCachedTdqIndicatorDef(indicator);

        Date executionDate = analysis.getResults().getResultMetadata().getExecutionDate();
        if (executionDate != null) {
            // Normalised once and then used for the day lookup, the time-of-day lookup and the
            // stored run time, so all three describe the same instant.
            executionDate = DateUtils.convert2StandardTime(executionDate);
            // --- indicator values
            TdqSetIndvalue createTdqindicatorValues = this.createTdqindicatorValues(indicator, tdqAnalysis,
                    persistIndicatorDefinition, analysis);

            // --- calendar and time
            Date calendarDate = DateUtils.getDateWithoutTime(executionDate);
            List<?> list = getCachedTdqCalendars(calendarDate);
            if (list.isEmpty()) {
                log.error(Messages.getString("ColumnAnaPersistenceHandler.cannot", calendarDate)); //$NON-NLS-1$
                return;
            }
            // If the lookup returns several rows, only the first is used.
            TdqCalendar dbCalendar = (TdqCalendar) list.get(0);
            list = getCachedTdqDayTimes(executionDate);
            if (list.isEmpty()) {
                log.error(Messages.getString("ColumnAnaPersistenceHandler.cannot2", executionDate)); //$NON-NLS-1$
                return;
            }
            TdqDayTime dbDayTime = (TdqDayTime) list.get(0);

            createTdqindicatorValues.setRel_CAL_PK_in_tdq_calendar(dbCalendar);
            createTdqindicatorValues.setRel_TIME_PK_in_tdq_day_time(dbDayTime);
            createTdqindicatorValues.setAnRuntime(executionDate);
            // Read after persist has written or confirmed the element set, so the value row
            // carries the same version as the element rows of this run.
            createTdqindicatorValues.setVersion(getMaximumVersionNumber(tdqAnalysis));
            createTdqindicatorValues.setRel_TABLE_PK_in_tdq_analyzed_element(anaTableElement);
            // Single-pattern matching indicators also point at the column they checked.
            // AllMatchIndicator is excluded here and keeps only the table link set above.
            if (indicator instanceof RegexpMatchingIndicator && !(indicator instanceof AllMatchIndicator)) {
                TdqAnalyzedElement element = getCacheTdqAnalyzedElement(((RegexpMatchingIndicator) indicator)
                        .getAnalyzedElement());
                if (element != null) {
                    createTdqindicatorValues.setRel_ELT_PK_in_tdq_analyzed_element(element);
                }
            }
            // The report's timings come from the report's execution information, while anDuration,
            // set in createTdqindicatorValues, comes from the analysis result metadata.
            createTdqindicatorValues.setRepDuration(report.getExecInformations().getExecutionDuration());
            createTdqindicatorValues.setRepRuntime(DateUtils.convert2StandardTime(report.getExecInformations()
                    .getExecutionDate()));

            needSaveObjects.add(createTdqindicatorValues);
        } else {
            log.error(Messages.getString("ColumnAnaPersistenceHandler.executionDateIsNull")); //$NON-NLS-1$
        }
    }

    /**
     * Copies values and links from the indicator, then derives the two pass flags. The flag stays
     * 'U' when the threshold or the value is missing; otherwise isInRange decides. A blank bound
     * leaves its column unset: thresholds {"", "100"} store only a high bound of 100. Absolute
     * bounds are parsed as Long, so a bound such as "1.5" throws NumberFormatException, while
     * percentage bounds are parsed as Double.
     */
    private TdqSetIndvalue createTdqindicatorValues(Indicator indicator, TdqAnalysis tdqAnalysis,
            TdqIndicatorDefinition tdqIndicatorDefinition, Analysis analysis) {

        TdqSetIndvalue setIndValue = new TdqSetIndvalue();
        setIndValue.setRel_AN_PK_in_tdq_analysis(tdqAnalysis);
        setIndValue.setRel_IND_PK_in_tdq_indicator_definition(tdqIndicatorDefinition);
        setIndValue.setAnDuration(analysis.getResults().getResultMetadata().getExecutionDuration());
        setIndValue.setSivIntValue(indicator.getIntegerValue());
        setIndValue.setSivRowCount(indicator.getCount());
        setIndValue.setSetIndvPk(tdqIndicatorDefinition.getIndPk());
        // A child indicator of an all-match indicator also records the parent's definition on its
        // row.
        if (indicator.eContainer() != null && indicator.eContainer() instanceof AllMatchIndicator) {
            TdqIndicatorDefinition parentTdqIndicatorDef = getCachedTdqIndicatorDef((Indicator) indicator.eContainer());
            setIndValue.setRel_IND_PARENT_PK_in_tdq_indicator_definition(parentTdqIndicatorDef);
        }
        char threshOk = 'U';
        String indicatorValue = IndicatorHelper.getIndicatorValue(indicator);
        String[] threshold = IndicatorHelper.getIndicatorThreshold(indicator);
        if (threshold != null && indicatorValue != null) {
            threshOk = this.isInRange(threshold, indicatorValue);
            if (!StringUtils.isBlank(threshold[0])) {
                setIndValue.setSivThreshLow(Long.valueOf(threshold[0]));
            }
            if (!StringUtils.isBlank(threshold[1])) {
                setIndValue.setSivThreshHi(Long.valueOf(threshold[1]));
            }
        }
        setIndValue.setSivThreshOk(threshOk);
        char threshPercOk = 'U';
        String indicatorPercValue = IndicatorHelper.getIndicatorPercentValue(indicator);
        String[] thresholdPercent = IndicatorHelper.getIndicatorThresholdInPercent(indicator);
        if (thresholdPercent != null && indicatorPercValue != null) {
            threshPercOk = this.isInRange(thresholdPercent, indicatorPercValue);
            if (!StringUtils.isBlank(thresholdPercent[0])) {
                setIndValue.setSivThreshPercLow(Double.valueOf(thresholdPercent[0]));
            }
            if (!StringUtils.isBlank(thresholdPercent[1])) {
                setIndValue.setSivThreshPercHi(Double.valueOf(thresholdPercent[1]));
            }
        }
        setIndValue.setSivThreshPercOk(threshPercOk);
        return setIndValue;
    }

    /**
     * Leaf indicators of the result are persisted one by one. The all-match indicator, which
     * contains other indicators, is appended when the analysis has one, so a row is written for it
     * as well as for its children.
     */
    @Override
    protected List<Indicator> getPersistenceIndicators(Analysis analysis) {
        AnalysisResult result = analysis.getResults();
        List<Indicator> leaves = IndicatorHelper.getIndicatorLeavesBySingleNode(result);
        ColumnSetAnalysisHandler analysisHandler = new ColumnSetAnalysisHandler();
        analysisHandler.setAnalysis(analysis);
        if (analysisHandler.getAllmatchIndicator() != null) {
            leaves.add(analysisHandler.getAllmatchIndicator());
        }
        return leaves;
    }

    @Override
    protected void persist(Indicator indicator, TdqAnalysis tdqAnalysis, Analysis analysis, final TdReport report) {
        throw new RuntimeException("implement this method!!!"); //$NON-NLS-1$
    }

}
