/*
 * Maps one row of TDQ_ANALYSIS, where the analysis's own attributes sit beside a copy of its
 * report's attributes and a version number with begin and end dates. The JPA annotations are on
 * the fields, so the provider reads and writes the fields directly and the accessors play no part
 * in the mapping. valueEqual compares only the descriptive fields, so two rows can hold the same
 * content while differing in key, version and validity period. sameTime supports it by comparing
 * dates as milliseconds.
 */
package org.talend.dataprofiler.datamart.hibernate;

import jakarta.persistence.Column;
import jakarta.persistence.Entity;
import jakarta.persistence.GeneratedValue;
import jakarta.persistence.GenerationType;
import jakarta.persistence.Id;
import jakarta.persistence.SequenceGenerator;
import jakarta.persistence.Table;
import jakarta.persistence.Temporal;
import jakarta.persistence.TemporalType;

import java.util.Date;
import java.util.Objects;

/**
 * TDQ_ANALYSIS: One version of an analysis of a report.
 */
@Entity
@Table(name = "TDQ_ANALYSIS")
public class TdqAnalysis {

    /**
     * The key comes from the database sequence TDQ_ANALYSIS_SEQ; with allocationSize 1 each insert
     * takes the next sequence value and no block of ids is reserved in memory. It is null on a new
     * object until the entity is persisted.
     */
    @Id
    @SequenceGenerator(name = "TDQ_ANALYSIS_SEQ", sequenceName = "TDQ_ANALYSIS_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TDQ_ANALYSIS_SEQ")
    @Column(name = "AN_PK")
    private Integer anPk;

    @Column(name = "AN_UUID")
    private String anUuid;

    @Column(name = "AN_LABEL")
    private String anLabel;

    /**
     * Stored with date and time. When read back it may be a java.sql.Timestamp, whose equals
     * returns false against a plain Date, which is why valueEqual uses sameTime for this field.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "AN_CREATION_DATE")
    private Date anCreationDate;

    @Column(name = "AN_AUTHOR")
    private String anAuthor;

    /**
     * The length of 2000 shapes the column in schema generation only; the entity itself does not
     * check it.
     */
    @Column(name = "AN_DATA_FILTER", length = 2000)
    private String anDataFilter;

    @Column(name = "AN_STATUS")
    private String anStatus;

