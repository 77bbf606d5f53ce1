/*
 * Writes the results of a record-matching analysis into datamart tables through a Hibernate
 * session. The public persist first compares the analysis's current analyzed elements with the
 * latest stored set in TdqTableAnalyzedSet, and writes a new version of that set only when the
 * count or the element UUIDs differ. It then resolves the owning table of the first analyzed
 * element. For each non-null leaf indicator it builds a TdqMatchingIndValue row and one
 * TdqGroupStatistics row per group size, and queues them in needSaveObjects. Blocking and matching
 * key rows are read back as the set with the latest repRuntime; they are refreshed in place when
 * they match the current rule definition field by field, and inserted anew otherwise. The session
 * given to the public persist is stored in the inherited field that every helper query and save
 * uses, so that entry point has to run before any helper.
 */
package org.talend.dq.persistence.handlertype;

import jakarta.persistence.criteria.CriteriaBuilder;
import jakarta.persistence.criteria.CriteriaQuery;
import jakarta.persistence.criteria.Predicate;
import jakarta.persistence.criteria.Root;
import jakarta.persistence.criteria.Subquery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.common.util.EList;
import org.hibernate.Session;
import org.talend.core.model.metadata.builder.connection.MetadataColumn;
import org.talend.cwm.helper.ColumnHelper;
import org.talend.cwm.helper.ResourceHelper;
import org.talend.cwm.relational.TdColumn;
import org.talend.dataprofiler.datamart.hibernate.TdqAnalysis;
import org.talend.dataprofiler.datamart.hibernate.TdqAnalyzedElement;
import org.talend.dataprofiler.datamart.hibernate.TdqBlockingKey;
import org.talend.dataprofiler.datamart.hibernate.TdqCalendar;
import org.talend.dataprofiler.datamart.hibernate.TdqDayTime;
import org.talend.dataprofiler.datamart.hibernate.TdqGroupStatistics;
import org.talend.dataprofiler.datamart.hibernate.TdqMatchingIndValue;
import org.talend.dataprofiler.datamart.hibernate.TdqMatchingKey;
import org.talend.dataprofiler.datamart.hibernate.TdqTableAnalyzedSet;
import org.talend.dataprofiler.datamart.utils.DatamartUtils;
import org.talend.dataprofiler.persistence.utils.i18n.Messages;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.analysis.AnalysisResult;
import org.talend.dataquality.helpers.IndicatorHelper;
import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.indicators.columnset.RecordMatchingIndicator;
import org.talend.dataquality.reports.TdReport;
import org.talend.dataquality.rules.AlgorithmDefinition;
import org.talend.dataquality.rules.BlockKeyDefinition;
import org.talend.dataquality.rules.MatchKeyDefinition;
import org.talend.dataquality.rules.MatchRule;
import org.talend.dataquality.rules.MatchRuleDefinition;
import org.talend.dataquality.rules.SurvivorshipKeyDefinition;
import org.talend.utils.dates.DateUtils;

import orgomg.cwm.objectmodel.core.ModelElement;

public final class MatchAnaPersistenceHandler extends AbstractPersistenceHandler {

