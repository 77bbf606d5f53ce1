/*
 * Builds datamart connection settings from a report and opens JDBC connections to the datamart.
 * createReportDbInfo reads the report's database type, version, tagged values and contexts into a
 * DatamartInfo, and fills in a default version when none is stored. createConnection turns such a
 * DatamartInfo into a live connection. It tries a registered IDatamartService first, then a
 * metadata-connection route for Snowflake outside the Eclipse runtime, and otherwise loads the
 * JDBC driver directly. It then sets the active schema or session for PostgreSQL and Snowflake.
 * getVersion and getAnyVersion use such a connection to read the stored product version from the
 * TDQ_PRODUCT table.
 */
package org.talend.dataprofiler.persistence.utils;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.EList;
import org.talend.core.database.EDatabaseTypeName;
import org.talend.core.database.conn.version.EDatabaseVersion4Drivers;
import org.talend.core.model.metadata.IMetadataConnection;
import org.talend.core.model.metadata.builder.MetadataConnection;
import org.talend.dataprofiler.datamart.DatamartServiceRegister;
import org.talend.dataprofiler.datamart.IDatamartService;
import org.talend.dataprofiler.datamart.Messages;
import org.talend.dataprofiler.datamart.utils.DatamartInfo;
import org.talend.dataprofiler.datamart.utils.DatamartUtils;
import org.talend.dataprofiler.datamart.utils.SnowflakeDatamartInfo;
import org.talend.dataquality.helpers.ReportHelper;
import org.talend.dataquality.reports.TdReport;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;
import org.talend.dq.persistence.DatamartService;
import org.talend.metadata.managment.utils.MetadataConnectionUtils;
import org.talend.utils.ProductVersion;
import org.talend.utils.sugars.TypedReturnCode;

import orgomg.cwm.objectmodel.core.TaggedValue;
import orgomg.cwmx.analysis.informationreporting.Report;

/**
 * Helper methods to build datamart information and connections.
 */
public final class DatamartInfoHelper {

    private static Logger log = Logger.getLogger(DatamartInfoHelper.class);

    /**
     * Add a private constructor to avoid creating instance of utils class. An utils class shouldn't be instantiated.
     */
    private DatamartInfoHelper() {
        // Nothing to do
    }

    /**
     * Create an instance of <code>DatamartInfo</code>.
     *
     * @param report
     * @return
     */
    public static DatamartInfo createReportDbInfo(final Report report, String contextGroupName) {
        // Delegates with isCheckParameter set to true.
        return createReportDbInfo(report, contextGroupName, true);
    }

    /**
     * Create an instance of <code>DatamartInfo</code> with option of whether it is a checker parameter.
     *
     * @param report
     * @param contextGroupName
     * @param isCheckParameter
     * @return
     */
    public static DatamartInfo createReportDbInfo(final Report report, String contextGroupName, boolean isCheckParameter) {
        // The cast is unchecked, so a Report that is not a TdReport throws ClassCastException
        // here.
        TdReport tdReport = (TdReport) report;

        final String dbType = ReportHelper.getDbType(report);

        DatamartInfo result = DatamartInfo.createDatamartBean(dbType);
        result.setCheckParameter(isCheckParameter);

        String dbVersion = ReportHelper.getDbVersion(report);
        // The default is used only when the report stores no version and the type is known. For
        // example, a blank version with the MySQL display name yields MYSQL_8's version value,
        // while a blank type leaves the version blank.
        if (StringUtils.isBlank(dbVersion) && !StringUtils.isBlank(dbType)) {
            dbVersion = getDefaultDbVersion(dbType);
        }

        EList<ContextType> contexts = tdReport.getContext();
        EList<TaggedValue> taggedValues = tdReport.getTaggedValue();
        // The tagged values and contexts of the report, the chosen context group, the resolved
        // version and the HSQL default URL are all handed to initParameter.
        result.initParameter(taggedValues, contexts, contextGroupName, dbVersion, HibernateUtil.HSQL_DEFAULT_URL);
        return result;
    }

    /**
     * Compares display names exactly and null-safely. The three Oracle variants share ORACLE_23,
     * and any other type, including null, gets an empty string.
     */
    public static String getDefaultDbVersion(String dbType) {
        if (StringUtils.equals(EDatabaseTypeName.MYSQL.getDisplayName(), dbType)) {
            return EDatabaseVersion4Drivers.MYSQL_8.getVersionValue();
        } else if (StringUtils.equals(EDatabaseTypeName.ORACLEFORSID.getDisplayName(), dbType)
                || StringUtils.equals(EDatabaseTypeName.ORACLESN.getDisplayName(), dbType)
                || StringUtils.equals(EDatabaseTypeName.ORACLE_OCI.getDisplayName(), dbType)) {
            return EDatabaseVersion4Drivers.ORACLE_23.getVersionValue();
        } else if (StringUtils.equals(EDatabaseTypeName.MSSQL.getDisplayName(), dbType)) {
            return EDatabaseVersion4Drivers.MSSQL.getVersionValue();
        } else if (StringUtils.equals(EDatabaseTypeName.PSQL.getDisplayName(), dbType)) {
            return EDatabaseVersion4Drivers.PSQL_V9_X.getVersionValue();
        } else {
            return "";
        }

    }

