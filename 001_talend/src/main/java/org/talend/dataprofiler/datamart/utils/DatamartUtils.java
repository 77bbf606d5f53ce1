package org.talend.dataprofiler.datamart.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.talend.core.database.EDatabaseTypeName;
import org.talend.dataprofiler.datamart.DatamartConstant;
import org.talend.dataprofiler.datamart.Messages;
import org.talend.utils.ProductVersion;
import org.talend.utils.sugars.TypedReturnCode;

/**
 * What differs from one database to another for the datamart (driver, URL, dialect, schema), and the datamart's
 * creation: its tables from tdq_datamart.sql, then its calendar days, day minutes, "N/A (TDQ)" value and version.
 */
public final class DatamartUtils {

    private static final Logger log = Logger.getLogger(DatamartUtils.class);

    public static final String SNOWFLAKE = "Snowflake"; //$NON-NLS-1$

    /** The calendar covers these years. */
    private static final int FIRST_YEAR = 2000;

    private static final int LAST_YEAR = 2050;

    private static final DatamartUtils INSTANCE = new DatamartUtils();

    /** Per database: JDBC driver, URL start, separator before the database name, dialect ("" lets Hibernate choose). */
    private enum Kind {
        HSQL("org.hsqldb.jdbc.JDBCDriver", null, null, "org.hibernate.dialect.HSQLDialect"), //$NON-NLS-1$ //$NON-NLS-2$
        MYSQL("com.mysql.cj.jdbc.Driver", "jdbc:mysql://", "/", "org.hibernate.dialect.MySQLDialect"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        POSTGRESQL("org.postgresql.Driver", "jdbc:postgresql://", "/", "org.hibernate.dialect.PostgreSQLDialect"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        MSSQL("com.microsoft.sqlserver.jdbc.SQLServerDriver", "jdbc:sqlserver://", ";databaseName=", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                "org.hibernate.dialect.SQLServerDialect"), //$NON-NLS-1$
        ORACLE("oracle.jdbc.OracleDriver", "jdbc:oracle:thin:@//", "/", "org.hibernate.dialect.OracleDialect"), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        SNOWFLAKE("net.snowflake.client.jdbc.SnowflakeDriver", "jdbc:snowflake://", "/?db=", ""), //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        OTHER(null, null, null, ""); //$NON-NLS-1$

        final String driver;

        final String urlStart;

        final String dbNameSeparator;

        final String dialect;

        Kind(String driver, String urlStart, String dbNameSeparator, String dialect) {
            this.driver = driver;
            this.urlStart = urlStart;
            this.dbNameSeparator = dbNameSeparator;
            this.dialect = dialect;
        }

        static Kind of(String dbType) {
            if (StringUtils.isBlank(dbType) || StringUtils.containsIgnoreCase(dbType, "hsql")) { //$NON-NLS-1$
                return HSQL;
            } else if (EDatabaseTypeName.MYSQL.getDisplayName().equals(dbType)) {
                return MYSQL;
            } else if (EDatabaseTypeName.PSQL.getDisplayName().equals(dbType)) {
                return POSTGRESQL;
            } else if (EDatabaseTypeName.MSSQL.getDisplayName().equals(dbType)) {
                return MSSQL;
            } else if (EDatabaseTypeName.ORACLEFORSID.getDisplayName().equals(dbType)
                    || EDatabaseTypeName.ORACLESN.getDisplayName().equals(dbType)
                    || EDatabaseTypeName.ORACLE_OCI.getDisplayName().equals(dbType)) {
                return ORACLE;
            }
            return DatamartUtils.SNOWFLAKE.equalsIgnoreCase(dbType) ? SNOWFLAKE : OTHER;
        }
    }

    private DatamartUtils() {
    }

    public static DatamartUtils getInstance() {
        return INSTANCE;
    }

    public static boolean isHsql(DatamartInfo info) {
        return Kind.of(info.getDbType()) == Kind.HSQL;
    }

    public static boolean isSnowflake(String dbType) {
        return Kind.of(dbType) == Kind.SNOWFLAKE;
    }

    public static boolean isOracle(String dbType) {
        return Kind.of(dbType) == Kind.ORACLE;
    }

    public static boolean isMSsql(String dbType) {
        return Kind.of(dbType) == Kind.MSSQL;
    }

    public static boolean isPostgreSQL(String dbType) {
        return Kind.of(dbType) == Kind.POSTGRESQL;
    }

    static String getDefaultDriver(DatamartInfo info) {
        return Kind.of(info.getDbType()).driver;
    }

    /** The URL from the host, port, database name and parameters; null without a host. */
    static String buildUrl(DatamartInfo info) {
        Kind kind = Kind.of(info.getDbType());
        if (kind.urlStart == null || StringUtils.isBlank(info.getHost())) {
            return null;
        }
        String url = kind.urlStart + info.getHost() + (StringUtils.isBlank(info.getPort()) ? "" : ":" + info.getPort()) //$NON-NLS-1$ //$NON-NLS-2$
                + (StringUtils.isBlank(info.getDbName()) ? "" : kind.dbNameSeparator + info.getDbName()); //$NON-NLS-1$
        if (StringUtils.isNotBlank(info.getParameters())) {
            url += (kind == Kind.MSSQL ? ";" : url.contains("?") ? "&" : "?") + info.getParameters(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
        }
        return url;
    }

    /**
     * The schema holding the datamart's tables: the one set, else on MySQL the database, on HSQL its PUBLIC schema;
     * "" for the connection's default one (never null: it is a setting of the session factory).
     */
    public static String getHibernateSchema(DatamartInfo info) {
        if (StringUtils.isNotBlank(info.getSchema())) {
            return info.getSchema();
        }
        Kind kind = Kind.of(info.getDbType());
        return StringUtils.defaultString(kind == Kind.MYSQL ? info.getDbName() : kind == Kind.HSQL ? "PUBLIC" : null); //$NON-NLS-1$
    }

    /** The Hibernate dialect of the datamart's database, "" when Hibernate is to find it from the connection. */
    public static String getIdGeneratorDialect(DatamartInfo info) {
        return Kind.of(info.getDbType()).dialect;
    }

    public static String getTableOrColumnName(DatamartInfo info, String name) {
        return name;
    }

    /** The table name, qualified by the datamart's schema when there is one. */
    public static String generatePrefix(DatamartInfo info, String tableName) {
        String schema = getHibernateSchema(info);
        return StringUtils.isBlank(schema) ? tableName : schema + '.' + tableName;
    }

    public static void closeConnection(Connection connection) {
        try {
            connection.close();
        } catch (SQLException e) {
            log.warn(e, e);
        }
    }

    /** Equal within 1e-6; two nulls are equal. */
    public static boolean considerDelta(Double d1, Double d2) {
        if (d1 == null || d2 == null) {
            return d1 == d2;
        }
        return Math.abs(d1 - d2) < 1e-6;
    }

    /** Makes the datamart's schema the connection's current one, first creating it if asked. */
    public void setConnectionActiveSchema(Connection connection, DatamartInfo info, boolean isAutoCreateDatabase)
            throws SQLException {
        if (isPostgreSQL(info.getDbType())) {
            setPostgresqlActiveSchema(info, connection, isAutoCreateDatabase);
        } else if (isSnowflake(info.getDbType())) {
            setSnowflakeActives(info, connection, isAutoCreateDatabase);
        }
    }

    public static void setPostgresqlActiveSchema(DatamartInfo info, Connection connection, boolean isAutoCreateDatabase)
            throws SQLException {
        setActiveSchema(info, connection, isAutoCreateDatabase);
    }

    /** Snowflake sessions of the datamart work in UTC, as the datamart's dates are UTC times. */
    public static void setSnowflakeSession(Connection connection) throws SQLException {
        try (Statement statement = connection.createStatement()) {
            statement.execute("ALTER SESSION SET TIMEZONE = 'UTC'"); //$NON-NLS-1$
        }
    }

    public static void setSnowflakeActives(DatamartInfo info, Connection connection, boolean isAutoCreateDatabase)
            throws SQLException {
        if (StringUtils.isNotBlank(info.getDbName())) {
            connection.setCatalog(info.getDbName());
        }
        setActiveSchema(info, connection, isAutoCreateDatabase);
    }

    private static void setActiveSchema(DatamartInfo info, Connection connection, boolean create) throws SQLException {
        String schema = getHibernateSchema(info);
        if (StringUtils.isBlank(schema)) {
            return;
        }
        if (create) {
            try (Statement statement = connection.createStatement()) {
                statement.execute("CREATE SCHEMA IF NOT EXISTS " + schema); //$NON-NLS-1$
            }
        }
        connection.setSchema(schema);
    }

    /**
     * The version of the datamart, read from TDQ_PRODUCT. When the datamart does not exist yet and isAutoCreateDatabase
     * is set, it is created first.
     */
    public TypedReturnCode<ProductVersion> getVersion(DatamartInfo info, boolean isAutoCreateDatabase) throws SQLException {
        TypedReturnCode<ProductVersion> rc = new TypedReturnCode<ProductVersion>();
        try (Connection connection = DriverManager.getConnection(info.getUrl(), info.getUser(), info.getPassword())) {
            setConnectionActiveSchema(connection, info, isAutoCreateDatabase);
            String version = readVersion(connection, info);
            if (version == null && isAutoCreateDatabase) {
                createDatamart(connection);
                version = readVersion(connection, info);
            }
            if (version == null) {
                rc.setReturnCode(Messages.getString("DatamartUtils.DataMartNotExist"), false, null); //$NON-NLS-1$
            } else {
                rc.setReturnCode(Messages.getString("DatamartUtils.DataMartExist", getHibernateSchema(info)), true, //$NON-NLS-1$
                        ProductVersion.fromString(version, true, true));
            }
        }
        return rc;
    }

    private static String readVersion(Connection connection, DatamartInfo info) {
        String sql = "select " + getTableOrColumnName(info, "PR_VERSION") + " from " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                + generatePrefix(info, "TDQ_PRODUCT"); //$NON-NLS-1$
        try (Statement statement = connection.createStatement(); ResultSet rs = statement.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        } catch (SQLException e) {
            // no TDQ_PRODUCT table: no datamart
            return null;
        }
    }

    private static void createDatamart(Connection connection) throws SQLException {
        boolean autoCommit = connection.getAutoCommit();
        connection.setAutoCommit(false);
        try (Statement statement = connection.createStatement()) {
            for (String sql : readScript().split(";")) { //$NON-NLS-1$
                if (StringUtils.isNotBlank(sql)) {
                    statement.execute(sql);
                }
            }
            try (PreparedStatement ps = connection.prepareStatement("INSERT INTO TDQ_CALENDAR (CAL_PK, CAL_DATE) VALUES (?, ?)")) { //$NON-NLS-1$
                int pk = 1;
                for (LocalDate day = LocalDate.of(FIRST_YEAR, 1, 1); day.getYear() <= LAST_YEAR; day = day.plusDays(1)) {
                    ps.setInt(1, pk++);
                    ps.setDate(2, java.sql.Date.valueOf(day));
                    ps.addBatch();
                }
                ps.executeBatch();
            }
            try (PreparedStatement ps = connection.prepareStatement("INSERT INTO TDQ_DAY_TIME (TIME_PK, TIME_LABEL) VALUES (?, ?)")) { //$NON-NLS-1$
                for (int minute = 0; minute < 24 * 60; minute++) {
                    ps.setInt(1, minute + 1);
                    ps.setString(2, String.format("%02d:%02d", minute / 60, minute % 60)); //$NON-NLS-1$
                    ps.addBatch();
                }
                ps.executeBatch();
            }
            try (PreparedStatement ps = connection.prepareStatement("INSERT INTO TDQ_VALUES (VAL_PK, VAL_STRING) VALUES (?, ?)")) { //$NON-NLS-1$
                ps.setInt(1, 1);
                ps.setString(2, "N/A (TDQ)"); //$NON-NLS-1$
                ps.executeUpdate();
            }
            try (PreparedStatement ps = connection.prepareStatement("INSERT INTO TDQ_PRODUCT (PR_VERSION) VALUES (?)")) { //$NON-NLS-1$
                ps.setString(1, DatamartConstant.PRODUCT_VERSION);
                ps.executeUpdate();
            }
            connection.commit();
        } catch (SQLException e) {
            connection.rollback();
            throw e;
        } finally {
            connection.setAutoCommit(autoCommit);
        }
    }

    private static String readScript() throws SQLException {
        try (InputStream in = DatamartUtils.class.getResourceAsStream("/org/talend/dataprofiler/datamart/tdq_datamart.sql")) { //$NON-NLS-1$
            return new String(in.readAllBytes(), StandardCharsets.UTF_8).replaceAll("(?m)^--.*$", ""); //$NON-NLS-1$ //$NON-NLS-2$
        } catch (IOException e) {
            throw new SQLException(e);
        }
    }
}
