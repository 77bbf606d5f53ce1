/*
 * Maps one overview indicator value row for one named element in a run. It stores counts of
 * catalogs, schemas, tables, keys, indexes, triggers and views, a row count, the table and view
 * filters, and the AN_ and REP_ runtime and duration pairs. It links to the analysis, analyzed
 * element, indicator definition, calendar and day time rows. Only the indicator definition is
 * cascaded on save or update, so the other four must already be persistent. Its join columns are
 * named AN_PK, ELT_PK, IND_PK and CAL_PK rather than the longer names used by the other value
 * tables.
 */
package org.talend.dataprofiler.datamart.hibernate;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.JoinColumn;
import jakarta.persistence.ManyToOne;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Date;

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * TDQ_OVERVIEW_INDVALUE: A row of a connection, catalog or schema overview in one run.
 */
@Entity
@Table(name = "TDQ_OVERVIEW_INDVALUE")
public class TdqOverviewIndvalue {

    /**
     * Each insert takes one sequence value, because allocationSize is 1; the key is null until the
     * row is persisted.
     */
    @Id
    @SequenceGenerator(name = "TDQ_OVERVIEW_INDVALUE_SEQ", sequenceName = "TDQ_OVERVIEW_INDVALUE_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TDQ_OVERVIEW_INDVALUE_SEQ")
    @Column(name = "TV_PK")
    private Integer tvPk;

    @ManyToOne
    @JoinColumn(name = "AN_PK")
    private TdqAnalysis rel_AN_PK_in_tdq_analysis;

    @ManyToOne
    @JoinColumn(name = "ELT_PK")
    private TdqAnalyzedElement rel_ELT_PK_in_tdq_analyzed_element;

    /**
     * Saving or updating this row also saves or updates the linked indicator definition, so a new
     * definition object can be attached without being persisted first.
     */
    @ManyToOne
    @Cascade(CascadeType.SAVE_UPDATE)
    @JoinColumn(name = "IND_PK")
    private TdqIndicatorDefinition rel_IND_PK_in_tdq_indicator_definition;

    /**
     * The calendar and day time links have no cascade and must reference rows that already exist
     * when this row is flushed.
     */
    @ManyToOne
    @JoinColumn(name = "CAL_PK")
    private TdqCalendar rel_CAL_PK_in_tdq_calendar;

    @ManyToOne
    @JoinColumn(name = "TIME_PK")
    private TdqDayTime rel_TIME_PK_in_tdq_day_time;

    @Column(name = "TV_NAME")
    private String tvName;

    /**
     * The seven object counts are primitive ints. An unset count is written as 0, which cannot be
     * told apart from a real count of zero, and a NULL in any of these columns cannot be loaded.
     */
    @Column(name = "TV_CATALOGCOUNT")
    private int tvCatalogcount;

    @Column(name = "TV_SCHEMACOUNT")
    private int tvSchemacount;

    @Column(name = "TV_TABLECOUNT")
    private int tvTablecount;

    @Column(name = "TV_KEYCOUNT")
    private int tvKeycount;

    @Column(name = "TV_INDEXCOUNT")
    private int tvIndexcount;

    @Column(name = "TV_TRIGGERCOUNT")
    private int tvTriggercount;

    @Column(name = "TV_VIEWCOUNT")
    private int tvViewcount;

    /**
     * Only the row count is a boxed Long, so unlike the other counts it may be null and may exceed
     * the int range.
     */
    @Column(name = "TV_ROWCOUNT")
    private Long tvRowcount;

    /**
     * Both filters are stored as text exactly as the caller passes them, declared with length
     * 1000.
     */
    @Column(name = "TV_TABLE_FILTER", length = 1000)
    private String tvTableFilter;

    @Column(name = "TV_VIEW_FILTER", length = 1000)
    private String tvViewFilter;

    /**
     * Primitive int durations are written as 0 when unset; REP_DURATION behaves the same way.
     */
    @Column(name = "AN_DURATION")
    private int anDuration;

