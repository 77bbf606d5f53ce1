/*
 * Maps TDQ_VALUES rows, each a sequence-generated key and one string, as a Hibernate entity with
 * plain field accessors.
 */
package org.talend.dataprofiler.datamart.hibernate;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;

/**
 * TDQ_VALUES: A value found by an indicator.
 */
@Entity
@Table(name = "TDQ_VALUES")
public class TdqValues {

    /**
     * DatamartUtils.createDatamart inserts the row with VAL_PK 1 and "N/A (TDQ)" directly, without
     * using TDQ_VALUES_SEQ. Rows saved through Hibernate take one sequence value each.
     */
    @Id
    @SequenceGenerator(name = "TDQ_VALUES_SEQ", sequenceName = "TDQ_VALUES_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TDQ_VALUES_SEQ")
    @Column(name = "VAL_PK")
    private Integer valPk;

    /**
     * Length 1000 matters only to DDL that Hibernate generates; createDatamart builds this table
     * from tdq_datamart.sql instead.
     */
    @Column(name = "VAL_STRING", length = 1000)
    private String valString;

    public Integer getValPk() {
        return valPk;
    }

    public void setValPk(Integer valPk) {
        this.valPk = valPk;
    }

    public String getValString() {
        return valString;
    }

    public void setValString(String valString) {
        this.valString = valString;
    }
}