    /**
     * From here to REP_STATUS, plus REP_PURPOSE and REP_DESCRIPTION, the row keeps the report's
     * values, so a change to the report also makes valueEqual false.
     */
    @Column(name = "REP_UUID")
    private String repUuid;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "REP_CREATION_DATE")
    private Date repCreationDate;

    @Column(name = "REP_LABEL")
    private String repLabel;

    @Column(name = "REP_AUTHOR")
    private String repAuthor;

    @Column(name = "REP_STATUS")
    private String repStatus;

    /**
     * The begin and end dates bound this version's validity; SqlConstants.END_DATE is the value
     * the datamart uses for a version that is still current. Neither date takes part in
     * valueEqual.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "AN_BEGIN_DATE")
    private Date anBeginDate;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "AN_END_DATE")
    private Date anEndDate;

    /**
     * A primitive, so a new object starts at 0 rather than null; it is left out of valueEqual.
     */
    @Column(name = "AN_VERSION")
    private int anVersion;

    @Column(name = "AN_PURPOSE")
    private String anPurpose;

    @Column(name = "AN_DESCRIPTION", length = 2000)
    private String anDescription;

    @Column(name = "REP_PURPOSE")
    private String repPurpose;

    @Column(name = "REP_DESCRIPTION", length = 2000)
    private String repDescription;

    @Column(name = "AN_TYPE")
    private String anType;

    public Integer getAnPk() {
        return anPk;
    }

    public void setAnPk(Integer anPk) {
        this.anPk = anPk;
    }

    public String getAnUuid() {
        return anUuid;
    }

    public void setAnUuid(String anUuid) {
        this.anUuid = anUuid;
    }

    public String getAnLabel() {
        return anLabel;
    }

    public void setAnLabel(String anLabel) {
        this.anLabel = anLabel;
    }

    public Date getAnCreationDate() {
        return anCreationDate;
    }

    public void setAnCreationDate(Date anCreationDate) {
        this.anCreationDate = anCreationDate;
    }

    public String getAnAuthor() {
        return anAuthor;
    }

    public void setAnAuthor(String anAuthor) {
        this.anAuthor = anAuthor;
    }

    public String getAnDataFilter() {
        return anDataFilter;
    }

    public void setAnDataFilter(String anDataFilter) {
        this.anDataFilter = anDataFilter;
    }

    public String getAnStatus() {
        return anStatus;
    }

    public void setAnStatus(String anStatus) {
        this.anStatus = anStatus;
    }

    public String getRepUuid() {
        return repUuid;
    }

    public void setRepUuid(String repUuid) {
        this.repUuid = repUuid;
    }

    public Date getRepCreationDate() {
        return repCreationDate;
    }

    public void setRepCreationDate(Date repCreationDate) {
        this.repCreationDate = repCreationDate;
    }

    public String getRepLabel() {
        return repLabel;
    }

    public void setRepLabel(String repLabel) {
        this.repLabel = repLabel;
    }

    public String getRepAuthor() {
        return repAuthor;
    }

    public void setRepAuthor(String repAuthor) {
        this.repAuthor = repAuthor;
    }

    public String getRepStatus() {
        return repStatus;
    }

    public void setRepStatus(String repStatus) {
        this.repStatus = repStatus;
    }

    public Date getAnBeginDate() {
        return anBeginDate;
    }

    public void setAnBeginDate(Date anBeginDate) {
        this.anBeginDate = anBeginDate;
    }

    public Date getAnEndDate() {
        return anEndDate;
    }

    public void setAnEndDate(Date anEndDate) {
        this.anEndDate = anEndDate;
    }

    public int getAnVersion() {
        return anVersion;
    }

    public void setAnVersion(int anVersion) {
        this.anVersion = anVersion;
    }

    public String getAnPurpose() {
        return anPurpose;
    }

    public void setAnPurpose(String anPurpose) {
        this.anPurpose = anPurpose;
    }

    public String getAnDescription() {
        return anDescription;
    }

    public void setAnDescription(String anDescription) {
        this.anDescription = anDescription;
    }

    public String getRepPurpose() {
        return repPurpose;
    }

    public void setRepPurpose(String repPurpose) {
        this.repPurpose = repPurpose;
    }

    public String getRepDescription() {
        return repDescription;
    }

    public void setRepDescription(String repDescription) {
        this.repDescription = repDescription;
    }

    public String getAnType() {
        return anType;
    }

    public void setAnType(String anType) {
        this.anType = anType;
    }

    /**
     * True when the other version holds the same values: the stored fields taken from the analysis and report; key,
     * version and begin and end dates aside. Dates are compared by their time, so a date read back from the database
     * equals the one it was written from.
     */
    public boolean valueEqual(TdqAnalysis other) {
        // Dereferences other at once, so a null argument throws NullPointerException. Strings use
        // Objects.equals, where two nulls count as equal. Example: two rows alike except for anPk
        // 7 and 8, anVersion 1 and 2, and their begin and end dates give true; a changed repLabel
        // alone gives false.
        return Objects.equals(anUuid, other.anUuid)
                && Objects.equals(anLabel, other.anLabel)
                && sameTime(anCreationDate, other.anCreationDate)
                && Objects.equals(anAuthor, other.anAuthor)
                && Objects.equals(anDataFilter, other.anDataFilter)
                && Objects.equals(anStatus, other.anStatus)
                && Objects.equals(repUuid, other.repUuid)
                && sameTime(repCreationDate, other.repCreationDate)
                && Objects.equals(repLabel, other.repLabel)
                && Objects.equals(repAuthor, other.repAuthor)
                && Objects.equals(repStatus, other.repStatus)
                && Objects.equals(anPurpose, other.anPurpose)
                && Objects.equals(anDescription, other.anDescription)
                && Objects.equals(repPurpose, other.repPurpose)
                && Objects.equals(repDescription, other.repDescription)
                && Objects.equals(anType, other.anType);
    }

    /**
     * Both null gives true and exactly one null gives false; otherwise the millisecond values
     * decide. A Date and a Timestamp of 1000 ms are equal here, though Timestamp.equals would
     * reject the pair. Nanoseconds below one millisecond are not compared.
     */
    private static boolean sameTime(Date d1, Date d2) {
        return d1 == null ? d2 == null : d2 != null && d1.getTime() == d2.getTime();
    }
}
