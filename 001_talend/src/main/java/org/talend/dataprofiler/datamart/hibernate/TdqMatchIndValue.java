/*
 * Maps one match indicator value row, which records one measurement comparing two analyzed
 * elements, stored as table A and table B, within an analysis run. Besides links to the analysis,
 * indicator definition, options, calendar and day time rows, it holds the run timings, a row
 * count, a match count, a match percentage and three one-character flags. Saving an instance also
 * saves or updates its indicator definition and options, while the analysis, both elements, the
 * calendar and the day time must already be persistent.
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
 * TDQ_MATCH_INDVALUE: The value of a columns comparison or functional dependency indicator in one run.
 */
@Entity
@Table(name = "TDQ_MATCH_INDVALUE")
public class TdqMatchIndValue {

    /**
     * Each insert fetches one new value from the database sequence, because allocationSize is 1;
     * the key is null until the entity is persisted.
     */
    @Id
    @SequenceGenerator(name = "TDQ_MATCH_INDVALUE_SEQ", sequenceName = "TDQ_MATCH_INDVALUE_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TDQ_MATCH_INDVALUE_SEQ")
    @Column(name = "MATCH_IND_PK")
    private Integer matchIndPk;

    @ManyToOne
    @JoinColumn(name = "ANALYSIS_PK")
    private TdqAnalysis rel_ANALYSIS_PK_in_tdq_analysis;

    @ManyToOne
    @Cascade(CascadeType.SAVE_UPDATE)
    @JoinColumn(name = "INDICATOR_PK")
    private TdqIndicatorDefinition rel_INDICATOR_PK_in_tdq_indicator_definition;

    /**
     * Both element links target the same entity type through different join columns, so calling
     * the two setters the other way round swaps which element is stored as A and which as B.
     */
    @ManyToOne
    @JoinColumn(name = "TABLE_A_PK")
    private TdqAnalyzedElement rel_TABLE_A_PK_in_tdq_analyzed_element;

    @ManyToOne
    @JoinColumn(name = "TABLE_B_PK")
    private TdqAnalyzedElement rel_TABLE_B_PK_in_tdq_analyzed_element;

    /**
     * Cascaded like the definition above. Because cascading works on object instances, one options
     * object reused across many rows is saved once, while separate but equal new objects are each
     * inserted.
     */
    @ManyToOne
    @Cascade(CascadeType.SAVE_UPDATE)
    @JoinColumn(name = "OPTION_PK")
    private TdqIndicatorOptions rel_OPTION_PK_in_tdq_indicator_options;

    @ManyToOne
    @JoinColumn(name = "CALENDAR_PK")
    private TdqCalendar rel_CALENDAR_PK_in_tdq_calendar;

    @ManyToOne
    @JoinColumn(name = "TIME_PK")
    private TdqDayTime rel_TIME_PK_in_tdq_day_time;

    /**
     * Primitive int durations are written as 0 when unset and cannot be loaded from a NULL column;
     * REP_DURATION works the same way.
     */
    @Column(name = "AN_DURATION")
    private int anDuration;

    /**
     * Runtime columns store date and time, and their setters keep the caller's Date object without
     * copying it.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "AN_RUNTIME")
    private Date anRuntime;

    @Column(name = "REP_DURATION")
    private int repDuration;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "REP_RUNTIME")
    private Date repRuntime;

    @Column(name = "INDV_ROW_COUNT")
    private Long indvRowCount;

    /**
     * The match count and match percent are both stored only as set, and this class never derives
     * the percent from the counts. For example, 50 matches out of 200 rows is stored as 25.0 only
     * if the caller sets that value; otherwise the percent stays null.
     */
    @Column(name = "INDV_MATCH_COUNT")
    private Long indvMatchCount;

    @Column(name = "INDV_MATCH_PERCENT")
    private Double indvMatchPercent;

    /**
     * These are three single-character flags, each holding the character zero when unset; this
     * table carries only the flags, with no threshold bounds of its own.
     */
    @Column(name = "INDV_D_THRESH_OK")
    private char indvDThreshOk;

    @Column(name = "INDV_I_THRESH_OK")
    private char indvIThreshOk;

    @Column(name = "INDV_EXPVAL_OK")
    private char indvEXPVALOk;

    public Integer getMatchIndPk() {
        return matchIndPk;
    }

    public void setMatchIndPk(Integer matchIndPk) {
        this.matchIndPk = matchIndPk;
    }

    public TdqAnalysis getRel_ANALYSIS_PK_in_tdq_analysis() {
        return rel_ANALYSIS_PK_in_tdq_analysis;
    }

