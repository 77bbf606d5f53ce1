/*
 * Maps one indicator value row. It links to the day time, analyzed element, analysis, values,
 * options, indicator definition and calendar rows. It also holds the run timings, the measured
 * value in real, integer or date form, a row count, and several threshold groups, each with a
 * one-character flag and low and high bounds. Saving an instance through Hibernate also saves or
 * updates its values, options and indicator definition, while the other four links must already
 * point at persistent rows. Every field is reached through a plain getter and setter with no
 * checks.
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
 * TDQ_INDICATOR_VALUE: The value of an indicator in one run (column order fixed: rows are also inserted by position).
 */
@Entity
@Table(name = "TDQ_INDICATOR_VALUE")
public class TdqIndicatorValue {

    /**
     * Each insert fetches one value from the sequence, because allocationSize is 1; the key stays
     * null until the entity is persisted.
     */
    @Id
    @SequenceGenerator(name = "TDQ_INDICATOR_VALUE_SEQ", sequenceName = "TDQ_INDICATOR_VALUE_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TDQ_INDICATOR_VALUE_SEQ")
    @Column(name = "INDV_PK")
    private Integer indvPk;

    /**
     * This is a plain many-to-one with no cascade, so the day time is not saved with this row and
     * must already be persistent when the row is flushed. The element, analysis and calendar links
     * below work the same way.
     */
    @ManyToOne
    @JoinColumn(name = "TIME_PK")
    private TdqDayTime rel_TIME_PK_in_tdq_day_time;

    @ManyToOne
    @JoinColumn(name = "ELEMENT_PK")
    private TdqAnalyzedElement rel_ELEMENT_PK_in_tdq_analyzed_element;

    @ManyToOne
    @JoinColumn(name = "ANALYSIS_PK")
    private TdqAnalysis rel_ANALYSIS_PK_in_tdq_analysis;

    /**
     * Because of the SAVE_UPDATE cascade, saving or updating this row through the Hibernate
     * session also saves or updates the referenced values row, so a new one can be attached
     * without persisting it first.
     */
    @ManyToOne
    @Cascade(CascadeType.SAVE_UPDATE)
    @JoinColumn(name = "VALUE_PK")
    private TdqValues rel_VALUE_PK_in_tdq_values;

    /**
     * Cascades like the values link, and the cascade works on object instances, not on the
     * options' value equality. Two separate but equal new option objects on two rows are therefore
     * each inserted, while one shared object is inserted once.
     */
    @ManyToOne
    @Cascade(CascadeType.SAVE_UPDATE)
    @JoinColumn(name = "OPTION_PK")
    private TdqIndicatorOptions rel_OPTION_PK_in_tdq_indicator_options;

    /**
     * The indicator definition is cascaded too, so a new definition attached here is inserted when
     * this row is saved.
     */
    @ManyToOne
    @Cascade(CascadeType.SAVE_UPDATE)
    @JoinColumn(name = "INDICATOR_PK")
    private TdqIndicatorDefinition rel_INDICATOR_PK_in_tdq_indicator_definition;

    @ManyToOne
    @JoinColumn(name = "CALENDAR_PK")
    private TdqCalendar rel_CALENDAR_PK_in_tdq_calendar;

    @Column(name = "IND_TYPE")
    private String indType;

    /**
     * A primitive int, so an unset duration is written as 0 rather than NULL, and a NULL in this
     * column cannot be loaded; REP_DURATION below behaves the same.
     */
    @Column(name = "AN_DURATION")
    private int anDuration;

    /**
     * Stored with both date and time. The setter keeps the caller's Date object itself, so
     * changing that object later also changes this entity's value.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "AN_RUNTIME")
    private Date anRuntime;

    /**
     * The measured value has three typed columns: this real one, the integer one below and the
     * date one further down. All three are nullable object types, and nothing in this class makes
     * sure only one of them is filled.
     */
    @Column(name = "INDV_REAL_VALUE")
    private Double indvRealValue;

    @Column(name = "INDV_INT_VALUE")
    private Long indvIntValue;

    @Column(name = "INDV_ROW_COUNT")
    private Long indvRowCount;

    /**
     * Like every char field in this class, it holds the character zero if its setter is never
     * called, and that zero character is what gets written.
     */
    @Column(name = "INDV_VALUE_TYPE_INDICATOR")
    private char indvValueTypeIndicator;

    @Column(name = "INDV_D_THRESH_OK")
    private char indvDThreshOk;

    @Column(name = "INDV_D_THRESH_LOW")
    private Long indvDThreshLow;

    @Column(name = "INDV_D_THRESH_HI")
    private Long indvDThreshHi;

    @Column(name = "INDV_I_THRESH_OK")
    private char indvIThreshOk;

