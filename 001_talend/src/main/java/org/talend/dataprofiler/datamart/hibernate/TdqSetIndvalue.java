/*
 * Maps one row of TDQ_SET_INDVALUE as a Hibernate entity: a sequence-generated key, seven
 * many-to-one references stored as foreign-key columns, and plain columns for run times,
 * durations, counts and thresholds. Only the two indicator-definition references cascade, so the
 * analysis, analysed elements, calendar day and day time must already be persistent when the row
 * is flushed. The table name carries no schema; the session factory's schema setting, from
 * DatamartUtils.getHibernateSchema, decides where it lives.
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
 * TDQ_SET_INDVALUE: The value of an indicator of a column set analysis in one run.
 */
@Entity
@Table(name = "TDQ_SET_INDVALUE")
public class TdqSetIndvalue {

    /**
     * With allocationSize 1, Hibernate takes one value from TDQ_SET_INDVALUE_SEQ for each insert
     * instead of reserving a block. The key stays null until the entity is persisted.
     */
    @Id
    @SequenceGenerator(name = "TDQ_SET_INDVALUE_SEQ", sequenceName = "TDQ_SET_INDVALUE_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TDQ_SET_INDVALUE_SEQ")
    @Column(name = "SET_INDV_PK")
    private Integer setIndvPk;

    @ManyToOne
    @JoinColumn(name = "AN_PK")
    private TdqAnalysis rel_AN_PK_in_tdq_analysis;

    /**
     * SAVE_UPDATE means that saving or updating this row through the session also saves or updates
     * the definition, so a new definition need not be saved first.
     */
    @ManyToOne
    @Cascade(CascadeType.SAVE_UPDATE)
    @JoinColumn(name = "IND_PK")
    private TdqIndicatorDefinition rel_IND_PK_in_tdq_indicator_definition;

    /**
     * This is a second, separate reference into TdqIndicatorDefinition, stored in IND_PARENT_PK
     * and cascaded like IND_PK; the two columns are set independently of each other.
     */
    @ManyToOne
    @Cascade(CascadeType.SAVE_UPDATE)
    @JoinColumn(name = "IND_PARENT_PK")
    private TdqIndicatorDefinition rel_IND_PARENT_PK_in_tdq_indicator_definition;

    /**
     * TABLE_PK and ELT_PK both point into TdqAnalyzedElement, each through its own setter, and
     * neither is cascaded.
     */
    @ManyToOne
    @JoinColumn(name = "TABLE_PK")
    private TdqAnalyzedElement rel_TABLE_PK_in_tdq_analyzed_element;

    @ManyToOne
    @JoinColumn(name = "ELT_PK")
    private TdqAnalyzedElement rel_ELT_PK_in_tdq_analyzed_element;

    /**
     * CAL_PK refers to a TDQ_CALENDAR day. DatamartUtils.createDatamart numbers the days from 1 at
     * 2000-01-01, so 2000-01-03 has CAL_PK 3, and the last day is 2050-12-31.
     */
    @ManyToOne
    @JoinColumn(name = "CAL_PK")
    private TdqCalendar rel_CAL_PK_in_tdq_calendar;

    /**
     * TIME_PK refers to one minute of the day: createDatamart stores minute m as TIME_PK m + 1
     * with an HH:MM label, so 00:00 is 1 and 14:30 (minute 870) is 871.
     */
    @ManyToOne
    @JoinColumn(name = "TIME_PK")
    private TdqDayTime rel_TIME_PK_in_tdq_day_time;

    @Column(name = "VERSION")
    private Integer version;

    /**
     * This is a primitive int, so a duration that is never set is saved as 0 rather than null, and
     * a NULL in the column cannot be loaded into it.
     */
    @Column(name = "AN_DURATION")
    private int anDuration;

    /**
     * TIMESTAMP keeps both the date and the time of day; DatamartUtils.setSnowflakeSession puts
     * Snowflake sessions in UTC for such values.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "AN_RUNTIME")
    private Date anRuntime;

    @Column(name = "REP_DURATION")
    private int repDuration;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "REP_RUNTIME")
    private Date repRuntime;

    /**
     * Unlike the int and char fields, these Long columns can hold null, so a value that is never
     * set is written as NULL.
     */
    @Column(name = "SIV_INT_VALUE")
    private Long sivIntValue;

    @Column(name = "SIV_ROW_COUNT")
    private Long sivRowCount;

    @Column(name = "SIV_THRESH_LOW")
    private Long sivThreshLow;

    @Column(name = "SIV_THRESH_HI")
    private Long sivThreshHi;