    @Override
    public void persist(TdReport report, Analysis analysis, Session currentSession) {
        // Must be assigned first: getMaximumVersionNumber and every other query or save in this
        // class read this inherited field, not the parameter.
        session = currentSession;
        TdqAnalysis useTdqAnalysis = getCachedTdqAnalysis(report, analysis);
        // persist AN_PK relation with ELT_PK
        EList<ModelElement> analyzedElements = analysis.getContext().getAnalysedElements();
        // get maximum version number
        Integer maxVersionNumber = getMaximumVersionNumber(useTdqAnalysis);

        // get data from db according to AN_PK
        CriteriaBuilder cb = session.getCriteriaBuilder();
        // Loads only the rows of the latest version for this analysis. Example: stored versions 0,
        // 1 and 2 give maxVersionNumber 2 and only the version-2 rows. With no rows at all it is
        // -1, the query returns nothing, and the final else branch runs.
        CriteriaQuery<TdqTableAnalyzedSet> query = cb.createQuery(TdqTableAnalyzedSet.class);
        Root<TdqTableAnalyzedSet> root = query.from(TdqTableAnalyzedSet.class);
        Predicate anPkPred = cb.equal(root.get("rel_AN_PK_in_tdq_analysis"), useTdqAnalysis);
        Predicate versionPred = cb.equal(root.get("version"), maxVersionNumber);
        query.select(root).where(cb.and(anPkPred, versionPred));
        List<TdqTableAnalyzedSet> persistentAnaEles = session.createQuery(query).getResultList();
        if (persistentAnaEles != null && persistentAnaEles.size() > 0) {
            // A different count means the stored set cannot match, so a new version is written.
            // With an empty analyzedElements list the call below saves no rows, so the latest
            // version stays as it was.
            if (persistentAnaEles.size() != analyzedElements.size()) {
                persistAnalysisWithAnalyzedElementRelation(analyzedElements, useTdqAnalysis, maxVersionNumber);
            } else {
                // Sorting happens on a copy because keepOrderASC sorts in place. The original
                // EList must keep its order: it is the list handed to
                // persistAnalysisWithAnalyzedElementRelation, and its first element picks the
                // table below.
                List<ModelElement> analyzedElementsClone = new ArrayList<ModelElement>();
                CollectionUtils.addAll(analyzedElementsClone, analyzedElements.toArray(new ModelElement[0]));
                // Both sides are sorted by UUID so the index-by-index check ignores order. Model
                // order [B, A] and stored order [A, B] both become [A, B], and no new version is
                // written.
                keepOrderASC(analyzedElementsClone);
                // make data from db the same order as analyzedElements
                keepOrderASC(persistentAnaEles);
                // At the first position whose UUIDs differ a new version is written, and break
                // stops the loop so one call adds at most one new set. Equal counts with equal
                // UUIDs at every position write nothing.
                for (int idx = 0; idx < analyzedElementsClone.size(); idx++) {
                    if (!ResourceHelper.getUUID(analyzedElementsClone.get(idx)).equals(
                            persistentAnaEles.get(idx).getRel_ELT_PK_in_tdq_analyzed_element().getEltUuid())) {
                        persistAnalysisWithAnalyzedElementRelation(analyzedElements, useTdqAnalysis, maxVersionNumber);
                        break;
                    }
                }
            }
        } else {
            // Reached when no row exists at the latest version, including the first run, where
            // maxVersionNumber is -1 and the new set gets version 0.
            persistAnalysisWithAnalyzedElementRelation(analyzedElements, useTdqAnalysis, maxVersionNumber);
        }

        List<Indicator> indicators = getPersistenceIndicators(analysis);

        // Stays null when analyzedElements is null or empty, and every value row then gets a null
        // table reference.
        TdqAnalyzedElement anaTableElement = null;
        // We only need to set one TdTable/MetadataTable into the indicator value table
        if (analyzedElements != null && analyzedElements.size() > 0) {
            ModelElement anaElement = analyzedElements.get(0);
            // Remains null for any element that is neither a TdColumn nor a MetadataColumn, and is
            // then passed to getCacheTdqAnalyzedElement as null.
            Object owner = null;
            if (anaElement instanceof TdColumn) {
                owner = ColumnHelper.getColumnOwnerAsColumnSet(anaElement);
            } else if (anaElement instanceof MetadataColumn) {
                owner = ColumnHelper.getColumnOwnerAsMetadataTable(anaElement);
            }
            anaTableElement = getCacheTdqAnalyzedElement((ModelElement) owner);
        }
        // TODO:handler Indicators with TdqAnalyzedColumn is null

        // The values take the version of the set as it stands now, a new set written above included.
        maxVersionNumber = getMaximumVersionNumber(useTdqAnalysis);
        // Each non-null indicator gets its own value row and key checks. Null entries are only
        // logged, so one bad entry does not stop the rest.
        for (Indicator indicator : indicators) {
            if (indicator != null) {
                persist(indicator, useTdqAnalysis, analysis, anaTableElement, report, maxVersionNumber);
            } else {
                log.warn(Messages.getString("ColumnSetAnaPersistenceHandler.isNull", analysis.getName())); //$NON-NLS-1$
            }
        }
    }

    /**
     * 
     * Keep analyzedElements and persistentAnaEles with same order.
     * 
     * @param comparedElements
     */
    private void keepOrderASC(List<?> comparedElements) {
        // Dispatches on the runtime type of o1 only, so each list passed in is expected to hold a
        // single element type. ModelElements compare by their resource UUID, and
        // TdqTableAnalyzedSet rows by the UUID of their linked analyzed element. Both use
        // compareTo on the UUID text, so the two lists end up in the same UUID order and can be
        // paired by index.
        Comparator<Object> comp = new Comparator<Object>() {

            @Override
            public int compare(Object o1, Object o2) {
                if (o1 instanceof ModelElement) {
                    return ResourceHelper.getUUID((ModelElement) o1).compareTo(ResourceHelper.getUUID((ModelElement) o2));
                } else if (o1 instanceof TdqTableAnalyzedSet) {
                    return ((TdqTableAnalyzedSet) o1).getRel_ELT_PK_in_tdq_analyzed_element().getEltUuid().compareTo(
                            ((TdqTableAnalyzedSet) o2).getRel_ELT_PK_in_tdq_analyzed_element().getEltUuid());
                }
                // Any other type compares as equal. Collections.sort is stable, so such elements
                // keep their existing relative order.
                return 0;
            }
        };
        // Sorts the given list in place; callers that must keep their order pass a copy.
        Collections.sort(comparedElements, comp);
    }