    public void setRel_ANALYSIS_PK_in_tdq_analysis(TdqAnalysis rel_ANALYSIS_PK_in_tdq_analysis) {
        this.rel_ANALYSIS_PK_in_tdq_analysis = rel_ANALYSIS_PK_in_tdq_analysis;
    }

    public TdqIndicatorDefinition getRel_INDICATOR_PK_in_tdq_indicator_definition() {
        return rel_INDICATOR_PK_in_tdq_indicator_definition;
    }

    public void setRel_INDICATOR_PK_in_tdq_indicator_definition(TdqIndicatorDefinition rel_INDICATOR_PK_in_tdq_indicator_definition) {
        this.rel_INDICATOR_PK_in_tdq_indicator_definition = rel_INDICATOR_PK_in_tdq_indicator_definition;
    }

    public TdqAnalyzedElement getRel_TABLE_A_PK_in_tdq_analyzed_element() {
        return rel_TABLE_A_PK_in_tdq_analyzed_element;
    }

    public void setRel_TABLE_A_PK_in_tdq_analyzed_element(TdqAnalyzedElement rel_TABLE_A_PK_in_tdq_analyzed_element) {
        this.rel_TABLE_A_PK_in_tdq_analyzed_element = rel_TABLE_A_PK_in_tdq_analyzed_element;
    }

    public TdqAnalyzedElement getRel_TABLE_B_PK_in_tdq_analyzed_element() {
        return rel_TABLE_B_PK_in_tdq_analyzed_element;
    }

    public void setRel_TABLE_B_PK_in_tdq_analyzed_element(TdqAnalyzedElement rel_TABLE_B_PK_in_tdq_analyzed_element) {
        this.rel_TABLE_B_PK_in_tdq_analyzed_element = rel_TABLE_B_PK_in_tdq_analyzed_element;
    }

    public TdqIndicatorOptions getRel_OPTION_PK_in_tdq_indicator_options() {
        return rel_OPTION_PK_in_tdq_indicator_options;
    }

    public void setRel_OPTION_PK_in_tdq_indicator_options(TdqIndicatorOptions rel_OPTION_PK_in_tdq_indicator_options) {
        this.rel_OPTION_PK_in_tdq_indicator_options = rel_OPTION_PK_in_tdq_indicator_options;
    }

    public TdqCalendar getRel_CALENDAR_PK_in_tdq_calendar() {
        return rel_CALENDAR_PK_in_tdq_calendar;
    }

    public void setRel_CALENDAR_PK_in_tdq_calendar(TdqCalendar rel_CALENDAR_PK_in_tdq_calendar) {
        this.rel_CALENDAR_PK_in_tdq_calendar = rel_CALENDAR_PK_in_tdq_calendar;
    }

    public TdqDayTime getRel_TIME_PK_in_tdq_day_time() {
        return rel_TIME_PK_in_tdq_day_time;
    }

    public void setRel_TIME_PK_in_tdq_day_time(TdqDayTime rel_TIME_PK_in_tdq_day_time) {
        this.rel_TIME_PK_in_tdq_day_time = rel_TIME_PK_in_tdq_day_time;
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

    public Long getIndvRowCount() {
        return indvRowCount;
    }

    public void setIndvRowCount(Long indvRowCount) {
        this.indvRowCount = indvRowCount;
    }

    public Long getIndvMatchCount() {
        return indvMatchCount;
    }

    public void setIndvMatchCount(Long indvMatchCount) {
        this.indvMatchCount = indvMatchCount;
    }

    public Double getIndvMatchPercent() {
        return indvMatchPercent;
    }

    public void setIndvMatchPercent(Double indvMatchPercent) {
        // No range check is made, so any Double is accepted, including null, NaN or a value above
        // 100.
        this.indvMatchPercent = indvMatchPercent;
    }

    public char getIndvDThreshOk() {
        return indvDThreshOk;
    }

    public void setIndvDThreshOk(char indvDThreshOk) {
        this.indvDThreshOk = indvDThreshOk;
    }

    public char getIndvIThreshOk() {
        return indvIThreshOk;
    }

    public void setIndvIThreshOk(char indvIThreshOk) {
        this.indvIThreshOk = indvIThreshOk;
    }

    public char getIndvEXPVALOk() {
        return indvEXPVALOk;
    }

    /**
     * Like the other flag setters, it accepts any char, including the zero character.
     */
    public void setIndvEXPVALOk(char indvEXPVALOk) {
        this.indvEXPVALOk = indvEXPVALOk;
    }
}
