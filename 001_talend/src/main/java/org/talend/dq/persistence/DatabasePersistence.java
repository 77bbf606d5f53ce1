/*
 * Writes the results of every analysis in a report into a data-mart database through Hibernate.
 * persist resolves the data-mart settings and opens a JDBC connection, except for HSQL. It then
 * builds a session factory and picks a persistence handler for each analysis by its type. For each
 * analysis it opens a session, lets the handler collect the objects to store, and saves them in
 * one transaction. For Snowflake, when not running in parallel, indicator values skip Hibernate:
 * addBatchRowData binds them to a 32-column batch insert, and the snowflakeInsert helpers first
 * insert any referenced definition, value or option row that lacks a key. Those helpers draw keys
 * from named sequences and run their inserts through the session field, so they depend on persist
 * having a session open.
 */
package org.talend.dq.persistence;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import org.apache.log4j.Logger;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.talend.dataprofiler.datamart.hibernate.TdqIndicatorDefinition;
import org.talend.dataprofiler.datamart.hibernate.TdqIndicatorOptions;
import org.talend.dataprofiler.datamart.hibernate.TdqIndicatorValue;
import org.talend.dataprofiler.datamart.hibernate.TdqMatchIndValue;
import org.talend.dataprofiler.datamart.hibernate.TdqValues;
import org.talend.dataprofiler.datamart.utils.DatamartInfo;
import org.talend.dataprofiler.datamart.utils.DatamartUtils;
import org.talend.dataprofiler.persistence.utils.DatamartInfoHelper;
import org.talend.dataprofiler.persistence.utils.HibernateUtil;
import org.talend.dataprofiler.persistence.utils.i18n.Messages;
import org.talend.dataquality.analysis.Analysis;
import org.talend.dataquality.analysis.AnalysisType;
import org.talend.dataquality.helpers.ReportHelper;
import org.talend.dataquality.reports.TdReport;
import org.talend.dq.persistence.handlertype.CatalogAnaPersistenceHandler;
import org.talend.dq.persistence.handlertype.ColumnAnaPersistenceHandler;
import org.talend.dq.persistence.handlertype.ColumnDependencyPersistenceHandler;
import org.talend.dq.persistence.handlertype.ColumnSetAnaPersistenceHandler;
import org.talend.dq.persistence.handlertype.ColumnsCompareAnaPersistenceHandler;
import org.talend.dq.persistence.handlertype.ConnectionAnaPersistenceHandler;
import org.talend.dq.persistence.handlertype.MatchAnaPersistenceHandler;
import org.talend.dq.persistence.handlertype.SchemaAnaPersistenceHandler;
import org.talend.dq.persistence.handlertype.TableAnaPersistenceHandler;
import org.talend.dq.persistence.utils.SnowflakeSequenceUtil;
import org.talend.metadata.managment.utils.MetadataConnectionUtils;
import org.talend.utils.sugars.ReturnCode;

/**
 * 
 * general class which contains all common hibernate logic to save a {@link TdReport} to a database.
 * 
 */
public class DatabasePersistence {

    private static Logger log = Logger.getLogger(DatabasePersistence.class);

    /**
     * Replaced by a new session for each analysis in persist, and read by the sequence and insert
     * helpers below, which therefore work only between openSession and close inside persist.
     */
    private Session session;

    /**
     * When true, Snowflake indicator values are saved through session.save like every other object
     * instead of being added to the prepared batch insert.
     */
    private boolean parallelExecution = false;

    public boolean isParallelExecution() {
        return this.parallelExecution;
    }

    public void setParallelExecution(boolean parallelExecution) {
        this.parallelExecution = parallelExecution;
    }

    public DatabasePersistence() {
        super();
        checkDatabaseStructure();
    }

    /**
     * Currently does nothing.
     */
    private void checkDatabaseStructure() {

    }

