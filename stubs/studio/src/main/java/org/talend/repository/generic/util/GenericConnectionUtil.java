package org.talend.repository.generic.util;

import org.talend.repository.generic.model.genericMetadata.GenericConnection;

import orgomg.cwm.objectmodel.core.TaggedValue;

/** Stand-in of the designer host's generic connection utilities: the settings are the connection's tagged values. */
public final class GenericConnectionUtil {

    private GenericConnectionUtil() {
    }

    public static String getSchemaName(GenericConnection connection) {
        return TaggedValue.find(connection, "schema"); //$NON-NLS-1$
    }

    public static String getDatabase(GenericConnection connection) {
        return TaggedValue.find(connection, "database"); //$NON-NLS-1$
    }
}
