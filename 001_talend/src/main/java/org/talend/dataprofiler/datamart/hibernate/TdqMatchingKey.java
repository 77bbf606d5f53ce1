/*
 * Maps one matching key row, holding the settings of one key of a match rule. These are its rule
 * and key names, input column, matching function, custom matcher, tokenized measure, confidence
 * weight, null handling, two thresholds, survivorship function, reference column and parameter,
 * together with the analysis-level record linkage algorithm and match threshold. The only link is
 * to the analysis, with no cascade, so the analysis must already be persistent; the only time
 * column is the report runtime.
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
 * TDQ_MATCHING_KEY: A matching key of a match analysis, as of its latest run.
 */
@Entity
@Table(name = "TDQ_MATCHING_KEY")
public class TdqMatchingKey {

    /**
     * Each insert takes one value from the sequence, because allocationSize is 1; the key stays
     * null until the entity is persisted.
     */
    @Id
    @SequenceGenerator(name = "TDQ_MATCHING_KEY_SEQ", sequenceName = "TDQ_MATCHING_KEY_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TDQ_MATCHING_KEY_SEQ")
    @Column(name = "M_KEY_PK")
    private Integer mKeyPk;

    /**
     * Many key rows may point at the same analysis, and nothing here prevents two rows with the
     * same rule and key names for one analysis.
     */
    @ManyToOne
    @JoinColumn(name = "ANALYSIS_PK")
    private TdqAnalysis rel_ANALYSIS_PK_in_tdq_analysis;

    /**
     * Stored with date and time; the setter keeps the caller's Date object itself.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "REP_RUNTIME")
    private Date repRuntime;

    /**
     * The string columns here carry no length attribute, so generated schemas give them the JPA
     * default length of 255, unlike the 1000-character columns of the other value tables.
     */
    @Column(name = "M_KEY_MATCH_RULE_NAME")
    private String mKeyMatchRuleName;

    @Column(name = "M_KEY_NAME")
    private String mKeyName;

    @Column(name = "M_KEY_INPUT_COLUMN")
    private String mKeyInputColumn;

    @Column(name = "M_KEY_MATCHING_FUNCTION")
    private String mKeyMatchingFunction;

    @Column(name = "M_KEY_CUSTO_MATCHER")
    private String mKeyCustoMatcher;

    @Column(name = "M_KEY_TOKENIZED_MEASURE")
    private String mKeyTokenizedMeasure;

    /**
     * A boxed Integer, so it may be null, and no range is enforced.
     */
    @Column(name = "M_KEY_CONFIDENCE_WEIGHT")
    private Integer mKeyConfidenceWeight;

    /**
     * The column and the field both keep the spelling HANDEL, so renaming either one changes the
     * mapped column name or the property name.
     */
    @Column(name = "M_KEY_HANDEL_NULL")
    private String mKeyHandelNull;

    /**
     * The rule threshold and the key threshold are Doubles stored as given with no bounds check,
     * and they are independent of the analysis match threshold at the end.
     */
    @Column(name = "M_KEY_MATCH_RULE_THRESHOLD")
    private Double mKeyMatchRuleThreshold;

    @Column(name = "M_KEY_THRESHOLD")
    private Double mKeyThreshold;

    @Column(name = "M_KEY_SURVIVORSHIP_FUNCTION")
    private String mKeySurvivorshipFunction;

    @Column(name = "M_KEY_REFERENCE_COLUMN")
    private String mKeyReferenceColumn;

    @Column(name = "M_KEY_PARAMETER")
    private String mKeyParameter;

    /**
     * The analysis-level algorithm and match threshold are stored again on each key row, and this
     * class does nothing to keep them the same across rows of one analysis.
     */
    @Column(name = "AN_RECORD_LINKAGE_ALGORITHM")
    private String anRecordLinkageAlgorithm;

    @Column(name = "AN_MATCH_THRESHOLD")
    private Double anMatchThreshold;

    public Integer getmKeyPk() {
        return mKeyPk;
    }

    public void setmKeyPk(Integer mKeyPk) {
        this.mKeyPk = mKeyPk;
    }