    @Column(name = "INDV_I_THRESH_LOW")
    private Double indvIThreshLow;

    @Column(name = "INDV_I_THRESH_HI")
    private Double indvIThreshHi;

    /**
     * The expected value is kept as text, declared with length 1000, next to its own flag.
     */
    @Column(name = "INDV_EXPVAL_OK")
    private char indvEXPVALOk;

    @Column(name = "INDV_EXP_VAL", length = 1000)
    private String indvExpVal;

    /**
     * This percentage-named group is a third threshold group, with its own flag and Double bounds.
     */
    @Column(name = "INDV_ITHRESH_PERC_OK")
    private char indvIthreshPercOk;

    @Column(name = "INDV_ITHRESH_PERC_LOW")
    private Double indvIthreshPercLow;

    @Column(name = "INDV_ITHRESH_PERC_HI")
    private Double indvIthreshPercHi;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "INDV_DATE_VALUE")
    private Date indvDateValue;

    /**
     * Date bounds form a separate threshold group with its own flag, stored with date and time
     * like the date value above.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "INDV_I_DATE_THRESHOLD_LOW")
    private Date indvIDateThresholdLow;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "INDV_I_DATE_THRESHOLD_HIGH")
    private Date indvIDateThresholdHigh;

    @Column(name = "INDV_I_DATE_THRESHOLD_OK")
    private char indvIDateThresholdOK;

    @Column(name = "REP_DURATION")
    private int repDuration;

    /**
     * The REP_ runtime and duration pair is set independently of the AN_ pair, through its own
     * setters.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "REP_RUNTIME")
    private Date repRuntime;

    public Integer getIndvPk() {
        return indvPk;
    }

    public void setIndvPk(Integer indvPk) {
        this.indvPk = indvPk;
    }

    public TdqDayTime getRel_TIME_PK_in_tdq_day_time() {
        return rel_TIME_PK_in_tdq_day_time;
    }

    public void setRel_TIME_PK_in_tdq_day_time(TdqDayTime rel_TIME_PK_in_tdq_day_time) {
        this.rel_TIME_PK_in_tdq_day_time = rel_TIME_PK_in_tdq_day_time;
    }

    public TdqAnalyzedElement getRel_ELEMENT_PK_in_tdq_analyzed_element() {
        return rel_ELEMENT_PK_in_tdq_analyzed_element;
    }

    public void setRel_ELEMENT_PK_in_tdq_analyzed_element(TdqAnalyzedElement rel_ELEMENT_PK_in_tdq_analyzed_element) {
        this.rel_ELEMENT_PK_in_tdq_analyzed_element = rel_ELEMENT_PK_in_tdq_analyzed_element;
    }

    public TdqAnalysis getRel_ANALYSIS_PK_in_tdq_analysis() {
        return rel_ANALYSIS_PK_in_tdq_analysis;
    }

    public void setRel_ANALYSIS_PK_in_tdq_analysis(TdqAnalysis rel_ANALYSIS_PK_in_tdq_analysis) {
        this.rel_ANALYSIS_PK_in_tdq_analysis = rel_ANALYSIS_PK_in_tdq_analysis;
    }

    public TdqValues getRel_VALUE_PK_in_tdq_values() {
        return rel_VALUE_PK_in_tdq_values;
    }

    public void setRel_VALUE_PK_in_tdq_values(TdqValues rel_VALUE_PK_in_tdq_values) {
        this.rel_VALUE_PK_in_tdq_values = rel_VALUE_PK_in_tdq_values;
    }

    public TdqIndicatorOptions getRel_OPTION_PK_in_tdq_indicator_options() {
        return rel_OPTION_PK_in_tdq_indicator_options;
    }

    /**
     * Replacing the options and saving again cascades to the new object. The cascade is
     * save/update only, so the previously linked options row is left in place.
     */
    public void setRel_OPTION_PK_in_tdq_indicator_options(TdqIndicatorOptions rel_OPTION_PK_in_tdq_indicator_options) {
        this.rel_OPTION_PK_in_tdq_indicator_options = rel_OPTION_PK_in_tdq_indicator_options;
    }

    public TdqIndicatorDefinition getRel_INDICATOR_PK_in_tdq_indicator_definition() {
        return rel_INDICATOR_PK_in_tdq_indicator_definition;
    }

    public void setRel_INDICATOR_PK_in_tdq_indicator_definition(TdqIndicatorDefinition rel_INDICATOR_PK_in_tdq_indicator_definition) {
        this.rel_INDICATOR_PK_in_tdq_indicator_definition = rel_INDICATOR_PK_in_tdq_indicator_definition;
    }

    public TdqCalendar getRel_CALENDAR_PK_in_tdq_calendar() {
        return rel_CALENDAR_PK_in_tdq_calendar;
    }

    public void setRel_CALENDAR_PK_in_tdq_calendar(TdqCalendar rel_CALENDAR_PK_in_tdq_calendar) {
        this.rel_CALENDAR_PK_in_tdq_calendar = rel_CALENDAR_PK_in_tdq_calendar;
    }

    public String getIndType() {
        return indType;
    }

    public void setIndType(String indType) {
        this.indType = indType;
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

    public Double getIndvRealValue() {
        return indvRealValue;
    }

    public void setIndvRealValue(Double indvRealValue) {
        this.indvRealValue = indvRealValue;
    }

    public Long getIndvIntValue() {
        return indvIntValue;
    }

    public void setIndvIntValue(Long indvIntValue) {
        this.indvIntValue = indvIntValue;
    }

    public Long getIndvRowCount() {
        return indvRowCount;
    }

    public void setIndvRowCount(Long indvRowCount) {
        this.indvRowCount = indvRowCount;
    }

    public char getIndvValueTypeIndicator() {
        return indvValueTypeIndicator;
    }

    public void setIndvValueTypeIndicator(char indvValueTypeIndicator) {
        this.indvValueTypeIndicator = indvValueTypeIndicator;
    }

    public char getIndvDThreshOk() {
        return indvDThreshOk;
    }

    public void setIndvDThreshOk(char indvDThreshOk) {
        this.indvDThreshOk = indvDThreshOk;
    }

    public Long getIndvDThreshLow() {
        return indvDThreshLow;
    }

    public void setIndvDThreshLow(Long indvDThreshLow) {
        this.indvDThreshLow = indvDThreshLow;
    }

    public Long getIndvDThreshHi() {
        return indvDThreshHi;
    }

    public void setIndvDThreshHi(Long indvDThreshHi) {
        this.indvDThreshHi = indvDThreshHi;
    }

    public char getIndvIThreshOk() {
        return indvIThreshOk;
    }

    public void setIndvIThreshOk(char indvIThreshOk) {
        this.indvIThreshOk = indvIThreshOk;
    }

    public Double getIndvIThreshLow() {
        return indvIThreshLow;
    }

    public void setIndvIThreshLow(Double indvIThreshLow) {
        this.indvIThreshLow = indvIThreshLow;
    }

    public Double getIndvIThreshHi() {
        return indvIThreshHi;
    }

    public void setIndvIThreshHi(Double indvIThreshHi) {
        this.indvIThreshHi = indvIThreshHi;
    }

    public char getIndvEXPVALOk() {
        return indvEXPVALOk;
    }

    public void setIndvEXPVALOk(char indvEXPVALOk) {
        this.indvEXPVALOk = indvEXPVALOk;
    }

    public String getIndvExpVal() {
        return indvExpVal;
    }

    public void setIndvExpVal(String indvExpVal) {
        this.indvExpVal = indvExpVal;
    }

    public char getIndvIthreshPercOk() {
        return indvIthreshPercOk;
    }

    public void setIndvIthreshPercOk(char indvIthreshPercOk) {
        this.indvIthreshPercOk = indvIthreshPercOk;
    }

    public Double getIndvIthreshPercLow() {
        return indvIthreshPercLow;
    }

    public void setIndvIthreshPercLow(Double indvIthreshPercLow) {
        this.indvIthreshPercLow = indvIthreshPercLow;
    }

    public Double getIndvIthreshPercHi() {
        return indvIthreshPercHi;
    }

    public void setIndvIthreshPercHi(Double indvIthreshPercHi) {
        this.indvIthreshPercHi = indvIthreshPercHi;
    }

    public Date getIndvDateValue() {
        return indvDateValue;
    }

    /**
     * Stores the given Date object without copying it, as every Date setter in this class does.
     */
    public void setIndvDateValue(Date indvDateValue) {
        this.indvDateValue = indvDateValue;
    }

    public Date getIndvIDateThresholdLow() {
        return indvIDateThresholdLow;
    }

    public void setIndvIDateThresholdLow(Date indvIDateThresholdLow) {
        this.indvIDateThresholdLow = indvIDateThresholdLow;
    }

    public Date getIndvIDateThresholdHigh() {
        return indvIDateThresholdHigh;
    }

    public void setIndvIDateThresholdHigh(Date indvIDateThresholdHigh) {
        this.indvIDateThresholdHigh = indvIDateThresholdHigh;
    }

    public char getIndvIDateThresholdOK() {
        return indvIDateThresholdOK;
    }

    public void setIndvIDateThresholdOK(char indvIDateThresholdOK) {
        this.indvIDateThresholdOK = indvIDateThresholdOK;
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