    /**
     * 
     * This table tdq_table_analyzed_set is created for deal with matching analysis report summary.
     * Partner relation(one analysis with many TdqAnalyzedElements) save in this table.
     * 
     * @param analyzedElements
     * @param useTdqAnalysis
     * @param maxVersionNumber
     */
    private void persistAnalysisWithAnalyzedElementRelation(EList<ModelElement> analyzedElements, TdqAnalysis useTdqAnalysis,
            Integer maxVersionNumber) {
        // Every row saved by one call shares this version, one above the latest stored. Example:
        // latest 2 gives 3, and -1 (nothing stored) gives 0. Duplicate elements in the list
        // produce duplicate rows.
        Integer version = maxVersionNumber + 1;
        for (ModelElement ele : analyzedElements) {
            TdqAnalyzedElement anaElement = getCacheTdqAnalyzedElement(ele);
            TdqTableAnalyzedSet tdqTableAnalyzedSet = new TdqTableAnalyzedSet();
            tdqTableAnalyzedSet.setRel_AN_PK_in_tdq_analysis(useTdqAnalysis);
            tdqTableAnalyzedSet.setRel_ELT_PK_in_tdq_analyzed_element(anaElement);
            tdqTableAnalyzedSet.setVersion(version);
            // Saved directly through the session rather than queued in needSaveObjects like the
            // indicator values.
            session.save(tdqTableAnalyzedSet);
        }
    }

    /**
     * Returns -1 when the analysis has no TdqTableAnalyzedSet rows, so the first set written is
     * version 0.
     */
    private Integer getMaximumVersionNumber(TdqAnalysis useTdqAnalysis) {
        Integer version = -1;
        CriteriaBuilder cb = session.getCriteriaBuilder();
        CriteriaQuery<TdqTableAnalyzedSet> query = cb.createQuery(TdqTableAnalyzedSet.class);
        Root<TdqTableAnalyzedSet> root = query.from(TdqTableAnalyzedSet.class);
        Predicate anPkPred = cb.equal(root.get("rel_AN_PK_in_tdq_analysis"), useTdqAnalysis);
        // All rows of the analysis are loaded sorted by version descending, and only the first one
        // is read. With rows at versions 0, 0, 1, 1 the result is 1.
        query.select(root).where(anPkPred).orderBy(cb.desc(root.get("version")));
        List<TdqTableAnalyzedSet> persistentAnaEles = session.createQuery(query).getResultList();
        if (persistentAnaEles != null && persistentAnaEles.size() > 0) {
            version = persistentAnaEles.get(0).getVersion();
        }
        return version;
    }