    /**
     * Runtime columns keep date and time, and their setters store the caller's Date object itself,
     * so later changes to that object change this entity.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "AN_RUNTIME")
    private Date anRuntime;

    @Column(name = "REP_DURATION")
    private int repDuration;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "REP_RUNTIME")
    private Date repRuntime;

    public Integer getTvPk() {
        return tvPk;
    }

    public void setTvPk(Integer tvPk) {
        this.tvPk = tvPk;
    }

    public TdqAnalysis getRel_AN_PK_in_tdq_analysis() {
        return rel_AN_PK_in_tdq_analysis;
    }

    public void setRel_AN_PK_in_tdq_analysis(TdqAnalysis rel_AN_PK_in_tdq_analysis) {
        this.rel_AN_PK_in_tdq_analysis = rel_AN_PK_in_tdq_analysis;
    }

    public TdqAnalyzedElement getRel_ELT_PK_in_tdq_analyzed_element() {
        return rel_ELT_PK_in_tdq_analyzed_element;
    }

    public void setRel_ELT_PK_in_tdq_analyzed_element(TdqAnalyzedElement rel_ELT_PK_in_tdq_analyzed_element) {
        this.rel_ELT_PK_in_tdq_analyzed_element = rel_ELT_PK_in_tdq_analyzed_element;
    }

    public TdqIndicatorDefinition getRel_IND_PK_in_tdq_indicator_definition() {
        return rel_IND_PK_in_tdq_indicator_definition;
    }

    public void setRel_IND_PK_in_tdq_indicator_definition(TdqIndicatorDefinition rel_IND_PK_in_tdq_indicator_definition) {
        this.rel_IND_PK_in_tdq_indicator_definition = rel_IND_PK_in_tdq_indicator_definition;
    }

    public TdqCalendar getRel_CAL_PK_in_tdq_calendar() {
        return rel_CAL_PK_in_tdq_calendar;
    }

    public void setRel_CAL_PK_in_tdq_calendar(TdqCalendar rel_CAL_PK_in_tdq_calendar) {
        this.rel_CAL_PK_in_tdq_calendar = rel_CAL_PK_in_tdq_calendar;
    }

    public TdqDayTime getRel_TIME_PK_in_tdq_day_time() {
        return rel_TIME_PK_in_tdq_day_time;
    }

    public void setRel_TIME_PK_in_tdq_day_time(TdqDayTime rel_TIME_PK_in_tdq_day_time) {
        this.rel_TIME_PK_in_tdq_day_time = rel_TIME_PK_in_tdq_day_time;
    }

    public String getTvName() {
        return tvName;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public int getTvCatalogcount() {
        return tvCatalogcount;
    }

    /**
     * No check is made here or in the other count setters, so a negative count is accepted and
     * written as given.
     */
    public void setTvCatalogcount(int tvCatalogcount) {
        this.tvCatalogcount = tvCatalogcount;
    }

    public int getTvSchemacount() {
        return tvSchemacount;
    }

    public void setTvSchemacount(int tvSchemacount) {
        this.tvSchemacount = tvSchemacount;
    }

    public int getTvTablecount() {
        return tvTablecount;
    }

    public void setTvTablecount(int tvTablecount) {
        this.tvTablecount = tvTablecount;
    }

    public int getTvKeycount() {
        return tvKeycount;
    }

    public void setTvKeycount(int tvKeycount) {
        this.tvKeycount = tvKeycount;
    }

    public int getTvIndexcount() {
        return tvIndexcount;
    }

    public void setTvIndexcount(int tvIndexcount) {
        this.tvIndexcount = tvIndexcount;
    }

    public int getTvTriggercount() {
        return tvTriggercount;
    }

    public void setTvTriggercount(int tvTriggercount) {
        this.tvTriggercount = tvTriggercount;
    }

    public int getTvViewcount() {
        return tvViewcount;
    }

    public void setTvViewcount(int tvViewcount) {
        this.tvViewcount = tvViewcount;
    }

    public Long getTvRowcount() {
        return tvRowcount;
    }

    public void setTvRowcount(Long tvRowcount) {
        this.tvRowcount = tvRowcount;
    }

    public String getTvTableFilter() {
        return tvTableFilter;
    }

    public void setTvTableFilter(String tvTableFilter) {
        this.tvTableFilter = tvTableFilter;
    }

    public String getTvViewFilter() {
        return tvViewFilter;
    }

    public void setTvViewFilter(String tvViewFilter) {
        this.tvViewFilter = tvViewFilter;
    }

    public int getAnDuration() {
        return anDuration;
    }

    public void setAnDuration(int anDuration) {
        this.anDuration = anDuration;
    }

    public Date getAnRuntime() {
        return anRuntime;
    }

    public void setAnRuntime(Date anRuntime) {
        this.anRuntime = anRuntime;
    }

    public int getRepDuration() {
        return repDuration;
    }

    public void setRepDuration(int repDuration) {
        this.repDuration = repDuration;
    }

    public Date getRepRuntime() {
        return repRuntime;
    }

    public void setRepRuntime(Date repRuntime) {
        this.repRuntime = repRuntime;
    }
}