    public TdqAnalysis getRel_ANALYSIS_PK_in_tdq_analysis() {
        return rel_ANALYSIS_PK_in_tdq_analysis;
    }

    public void setRel_ANALYSIS_PK_in_tdq_analysis(TdqAnalysis rel_ANALYSIS_PK_in_tdq_analysis) {
        this.rel_ANALYSIS_PK_in_tdq_analysis = rel_ANALYSIS_PK_in_tdq_analysis;
    }

    public Date getRepRuntime() {
        return repRuntime;
    }

    public void setRepRuntime(Date repRuntime) {
        this.repRuntime = repRuntime;
    }

    public String getmKeyMatchRuleName() {
        return mKeyMatchRuleName;
    }

    public void setmKeyMatchRuleName(String mKeyMatchRuleName) {
        this.mKeyMatchRuleName = mKeyMatchRuleName;
    }

    public String getmKeyName() {
        return mKeyName;
    }

    public void setmKeyName(String mKeyName) {
        this.mKeyName = mKeyName;
    }

    public String getmKeyInputColumn() {
        return mKeyInputColumn;
    }

    public void setmKeyInputColumn(String mKeyInputColumn) {
        this.mKeyInputColumn = mKeyInputColumn;
    }

    public String getmKeyMatchingFunction() {
        return mKeyMatchingFunction;
    }

    public void setmKeyMatchingFunction(String mKeyMatchingFunction) {
        this.mKeyMatchingFunction = mKeyMatchingFunction;
    }

    public String getmKeyCustoMatcher() {
        return mKeyCustoMatcher;
    }

    public void setmKeyCustoMatcher(String mKeyCustoMatcher) {
        this.mKeyCustoMatcher = mKeyCustoMatcher;
    }

    public String getmKeyTokenizedMeasure() {
        return mKeyTokenizedMeasure;
    }

    public void setmKeyTokenizedMeasure(String mKeyTokenizedMeasure) {
        this.mKeyTokenizedMeasure = mKeyTokenizedMeasure;
    }

    public Integer getmKeyConfidenceWeight() {
        return mKeyConfidenceWeight;
    }

    public void setmKeyConfidenceWeight(Integer mKeyConfidenceWeight) {
        this.mKeyConfidenceWeight = mKeyConfidenceWeight;
    }

    public String getmKeyHandelNull() {
        return mKeyHandelNull;
    }

    public void setmKeyHandelNull(String mKeyHandelNull) {
        this.mKeyHandelNull = mKeyHandelNull;
    }

    public Double getmKeyMatchRuleThreshold() {
        return mKeyMatchRuleThreshold;
    }

    public void setmKeyMatchRuleThreshold(Double mKeyMatchRuleThreshold) {
        this.mKeyMatchRuleThreshold = mKeyMatchRuleThreshold;
    }

    public Double getmKeyThreshold() {
        return mKeyThreshold;
    }

    public void setmKeyThreshold(Double mKeyThreshold) {
        this.mKeyThreshold = mKeyThreshold;
    }

    public String getmKeySurvivorshipFunction() {
        return mKeySurvivorshipFunction;
    }

    public void setmKeySurvivorshipFunction(String mKeySurvivorshipFunction) {
        this.mKeySurvivorshipFunction = mKeySurvivorshipFunction;
    }

    public String getmKeyReferenceColumn() {
        return mKeyReferenceColumn;
    }

    public void setmKeyReferenceColumn(String mKeyReferenceColumn) {
        this.mKeyReferenceColumn = mKeyReferenceColumn;
    }

    public String getmKeyParameter() {
        return mKeyParameter;
    }

    public void setmKeyParameter(String mKeyParameter) {
        this.mKeyParameter = mKeyParameter;
    }

    public String getAnRecordLinkageAlgorithm() {
        return anRecordLinkageAlgorithm;
    }

    public void setAnRecordLinkageAlgorithm(String anRecordLinkageAlgorithm) {
        this.anRecordLinkageAlgorithm = anRecordLinkageAlgorithm;
    }

    public Double getAnMatchThreshold() {
        return anMatchThreshold;
    }

    public void setAnMatchThreshold(Double anMatchThreshold) {
        this.anMatchThreshold = anMatchThreshold;
    }
}