    /**
     * Builds the rows for one RecordMatchingIndicator. If the execution date, the calendar row or
     * the day-time row is missing, it logs and returns before anything is queued and before any
     * key row is touched, so that indicator writes nothing.
     */
    protected void persist(Indicator indicator, TdqAnalysis tdqAnalysis, Analysis analysis, TdqAnalyzedElement anaTableElement,
            TdReport report, Integer maxVersionNumber) {
        Date executionDate = analysis.getResults().getResultMetadata().getExecutionDate();
        if (executionDate == null) {
            log.error(Messages.getString("ColumnAnaPersistenceHandler.executionDateIsNull")); //$NON-NLS-1$
            return;
        }
        // Normalized once here so the calendar lookup, the day-time lookup and anRuntime all
        // derive from the same converted value.
        executionDate = DateUtils.convert2StandardTime(executionDate);
        // table TDQ_MATCHING_INDVALUE
        TdqMatchingIndValue createTdqMatchingIndValue = new TdqMatchingIndValue();
        // TODO:TDQ_MATCHING_IND_DEFINITION for one time one indicator value, so no indicator definition needed here.
        createTdqMatchingIndValue.setRel_ANALYSIS_PK_in_tdq_analysis(tdqAnalysis);
        createTdqMatchingIndValue.setRel_TABLE_PK_in_tdq_analyzed_element(anaTableElement);
        // TDQ_CALENDAR
        Date calendarDate = DateUtils.getDateWithoutTime(executionDate);
        List<?> list = getCachedTdqCalendars(calendarDate);
        if (list.isEmpty()) {
            log.error(Messages.getString("ColumnAnaPersistenceHandler.cannot", calendarDate)); //$NON-NLS-1$
            return;
        }

        TdqCalendar dbCalendar = (TdqCalendar) list.get(0);

        list = getCachedTdqDayTimes(executionDate);
        if (list.isEmpty()) {
            log.error(Messages.getString("ColumnAnaPersistenceHandler.cannot2", executionDate)); //$NON-NLS-1$
            return;
        }
        // The report's execution date, normalized the same way, becomes repRuntime on the value
        // row and on every group row below. The key rows derive theirs from the same report date.
        Date reportExecutionDate = DateUtils.convert2StandardTime(report.getExecInformations().getExecutionDate());
        TdqDayTime dbDayTime = (TdqDayTime) list.get(0);

        createTdqMatchingIndValue.setRel_CALENDAR_PK_in_tdq_calendar(dbCalendar);
        createTdqMatchingIndValue.setRel_TIME_PK_in_tdq_day_time(dbDayTime);
        createTdqMatchingIndValue.setAnRuntime(executionDate);
        createTdqMatchingIndValue.setAnDuration(analysis.getResults().getResultMetadata().getExecutionDuration());
        // set version info
        createTdqMatchingIndValue.setVersion(maxVersionNumber);

        // The cast throws ClassCastException for any other indicator type, so
        // getPersistenceIndicators must only yield record-matching leaves here.
        RecordMatchingIndicator recordMatchingInd = (RecordMatchingIndicator) indicator;
        createTdqMatchingIndValue.setmRowCount(recordMatchingInd.getCount());
        // Unique records are those neither matched nor suspect. Example: count 100, suspect 10 and
        // matched 30 give 60 unique.
        createTdqMatchingIndValue.setmUniqueCount(recordMatchingInd.getCount() - recordMatchingInd.getSuspectRecordCount()
                - recordMatchingInd.getMatchedRecordCount());
        createTdqMatchingIndValue.setmMatchCount(recordMatchingInd.getMatchedRecordCount());
        createTdqMatchingIndValue.setmSuspectCount(recordMatchingInd.getSuspectRecordCount());
        createTdqMatchingIndValue.setRepDuration(report.getExecInformations().getExecutionDuration());
        createTdqMatchingIndValue.setRepRuntime(reportExecutionDate);

        // Queued in needSaveObjects rather than saved here; the group rows below point to this
        // same instance.
        needSaveObjects.add(createTdqMatchingIndValue);

        // TDQ_GROUP_STATISTICS
        Map<Object, Long> groupSize2GroupFreq = recordMatchingInd.getGroupSize2groupFrequency();
        // Writes one TdqGroupStatistics row per distinct group size. Keys are typed Object and
        // parsed through toString, so a key whose text is not a whole number throws
        // NumberFormatException. Example: size 3 with frequency 4 gives a group count of 4 and a
        // record count of 12.
        Iterator<Object> groupSizeIterator = groupSize2GroupFreq.keySet().iterator();
        while (groupSizeIterator.hasNext()) {
            TdqGroupStatistics createTdqGroupStatistics = new TdqGroupStatistics();
            createTdqGroupStatistics.setRel_M_PK_in_tdq_matching_indvalue(createTdqMatchingIndValue);
            Object groupSize = groupSizeIterator.next();
            Long groupFreq = groupSize2GroupFreq.get(groupSize);
            createTdqGroupStatistics.setgSize(Long.valueOf(groupSize.toString()));
            createTdqGroupStatistics.setgGroupCount(groupFreq);
            createTdqGroupStatistics.setgRecordCount(Long.valueOf(groupSize.toString()) * groupFreq);
            createTdqGroupStatistics.setRepRuntime(reportExecutionDate);
            needSaveObjects.add(createTdqGroupStatistics);
        }

        // TDQ_BLOCKING_KEY
        MatchRuleDefinition builtInMatchRuleDefinition = recordMatchingInd.getBuiltInMatchRuleDefinition();
        // The rule definition is dereferenced without a null check, so the indicator must carry
        // one.
        EList<BlockKeyDefinition> currentBlockKeys = builtInMatchRuleDefinition.getBlockKeys();
        // With no blocking keys in the definition, stored blocking key rows are neither updated
        // nor added.
        if (currentBlockKeys != null && currentBlockKeys.size() > 0) {
            List<?> existBlockingKeys = getCurrentExistBlockingKeys(tdqAnalysis);
            if (existBlockingKeys == null || existBlockingKeys.size() == 0) {
                insertBlockingKey(tdqAnalysis, report, currentBlockKeys);
            } else {
                // Equal definitions only refresh repRuntime on the stored rows to the report's
                // date. Any difference inserts a new set stamped with that date, and the older
                // rows stay in the table.
                if (compareBlockingkeyList(currentBlockKeys, existBlockingKeys)) {
                    // only to update exists TdqBlockingKey
                    updateTdqBlockingKey(existBlockingKeys, report);
                } else {
                    insertBlockingKey(tdqAnalysis, report, currentBlockKeys);
                }
            }
        }

        // TDQ_MATCHING_KEY
        EList<MatchRule> matchRules = builtInMatchRuleDefinition.getMatchRules();
        // Same pattern as the blocking keys: no match rules leaves matching key rows untouched, an
        // equal definition refreshes the latest rows, and a different one inserts a new set.
        if (matchRules != null && matchRules.size() > 0) {
            List<?> existMatchingKeys = getCurrentExistMatchingKeys(tdqAnalysis);
            if (existMatchingKeys == null || existMatchingKeys.size() == 0) {
                insertMatchingKey(tdqAnalysis, report, builtInMatchRuleDefinition);
            } else {
                if (compareMatchingkeyList(builtInMatchRuleDefinition, existMatchingKeys)) {
                    // only to update exists TdqMatchingKey
                    updateTdqMatchingKey(existMatchingKeys, report);
                } else {
                    insertMatchingKey(tdqAnalysis, report, builtInMatchRuleDefinition);
                }
            }
        }
    }

