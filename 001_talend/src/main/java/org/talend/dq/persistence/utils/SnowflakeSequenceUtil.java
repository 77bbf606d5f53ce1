/*
 * Fetches the next value of a named database sequence through the Hibernate session's own JDBC
 * connection and returns it as an int.
 */
package org.talend.dq.persistence.utils;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.hibernate.Session;

public final class SnowflakeSequenceUtil {

    private SnowflakeSequenceUtil() {
        // Utility class
    }

    public static int nextValue(Session session, String sequenceName) {
        return session.doReturningWork(connection -> {
            try (Statement statement = connection.createStatement()) {
                // The sequence name goes into the SQL text unchanged, so it must be a valid
                // sequence identifier.
                try (ResultSet resultSet = statement.executeQuery("SELECT " + sequenceName + ".NEXTVAL")) {
                    // An empty result is raised as an SQLException instead of returning a default.
                    if (!resultSet.next()) {
                        throw new SQLException("Snowflake sequence did not return an ID: " + sequenceName);
                    }
                    return resultSet.getInt(1);
                }
            }
        });
    }
}