    /**
     * A primitive char holds the zero character when never set, and that character is what gets
     * written to the column.
     */
    @Column(name = "SIV_THRESH_OK")
    private char sivThreshOk;

    @Column(name = "SIV_THRESH_PERC_LOW")
    private Double sivThreshPercLow;

    @Column(name = "SIV_THRESH_PERC_HI")
    private Double sivThreshPercHi;

    /**
     * Like SIV_THRESH_OK, this is a primitive char, so it is never null in memory.
     */
    @Column(name = "SIV_THRESH_PERC_OK")
    private char sivThreshPercOk;

    public Integer getSetIndvPk() {
        return setIndvPk;
    }

    public void setSetIndvPk(Integer setIndvPk) {
        this.setIndvPk = setIndvPk;
    }

    public TdqAnalysis getRel_AN_PK_in_tdq_analysis() {
        return rel_AN_PK_in_tdq_analysis;
    }

    public void setRel_AN_PK_in_tdq_analysis(TdqAnalysis rel_AN_PK_in_tdq_analysis) {
        this.rel_AN_PK_in_tdq_analysis = rel_AN_PK_in_tdq_analysis;
    }

    public TdqIndicatorDefinition getRel_IND_PK_in_tdq_indicator_definition() {
        return rel_IND_PK_in_tdq_indicator_definition;
    }

    public void setRel_IND_PK_in_tdq_indicator_definition(TdqIndicatorDefinition rel_IND_PK_in_tdq_indicator_definition) {
        this.rel_IND_PK_in_tdq_indicator_definition = rel_IND_PK_in_tdq_indicator_definition;
    }

    public TdqIndicatorDefinition getRel_IND_PARENT_PK_in_tdq_indicator_definition() {
        return rel_IND_PARENT_PK_in_tdq_indicator_definition;
    }

    public void setRel_IND_PARENT_PK_in_tdq_indicator_definition(TdqIndicatorDefinition rel_IND_PARENT_PK_in_tdq_indicator_definition) {
        this.rel_IND_PARENT_PK_in_tdq_indicator_definition = rel_IND_PARENT_PK_in_tdq_indicator_definition;
    }

    public TdqAnalyzedElement getRel_TABLE_PK_in_tdq_analyzed_element() {
        return rel_TABLE_PK_in_tdq_analyzed_element;
    }

    public void setRel_TABLE_PK_in_tdq_analyzed_element(TdqAnalyzedElement rel_TABLE_PK_in_tdq_analyzed_element) {
        this.rel_TABLE_PK_in_tdq_analyzed_element = rel_TABLE_PK_in_tdq_analyzed_element;
    }

    public TdqAnalyzedElement getRel_ELT_PK_in_tdq_analyzed_element() {
        return rel_ELT_PK_in_tdq_analyzed_element;
    }

    public void setRel_ELT_PK_in_tdq_analyzed_element(TdqAnalyzedElement rel_ELT_PK_in_tdq_analyzed_element) {
        this.rel_ELT_PK_in_tdq_analyzed_element = rel_ELT_PK_in_tdq_analyzed_element;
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

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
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

    public Long getSivIntValue() {
        return sivIntValue;
    }

    public void setSivIntValue(Long sivIntValue) {
        this.sivIntValue = sivIntValue;
    }

    public Long getSivRowCount() {
        return sivRowCount;
    }

    public void setSivRowCount(Long sivRowCount) {
        this.sivRowCount = sivRowCount;
    }

    public Long getSivThreshLow() {
        return sivThreshLow;
    }

    public void setSivThreshLow(Long sivThreshLow) {
        this.sivThreshLow = sivThreshLow;
    }

    public Long getSivThreshHi() {
        return sivThreshHi;
    }

    public void setSivThreshHi(Long sivThreshHi) {
        this.sivThreshHi = sivThreshHi;
    }

    public char getSivThreshOk() {
        return sivThreshOk;
    }

    public void setSivThreshOk(char sivThreshOk) {
        this.sivThreshOk = sivThreshOk;
    }

    public Double getSivThreshPercLow() {
        return sivThreshPercLow;
    }

    public void setSivThreshPercLow(Double sivThreshPercLow) {
        this.sivThreshPercLow = sivThreshPercLow;
    }

    public Double getSivThreshPercHi() {
        return sivThreshPercHi;
    }

    public void setSivThreshPercHi(Double sivThreshPercHi) {
        this.sivThreshPercHi = sivThreshPercHi;
    }

    public char getSivThreshPercOk() {
        return sivThreshPercOk;
    }

    public void setSivThreshPercOk(char sivThreshPercOk) {
        this.sivThreshPercOk = sivThreshPercOk;
    }
}
