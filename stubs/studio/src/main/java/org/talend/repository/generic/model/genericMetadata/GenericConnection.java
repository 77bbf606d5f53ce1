package org.talend.repository.generic.model.genericMetadata;

/** Stand-in of the designer host's generic (component-defined) connection. */
public class GenericConnection extends org.talend.core.model.metadata.builder.connection.Connection {
}
