/*
 * Maps one row of TDQ_ANALYZED_ELEMENT: the element's uuid and names down to the column, its
 * connection's uuid, name and URL, a size, and the project and context it was analysed in, plus a
 * version with begin and end dates. The fields carry the annotations, so the provider works on
 * them directly. valueEqual compares the descriptive fields and the size, ignoring key, version
 * and dates. Unlike the analysis entity it needs no time comparison, because no descriptive field
 * here is a date.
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
 * TDQ_ANALYZED_ELEMENT: One version of an analysed element (column, table, schema, catalog or connection) in its context.
 */
@Entity
@Table(name = "TDQ_ANALYZED_ELEMENT")
public class TdqAnalyzedElement {

    /**
     * Taken from sequence TDQ_ANALYZED_ELEMENT_SEQ, one value per insert (allocationSize 1); null
     * on a new object until it is persisted. Other tables point at this key, such as
     * TdqAnalyzedSet's ELT_A_PK and ELT_B_PK, so each version row is referenced by its own key.
     */
    @Id
    @SequenceGenerator(name = "TDQ_ANALYZED_ELEMENT_SEQ", sequenceName = "TDQ_ANALYZED_ELEMENT_SEQ", allocationSize = 1)
    @GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "TDQ_ANALYZED_ELEMENT_SEQ")
    @Column(name = "ELT_PK")
    private Integer eltPk;

    /**
     * No unique constraint is declared on the uuid, so several version rows may hold the same
     * value, and a lookup by uuid alone can return more than one row.
     */
    @Column(name = "ELT_UUID")
    private String eltUuid;

    @Column(name = "ELT_CONNECTION_UUID")
    private String eltConnectionUuid;

    @Column(name = "ELT_CONNECTION_NAME")
    private String eltConnectionName;

    @Column(name = "ELT_CATALOG_NAME")
    private String eltCatalogName;

    @Column(name = "ELT_SCHEMA_NAME")
    private String eltSchemaName;

    /**
     * The catalog, schema, table and column names are nullable strings compared one by one in
     * valueEqual, so a rename at any level yields a row that is not value-equal.
     */
    @Column(name = "ELT_TABLE_NAME")
    private String eltTableName;

    @Column(name = "ELT_COLUMN_NAME")
    private String eltColumnName;

    /**
     * The version's validity begins and ends with these timestamps; SqlConstants.END_DATE marks a
     * version that is still current. Both are outside valueEqual.
     */
    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "ELT_BEGIN_DATE")
    private Date eltBeginDate;

    @Temporal(TemporalType.TIMESTAMP)
    @Column(name = "ELT_END_DATE")
    private Date eltEndDate;

    @Column(name = "ELT_VERSION")
    private int eltVersion;

    /**
     * Up to 1000 characters in the generated schema. The URL is part of valueEqual, so a changed
     * connection URL alone separates two versions.
     */
    @Column(name = "ELT_CONNECTION_URL", length = 1000)
    private String eltConnectionUrl;

    /**
     * A primitive int, so it cannot be null; a missing size has to be stored as a value such as
     * SqlConstants.DEFAULT_INT, which is -1. It is compared with == in valueEqual.
     */
    @Column(name = "ELT_SIZE")
    private int eltSize;

    /**
     * The project columns are limited to 50 and 200 characters in the generated schema.
     */
    @Column(name = "ELT_PROJECT_NAME", length = 50)
    private String eltProjectName;

    @Column(name = "ELT_PROJECT_DESCRIPTION", length = 200)
    private String eltProjectDescription;

    /**
     * The three context columns state 255, which is also the JPA default length.
     */
    @Column(name = "ELT_CTX_GROUP_ID", length = 255)
    private String eltContextGroupId;

    @Column(name = "ELT_CTX_GROUP_NAME", length = 255)
    private String eltContextGroupName;

    @Column(name = "ELT_CTX_NAME", length = 255)
    private String eltContextName;

    public Integer getEltPk() {
        return eltPk;
    }

    public void setEltPk(Integer eltPk) {
        this.eltPk = eltPk;
    }

    public String getEltUuid() {
        return eltUuid;
    }

    public void setEltUuid(String eltUuid) {
        this.eltUuid = eltUuid;
    }

    public String getEltConnectionUuid() {
        return eltConnectionUuid;
    }

    public void setEltConnectionUuid(String eltConnectionUuid) {
        this.eltConnectionUuid = eltConnectionUuid;
    }

    public String getEltConnectionName() {
        return eltConnectionName;
    }

    public void setEltConnectionName(String eltConnectionName) {
        this.eltConnectionName = eltConnectionName;
    }

    public String getEltCatalogName() {
        return eltCatalogName;
    }

    public void setEltCatalogName(String eltCatalogName) {
        this.eltCatalogName = eltCatalogName;
    }

    public String getEltSchemaName() {
        return eltSchemaName;
    }

    public void setEltSchemaName(String eltSchemaName) {
        this.eltSchemaName = eltSchemaName;
    }

    public String getEltTableName() {
        return eltTableName;
    }

    public void setEltTableName(String eltTableName) {
        this.eltTableName = eltTableName;
    }

    public String getEltColumnName() {
        return eltColumnName;
    }

    public void setEltColumnName(String eltColumnName) {
        this.eltColumnName = eltColumnName;
    }

    public Date getEltBeginDate() {
        return eltBeginDate;
    }

    public void setEltBeginDate(Date eltBeginDate) {
        this.eltBeginDate = eltBeginDate;
    }

    public Date getEltEndDate() {
        return eltEndDate;
    }

    public void setEltEndDate(Date eltEndDate) {
        this.eltEndDate = eltEndDate;
    }

    public int getEltVersion() {
        return eltVersion;
    }

    public void setEltVersion(int eltVersion) {
        this.eltVersion = eltVersion;
    }

    public String getEltConnectionUrl() {
        return eltConnectionUrl;
    }

    public void setEltConnectionUrl(String eltConnectionUrl) {
        this.eltConnectionUrl = eltConnectionUrl;
    }

    public int getEltSize() {
        return eltSize;
    }

    public void setEltSize(int eltSize) {
        this.eltSize = eltSize;
    }

    public String getEltProjectName() {
        return eltProjectName;
    }

    public void setEltProjectName(String eltProjectName) {
        this.eltProjectName = eltProjectName;
    }

    public String getEltProjectDescription() {
        return eltProjectDescription;
    }

    public void setEltProjectDescription(String eltProjectDescription) {
        this.eltProjectDescription = eltProjectDescription;
    }

    public String getEltContextGroupId() {
        return eltContextGroupId;
    }

    public void setEltContextGroupId(String eltContextGroupId) {
        this.eltContextGroupId = eltContextGroupId;
    }

    public String getEltContextGroupName() {
        return eltContextGroupName;
    }

    public void setEltContextGroupName(String eltContextGroupName) {
        this.eltContextGroupName = eltContextGroupName;
    }

    public String getEltContextName() {
        return eltContextName;
    }

    public void setEltContextName(String eltContextName) {
        this.eltContextName = eltContextName;
    }

    /**
     * True when the other version holds the same values: the stored fields taken from the element, its connection,
     * project and context; key, version and begin and end dates aside. Dates are compared by their time, so a date
     * read back from the database equals the one it was written from.
     */
    public boolean valueEqual(TdqAnalyzedElement other) {
        // Throws NullPointerException when other is null. Example: versions with eltSize 120 and
        // 130 and otherwise the same strings give false; the same strings and size with eltVersion
        // 3 and 4 give true. Two null names count as equal.
        return Objects.equals(eltUuid, other.eltUuid)
                && Objects.equals(eltConnectionUuid, other.eltConnectionUuid)
                && Objects.equals(eltConnectionName, other.eltConnectionName)
                && Objects.equals(eltCatalogName, other.eltCatalogName)
                && Objects.equals(eltSchemaName, other.eltSchemaName)
                && Objects.equals(eltTableName, other.eltTableName)
                && Objects.equals(eltColumnName, other.eltColumnName)
                && Objects.equals(eltConnectionUrl, other.eltConnectionUrl)
                && eltSize == other.eltSize
                && Objects.equals(eltProjectName, other.eltProjectName)
                && Objects.equals(eltProjectDescription, other.eltProjectDescription)
                && Objects.equals(eltContextGroupId, other.eltContextGroupId)
                && Objects.equals(eltContextGroupName, other.eltContextGroupName)
                && Objects.equals(eltContextName, other.eltContextName);
    }
}
