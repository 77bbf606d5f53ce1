/*
 * A Hibernate insert listener that switches SQL Server IDENTITY_INSERT on before, and off after,
 * inserts into tables that have auto-increment columns, so that rows can carry explicit id values.
 * On the first pre-insert it scans JDBC metadata once for TDQ_ tables with such columns and caches
 * their uppercase names. onPreInsert turns the setting on for a matching table, and onPostInsert
 * turns it off. Both match the unqualified, uppercased table name.
 */
package org.talend.dataprofiler.persistence.utils;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.hibernate.event.spi.PostInsertEvent;
import org.hibernate.event.spi.PostInsertEventListener;
import org.hibernate.event.spi.PreInsertEvent;
import org.hibernate.event.spi.PreInsertEventListener;
import org.hibernate.persister.entity.AbstractEntityPersister;
import org.hibernate.persister.entity.EntityPersister;

public class MssqlIdentityInsertHandler implements PreInsertEventListener, PostInsertEventListener {

    private static final long serialVersionUID = 1L;

    /**
     * Volatile so that the set published by initIdentityTables is seen by threads reading it
     * without the lock. Null means it has not been loaded yet.
     */
    private volatile Set<String> identityTables; // uppercase table names

    @Override
    public boolean onPreInsert(PreInsertEvent event) {
        final String tableName = primaryTableName(event.getPersister());

        if (isIdentityTable(event, tableName)) {
            event.getSession().doWork(conn -> {
                try (Statement stmt = conn.createStatement()) {
                    stmt.execute("SET IDENTITY_INSERT " + tableName + " ON");
                }
            });
        }
        // Returning false lets the insert go ahead, because a true return would veto it.
        return false;
    }

    @Override
    public void onPostInsert(PostInsertEvent event) {
        // If no pre-insert has loaded the set yet, or no identity table was found, there is
        // nothing to switch off.
        if (identityTables == null || identityTables.isEmpty()) {
            return;
        }

        final String tableName = primaryTableName(event.getPersister());
        // For example, "dbo.tdq_report" is matched as "TDQ_REPORT".
        if (!identityTables.contains(unqualified(tableName).toUpperCase())) {
            return;
        }

        event.getSession().doWork(conn -> {
            try (Statement stmt = conn.createStatement()) {
                // The statement uses the table name as Hibernate gives it, qualified or not.
                stmt.execute("SET IDENTITY_INSERT " + tableName + " OFF");
            }
        });
    }

    @Override
    public boolean requiresPostCommitHandling(EntityPersister persister) {
        // False means onPostInsert runs right after the insert, not after commit.
        return false;
    }

    private boolean isIdentityTable(PreInsertEvent event, String tableName) {
        if (identityTables == null) { // NOSONAR - initIdentityTables synchronizes
            initIdentityTables(event);
        }
        return identityTables.contains(unqualified(tableName).toUpperCase());
    }

    private synchronized void initIdentityTables(PreInsertEvent event) {
        if (identityTables != null) {
            return; // double-check: another thread already initialised it.
        }
        final Set<String> tables = new HashSet<>();
        event.getSession().doWork(conn -> {
            DatabaseMetaData meta = conn.getMetaData();
            // In this metadata pattern "_" matches any single character, so names starting with
            // "TDQ" plus any one character are scanned, across all catalogs and schemas.
            try (ResultSet rs = meta.getColumns(null, null, "TDQ_%", null)) {
                while (rs.next()) {
                    // The JDBC IS_AUTOINCREMENT column holds "YES", "NO" or an empty string, and
                    // only "YES" counts.
                    if ("YES".equalsIgnoreCase(rs.getString("IS_AUTOINCREMENT"))) {
                        // A table with several auto-increment columns is stored once, because the
                        // set ignores duplicates.
                        tables.add(rs.getString("TABLE_NAME").toUpperCase());
                    }
                }
            }
        });
        identityTables = Collections.unmodifiableSet(tables); // allow concurrent read-only access
    }

    private static String primaryTableName(EntityPersister persister) {
        // Persisters that are not AbstractEntityPersister get an empty table name.
        return persister instanceof AbstractEntityPersister aep ? aep.getTableName() : "";
    }

    /** Table names might be qualified as database.schema.table */
    private static String unqualified(final String tableName) {
        // For example, "db.dbo.TDQ_X" becomes "TDQ_X", and a name without a dot is returned as is.
        final int dot = tableName.lastIndexOf('.');
        return dot >= 0 ? tableName.substring(dot + 1) : tableName;
    }
}
