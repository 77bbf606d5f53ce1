/*
 * Holds the persistence steps shared by overview analyses, which record counts for a connection,
 * catalog, schema, table or view. persist asks the subclass's createTdqOverviewIndvalue for the
 * rows of one indicator. It then looks up the calendar and day-time rows, resolves the table and
 * view filter patterns, and stamps those shared values on every row before queuing it in
 * needSaveObjects. The table and view builders give subclasses ready-made rows for each table or
 * view indicator. setSession and getSession let a parent handler pass its session to the child
 * handlers it creates.
 */
package org.talend.dq.persistence.handlertype;

import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang3.StringUtils;
import org.eclipse.emf.common.util.EList;
import org.hibernate.Session;
import org.talend.dataprofiler.datamart.hibernate.TdqAnalysis;
import org.talend.dataprofiler.datamart.hibernate.TdqAnalyzedElement;
import org.talend.dataprofiler.datamart.hibernate.TdqCalendar;
import org.talend.dataprofiler.datamart.hibernate.TdqDayTime;
import org.talend.dataprofiler.datamart.hibernate.TdqIndicatorDefinition;
import org.talend.dataprofiler.datamart.hibernate.TdqOverviewIndvalue;
import org.talend.dataprofiler.persistence.utils.i18n.Messages;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.analysis.AnalysisResult;
import org.talend.dataquality.domain.Domain;
import org.talend.dataquality.helpers.DomainHelper;
import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.indicators.schema.SchemaIndicator;
import org.talend.dataquality.indicators.schema.TableIndicator;
import org.talend.dataquality.indicators.schema.ViewIndicator;
import org.talend.dataquality.reports.TdReport;
import org.talend.dq.helper.ContextHelper;
import org.talend.utils.dates.DateUtils;

public abstract class OverviewAnaPersistence extends AbstractPersistenceHandler {

    @Override
    protected List<Indicator> getPersistenceIndicators(Analysis analysis) {
        // Unlike the columns compare handler, no deactivated indicators are removed here, and the
        // live result list is returned.
        AnalysisResult result = analysis.getResults();
        return result.getIndicators();
    }

    @Override
    protected void persist(Indicator indicator, TdqAnalysis tdqAnalysis, Analysis analysis, TdReport report) {
        TdqAnalyzedElement persistAnalyzedElement = getCacheTdqAnalyzedElement(indicator.getAnalyzedElement());
        TdqIndicatorDefinition persistIndicatorDefinition = getCachedTdqIndicatorDef(indicator);

        // When the execution date is null nothing is saved for this indicator; the method only
        // logs an error.
        Date executionDate = analysis.getResults().getResultMetadata().getExecutionDate();
        if (null != executionDate) {
            Date utcExecutionDate = DateUtils.convert2StandardTime(executionDate);
            // Rows are built before the lookups, but if the calendar or day-time lookup fails the
            // method returns and none of these rows are saved.
            List<TdqOverviewIndvalue> createTdqOverviewIndvalues = createTdqOverviewIndvalue(indicator, tdqAnalysis,
                    persistAnalyzedElement, persistIndicatorDefinition, analysis);
            Date calendarDate = DateUtils.getDateWithoutTime(utcExecutionDate);
            List<?> list = getCachedTdqCalendars(calendarDate);
            if (list.isEmpty()) {
                log.error(Messages.getString("ColumnAnaPersistenceHandler.cannot", calendarDate)); //$NON-NLS-1$
                return;
            }
            TdqCalendar dbCalendar = (TdqCalendar) list.get(0);
            list = getCachedTdqDayTimes(utcExecutionDate);
            if (list.isEmpty()) {
                log.error(Messages.getString("ColumnAnaPersistenceHandler.cannot2", utcExecutionDate)); //$NON-NLS-1$
                return;
            }
            TdqDayTime dbDayTime = (TdqDayTime) list.get(0);

            EList<Domain> dataFilters = analysis.getParameters().getDataFilter();
            // Each pattern first goes through the inherited afterHandleIsBlank. When it names a
            // context variable it is then replaced by that variable's value for this analysis.
            String tablePattern = afterHandleIsBlank(DomainHelper.getTablePattern(dataFilters));
            if (ContextHelper.isContextVar(tablePattern)) {
                tablePattern = ContextHelper.getAnalysisContextValue(analysis, tablePattern);
            }
            String viewPattern = afterHandleIsBlank(DomainHelper.getViewPattern(dataFilters));
            if (ContextHelper.isContextVar(viewPattern)) {
                viewPattern = ContextHelper.getAnalysisContextValue(analysis, viewPattern);
            }
            int execDuration = analysis.getResults().getResultMetadata().getExecutionDuration();
            // The report date is converted once outside the loop, because it is the same for every
            // row.
            Date reportExecutionDate = DateUtils.convert2StandardTime(report.getExecInformations().getExecutionDate());
            // Every row gets the same calendar, time, filters, durations and run times, whichever
            // subclass built it.
            for (TdqOverviewIndvalue tdqOverviewIndvalue : createTdqOverviewIndvalues) {
                tdqOverviewIndvalue.setRel_CAL_PK_in_tdq_calendar(dbCalendar);
                tdqOverviewIndvalue.setRel_TIME_PK_in_tdq_day_time(dbDayTime);
                tdqOverviewIndvalue.setTvTableFilter(tablePattern);
                tdqOverviewIndvalue.setTvViewFilter(viewPattern);
                tdqOverviewIndvalue.setAnDuration(execDuration);
                tdqOverviewIndvalue.setAnRuntime(utcExecutionDate);
                // Rows whose name is blank, such as the connection row built with "", are stored
                // as "NULL TALEND".
                if (StringUtils.isBlank(tdqOverviewIndvalue.getTvName())) {
                    tdqOverviewIndvalue.setTvName("NULL TALEND");//$NON-NLS-1$
                }
                tdqOverviewIndvalue.setRepDuration(report.getExecInformations().getExecutionDuration());
                tdqOverviewIndvalue.setRepRuntime(reportExecutionDate);
                needSaveObjects.add(tdqOverviewIndvalue);
            }
        } else {
            log.error(Messages.getString("ColumnAnaPersistenceHandler.executionDateIsNull")); //$NON-NLS-1$
        }
    }

