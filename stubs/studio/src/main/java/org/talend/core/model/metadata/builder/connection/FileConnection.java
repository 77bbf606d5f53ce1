package org.talend.core.model.metadata.builder.connection;

/** Stand-in of the designer host's file connection. */
public class FileConnection extends Connection {
}
