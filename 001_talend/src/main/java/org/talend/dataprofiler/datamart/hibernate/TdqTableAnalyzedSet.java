/*
 * Maps one row of TDQ_TABLE_ANALYZED_SET as a Hibernate entity holding a sequence-generated key,
 * the owning analysis, the analysed element and a version number. Neither reference is cascaded,
 * so the analysis and the element must both be persistent before the row is flushed.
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

/**
 * TDQ_TABLE_ANALYZED_SET: One element of a version of the set of elements a column set or match analysis analysed.
 */
@Entity
@Table(name = "TDQ_TABLE_ANALYZED_SET")
public class TdqTableAnalyzedSet {

    /**
     * With allocationSize 1, each insert takes its own value from TDQ_TABLE_ANALYZED_SET_SEQ; the
     * key is null until the entity is persisted.
     */
    @Id
    @SequenceGenerator(name = "TDQ_TABLE_ANALYZED_SET_SEQ", sequenceName = "TDQ_TABLE_ANALYZED_SET_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TDQ_TABLE_ANALYZED_SET_SEQ")
    @Column(name = "TABLE_ANA_SET_PK")
    private Integer tableAnaSetPk;

    @ManyToOne
    @JoinColumn(name = "AN_PK")
    private TdqAnalysis rel_AN_PK_in_tdq_analysis;

    @ManyToOne
    @JoinColumn(name = "ELT_PK")
    private TdqAnalyzedElement rel_ELT_PK_in_tdq_analyzed_element;

    @Column(name = "VERSION")
    private Integer version;

    public Integer getTableAnaSetPk() {
        return tableAnaSetPk;
    }

    public void setTableAnaSetPk(Integer tableAnaSetPk) {
        this.tableAnaSetPk = tableAnaSetPk;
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

    public Integer getVersion() {
        return version;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