    /**
     * Writes one row per block key in definition order, saved directly through the session.
     * compareBlockingkeyList later pairs these rows, read back sorted by bKeyPk, with the
     * definitions by index.
     */
    private void insertBlockingKey(TdqAnalysis tdqAnalysis, TdReport report, EList<BlockKeyDefinition> currentBlockKeys) {
        Assert.isNotNull(currentBlockKeys);
        // insert into TDQ_BLOCKING_KEY
        for (BlockKeyDefinition blockKey : currentBlockKeys) {
            TdqBlockingKey createTdqBlockingKey = createTdqBlockingKey(tdqAnalysis, blockKey, report);
            session.save(createTdqBlockingKey);
        }
    }

    /**
     * Returns true only when both lists have the same size and each pair at the same index agrees
     * on name, input column, and the type and parameters of the pre, main and post algorithms.
     * Order matters: the same keys in a different order compare unequal and lead to a new insert.
     * The pre, main and post algorithms of each definition are dereferenced, so none may be null.
     */
    private Boolean compareBlockingkeyList(EList<BlockKeyDefinition> currentBlockKeys, List<?> existBlockingKeys) {
        Assert.isNotNull(currentBlockKeys);
        Assert.isNotNull(existBlockingKeys);
        if (currentBlockKeys.size() != existBlockingKeys.size()) {
            return false;
        }
        for (int i = 0; i < currentBlockKeys.size(); i++) {
            BlockKeyDefinition currentBlockingKey = currentBlockKeys.get(i);
            TdqBlockingKey tdqBlockingKey = (TdqBlockingKey) existBlockingKeys.get(i);
            if (!stringEquals(tdqBlockingKey.getbKeyName(), currentBlockingKey.getName())) {
                return false;
            }
            if (!stringEquals(tdqBlockingKey.getbKeyInputColumn(), currentBlockingKey.getColumn())) {
                return false;
            }
            if (!stringEquals(tdqBlockingKey.getbKeyPreAlgorithm(), currentBlockingKey.getPreAlgorithm().getAlgorithmType())) {
                return false;
            }
            if (!stringEquals(currentBlockingKey.getPreAlgorithm().getAlgorithmParameters(), tdqBlockingKey
                    .getbKeyPreAlgorithmValue())) {
                return false;
            }
            if (!stringEquals(currentBlockingKey.getAlgorithm().getAlgorithmType(), tdqBlockingKey.getbKeyAlgorithm())) {
                return false;
            }
            if (!stringEquals(currentBlockingKey.getAlgorithm().getAlgorithmParameters(), tdqBlockingKey.getbKeyAlgorithmValue())) {
                return false;
            }
            if (!stringEquals(currentBlockingKey.getPostAlgorithm().getAlgorithmType(), tdqBlockingKey.getbKeyPostAlgorithm())) {
                return false;
            }
            if (!stringEquals(currentBlockingKey.getPostAlgorithm().getAlgorithmParameters(), tdqBlockingKey
                    .getbKeyPostAlgorithmValue())) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stamps every stored row with the current report's normalized execution date. Once that date
     * is the greatest stamp for the analysis, the latest-repRuntime query returns these same rows
     * next time.
     */
    protected void updateTdqBlockingKey(List<?> existBlockingKeys, TdReport report) {
        Assert.isNotNull(existBlockingKeys);
        for (Object blockingKey : existBlockingKeys) {
            TdqBlockingKey tdqBlockingKey = (TdqBlockingKey) blockingKey;
            tdqBlockingKey.setRepRuntime(DateUtils.convert2StandardTime(report.getExecInformations().getExecutionDate()));
            session.update(tdqBlockingKey);
        }
    }

    /**
     * Returns the rows of this analysis whose repRuntime equals the greatest repRuntime among its
     * rows, that is, the most recently inserted or refreshed set. Example: rows stamped T1 (two
     * rows) and T2 (three rows) give the three T2 rows, sorted by bKeyPk. When the analysis has no
     * rows, the subquery yields null, the equality matches nothing and the list is empty.
     */
    private List<?> getCurrentExistBlockingKeys(TdqAnalysis tdqAnalysis) {
        CriteriaBuilder cb = session.getCriteriaBuilder();
        CriteriaQuery<TdqBlockingKey> mainQuery = cb.createQuery(TdqBlockingKey.class);
        Root<TdqBlockingKey> root = mainQuery.from(TdqBlockingKey.class);
        Predicate tdqAnalysisPred = cb.equal(root.get("rel_ANALYSIS_PK_in_tdq_analysis"), tdqAnalysis);

        Subquery<Date> subquery = mainQuery.subquery(Date.class);
        Root<TdqBlockingKey> subqueryRoot = subquery.from(TdqBlockingKey.class);
        Predicate subTdqAnalysisPred = cb.equal(subqueryRoot.get("rel_ANALYSIS_PK_in_tdq_analysis"), tdqAnalysis);
        subquery.select(cb.greatest(subqueryRoot.<Date> get("repRuntime"))).where(subTdqAnalysisPred);
        Predicate latestRuntime = cb.equal(root.get("repRuntime"), subquery);

        mainQuery.where(cb.and(tdqAnalysisPred, latestRuntime)).orderBy(cb.asc(root.get("bKeyPk")));
        return session.createQuery(mainQuery).getResultList();
    }

    /**
     * Copies the definition field by field. The pre, main and post algorithms each store their
     * type and parameters in a pair of columns, the same pairs that compareBlockingkeyList checks.
     */
    private TdqBlockingKey createTdqBlockingKey(TdqAnalysis tdqAnalysis, BlockKeyDefinition blockKey, TdReport report) {
        TdqBlockingKey createTdqBlockingKey = new TdqBlockingKey();
        createTdqBlockingKey.setRel_ANALYSIS_PK_in_tdq_analysis(tdqAnalysis);
        createTdqBlockingKey.setbKeyName(blockKey.getName());
        createTdqBlockingKey.setbKeyInputColumn(blockKey.getColumn());

        createTdqBlockingKey.setbKeyPreAlgorithm(blockKey.getPreAlgorithm().getAlgorithmType());
        createTdqBlockingKey.setbKeyPreAlgorithmValue(blockKey.getPreAlgorithm().getAlgorithmParameters());

        createTdqBlockingKey.setbKeyAlgorithm(blockKey.getAlgorithm().getAlgorithmType());
        createTdqBlockingKey.setbKeyAlgorithmValue(blockKey.getAlgorithm().getAlgorithmParameters());

        createTdqBlockingKey.setbKeyPostAlgorithm(blockKey.getPostAlgorithm().getAlgorithmType());
        createTdqBlockingKey.setbKeyPostAlgorithmValue(blockKey.getPostAlgorithm().getAlgorithmParameters());

        createTdqBlockingKey.setRepRuntime(DateUtils.convert2StandardTime(report.getExecInformations().getExecutionDate()));
        return createTdqBlockingKey;
    }

    /**
     * Flattens rules, then keys, in order, writing one row per match key. compareMatchingkeyList
     * walks the stored rows in this same rule-then-key order, so the two traversals must stay in
     * step.
     */
    private void insertMatchingKey(TdqAnalysis tdqAnalysis, TdReport report, MatchRuleDefinition builtInMatchRuleDefinition) {
        EList<MatchRule> matchRules = builtInMatchRuleDefinition.getMatchRules();
        if (matchRules == null) {
            return;
        }
        for (MatchRule matchRule : matchRules) {
            for (MatchKeyDefinition matchKeyDefinition : matchRule.getMatchKeys()) {
                TdqMatchingKey createTdqMatchingKey = createTdqMatchingKey(tdqAnalysis, builtInMatchRuleDefinition, matchRule,
                        matchKeyDefinition, report);
                session.save(createTdqMatchingKey);
            }
        }
    }

    /**
     * Checks the total key count first, then each flattened key against the stored row at the same
     * position. Example: two rules with 3 and 2 keys need exactly 5 stored rows, and the fourth
     * key is checked against row index 3.
     */
    private Boolean compareMatchingkeyList(MatchRuleDefinition builtInMatchRuleDefinition, List<?> existMatchingKeys) {

        EList<MatchRule> matchRules = builtInMatchRuleDefinition.getMatchRules();

        Assert.isNotNull(matchRules);
        Assert.isNotNull(existMatchingKeys);
        // count MatchKey
        int currentMatchKeyCount = 0;
        for (MatchRule matchRule : matchRules) {
            currentMatchKeyCount += matchRule.getMatchKeys().size();
        }
        if (currentMatchKeyCount != existMatchingKeys.size()) {
            return false;
        }
        // Defaults the same way createTdqMatchingKey does, so a definition with no algorithm set
        // compares equal to the rows that method wrote for it.
        String recordLinkageAlgorithm = builtInMatchRuleDefinition.getRecordLinkageAlgorithm();
        if (recordLinkageAlgorithm == null) {
            recordLinkageAlgorithm = "simpleVSRMatcher";
        }
        // compare tdqMatchingKey individual
        int i = 0;
        for (MatchRule matchRule : matchRules) {
            for (MatchKeyDefinition currentMatchingKey : matchRule.getMatchKeys()) {
                TdqMatchingKey tdqMatchingKey = (TdqMatchingKey) existMatchingKeys.get(i++);
                if (!stringEquals(recordLinkageAlgorithm, tdqMatchingKey.getAnRecordLinkageAlgorithm())) {
                    return false;
                }
                // The group quality threshold is stored on every row, so it is checked once per
                // key through DatamartUtils.considerDelta.
                if (!DatamartUtils.considerDelta(builtInMatchRuleDefinition.getMatchGroupQualityThreshold(), tdqMatchingKey
                        .getAnMatchThreshold())) {
                    return false;
                }

                if (!stringEquals(matchRule.getName(), tdqMatchingKey.getmKeyMatchRuleName())) {
                    return false;
                }
                if (!stringEquals(currentMatchingKey.getName(), tdqMatchingKey.getmKeyName())) {
                    return false;
                }
                if (!stringEquals(currentMatchingKey.getColumn(), tdqMatchingKey.getmKeyInputColumn())) {
                    return false;
                }
                if (!stringEquals(currentMatchingKey.getAlgorithm().getAlgorithmType(), tdqMatchingKey
                        .getmKeyMatchingFunction())) {
                    return false;
                }
                if (!stringEquals(currentMatchingKey.getAlgorithm().getAlgorithmParameters(), tdqMatchingKey
                        .getmKeyCustoMatcher())) {
                    return false;
                }
                if (!stringEquals(currentMatchingKey.getTokenizationType(), tdqMatchingKey.getmKeyTokenizedMeasure())) {
                    return false;
                }
                if (currentMatchingKey.getConfidenceWeight() != tdqMatchingKey.getmKeyConfidenceWeight()) {
                    return false;
                }
                if (!stringEquals(currentMatchingKey.getHandleNull(), tdqMatchingKey.getmKeyHandelNull())) {
                    return false;
                }
                if (!DatamartUtils.considerDelta(matchRule.getMatchInterval(), tdqMatchingKey.getmKeyMatchRuleThreshold())) {
                    return false;
                }
                // Threshold and survivorship fields are written only for T_SwooshAlgorithm in
                // createTdqMatchingKey, so they are compared only for it. For other algorithms,
                // differences in them do not cause a new insert.
                if ("T_SwooshAlgorithm".equals(recordLinkageAlgorithm)) {
                    if (!DatamartUtils.considerDelta(currentMatchingKey.getThreshold(), tdqMatchingKey.getmKeyThreshold())) {
                        return false;
                    }
                    SurvivorshipKeyDefinition survivorshipKey = findSurvivorshipKey(builtInMatchRuleDefinition,
                            currentMatchingKey);
                    // With no survivorship key of the same name, the stored survivorship columns
                    // are not checked at all.
                    if (survivorshipKey != null) {
                        if (!stringEquals(survivorshipKey.getFunction().getAlgorithmType(), tdqMatchingKey
                                .getmKeySurvivorshipFunction())) {
                            return false;
                        }
                        if (!stringEquals(survivorshipKey.getFunction().getReferenceColumn(), tdqMatchingKey
                                .getmKeyReferenceColumn())) {
                            return false;
                        }
                        if (!stringEquals(survivorshipKey.getFunction().getAlgorithmParameters(), tdqMatchingKey
                                .getmKeyParameter())) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Compares two strings, treating null as the empty string.
     */
    private boolean stringEquals(String s1, String s2) {
        // Example: stringEquals(null, "") is true, while stringEquals(null, "a") is false.
        String ss1 = (s1 == null ? "" : s1);
        String ss2 = (s2 == null ? "" : s2);
        return StringUtils.equals(ss1, ss2);
    }

    /**
     * Same refresh as updateTdqBlockingKey, applied to matching key rows.
     */
    protected void updateTdqMatchingKey(List<?> existMatchingKeys, TdReport report) {
        Assert.isNotNull(existMatchingKeys);
        for (Object matchingKey : existMatchingKeys) {
            TdqMatchingKey tdqMatchingKey = (TdqMatchingKey) matchingKey;
            tdqMatchingKey.setRepRuntime(DateUtils.convert2StandardTime(report.getExecInformations().getExecutionDate()));
            session.update(tdqMatchingKey);
        }
    }

    /**
     * Same latest-repRuntime selection as getCurrentExistBlockingKeys. It is ordered by mKeyPk,
     * which compareMatchingkeyList relies on to pair stored rows with keys in rule-then-key order.
     */
    private List<?> getCurrentExistMatchingKeys(TdqAnalysis tdqAnalysis) {
        CriteriaBuilder cb = session.getCriteriaBuilder();
        CriteriaQuery<TdqMatchingKey> mainQuery = cb.createQuery(TdqMatchingKey.class);
        Root<TdqMatchingKey> root = mainQuery.from(TdqMatchingKey.class);
        Predicate tdqAnalysisPred = cb.equal(root.get("rel_ANALYSIS_PK_in_tdq_analysis"), tdqAnalysis);

        Subquery<Date> subquery = mainQuery.subquery(Date.class);
        Root<TdqMatchingKey> subqueryRoot = subquery.from(TdqMatchingKey.class);
        Predicate subTdqAnalysisPred = cb.equal(subqueryRoot.get("rel_ANALYSIS_PK_in_tdq_analysis"), tdqAnalysis);
        subquery.select(cb.greatest(subqueryRoot.<Date> get("repRuntime"))).where(subTdqAnalysisPred);
        Predicate latestRuntime = cb.equal(root.get("repRuntime"), subquery);

        mainQuery.where(cb.and(tdqAnalysisPred, latestRuntime)).orderBy(cb.asc(root.get("mKeyPk")));
        return session.createQuery(mainQuery).getResultList();
    }

    /**
     * Builds one row per match key. Rule-level values (rule name, match interval) and
     * definition-level values (record linkage algorithm, group quality threshold) are repeated on
     * each row.
     */
    private TdqMatchingKey createTdqMatchingKey(TdqAnalysis tdqAnalysis, MatchRuleDefinition builtInMatchRuleDefinition,
            MatchRule matchRule, MatchKeyDefinition matchKeyDefinition, TdReport report) {
        TdqMatchingKey createTdqMatchingKey = new TdqMatchingKey();
        createTdqMatchingKey.setRel_ANALYSIS_PK_in_tdq_analysis(tdqAnalysis);
        createTdqMatchingKey.setmKeyMatchRuleName(matchRule.getName());
        createTdqMatchingKey.setmKeyName(matchKeyDefinition.getName());
        createTdqMatchingKey.setmKeyInputColumn(matchKeyDefinition.getColumn());
        AlgorithmDefinition algorithm = matchKeyDefinition.getAlgorithm();
        createTdqMatchingKey.setmKeyMatchingFunction(algorithm.getAlgorithmType());
        createTdqMatchingKey.setmKeyCustoMatcher(algorithm.getAlgorithmParameters());
        createTdqMatchingKey.setmKeyTokenizedMeasure(matchKeyDefinition.getTokenizationType());
        createTdqMatchingKey.setmKeyConfidenceWeight(matchKeyDefinition.getConfidenceWeight());
        createTdqMatchingKey.setmKeyHandelNull(matchKeyDefinition.getHandleNull());
        createTdqMatchingKey.setmKeyMatchRuleThreshold(matchRule.getMatchInterval());
        String recordLinkageAlgorithm = builtInMatchRuleDefinition.getRecordLinkageAlgorithm();
        if (recordLinkageAlgorithm == null) {
            recordLinkageAlgorithm = "simpleVSRMatcher";
        }
        // Only this algorithm stores a per-key threshold and survivorship data. For any other,
        // including the simpleVSRMatcher default, those columns are left unset.
        if ("T_SwooshAlgorithm".equals(recordLinkageAlgorithm)) {
            createTdqMatchingKey.setmKeyThreshold(matchKeyDefinition.getThreshold());
            SurvivorshipKeyDefinition survivorshipKey = findSurvivorshipKey(builtInMatchRuleDefinition, matchKeyDefinition);
            if (survivorshipKey != null) {
                createTdqMatchingKey.setmKeySurvivorshipFunction(survivorshipKey.getFunction().getAlgorithmType());
                createTdqMatchingKey.setmKeyReferenceColumn(survivorshipKey.getFunction().getReferenceColumn());
                createTdqMatchingKey.setmKeyParameter(survivorshipKey.getFunction().getAlgorithmParameters());
            }
        }
        createTdqMatchingKey.setAnRecordLinkageAlgorithm(recordLinkageAlgorithm);
        createTdqMatchingKey.setAnMatchThreshold(builtInMatchRuleDefinition.getMatchGroupQualityThreshold());
        createTdqMatchingKey.setRepRuntime(DateUtils.convert2StandardTime(report.getExecInformations().getExecutionDate()));
        return createTdqMatchingKey;
    }

    /**
     * Returns the first survivorship key whose name equals the match key's name, or null when the
     * list is null or nothing matches. getName() is called on each survivorship key, so a
     * survivorship key without a name throws NullPointerException.
     */
    private SurvivorshipKeyDefinition findSurvivorshipKey(MatchRuleDefinition builtInMatchRuleDefinition,
            MatchKeyDefinition matchKeyDefinition) {
        EList<SurvivorshipKeyDefinition> survivorshipKeys = builtInMatchRuleDefinition.getSurvivorshipKeys();
        if (survivorshipKeys == null) {
            return null;
        }
        for (SurvivorshipKeyDefinition survivorshipKey : survivorshipKeys) {
            if (survivorshipKey.getName().equals(matchKeyDefinition.getName())) {
                return survivorshipKey;
            }
        }
        return null;
    }

    /**
     * Returns the leaf indicators of the result tree; the public persist iterates these and the
     * per-indicator persist casts each one to RecordMatchingIndicator.
     */
    @Override
    protected List<Indicator> getPersistenceIndicators(Analysis analysis) {
        AnalysisResult result = analysis.getResults();
        return IndicatorHelper.getIndicatorLeaves(result);
    }

    @Override
    protected void persist(Indicator indicator, TdqAnalysis tdqAnalysis, Analysis analysis, TdReport report) {
        throw new RuntimeException("implement this method!!!"); //$NON-NLS-1$
    }
}
