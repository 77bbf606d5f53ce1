/*
 * Maps one row of TDQ_GROUP_STATISTICS: a group size with its group and record counts, linked to
 * one TdqMatchingIndValue and stamped with the report run time. The field annotations make the
 * provider bypass the accessors, so their lower-case g names do not matter.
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
 * TDQ_GROUP_STATISTICS: The number of groups of one size found by a match analysis run.
 */
@Entity
@Table(name = "TDQ_GROUP_STATISTICS")
public class TdqGroupStatistics {

    /**
     * From TDQ_GROUP_STATISTICS_SEQ, one value per insert.
     */
    @Id
    @SequenceGenerator(name = "TDQ_GROUP_STATISTICS_SEQ", sequenceName = "TDQ_GROUP_STATISTICS_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TDQ_GROUP_STATISTICS_SEQ")
    @Column(name = "G_PK")
    private Integer gPk;

    /**
     * There is no cascade on the link, so the matching indicator value must be persistent before
     * this row is flushed; JPA fetches it eagerly by default.
     */
    @ManyToOne
    @JoinColumn(name = "M_PK")
    private TdqMatchingIndValue rel_M_PK_in_tdq_matching_indvalue;

    /**
     * The three counts are Long wrappers, so each may be null and is then written as SQL NULL;
     * unboxing a null one throws NullPointerException.
     */
    @Column(name = "G_SIZE")
    private Long gSize;

    @Column(name = "G_GROUP_COUNT")
    private Long gGroupCount;

    @Column(name = "G_RECORD_COUNT")
    private Long gRecordCount;

    /**
     * Kept with date and time; it may be read back as a java.sql.Timestamp.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "REP_RUNTIME")
    private Date repRuntime;

    public Integer getgPk() {
        return gPk;
    }

    public void setgPk(Integer gPk) {
        this.gPk = gPk;
    }

    public TdqMatchingIndValue getRel_M_PK_in_tdq_matching_indvalue() {
        return rel_M_PK_in_tdq_matching_indvalue;
    }

    public void setRel_M_PK_in_tdq_matching_indvalue(TdqMatchingIndValue rel_M_PK_in_tdq_matching_indvalue) {
        this.rel_M_PK_in_tdq_matching_indvalue = rel_M_PK_in_tdq_matching_indvalue;
    }

    public Long getgSize() {
        return gSize;
    }

    public void setgSize(Long gSize) {
        this.gSize = gSize;
    }

    public Long getgGroupCount() {
        return gGroupCount;
    }

    public void setgGroupCount(Long gGroupCount) {
        this.gGroupCount = gGroupCount;
    }

    public Long getgRecordCount() {
        return gRecordCount;
    }

    public void setgRecordCount(Long gRecordCount) {
        this.gRecordCount = gRecordCount;
    }

    public Date getRepRuntime() {
        return repRuntime;
    }

    public void setRepRuntime(Date repRuntime) {
        this.repRuntime = repRuntime;
    }
}