    /**
     * Saves the results of all analyses of the given report into the report's data mart.
     */
    public ReturnCode persist(TdReport report, String contextGroupName) {
        SessionFactory sessionFactory = null;
        Connection connection = null;
        // Captured before anything can change it, because the Snowflake path switches the JVM
        // default time zone to UTC and the finally block restores this value on every exit.
        TimeZone originalDefTimeZone = TimeZone.getDefault();

        try {
            ReturnCode rc = new ReturnCode();
            DatamartInfo reportDbInfo = DatamartInfoHelper.createReportDbInfo(report, contextGroupName);
            // The HSQL path opens no connection here and hands a null connection to
            // getSessionFactory; every other database gets a live connection first.
            if (!DatamartUtils.isHsql(reportDbInfo)) {
                // Snowflake gets its connection from DatamartInfoHelper with the active schema set
                // on it; other databases go through MetadataConnectionUtils, whose result wrapper
                // is unwrapped with getObject.
                if (DatamartUtils.isSnowflake(reportDbInfo.getDbType())) {
                    connection = DatamartInfoHelper.createConnection(reportDbInfo);
                    DatamartUtils.getInstance().setConnectionActiveSchema(connection, reportDbInfo, false);
                } else {
                    connection = MetadataConnectionUtils.createConnection(
                            DatamartInfoHelper.buildMetadataConnection(reportDbInfo), false).getObject();
                }

                // The context class loader is switched to the one that loaded the driver's
                // connection class while the factory is built. Lookups made through the thread
                // context loader then resolve against the driver's classes, and the inner finally
                // puts the caller's loader back even if building fails.
                ClassLoader currClassLoader = Thread.currentThread().getContextClassLoader();
                Thread.currentThread().setContextClassLoader(connection.getClass().getClassLoader());
                try {
                    sessionFactory = HibernateUtil.getInstance().getSessionFactory(reportDbInfo, connection);
                } finally {
                    Thread.currentThread().setContextClassLoader(currClassLoader);
                }
            } else {
                // On the HSQL path no connection has been opened, so connection is still null here.
                sessionFactory = HibernateUtil.getInstance().getSessionFactory(reportDbInfo, connection);
            }

            List<Analysis> analyses = ReportHelper.getAnalyses(report);
            // One slot per analysis, filled in order through i. Every early return or exception
            // leaves the method before the clearCache loop, so that loop only runs when every slot
            // has been filled.
            IPersistenceHandler[] persistenceHandlers = new IPersistenceHandler[analyses.size()];

            int i = 0;

            // Reused across analyses and cleared after each analysis commits, so each transaction
            // saves only the objects of its own analysis.
            List<Object> needSavedObjects = new ArrayList<>();

            // JDBC setTimestamp without a Calendar converts using the JVM default zone, so this
            // makes every timestamp bound during the Snowflake inserts render in UTC until the
            // finally block restores the original zone.
            if (DatamartUtils.isSnowflake(reportDbInfo.getDbType())) {
                TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
            }

            // one persistenceHandler for one analysis
            for (Analysis analysis : analyses) {
                // An analysis with no execution date stops the whole call with a failure code.
                // Analyses before it were already committed in their own transactions and stay
                // saved.
                if (analysis.getResults().getResultMetadata().getExecutionDate() == null) {
                    rc.setReturnCode(Messages.getString("DatabasePersistence.analysisNotExecuted", analysis.getName()), false); //$NON-NLS-1$
                    return rc;
                }
                AnalysisType anType = analysis.getParameters().getAnalysisType();
                if (anType != null) {
                    switch (anType) {
                    // COLUMN and MULTIPLE_COLUMN fall through to the same handler.
                    case COLUMN:
                    case MULTIPLE_COLUMN:
                        persistenceHandlers[i] = new ColumnAnaPersistenceHandler();
                        break;
                    case COLUMNS_COMPARISON:
                        persistenceHandlers[i] = new ColumnsCompareAnaPersistenceHandler();
                        break;
                    case TABLE:
                        persistenceHandlers[i] = new TableAnaPersistenceHandler();
                        break;
                    case TABLE_FUNCTIONAL_DEPENDENCY:
                        persistenceHandlers[i] = new ColumnDependencyPersistenceHandler();
                        break;
                    case CONNECTION:
                        persistenceHandlers[i] = new ConnectionAnaPersistenceHandler();
                        break;
                    case SCHEMA:
                        persistenceHandlers[i] = new SchemaAnaPersistenceHandler();
                        break;
                    case CATALOG:
                        persistenceHandlers[i] = new CatalogAnaPersistenceHandler();
                        break;
                    case COLUMN_SET:
                        persistenceHandlers[i] = new ColumnSetAnaPersistenceHandler();
                        break;
                    case MATCH_ANALYSIS:
                        persistenceHandlers[i] = new MatchAnaPersistenceHandler();
                        break;
                    // Any other analysis type is reported by its literal and ends the call without
                    // saving it or any later analysis.
                    default:
                        rc.setReturnCode(Messages.getString("DatabasePersistence.cannotFind", anType.getLiteral()), //$NON-NLS-1$
                                false);
                        return rc;
                    }
                } else {
                    // A null type also ends the call; the message receives null as its argument
                    // because anType is null here.
                    rc.setReturnCode(Messages.getString("DatabasePersistence.cannotFind", anType), false); //$NON-NLS-1$
                    return rc;
                }
                // A fresh session and transaction per analysis means each analysis commits on its
                // own. A failure part-way through leaves the earlier analyses committed and rolls
                // back only the current one in the finally block.
                this.session = sessionFactory.openSession();
                Transaction transaction = session.beginTransaction();
                // The database type is set before the handler's persist, which then fills the
                // handler's objects to save for this analysis.
                persistenceHandlers[i].setDbType(reportDbInfo.getDbType());
                persistenceHandlers[i].persist(report, analysis, session);
                needSavedObjects.addAll(Arrays.asList(persistenceHandlers[i].getNeedSaveObjects()));
                i++;

                PreparedStatement pstmt = null;
                if (DatamartUtils.isSnowflake(reportDbInfo.getDbType())) {
                    // Autocommit is turned off on the raw connection so the batch is committed
                    // explicitly after executeBatch. The statement has 32 placeholders, matching
                    // the 32 parameters bound in addBatchRowData.
                    connection.setAutoCommit(false);
                    //@formatter:off
                    pstmt = connection.prepareStatement("INSERT INTO TDQ_INDICATOR_VALUE VALUES(?,?, ?, ?, ?, " //$NON-NLS-1$
                            + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, "//$NON-NLS-1$
                            + "?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");//$NON-NLS-1$
                    //@formatter:on
                }

                for (Object object : needSavedObjects) {
                    // On Oracle, a match indicator value whose definition has no key yet gets that
                    // definition saved first, so the definition row exists in the session before
                    // the value that refers to it.
                    if (DatamartUtils.isOracle(reportDbInfo.getDbType()) && object instanceof TdqMatchIndValue) {
                        TdqIndicatorDefinition def = ((TdqMatchIndValue) object)
                                .getRel_INDICATOR_PK_in_tdq_indicator_definition();
                        if (def != null && def.getIndPk() == null) {
                            session.save(def);
                        }

                    }
                    // Only non-parallel Snowflake runs batch indicator values; every other object,
                    // and every object on other databases, goes through session.save.
                    if (DatamartUtils.isSnowflake(reportDbInfo.getDbType()) && object instanceof TdqIndicatorValue
                            && !isParallelExecution()) {
                        TdqIndicatorValue currentIndicatorValue = (TdqIndicatorValue) object;
                        addBatchRowData(currentIndicatorValue, pstmt);
                    } else {
                        session.save(object);
                    }
                }

                // The Hibernate transaction commits first, including rows the Snowflake helpers
                // inserted through the session. Only then does the batch execute and the raw
                // connection commit, as a second, separate commit.
                transaction.commit();
                if (null != pstmt) {
                    pstmt.executeBatch();
                    connection.commit();
                }
                // clean up
                if (null != pstmt) {
                    pstmt.close();
                }
                // Clearing the list keeps the next analysis from saving these objects again; the
                // session is closed because the next iteration opens a new one.
                needSavedObjects.clear();
                session.close();
            }
            // Reached only after every analysis was saved, so no slot of the array is null here.
            for (IPersistenceHandler persistenceHandler : persistenceHandlers) {
                persistenceHandler.clearCache();
            }

            return rc;
        } catch (Exception e) {
            // An IndexOutOfBoundsException is reported with the table-changed message and is not
            // logged. The finally block still rolls back and releases everything.
            if (e instanceof IndexOutOfBoundsException) {
                return new ReturnCode(Messages.getString("DatabasePersistence.TableChanged"), false); //$NON-NLS-1$
            }
            log.error(e, e);
            // Clearing drops the session's pending state; rollback and close follow in the finally
            // block.
            if (session != null && session.isOpen()) {
                session.clear();
            }
            return new ReturnCode(e.getLocalizedMessage(), false);
        } finally {
            // A session left open by a failure is rolled back and closed, then the connection and
            // session factory are closed, and the default time zone restored, on every exit path.
            if (session != null && session.isOpen()) {
                // A session still open here means the loop did not reach its own close, so an
                // active transaction is rolled back before the session is closed.
                if (session.getTransaction().isActive()) {
                    session.getTransaction().rollback();
                }
                session.close();
            }
            if (connection != null) {
                DatamartUtils.closeConnection(connection);
            }
            if (sessionFactory != null) {
                sessionFactory.close();
            }

            TimeZone.setDefault(originalDefTimeZone);
        }
    }

