/*
 * Tests that DatabasePersistence saves a report to datamarts of other database types, each reached
 * through the report's tagged values, which DatamartInfoHelper turns into a DatamartInfo. The
 * PostgreSQL test drops its schema first and is skipped when no server answers, unless it is
 * marked required. The Snowflake and SQL Server tests reach H2 through StandIn, a JDBC driver
 * registered when its class loads, which records the SQL it receives in EXECUTED. Each test clears
 * EXECUTED just before the step whose SQL it checks, so setup statements stay out of the expected
 * list.
 */
package org.talend.dq.persistence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;
import static org.talend.dq.persistence.Datamart.analysis;
import static org.talend.dq.persistence.Datamart.indicator;
import static org.talend.dq.persistence.Datamart.report;
import static org.talend.dq.persistence.Datamart.rows;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.talend.cwm.relational.TdTable;
import org.talend.dataprofiler.datamart.hibernate.TdqCalendar;
import org.talend.dataprofiler.datamart.hibernate.TdqDayTime;
import org.talend.dataprofiler.datamart.utils.DatamartInfo;
import org.talend.dataprofiler.datamart.utils.DatamartUtils;
import org.talend.dataprofiler.persistence.utils.DatamartInfoHelper;
import org.talend.dataprofiler.persistence.utils.HibernateUtil;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.analysis.AnalysisType;
import org.talend.dataquality.indicators.Indicator;
import org.talend.dataquality.reports.TdReport;
import org.talend.utils.sugars.ReturnCode;

import orgomg.cwm.objectmodel.core.TaggedValue;

/**
 * Datamarts other than HSQL: a live PostgreSQL one (settings DATAMART_PG_*, or system properties datamart.pg.*; skipped
 * when unreachable unless DATAMART_PG_REQUIRED is set), the Snowflake path on H2 in Oracle mode, the SQL Server
 * identity switch on a recording connection.
 */
class DatamartDatabasesTest {

    /**
     * Rows are ordered by definition label, so Blank Count comes before Row Count whatever the
     * save order; the three key columns show which primary keys the save gave the value, its
     * definition and its analysis.
     */
    private static final String VALUES = "SELECT d.IND_LABEL, v.INDV_INT_VALUE, e.ELT_TABLE_NAME, v.INDV_PK, d.IND_PK, a.AN_PK"
            + " FROM TDQ_INDICATOR_VALUE v JOIN TDQ_ANALYSIS a ON a.AN_PK = v.ANALYSIS_PK"
            + " JOIN TDQ_ANALYZED_ELEMENT e ON e.ELT_PK = v.ELEMENT_PK JOIN TDQ_INDICATOR_DEFINITION d ON d.IND_PK = v.INDICATOR_PK"
            + " WHERE a.AN_UUID = ? ORDER BY d.IND_LABEL";

    /**
     * A system property wins over the environment variable, which wins over the default; for
     * dbName it reads datamart.pg.dbName, then DATAMART_PG_DBNAME.
     */
    private static String pg(String name, String defaultValue) {
        return System.getProperty("datamart.pg." + name,
                System.getenv().getOrDefault("DATAMART_PG_" + name.toUpperCase(), defaultValue));
    }

