package org.talend.core;

import org.talend.core.model.metadata.builder.connection.DatabaseConnection;
import org.talend.core.model.metadata.builder.connection.FileConnection;

/** Stand-in of the designer host's repository context service. */
public interface IRepositoryContextService {

    DatabaseConnection cloneOriginalValueConnection(DatabaseConnection connection);

    FileConnection cloneOriginalValueConnection(FileConnection connection);
}
