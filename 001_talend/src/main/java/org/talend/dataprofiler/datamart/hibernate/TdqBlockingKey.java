/*
 * Maps one row of TDQ_BLOCKING_KEY: a key name, the input column it reads, and three algorithm
 * steps (pre, main and post), each stored as a name with a companion value string. The row is tied
 * to one analysis version and stamped with a report run time. The annotations sit on the fields,
 * so the lower-case b in accessor names such as getbKeyPk has no effect on the mapping.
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
 * TDQ_BLOCKING_KEY: A blocking key of a match analysis, as of its latest run.
 */
@Entity
@Table(name = "TDQ_BLOCKING_KEY")
public class TdqBlockingKey {

    /**
     * Drawn from TDQ_BLOCKING_KEY_SEQ, one value per insert; null until the row is persisted.
     */
    @Id
    @SequenceGenerator(name = "TDQ_BLOCKING_KEY_SEQ", sequenceName = "TDQ_BLOCKING_KEY_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TDQ_BLOCKING_KEY_SEQ")
    @Column(name = "B_KEY_PK")
    private Integer bKeyPk;

    /**
     * ANALYSIS_PK holds the AN_PK of one TdqAnalysis row, that is, of one version rather than of
     * the analysis uuid. There is no cascade, so the analysis version must be persistent before
     * this row is flushed.
     */
    @ManyToOne
    @JoinColumn(name = "ANALYSIS_PK")
    private TdqAnalysis rel_ANALYSIS_PK_in_tdq_analysis;

    /**
     * A timestamp with date and time. Read back, Hibernate may hand it over as a
     * java.sql.Timestamp, so compare it by getTime rather than equals.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "REP_RUNTIME")
    private Date repRuntime;

    /**
     * The name and input column are free strings; nothing in the entity ties the input column to a
     * TdqAnalyzedElement row.
     */
    @Column(name = "B_KEY_NAME")
    private String bKeyName;

    @Column(name = "B_KEY_INPUT_COLUMN")
    private String bKeyInputColumn;

    /**
     * Each algorithm column is paired with a _VALUE column. All six are plain strings with no
     * length given, so the JPA default of 255 applies in generated schemas.
     */
    @Column(name = "B_KEY_PRE_ALGORITHM")
    private String bKeyPreAlgorithm;

    @Column(name = "B_KEY_PRE_ALGORITHM_VALUE")
    private String bKeyPreAlgorithmValue;

    @Column(name = "B_KEY_ALGORITHM")
    private String bKeyAlgorithm;

    @Column(name = "B_KEY_ALGORITHM_VALUE")
    private String bKeyAlgorithmValue;

    @Column(name = "B_KEY_POST_ALGORITHM")
    private String bKeyPostAlgorithm;

    @Column(name = "B_KEY_POST_ALGORITHM_VALUE")
    private String bKeyPostAlgorithmValue;

    public Integer getbKeyPk() {
        return bKeyPk;
    }

    public void setbKeyPk(Integer bKeyPk) {
        this.bKeyPk = bKeyPk;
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

    public String getbKeyName() {
        return bKeyName;
    }

    public void setbKeyName(String bKeyName) {
        this.bKeyName = bKeyName;
    }

    public String getbKeyInputColumn() {
        return bKeyInputColumn;
    }

    public void setbKeyInputColumn(String bKeyInputColumn) {
        this.bKeyInputColumn = bKeyInputColumn;
    }

    public String getbKeyPreAlgorithm() {
        return bKeyPreAlgorithm;
    }

    public void setbKeyPreAlgorithm(String bKeyPreAlgorithm) {
        this.bKeyPreAlgorithm = bKeyPreAlgorithm;
    }

    public String getbKeyPreAlgorithmValue() {
        return bKeyPreAlgorithmValue;
    }

    public void setbKeyPreAlgorithmValue(String bKeyPreAlgorithmValue) {
        this.bKeyPreAlgorithmValue = bKeyPreAlgorithmValue;
    }

    public String getbKeyAlgorithm() {
        return bKeyAlgorithm;
    }

    public void setbKeyAlgorithm(String bKeyAlgorithm) {
        this.bKeyAlgorithm = bKeyAlgorithm;
    }

    public String getbKeyAlgorithmValue() {
        return bKeyAlgorithmValue;
    }

    public void setbKeyAlgorithmValue(String bKeyAlgorithmValue) {
        this.bKeyAlgorithmValue = bKeyAlgorithmValue;
    }

    public String getbKeyPostAlgorithm() {
        return bKeyPostAlgorithm;
    }

    public void setbKeyPostAlgorithm(String bKeyPostAlgorithm) {
        this.bKeyPostAlgorithm = bKeyPostAlgorithm;
    }

    public String getbKeyPostAlgorithmValue() {
        return bKeyPostAlgorithmValue;
    }

    public void setbKeyPostAlgorithmValue(String bKeyPostAlgorithmValue) {
        this.bKeyPostAlgorithmValue = bKeyPostAlgorithmValue;
    }
}