    /** A report of a table analysis of two indicators, saved to the datamart of the settings (name, value, ...). */
    private static TdReport datamartReport(Analysis analysis, String... settings) {
        // The table has no columns, so both indicators analyse the table itself and share one
        // analysed element.
        TdTable table = Datamart.table("customer");
        analysis.getContext().getAnalysedElements().add(table);
        analysis.getResults().getIndicators().add(indicator(new Indicator(), "Row Count", table, 100L));
        analysis.getResults().getIndicators().add(indicator(new Indicator(), "Blank Count", table, 7L));
        TdReport report = report(analysis);
        // settings is read in pairs, name then value, each stored as a tagged value whose name
        // carries DatamartInfo's prefix; an odd count makes settings[i + 1] throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < settings.length; i += 2) {
            report.getTaggedValue().add(new TaggedValue(DatamartInfo.TAG_PREFIX + settings[i], settings[i + 1]));
        }
        return report;
    }

    @Test
    void savesToLivePostgresqlDatamart() throws Exception {
        String url = "jdbc:postgresql://" + pg("host", "localhost") + ":" + pg("port", "5432") + "/" + pg("dbName", "tdq");
        try (Connection c = DriverManager.getConnection(url, pg("user", "tdq"), pg("password", "tdq"));
                Statement st = c.createStatement()) {
            // Dropping the test schema both checks that the server answers and starts the save
            // from an empty schema, which the expected keys of 1 and 2 rely on.
            st.execute("DROP SCHEMA IF EXISTS tdq_test CASCADE");
        } catch (SQLException e) {
            // assumeTrue ends the test as skipped unless the required setting is true; when it is
            // true the connection failure is rethrown and fails the test.
            assumeTrue(Boolean.parseBoolean(pg("required", "false")), "no PostgreSQL at " + url + ": " + e.getMessage());
            throw e;
        }
        Analysis analysis = analysis(AnalysisType.TABLE);
        TdReport report = datamartReport(analysis, "dbType", "PostgreSQL", "host", pg("host", "localhost"), "port", pg("port", "5432"),
                "dbName", pg("dbName", "tdq"), "schema", "tdq_test", "user", pg("user", "tdq"), "password", pg("password", "tdq"));
        DatamartInfo info = DatamartInfoHelper.createReportDbInfo(report, "Default");
        assertTrue(DatamartInfoHelper.getVersion(info, true).isOk());

        ReturnCode rc = new DatabasePersistence().persist(report, "Default");
        assertTrue(rc.isOk(), rc.getMessage());
        try (Connection c = DatamartInfoHelper.createConnection(info)) {
            assertEquals("tdq_test", c.getSchema());
            // Both values belong to analysis 1 and the customer element; Row Count, saved first,
            // got keys 1, Blank Count keys 2, while the query's order lists Blank Count first.
            assertEquals(List.of(List.of("Blank Count", "7", "customer", "2", "2", "1"), List.of("Row Count", "100", "customer", "1", "1", "1")),
                    rows(c, VALUES, analysis));
        }
        // without a live connection, Hibernate connects through the datamart's URL
        try (SessionFactory factory = HibernateUtil.getInstance().getSessionFactory(info, null);
                Session session = factory.openSession()) {
            // A count of exactly 2 holds because the schema was dropped before the save, so no
            // earlier run's values remain.
            assertEquals(2L, session.createQuery("select count(*) from TdqIndicatorValue", Long.class).getSingleResult());
        }
        // Called with false, getVersion returns the datamart's version as its object.
        assertEquals("1.0.0", DatamartInfoHelper.getVersion(info, false).getObject().toString());
    }

    @Test
    void savesSnowflakeDatamartWithSequencesAndBatchInUtc() throws Exception {
        StandIn.EXECUTED.clear(); // registers the driver
        Analysis analysis = analysis(AnalysisType.TABLE);
        // The URL wraps an in-memory H2 database in Oracle mode; DB_CLOSE_DELAY=-1 keeps it for
        // the JVM's life, so what getVersion creates is still there for the save and the later
        // reads.
        TdReport report = datamartReport(analysis, "dbType", DatamartUtils.SNOWFLAKE, "url",
                StandIn.PREFIX + "h2:mem:snowflake;MODE=Oracle;DB_CLOSE_DELAY=-1", "driver", StandIn.class.getName(), "user",
                "dq", "authenticator", "oauth");
        DatamartInfo info = DatamartInfoHelper.createReportDbInfo(report, "Default");
        assertTrue(DatamartUtils.getInstance().getVersion(info, true).isOk());
        TimeZone local = TimeZone.getDefault();
        // A zone five hours ahead of UTC makes a local time differ from UTC; the assertion after
        // the save checks that the save put this default zone back.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+05:00"));
        try {
            // Cleared again so the expected list starts with the save's own statements, not those
            // of the getVersion call above.
            StandIn.EXECUTED.clear();
            ReturnCode rc = new DatabasePersistence().persist(report, "Default");
            assertTrue(rc.isOk(), rc.getMessage());
            assertEquals(TimeZone.getTimeZone("GMT+05:00"), TimeZone.getDefault());
        } finally {
            // finally restores the JVM's zone even when the save fails, so later tests run in
            // their usual time zone.
            TimeZone.setDefault(local);
        }
        // the given SQL (Hibernate's own is in lower case), up to its column list
        assertEquals(List.of("ALTER SESSION SET TIMEZONE = 'UTC'", "SELECT TDQ_ANALYSIS_SEQ.NEXTVAL", "INSERT INTO TDQ_ANALYSIS",
                "SELECT TDQ_ANALYZED_ELEMENT_SEQ.NEXTVAL", "INSERT INTO TDQ_ANALYZED_ELEMENT", "INSERT INTO TDQ_INDICATOR_VALUE VALUES",
                "SELECT TDQ_INDICATOR_DEFINITION_SEQ.NEXTVAL", "INSERT INTO TDQ_INDICATOR_DEFINITION",
                "SELECT TDQ_INDICATOR_OPTIONS_SEQ.NEXTVAL", "INSERT INTO TDQ_INDICATOR_OPTIONS", "SELECT TDQ_INDICATOR_VALUE_SEQ.NEXTVAL",
                "SELECT TDQ_INDICATOR_DEFINITION_SEQ.NEXTVAL", "INSERT INTO TDQ_INDICATOR_DEFINITION",
                "SELECT TDQ_INDICATOR_VALUE_SEQ.NEXTVAL"),
                StandIn.EXECUTED.stream().filter(sql -> Character.isUpperCase(sql.charAt(0))).map(sql -> sql.replaceAll(" ?\\(.*", ""))
                        .toList());
        // The same info reaches the same in-memory H2 database through StandIn again.
        try (Connection c = DatamartInfoHelper.createConnection(info)) {
            assertEquals(List.of(List.of("Blank Count", "7", "customer", "2", "2", "1"), List.of("Row Count", "100", "customer", "1", "1", "1")),
                    rows(c, VALUES, analysis));
            // signed in with a token of the "authenticator"
            assertEquals("oauth", StandIn.given.getProperty("authenticator"));
            // StandIn keeps the caller's full properties in given while passing H2 only user and
            // password, so the token can be checked here.
            assertNotNull(StandIn.given.getProperty("token"));
            // the element's begin date, now turned to UTC by the JVM's time zone during the save, is the UTC time now
            String begin = rows(c, "SELECT ELT_BEGIN_DATE FROM TDQ_ANALYZED_ELEMENT", null).get(0).get(0);
            // H2 prints the timestamp with a space between date and time; turning it into T lets
            // LocalDateTime parse it, and a skew under a minute from UTC now, rather than five
            // hours, shows the value was written in UTC.
            Duration skew = Duration.between(LocalDateTime.parse(begin.replace(' ', 'T')), LocalDateTime.now(ZoneOffset.UTC));
            assertTrue(skew.abs().toMinutes() < 1, begin);
        }
    }

    @Test
    void switchesSqlServerIdentityInsertAroundInsertsIntoIdentityTables() throws Exception {
        StandIn.EXECUTED.clear(); // registers the driver
        try (Connection c = DriverManager.getConnection(StandIn.PREFIX + "h2:mem:mssql");
                Statement st = c.createStatement()) {
            // TDQ_DAY_TIME has an identity key and TDQ_CALENDAR a plain one; the expected SQL
            // wraps only inserts into the first in IDENTITY_INSERT switches.
            st.execute("CREATE TABLE TDQ_DAY_TIME (TIME_PK INTEGER GENERATED BY DEFAULT AS IDENTITY PRIMARY KEY, TIME_LABEL VARCHAR(5))");
            st.execute("CREATE TABLE TDQ_CALENDAR (CAL_PK INTEGER PRIMARY KEY, CAL_DATE DATE)");
            // The settings name SQL Server with database MSSQL and schema PUBLIC, which qualify
            // each table in the recorded inserts; a null name is passed here instead of Default.
            DatamartInfo info = DatamartInfoHelper.createReportDbInfo(datamartReport(analysis(AnalysisType.TABLE), "dbType",
                    "Microsoft SQL Server", "url", StandIn.PREFIX + "h2:mem:mssql", "dbName", "MSSQL", "schema", "PUBLIC"), null);
            StandIn.EXECUTED.clear();
            // The open StandIn connection c is handed to Hibernate, so the tables created above
            // are the ones written and the recording proxy sees every statement.
            try (SessionFactory factory = HibernateUtil.getInstance().getSessionFactory(info, c);
                    Session session = factory.openSession()) {
                session.beginTransaction();
                TdqDayTime time = new TdqDayTime();
                // An explicit key of 61 for the identity column is the case that needs
                // IDENTITY_INSERT switched on around the insert.
                time.setTimePk(61);
                time.setTimeLabel("01:00");
                session.save(time);
                TdqCalendar day = new TdqCalendar();
                day.setCalPk(1);
                day.setCalDate(new Date());
                session.save(day);
                session.getTransaction().commit();
            }
            // The switches arrive through a statement's execute and are only recorded, while the
            // inserts arrive through prepareStatement in Hibernate's lower case; the list also
            // fixes their order.
            assertEquals(List.of("SET IDENTITY_INSERT MSSQL.PUBLIC.TDQ_DAY_TIME ON",
                    "insert into MSSQL.PUBLIC.TDQ_DAY_TIME (TIME_LABEL,TIME_PK) values (?,?)",
                    "SET IDENTITY_INSERT MSSQL.PUBLIC.TDQ_DAY_TIME OFF",
                    "insert into MSSQL.PUBLIC.TDQ_CALENDAR (CAL_DATE,CAL_PK) values (?,?)"), StandIn.EXECUTED);
        }
    }

    /**
     * Test JDBC driver of the URLs "jdbc:stand-in:" + an H2 URL: an H2 connection that records the SQL it is given and
     * runs Snowflake's session time zone as H2's; SQL Server's IDENTITY_INSERT switches are recorded only.
     */
    public static final class StandIn implements Driver {

        static final String PREFIX = "jdbc:stand-in:";

        /**
         * Copy-on-write, so tests can clear and read it while statements are added; it holds every
         * SQL string given to an execute or prepare method of any StandIn connection, in call
         * order.
         */
        static final List<String> EXECUTED = new CopyOnWriteArrayList<>();

        static {
            try {
                DriverManager.registerDriver(new StandIn());
            } catch (SQLException e) {
                // A failed registration stops the class from loading, so no test runs on without
                // the driver.
                throw new ExceptionInInitializerError(e);
            }
        }

        private static Object call(Object target, Method method, Object[] args) throws Throwable {
            try {
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                // Rethrows the cause of the reflective call, so callers of the proxy see the real
                // SQLException rather than InvocationTargetException.
                throw e.getCause();
            }
        }

        /**
         * The proxy implements only the one interface passed as type, and forwards every call to
         * target.
         */
        private static <T> T recording(Class<T> type, T target) {
            return type.cast(Proxy.newProxyInstance(StandIn.class.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
                // A statement records its execute methods, a connection its prepare methods; args
                // is null for calls without parameters, which pass on unrecorded.
                if (method.getName().startsWith(target instanceof Statement ? "execute" : "prepare") && args != null) {
                    String sql = (String) args[0];
                    EXECUTED.add(sql);
                    if (sql.startsWith("SET IDENTITY_INSERT")) {
                        // false is what Statement.execute returns when no result set comes back;
                        // the switch never reaches H2.
                        return false;
                    }
                    // The SQL is recorded as given, then Snowflake's session zone statement runs
                    // in H2's form, so ALTER SESSION SET TIMEZONE = 'UTC' executes as SET TIME
                    // ZONE 'UTC'.
                    args[0] = sql.replace("ALTER SESSION SET TIMEZONE =", "SET TIME ZONE");
                }
                Object result = call(target, method, args);
                // Statements from createStatement are wrapped too, so SQL run through them is
                // recorded; prepared statements and other results return unwrapped.
                return result instanceof Statement && method.getName().equals("createStatement")
                        ? recording(Statement.class, (Statement) result) : result;
            }));
        }

        /** The properties of the last connection; H2 gets only the user and password. */
        static Properties given;

        @Override
        public Connection connect(String url, Properties info) throws SQLException {
            if (!acceptsURL(url)) {
                // Returning null for a URL without the prefix lets DriverManager try its other
                // drivers.
                return null;
            }
            // Kept before the properties are narrowed, so tests can inspect what the caller sent,
            // such as authenticator and token.
            given = info;
            Properties h2 = new Properties();
            h2.put("user", info.getProperty("user", ""));
            h2.put("password", info.getProperty("password", ""));
            return recording(Connection.class, DriverManager.getConnection("jdbc:" + url.substring(PREFIX.length()), h2));
        }

        @Override
        public boolean acceptsURL(String url) {
            return url.startsWith(PREFIX);
        }

        @Override
        public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
            return new DriverPropertyInfo[0];
        }

        @Override
        public int getMajorVersion() {
            return 1;
        }

        @Override
        public int getMinorVersion() {
            return 0;
        }

        @Override
        public boolean jdbcCompliant() {
            return false;
        }

        @Override
        public Logger getParentLogger() {
            return Logger.getGlobal();
        }
    }
}
