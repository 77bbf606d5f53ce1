package org.talend.core.runtime;

import org.talend.core.IRepositoryContextService;
import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.core.model.metadata.builder.connection.FileConnection;

/**
 * Stand-in of the designer host's core plug-in. Outside the host no repository holds context values apart from the
 * connection's own, so its context service hands back the connection it is given.
 */
public final class CoreRuntimePlugin {

    private static final CoreRuntimePlugin INSTANCE = new CoreRuntimePlugin();

    private final IRepositoryContextService contextService = new IRepositoryContextService() {

        @Override
        public DatabaseConnection cloneOriginalValueConnection(DatabaseConnection connection) {
            return connection;
        }

        @Override
        public FileConnection cloneOriginalValueConnection(FileConnection connection) {
            return connection;
        }
    };

    public static CoreRuntimePlugin getInstance() {
        return INSTANCE;
    }

    public IRepositoryContextService getRepositoryContextService() {
        return contextService;
    }
}