    /**
     * Binds one indicator value to the batch statement's 32 parameters in table column order and
     * adds it to the batch without executing it. Referenced definition, value and option rows that
     * have no key are inserted first, which stores a new key on them, so parameters 5 to 7 can
     * bind that key. Time, element, analysis and calendar relations and both runtimes are
     * dereferenced without null checks, so they must be set.
     */
    private void addBatchRowData(TdqIndicatorValue currentIndicatorValue, PreparedStatement pstmt) throws SQLException {
        // save internal objects
        final TdqIndicatorDefinition rel_INDICATOR_PK_in_tdq_indicator_definition = currentIndicatorValue
                .getRel_INDICATOR_PK_in_tdq_indicator_definition();
        Integer indPk = null;
        if (rel_INDICATOR_PK_in_tdq_indicator_definition != null) {
            indPk = rel_INDICATOR_PK_in_tdq_indicator_definition.getIndPk();
        }
        // snowflakeInsertIndicatorDefinition stores the new key on the entity itself. Parameter 7
        // below then reads that key, and a later value sharing the same definition instance skips
        // this insert.
        if (indPk == null && rel_INDICATOR_PK_in_tdq_indicator_definition != null) {
            snowflakeInsertIndicatorDefinition(rel_INDICATOR_PK_in_tdq_indicator_definition);
        }
        TdqValues rel_VALUE_PK_in_tdq_values = currentIndicatorValue.getRel_VALUE_PK_in_tdq_values();
        Integer valPk = null;
        if (rel_VALUE_PK_in_tdq_values != null) {
            valPk = rel_VALUE_PK_in_tdq_values.getValPk();
        }
        // Same pattern for the value row: once inserted, the key is on the entity and parameter 5
        // binds it.
        if (valPk == null && rel_VALUE_PK_in_tdq_values != null) {
            snowflakeInsertValues(rel_VALUE_PK_in_tdq_values);
        }

        TdqIndicatorOptions rel_OPTION_PK_in_tdq_indicator_options = currentIndicatorValue
                .getRel_OPTION_PK_in_tdq_indicator_options();
        Integer inoPk = null;
        if (rel_OPTION_PK_in_tdq_indicator_options != null) {
            inoPk = rel_OPTION_PK_in_tdq_indicator_options.getInoPk();
        }
        // Same pattern for the options row, whose new key feeds parameter 6.
        if (inoPk == null && rel_OPTION_PK_in_tdq_indicator_options != null) {
            snowflakeInsertIndicatorOptions(rel_OPTION_PK_in_tdq_indicator_options);
        }

        // Uses the entity's own key if it has one; otherwise a new one is drawn from the indicator
        // value sequence.
        pstmt.setInt(1, getIndvPK(currentIndicatorValue));
        pstmt.setInt(2, currentIndicatorValue.getRel_TIME_PK_in_tdq_day_time().getTimePk());
        pstmt.setInt(3, currentIndicatorValue.getRel_ELEMENT_PK_in_tdq_analyzed_element().getEltPk());
        pstmt.setInt(4, currentIndicatorValue.getRel_ANALYSIS_PK_in_tdq_analysis().getAnPk());
        // A missing relation binds SQL NULL; a present one binds the key that is set by now.
        if (rel_VALUE_PK_in_tdq_values == null) {
            pstmt.setNull(5, java.sql.Types.NULL);
        } else {
            pstmt.setInt(5, currentIndicatorValue.getRel_VALUE_PK_in_tdq_values().getValPk());
        }

        if (rel_OPTION_PK_in_tdq_indicator_options == null) {
            pstmt.setNull(6, java.sql.Types.NULL);
        } else {
            pstmt.setInt(6, currentIndicatorValue.getRel_OPTION_PK_in_tdq_indicator_options().getInoPk());
        }

        if (rel_INDICATOR_PK_in_tdq_indicator_definition == null) {
            pstmt.setNull(7, java.sql.Types.NULL);
        } else {
            pstmt.setInt(7, currentIndicatorValue.getRel_INDICATOR_PK_in_tdq_indicator_definition().getIndPk());
        }

        pstmt.setInt(8, currentIndicatorValue.getRel_CALENDAR_PK_in_tdq_calendar().getCalPk());
        pstmt.setString(9, currentIndicatorValue.getIndType());
        pstmt.setInt(10, currentIndicatorValue.getAnDuration());
        // Dates become Timestamps through their epoch milliseconds, then render in the UTC default
        // set in persist.
        pstmt.setTimestamp(11, new Timestamp(currentIndicatorValue.getAnRuntime().getTime()));

        // Nullable numeric fields bind SQL NULL when unset and otherwise bind as double or long
        // according to the column.
        if (currentIndicatorValue.getIndvRealValue() == null) {
            pstmt.setNull(12, java.sql.Types.NULL);
        } else {
            pstmt.setDouble(12, currentIndicatorValue.getIndvRealValue());
        }
        if (currentIndicatorValue.getIndvIntValue() == null) {
            pstmt.setNull(13, java.sql.Types.NULL);
        } else {
            pstmt.setLong(13, currentIndicatorValue.getIndvIntValue());
        }
        if (currentIndicatorValue.getIndvRowCount() == null) {
            pstmt.setNull(14, java.sql.Types.NULL);
        } else {
            pstmt.setLong(14, currentIndicatorValue.getIndvRowCount());
        }
        // Flag fields are written as text through String.valueOf.
        pstmt.setString(15, String.valueOf(currentIndicatorValue.getIndvValueTypeIndicator()));
        pstmt.setString(16, String.valueOf(currentIndicatorValue.getIndvDThreshOk()));
        if (currentIndicatorValue.getIndvDThreshLow() == null) {
            pstmt.setNull(17, java.sql.Types.NULL);
        } else {
            pstmt.setLong(17, currentIndicatorValue.getIndvDThreshLow());
        }
        if (currentIndicatorValue.getIndvDThreshHi() == null) {
            pstmt.setNull(18, java.sql.Types.NULL);
        } else {
            pstmt.setLong(18, currentIndicatorValue.getIndvDThreshHi());
        }
        pstmt.setString(19, String.valueOf(currentIndicatorValue.getIndvIThreshOk()));
        if (currentIndicatorValue.getIndvIThreshLow() == null) {
            pstmt.setNull(20, java.sql.Types.NULL);
        } else {
            pstmt.setDouble(20, currentIndicatorValue.getIndvIThreshLow());
        }
        if (currentIndicatorValue.getIndvIThreshHi() == null) {
            pstmt.setNull(21, java.sql.Types.NULL);
        } else {
            pstmt.setDouble(21, currentIndicatorValue.getIndvIThreshHi());
        }
        pstmt.setString(22, String.valueOf(currentIndicatorValue.getIndvEXPVALOk()));
        if (currentIndicatorValue.getIndvExpVal() == null) {
            pstmt.setNull(23, java.sql.Types.NULL);
        } else {
            pstmt.setString(23, currentIndicatorValue.getIndvExpVal());
        }
        pstmt.setString(24, String.valueOf(currentIndicatorValue.getIndvIthreshPercOk()));
        if (currentIndicatorValue.getIndvIthreshPercLow() == null) {
            pstmt.setNull(25, java.sql.Types.NULL);
        } else {
            pstmt.setDouble(25, currentIndicatorValue.getIndvIthreshPercLow());
        }
        if (currentIndicatorValue.getIndvIthreshPercHi() == null) {
            pstmt.setNull(26, java.sql.Types.NULL);
        } else {
            pstmt.setDouble(26, currentIndicatorValue.getIndvIthreshPercHi());
        }
        if (currentIndicatorValue.getIndvDateValue() == null) {
            pstmt.setNull(27, java.sql.Types.NULL);
        } else {
            pstmt.setTimestamp(27, new Timestamp(currentIndicatorValue.getIndvDateValue().getTime()));
        }
        if (currentIndicatorValue.getIndvIDateThresholdLow() == null) {
            pstmt.setNull(28, java.sql.Types.NULL);
        } else {
            pstmt.setTimestamp(28, new Timestamp(currentIndicatorValue.getIndvIDateThresholdLow().getTime()));
        }
        if (currentIndicatorValue.getIndvIDateThresholdHigh() == null) {
            pstmt.setNull(29, java.sql.Types.NULL);
        } else {
            pstmt.setTimestamp(29, new Timestamp(currentIndicatorValue.getIndvIDateThresholdHigh().getTime()));
        }
        pstmt.setString(30, String.valueOf(currentIndicatorValue.getIndvIDateThresholdOK()));
        pstmt.setInt(31, currentIndicatorValue.getRepDuration());
        pstmt.setTimestamp(32, new Timestamp(currentIndicatorValue.getRepRuntime().getTime()));

        // Rows pile up in the batch until persist calls executeBatch after the Hibernate commit.
        pstmt.addBatch();

    }