    /**
     * Subclasses return every row for one indicator; an empty list makes persist save nothing for
     * it.
     */
    protected abstract List<TdqOverviewIndvalue> createTdqOverviewIndvalue(Indicator indicator, TdqAnalysis tdqAnalysis,
            TdqAnalyzedElement tdqAnalyzedElement, TdqIndicatorDefinition tdqIndicatorDefinition, Analysis analysis);

    /**
     * Builds one row per table indicator. All rows share the analyzed element passed in, while
     * each one gets its own indicator definition.
     */
    protected List<TdqOverviewIndvalue> buildTdqOverviewIndvalueFromTables(TdqAnalysis tdqAnalysis, Analysis analysis,
            EList<TableIndicator> tis, SchemaIndicator si, TdqAnalyzedElement persistAnalyzedElement) {
        List<TdqOverviewIndvalue> rets = new Vector<TdqOverviewIndvalue>();
        for (TableIndicator ti : tis) {
            TdqIndicatorDefinition persistIndicatorDefinition = getCachedTdqIndicatorDef(ti);
            rets.add(buildTdqOverviewIndvalueTable(tdqAnalysis, persistAnalyzedElement, persistIndicatorDefinition, analysis,
                    ti));
        }
        return rets;
    }

    /**
     * Builds one row per view indicator, shaped the same way as the table rows.
     */
    protected List<TdqOverviewIndvalue> buildTdqOverviewIndvalueFromViews(TdqAnalysis tdqAnalysis, Analysis analysis,
            EList<ViewIndicator> vis, SchemaIndicator si, TdqAnalyzedElement persistAnalyzedElement) {
        List<TdqOverviewIndvalue> rets = new Vector<TdqOverviewIndvalue>();
        for (ViewIndicator vi : vis) {
            TdqIndicatorDefinition persistIndicatorDefinition = getCachedTdqIndicatorDef(vi);
            rets.add(buildTdqOverviewIndvalueView(tdqAnalysis, persistAnalyzedElement, persistIndicatorDefinition, analysis,
                    vi));
        }
        return rets;
    }

    /**
     * A view row counts itself as one view and zero tables. Key and index counts are fixed at 0,
     * and only the row count comes from the indicator.
     */
    protected TdqOverviewIndvalue buildTdqOverviewIndvalueView(TdqAnalysis tdqAnalysis,
            TdqAnalyzedElement tdqAnalyzedElement, TdqIndicatorDefinition tdqIndicatorDefinition, Analysis analysis,
            ViewIndicator vi) {
        TdqOverviewIndvalue ret = new TdqOverviewIndvalue();
        ret.setRel_AN_PK_in_tdq_analysis(tdqAnalysis);
        ret.setRel_ELT_PK_in_tdq_analyzed_element(tdqAnalyzedElement);
        ret.setRel_IND_PK_in_tdq_indicator_definition(tdqIndicatorDefinition);
        ret.setTvName(vi.getTableName());
        ret.setTvCatalogcount(0);
        ret.setTvSchemacount(0);
        ret.setTvTablecount(0);
        ret.setTvRowcount(vi.getRowCount());
        ret.setTvKeycount(0);
        ret.setTvIndexcount(0);
        ret.setTvTriggercount(0);
        ret.setTvViewcount(1);
        return ret;
    }

    /**
     * A table row counts itself as one table and zero views. Its row, key and index counts come
     * from the table indicator.
     */
    protected TdqOverviewIndvalue buildTdqOverviewIndvalueTable(TdqAnalysis tdqAnalysis,
            TdqAnalyzedElement tdqAnalyzedElement, TdqIndicatorDefinition tdqIndicatorDefinition, Analysis analysis,
            TableIndicator ti) {
        TdqOverviewIndvalue ret = new TdqOverviewIndvalue();
        ret.setRel_AN_PK_in_tdq_analysis(tdqAnalysis);
        ret.setRel_ELT_PK_in_tdq_analyzed_element(tdqAnalyzedElement);
        ret.setRel_IND_PK_in_tdq_indicator_definition(tdqIndicatorDefinition);
        ret.setTvName(ti.getTableName());
        ret.setTvCatalogcount(0);
        ret.setTvSchemacount(0);
        ret.setTvTablecount(1);
        ret.setTvRowcount(ti.getRowCount());
        ret.setTvKeycount(ti.getKeyCount());
        ret.setTvIndexcount(ti.getIndexCount());
        ret.setTvTriggercount(0);
        ret.setTvViewcount(0);
        return ret;
    }

    /**
     * Sets the session field inherited from the base class. ConnectionAnaPersistenceHandler calls
     * this on each child handler it creates, so the children work with the same session as the
     * parent.
     */
    public void setSession(Session session) {
        this.session = session;
    }

    public Session getSession() {
        return this.session;
    }

}
