package org.talend.dataprofiler.datamart.utils;

import java.sql.Connection;

import org.hibernate.engine.jdbc.connections.spi.ConnectionProvider;

/**
 * Gives Hibernate an open connection to the datamart. The connection belongs to the caller, who closes it: Hibernate
 * releasing it leaves it open.
 */
public class DatamartConnectionProvider implements ConnectionProvider {

    private static final long serialVersionUID = 1L;

    private final transient Connection connection;

    public DatamartConnectionProvider(Connection connection) {
        this.connection = connection;
    }

    @Override
    public Connection getConnection() {
        return connection;
    }

    @Override
    public void closeConnection(Connection conn) {
        // the caller closes it
    }

    @Override
    public boolean supportsAggressiveRelease() {
        return false;
    }

    @Override
    public boolean isUnwrappableAs(Class<?> unwrapType) {
        return unwrapType.isInstance(this);
    }

    @Override
    public <T> T unwrap(Class<T> unwrapType) {
        return unwrapType.cast(this);
    }
}