    /**
     * A drawn key is bound to the statement but not stored back on the entity, unlike the keys
     * assigned by the three insert helpers.
     */
    private Integer getIndvPK(TdqIndicatorValue currentIndicatorValue) {
        Integer indvPk = currentIndicatorValue.getIndvPk();
        if (indvPk != null) {
            return indvPk;
        }
        return nextSnowflakeSequenceValue("TDQ_INDICATOR_VALUE_SEQ"); //$NON-NLS-1$
    }

    /**
     * Delegates to SnowflakeSequenceUtil with the current session, so it needs the session persist
     * opened for the analysis in progress.
     */
    private int nextSnowflakeSequenceValue(String sequenceName) {
        return SnowflakeSequenceUtil.nextValue(this.session, sequenceName);
    }

    /**
     * The key is drawn and set on the entity before the insert, so the insert and every later
     * reader see it. The insert runs on the session's JDBC connection through doWork and commits
     * with that session's transaction.
     */
    private void snowflakeInsertIndicatorDefinition(TdqIndicatorDefinition entity) {
        entity.setIndPk(nextSnowflakeSequenceValue("TDQ_INDICATOR_DEFINITION_SEQ")); //$NON-NLS-1$
        session.doWork(conn -> {
            //@formatter:off
            final String sql = "INSERT INTO TDQ_INDICATOR_DEFINITION " //$NON-NLS-1$
                    + "(IND_PK,IND_UUID,IND_LABEL," //$NON-NLS-1$
                    + "IND_CATEGORY,IND_CATEG_UUID," //$NON-NLS-1$
                    + "IND_BEGIN_DATE,IND_END_DATE," //$NON-NLS-1$
                    + "IND_VERSION,IND_CRITICAL," //$NON-NLS-1$
                    + "IND_PURPOSE,IND_DESCRIPTION) " //$NON-NLS-1$
                    + "VALUES (?,?,?,?,?,?,?,?,?,?,?)"; //$NON-NLS-1$
            //@formatter:on
            try (PreparedStatement ps = conn.prepareStatement(sql)) {
                ps.setInt(1, entity.getIndPk());
                ps.setString(2, entity.getIndUuid());
                ps.setString(3, entity.getIndLabel());
                ps.setString(4, entity.getIndCategory());
                ps.setString(5, entity.getIndCategUuid());
                // A null begin or end date binds a null timestamp rather than failing.
                ps.setTimestamp(6,
                        entity.getIndBeginDate() == null ? null : new Timestamp(entity.getIndBeginDate().getTime()));
                ps.setTimestamp(7,
                        entity.getIndEndDate() == null ? null : new Timestamp(entity.getIndEndDate().getTime()));
                ps.setInt(8, entity.getIndVersion());
                ps.setInt(9, entity.getIndCritical());
                ps.setString(10, entity.getIndPurpose());
                ps.setString(11, entity.getIndDescription());
                ps.executeUpdate();
            }
        });
    }

