package org.talend.core.database;

/** Stand-in of the designer host's database types: display names and repository (XML) types. */
public enum EDatabaseTypeName {
    GENERAL_JDBC("General JDBC"),
    MYSQL("MySQL"),
    ORACLEFORSID("Oracle with SID"),
    ORACLESN("Oracle with service name"),
    ORACLE_OCI("Oracle OCI"),
    MSSQL("Microsoft SQL Server"),
    PSQL("PostgreSQL");

    private final String displayName;

    EDatabaseTypeName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getXMLType() {
        return name();
    }
}
