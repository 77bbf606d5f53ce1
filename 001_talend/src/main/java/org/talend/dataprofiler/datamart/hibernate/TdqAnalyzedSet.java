/*
 * Maps one row of TDQ_ANALYZED_SET, which holds only a generated key and three foreign keys: one
 * to a match indicator value and two to analysed element versions, A and B.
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

import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

/**
 * TDQ_ANALYZED_SET: A pair of compared columns (A, B) of a match indicator value.
 */
@Entity
@Table(name = "TDQ_ANALYZED_SET")
public class TdqAnalyzedSet {

    /**
     * Generated from TDQ_ANALYZED_SET_SEQ, one sequence value per insert.
     */
    @Id
    @SequenceGenerator(name = "TDQ_ANALYZED_SET_SEQ", sequenceName = "TDQ_ANALYZED_SET_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TDQ_ANALYZED_SET_SEQ")
    @Column(name = "ANA_SET_PK")
    private Integer anaSetPk;

    /**
     * Hibernate's SAVE_UPDATE cascade saves or updates the linked match indicator value together
     * with this set, so a new value need not be saved first.
     */
    @ManyToOne
    @Cascade(CascadeType.SAVE_UPDATE)
    @JoinColumn(name = "MATCH_IND_PK")
    private TdqMatchIndValue rel_MATCH_IND_PK_in_tdq_match_indvalue;

    /**
     * The element links have no cascade, so both element versions must already be persistent when
     * this set is flushed; otherwise Hibernate refuses the transient reference. JPA loads each of
     * the three many-to-one links eagerly by default, so reading a set also reads its value and
     * both elements.
     */
    @ManyToOne
    @JoinColumn(name = "ELT_A_PK")
    private TdqAnalyzedElement rel_ELT_A_PK_in_tdq_analyzed_element;

    @ManyToOne
    @JoinColumn(name = "ELT_B_PK")
    private TdqAnalyzedElement rel_ELT_B_PK_in_tdq_analyzed_element;

    public Integer getAnaSetPk() {
        return anaSetPk;
    }

    public void setAnaSetPk(Integer anaSetPk) {
        this.anaSetPk = anaSetPk;
    }

    public TdqMatchIndValue getRel_MATCH_IND_PK_in_tdq_match_indvalue() {
        return rel_MATCH_IND_PK_in_tdq_match_indvalue;
    }

    public void setRel_MATCH_IND_PK_in_tdq_match_indvalue(TdqMatchIndValue rel_MATCH_IND_PK_in_tdq_match_indvalue) {
        this.rel_MATCH_IND_PK_in_tdq_match_indvalue = rel_MATCH_IND_PK_in_tdq_match_indvalue;
    }

    public TdqAnalyzedElement getRel_ELT_A_PK_in_tdq_analyzed_element() {
        return rel_ELT_A_PK_in_tdq_analyzed_element;
    }

    public void setRel_ELT_A_PK_in_tdq_analyzed_element(TdqAnalyzedElement rel_ELT_A_PK_in_tdq_analyzed_element) {
        this.rel_ELT_A_PK_in_tdq_analyzed_element = rel_ELT_A_PK_in_tdq_analyzed_element;
    }

    public TdqAnalyzedElement getRel_ELT_B_PK_in_tdq_analyzed_element() {
        return rel_ELT_B_PK_in_tdq_analyzed_element;
    }

    public void setRel_ELT_B_PK_in_tdq_analyzed_element(TdqAnalyzedElement rel_ELT_B_PK_in_tdq_analyzed_element) {
        this.rel_ELT_B_PK_in_tdq_analyzed_element = rel_ELT_B_PK_in_tdq_analyzed_element;
    }
}