    /**
     * Same pattern as the definition insert: key from its own sequence first, then a two-column
     * insert through the session's connection.
     */
    private void snowflakeInsertValues(TdqValues entity) {
        entity.setValPk(nextSnowflakeSequenceValue("TDQ_VALUES_SEQ")); //$NON-NLS-1$
        session.doWork(conn -> {
            final String sql = "INSERT INTO TDQ_VALUES (VAL_PK,VAL_STRING) VALUES (?,?)";
            try (PreparedStatement ps = conn.prepareStatement(sql)) {
                ps.setInt(1, entity.getValPk());
                ps.setString(2, entity.getValString());
                ps.executeUpdate();
            }
        });
    }

    /**
     * Same pattern for options; the three flag fields are stored as text through String.valueOf,
     * matching how the batch insert writes flags.
     */
    private void snowflakeInsertIndicatorOptions(TdqIndicatorOptions entity) {
        entity.setInoPk(nextSnowflakeSequenceValue("TDQ_INDICATOR_OPTIONS_SEQ")); //$NON-NLS-1$
        session.doWork(conn -> {
            final String sql = "INSERT INTO TDQ_INDICATOR_OPTIONS (INO_PK,INO_CASE_SENSITIVE,INO_REGEXP,INO_COUNT_NULLS,INO_COUNT_BLANKS) "
                    + "VALUES (?,?,?,?,?)";//$NON-NLS-1$
            try (PreparedStatement ps = conn.prepareStatement(sql)) {
                ps.setInt(1, entity.getInoPk());
                ps.setString(2, String.valueOf(entity.getInoCaseSensitive()));
                ps.setString(3, entity.getInoRegexp());
                ps.setString(4, String.valueOf(entity.getInoCountNulls()));
                ps.setString(5, String.valueOf(entity.getInoCountBlanks()));
                ps.executeUpdate();
            }
        });
    }
}
