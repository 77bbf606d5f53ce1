/*
 * Maps one matching indicator value row for a match analysis run on one analyzed element. It
 * records four counts (rows, unique, matched and suspect), a version number, and the AN_ and REP_
 * runtime and duration pairs. The links to the analysis, element, calendar and day time rows carry
 * no cascade, so all four must already be persistent when a row is saved.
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

/**
 * TDQ_MATCHING_INDVALUE: The counts of a match analysis in one run.
 */
@Entity
@Table(name = "TDQ_MATCHING_INDVALUE")
public class TdqMatchingIndValue {

    /**
     * Each insert takes one sequence value, because allocationSize is 1. The accessors are spelled
     * getmPk and setmPk, which matters to any code or tool that resolves the property by name.
     */
    @Id
    @SequenceGenerator(name = "TDQ_MATCHING_INDVALUE_SEQ", sequenceName = "TDQ_MATCHING_INDVALUE_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TDQ_MATCHING_INDVALUE_SEQ")
    @Column(name = "M_PK")
    private Integer mPk;

    @ManyToOne
    @JoinColumn(name = "ANALYSIS_PK")
    private TdqAnalysis rel_ANALYSIS_PK_in_tdq_analysis;

    @ManyToOne
    @JoinColumn(name = "TABLE_PK")
    private TdqAnalyzedElement rel_TABLE_PK_in_tdq_analyzed_element;

    @ManyToOne
    @JoinColumn(name = "CALENDAR_PK")
    private TdqCalendar rel_CALENDAR_PK_in_tdq_calendar;

    @ManyToOne
    @JoinColumn(name = "TIME_PK")
    private TdqDayTime rel_TIME_PK_in_tdq_day_time;

    /**
     * Stored with date and time; the setter keeps the caller's Date object without copying it.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "AN_RUNTIME")
    private Date anRuntime;

    /**
     * A primitive int, so an unset duration is written as 0 and a NULL column cannot be loaded;
     * REP_DURATION works the same way.
     */
    @Column(name = "AN_DURATION")
    private int anDuration;

    @Column(name = "VERSION")
    private Integer version;

    /**
     * The four counts are separate boxed Long values with no relation checked between them. Any of
     * them may be null, and nothing makes the unique, match and suspect counts add up to the row
     * count.
     */
    @Column(name = "M_ROW_COUNT")
    private Long mRowCount;

    @Column(name = "M_UNIQUE_COUNT")
    private Long mUniqueCount;

    @Column(name = "M_MATCH_COUNT")
    private Long mMatchCount;

    @Column(name = "M_SUSPECT_COUNT")
    private Long mSuspectCount;

    @Column(name = "REP_DURATION")
    private int repDuration;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "REP_RUNTIME")
    private Date repRuntime;

    public Integer getmPk() {
        return mPk;
    }

    public void setmPk(Integer mPk) {
        this.mPk = mPk;
    }

    public TdqAnalysis getRel_ANALYSIS_PK_in_tdq_analysis() {
        return rel_ANALYSIS_PK_in_tdq_analysis;
    }

    public void setRel_ANALYSIS_PK_in_tdq_analysis(TdqAnalysis rel_ANALYSIS_PK_in_tdq_analysis) {
        this.rel_ANALYSIS_PK_in_tdq_analysis = rel_ANALYSIS_PK_in_tdq_analysis;
    }

    public TdqAnalyzedElement getRel_TABLE_PK_in_tdq_analyzed_element() {
        return rel_TABLE_PK_in_tdq_analyzed_element;
    }

    public void setRel_TABLE_PK_in_tdq_analyzed_element(TdqAnalyzedElement rel_TABLE_PK_in_tdq_analyzed_element) {
        this.rel_TABLE_PK_in_tdq_analyzed_element = rel_TABLE_PK_in_tdq_analyzed_element;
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

    public Date getAnRuntime() {
        return anRuntime;
    }

    public void setAnRuntime(Date anRuntime) {
        this.anRuntime = anRuntime;
    }

    public int getAnDuration() {
        return anDuration;
    }

    public void setAnDuration(int anDuration) {
        this.anDuration = anDuration;
    }

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }

    public Long getmRowCount() {
        return mRowCount;
    }

    public void setmRowCount(Long mRowCount) {
        this.mRowCount = mRowCount;
    }

    public Long getmUniqueCount() {
        return mUniqueCount;
    }

    public void setmUniqueCount(Long mUniqueCount) {
        this.mUniqueCount = mUniqueCount;
    }

    public Long getmMatchCount() {
        return mMatchCount;
    }

    public void setmMatchCount(Long mMatchCount) {
        this.mMatchCount = mMatchCount;
    }

    public Long getmSuspectCount() {
        return mSuspectCount;
    }

    public void setmSuspectCount(Long mSuspectCount) {
        this.mSuspectCount = mSuspectCount;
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