    /**
     * Build a metadata connection from the datamart information.
     *
     * @param repDbInfo
     * @return
     */
    @Deprecated
    public static IMetadataConnection buildMetadataConnection(DatamartInfo repDbInfo) {
        // Each DatamartInfo field is copied onto a fresh MetadataConnection one to one.
        IMetadataConnection metadataConnection = new MetadataConnection();
        metadataConnection.setDbType(repDbInfo.getDbType());
        metadataConnection.setDbVersionString(repDbInfo.getDbVersion());
        metadataConnection.setServerName(repDbInfo.getHost());
        metadataConnection.setPort(repDbInfo.getPort());
        metadataConnection.setDatabase(repDbInfo.getDbName());
        metadataConnection.setSchema(repDbInfo.getSchema());
        metadataConnection.setUsername(repDbInfo.getUser());
        metadataConnection.setPassword(repDbInfo.getPassword());
        metadataConnection.setUrl(repDbInfo.getUrl());
        metadataConnection.setDriverClass(repDbInfo.getDriver());
        metadataConnection.setAdditionalParams(repDbInfo.getParameters());

        Map<String, Object> otherParameters = repDbInfo.collectOtherParameters();
        // only when generate token in command line context, datamartinfo can not generate the token by ResourceService in
        // DatamartUtils.prepareSnowflakeDatamartInfo
        // so generate token in here, and store it in metadataConnection, and then get MetadataConnectionUtils to createConnection()
        if (!Platform.isRunning() && otherParameters.get("authenticator") != null) {
            otherParameters.put("token", new DatamartService().generateToken((SnowflakeDatamartInfo) repDbInfo));
        }
        // Copies every remaining parameter, including any token added just above, so
        // MetadataConnectionUtils can read them.
        for (String key : otherParameters.keySet()) {
            metadataConnection.setParameter(key, otherParameters.get(key));
        }
        return metadataConnection;
    }

    public static TypedReturnCode<ProductVersion> getVersion(DatamartInfo datamartInfo, boolean isAutoCreateDatabase)
            throws Exception {
        // Non-Snowflake datamarts are handled by DatamartUtils, while Snowflake reads the
        // PR_VERSION column through getAnyVersion.
        if (!DatamartUtils.isSnowflake(datamartInfo.getDbType())) {
            return DatamartUtils.getInstance().getVersion(datamartInfo, isAutoCreateDatabase);
        } else {
            return getAnyVersion(datamartInfo, isAutoCreateDatabase, "PR_VERSION"); //$NON-NLS-N$
        }
    }

    @SuppressWarnings("resource")
    public static TypedReturnCode<ProductVersion> getAnyVersion(DatamartInfo datamartInfo, boolean isAutoCreateDatabase,
            String columnName) throws Exception {
        // Starts as the failure "does not exist" result, so every path that finds no row returns
        // it unchanged.
        TypedReturnCode<ProductVersion> returnValue = new TypedReturnCode<ProductVersion>();
        returnValue.setReturnCode(Messages.getString("DatamartUtils.DataMartNotExist"), false, null); //$NON-NLS-1$
        // connect to DataMart
        Connection connection = null;
        ResultSet result = null;
        PreparedStatement stat = null;
        try {
            // Passes false, so the schema is made active without creating a database.
            connection = createConnectionAndSetActiveSchema(datamartInfo, false);
            // Produces a query such as "select PR_VERSION from <prefix>TDQ_PRODUCT", with the
            // column and table names adjusted per datamart by DatamartUtils.
            String sql = "select " //$NON-NLS-1$
                    + DatamartUtils.getTableOrColumnName(datamartInfo, columnName) + " from " //$NON-NLS-1//
                    + DatamartUtils.generatePrefix(datamartInfo, "TDQ_PRODUCT"); //$NON-NLS-1$
            if (connection != null) {
                stat = connection.prepareStatement(sql);
            }
            // A missing statement means no connection was made. The return still runs the finally
            // block, which throws ConnectionFailed because connection is null, and that exception
            // replaces this return.
            if (stat == null) {
                    return returnValue;
            }
            stat.execute();
            result = stat.getResultSet();
            // Only the first row is read. Its first column is parsed into a ProductVersion, and
            // the result becomes a success naming the schema.
            if (result.next()) {
                String versionStr = result.getString(1);
                returnValue.setReturnCode(Messages.getString("DatamartUtils.DataMartExist", //$NON-NLS-N$
                        DatamartUtils.getHibernateSchema(datamartInfo)), true, ProductVersion.fromString(versionStr, true, true));
            }

        } catch (Exception e) {
            // the failure is logged and reported through the "not exist" return code
            log.warn(e);
        } finally {

            // Under JDBC, closing the statement also closes the ResultSet it produced.
            try {
                if (stat != null) {
                    stat.close();
                }
            } catch (SQLException e) {
                log.warn(e);
            }

            // A null connection becomes a thrown exception even though earlier exceptions were
            // only logged. Otherwise the connection is closed before the result is returned.
            if (connection == null) {
                throw new Exception(Messages.getString("DatamartUtils.ConnectionFailed", datamartInfo.getUrl())); //$NON-NLS-1$
            } else if (connection != null) {
                DatamartUtils.closeConnection(connection);
            }
        }
        return returnValue;
    }

