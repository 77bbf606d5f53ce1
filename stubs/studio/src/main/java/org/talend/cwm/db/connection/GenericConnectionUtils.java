package org.talend.cwm.db.connection;

import org.talend.core.model.metadata.builder.connection.Connection;
import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.cwm.helper.SwitchHelpers.InstanceSwitch;

/** Stand-in of the designer host's connection utilities. */
public final class GenericConnectionUtils {

    public static final InstanceSwitch<Connection> CONNECTION_SWITCH = new InstanceSwitch<Connection>(Connection.class);

    private GenericConnectionUtils() {
    }

    /** The JDBC URL of a database connection, null for other connections. */
    public static String getURL(Connection connection) {
        return connection instanceof DatabaseConnection ? ((DatabaseConnection) connection).getURL() : null;
    }
}
