package org.talend.core.database.conn.version;

/** Stand-in of the designer host's driver versions. */
public enum EDatabaseVersion4Drivers {
    MYSQL_8,
    ORACLE_23,
    MSSQL,
    PSQL_V9_X;

    public String getVersionValue() {
        return name();
    }
}