    /**
     * get connection from DATAMART. And set the active catalog/schema.
     *
     * @param originRepDbInfo
     * @return
     */
    private static Connection createConnectionAndSetActiveSchema(DatamartInfo originRepDbInfo, boolean isAutoCreateDatabase) {
        Connection connection = null;

        // Works on a clone, so any URL change goes to the copy and not to the caller's
        // DatamartInfo.
        DatamartInfo logicDatamartInfo = originRepDbInfo.clone();
        if (log.isDebugEnabled()) {
            log.debug("The original URL is " + logicDatamartInfo.getUrl());
        }
        try {
            String url = logicDatamartInfo.getUrl();
            logicDatamartInfo.setUrl(url);

            if (log.isDebugEnabled()) {
                log.debug("Change the URL to " + logicDatamartInfo.getUrl());
            }
            // Errors are logged and swallowed, so the caller sees a null connection instead of an
            // exception.
            connection = createConnection(logicDatamartInfo);
        } catch (Exception ex) {
            log.error(ex, ex);
        } finally {
            // The active schema is set only when a connection exists. A SQLException here is
            // logged and the connection is still returned.
            if (connection != null) {
                try {
                    DatamartUtils.getInstance().setConnectionActiveSchema(connection, logicDatamartInfo, isAutoCreateDatabase);
                } catch (SQLException e) {
                    log.error(e, e);
                }
            }
        }
        return connection;
    }

    /**
     * Create a connection to the datamart.
     *
     * @param dbInfo
     * @return
     * @throws Exception
     */
    public static Connection createConnection(DatamartInfo dbInfo) throws Exception {
        // HSQL datamarts always skip to the direct-driver path below.
        if (!DatamartUtils.isHsql(dbInfo)) {
            IDatamartService datamartService = null;
            // A registered service takes precedence. If it is registered but getService returns
            // null, control falls through to the direct-driver path.
            if (DatamartServiceRegister.getDefault().isServiceRegistered(IDatamartService.class)) {
                datamartService = DatamartServiceRegister.getDefault().getService(IDatamartService.class);
                if (datamartService != null) {
                    Connection conn = datamartService.createConnection(dbInfo);
                    // A null connection is logged and returned as null, and the PostgreSQL schema
                    // is set only on a real connection.
                    if (conn == null) {
                        log.error("Create connection failed, please check the input settings!"); //$NON-NLS-1$
                    } else if (DatamartUtils.isPostgreSQL(dbInfo.getDbType())) {
                        DatamartUtils.setPostgresqlActiveSchema(dbInfo, conn, false);
                    }

                    return conn;
                }
            } else {
                // With no service outside the Eclipse runtime, Snowflake goes through
                // buildMetadataConnection, where the token is generated.
                if (!Platform.isRunning() && DatamartUtils.isSnowflake(dbInfo.getDbType())) {

                    Connection conn = MetadataConnectionUtils
                            .createConnection(DatamartInfoHelper.buildMetadataConnection(dbInfo), false).getObject();
                    DatamartUtils.setSnowflakeSession(conn);
                    DatamartUtils.setSnowflakeActives(dbInfo, conn, false);

                    return conn;
                }
            }
        }

        Connection conn = null;
        // The driver is loaded reflectively from its class name, and loading or instantiation
        // errors propagate to the caller.
        Class<?> driverClass = Class.forName(dbInfo.getDriver());
        Driver driver = (Driver) driverClass.newInstance();
        if (driver != null) {
            // Only user and password are passed as connection properties.
            Properties props = new Properties();
            props.put("user", dbInfo.getUser()); //$NON-NLS-1$
            props.put("password", dbInfo.getPassword()); //$NON-NLS-1$
            if (log.isDebugEnabled()) {
                log.debug("The connection URL is " + dbInfo.getUrl());
            }
            conn = driver.connect(dbInfo.getUrl(), props);
            if (conn == null) {
                log.error("Create connection failed, please check the input settings!"); //$NON-NLS-1$
            } else {

                // Snowflake gets its session and active objects set, and PostgreSQL gets its
                // active schema; other types are returned as connected.
                if (DatamartUtils.isSnowflake(dbInfo.getDbType())) {
                    DatamartUtils.setSnowflakeSession(conn);
                    DatamartUtils.setSnowflakeActives(dbInfo, conn, false);
                }

                if (DatamartUtils.isPostgreSQL(dbInfo.getDbType())) {
                    DatamartUtils.setPostgresqlActiveSchema(dbInfo, conn, false);
                }

            }
        }
        return conn;
    }

}
