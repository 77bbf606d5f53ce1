/*
 * Maps one row of TDQ_INDICATOR_DEFINITION: the definition's uuid, label and category with the
 * category's uuid, a purpose and description, a criticality, and a version with begin and end
 * dates. valueEqual decides sameness from five string fields only, so a row can differ in key,
 * version, dates, label and criticality and still match. The annotations on the fields drive the
 * mapping.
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
 * TDQ_INDICATOR_DEFINITION: One version of an indicator definition.
 */
@Entity
@Table(name = "TDQ_INDICATOR_DEFINITION")
public class TdqIndicatorDefinition {

    /**
     * Taken from TDQ_INDICATOR_DEFINITION_SEQ, one value per insert; null until persisted.
     */
    @Id
    @SequenceGenerator(name = "TDQ_INDICATOR_DEFINITION_SEQ", sequenceName = "TDQ_INDICATOR_DEFINITION_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TDQ_INDICATOR_DEFINITION_SEQ")
    @Column(name = "IND_PK")
    private Integer indPk;

    @Column(name = "IND_UUID")
    private String indUuid;

    /**
     * Not part of valueEqual: two versions that differ only in label compare as equal there, so
     * any check on the label has to be made separately.
     */
    @Column(name = "IND_LABEL")
    private String indLabel;

    @Column(name = "IND_CATEGORY")
    private String indCategory;

    @Column(name = "IND_CATEG_UUID")
    private String indCategUuid;

    /**
     * The validity bounds of this version; SqlConstants.END_DATE marks the current one. Neither
     * date is compared.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "IND_BEGIN_DATE")
    private Date indBeginDate;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "IND_END_DATE")
    private Date indEndDate;

    @Column(name = "IND_VERSION")
    private int indVersion;

    /**
     * A primitive int, 0 on a new object, which matches SqlConstants.DEFAULT_CRITICAL_INT; it is
     * left out of valueEqual.
     */
    @Column(name = "IND_CRITICAL")
    private int indCritical;

    @Column(name = "IND_PURPOSE")
    private String indPurpose;

    /**
     * Up to 2000 characters in the generated schema; it is part of valueEqual.
     */
    @Column(name = "IND_DESCRIPTION", length = 2000)
    private String indDescription;

    public Integer getIndPk() {
        return indPk;
    }

    public void setIndPk(Integer indPk) {
        this.indPk = indPk;
    }

    public String getIndUuid() {
        return indUuid;
    }

    public void setIndUuid(String indUuid) {
        this.indUuid = indUuid;
    }

    public String getIndLabel() {
        return indLabel;
    }

    public void setIndLabel(String indLabel) {
        this.indLabel = indLabel;
    }

    public String getIndCategory() {
        return indCategory;
    }

    public void setIndCategory(String indCategory) {
        this.indCategory = indCategory;
    }

    public String getIndCategUuid() {
        return indCategUuid;
    }

    public void setIndCategUuid(String indCategUuid) {
        this.indCategUuid = indCategUuid;
    }

    public Date getIndBeginDate() {
        return indBeginDate;
    }

    public void setIndBeginDate(Date indBeginDate) {
        this.indBeginDate = indBeginDate;
    }

    public Date getIndEndDate() {
        return indEndDate;
    }

    public void setIndEndDate(Date indEndDate) {
        this.indEndDate = indEndDate;
    }

    public int getIndVersion() {
        return indVersion;
    }

    public void setIndVersion(int indVersion) {
        this.indVersion = indVersion;
    }

    public int getIndCritical() {
        return indCritical;
    }

    public void setIndCritical(int indCritical) {
        this.indCritical = indCritical;
    }

    public String getIndPurpose() {
        return indPurpose;
    }

    public void setIndPurpose(String indPurpose) {
        this.indPurpose = indPurpose;
    }

    public String getIndDescription() {
        return indDescription;
    }

    public void setIndDescription(String indDescription) {
        this.indDescription = indDescription;
    }

    /**
     * True when the other version holds the same values: the stored fields taken from the definition and its
     * category; key, version, begin and end dates, the label (compared by the caller where it counts) and the
     * criticality (set from a where rule after the lookup) aside.
     */
    public boolean valueEqual(TdqIndicatorDefinition other) {
        // Throws NullPointerException when other is null; nulls on both sides count as equal.
        // Example: versions with indLabel "Row Count" and "Rows", indCritical 0 and 2, and the
        // same five compared strings give true; a changed indCategUuid alone gives false.
        return Objects.equals(indUuid, other.indUuid)
                && Objects.equals(indCategory, other.indCategory)
                && Objects.equals(indCategUuid, other.indCategUuid)
                && Objects.equals(indPurpose, other.indPurpose)
                && Objects.equals(indDescription, other.indDescription);
    }
}
