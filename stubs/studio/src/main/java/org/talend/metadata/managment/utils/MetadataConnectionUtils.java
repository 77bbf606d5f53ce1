package org.talend.metadata.managment.utils;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Properties;

import org.apache.commons.lang3.StringUtils;
import org.talend.core.model.metadata.IMetadataConnection;
import org.talend.utils.sugars.TypedReturnCode;

/** Stand-in of the designer host's connection utilities: a JDBC connection through DriverManager, given the extra settings. */
public final class MetadataConnectionUtils {

    private MetadataConnectionUtils() {
    }

    public static TypedReturnCode<Connection> createConnection(IMetadataConnection metadataConnection, boolean unused) {
        TypedReturnCode<Connection> rc = new TypedReturnCode<Connection>();
        try {
            if (StringUtils.isNotBlank(metadataConnection.getDriverClass())) {
                Class.forName(metadataConnection.getDriverClass());
            }
            Properties props = new Properties();
            // the extra settings (a sign-in token, say) go to the driver as connection properties
            metadataConnection.getParameters().forEach((key, value) -> props.put(key, String.valueOf(value)));
            if (metadataConnection.getUsername() != null) {
                props.put("user", metadataConnection.getUsername()); //$NON-NLS-1$
            }
            if (metadataConnection.getPassword() != null) {
                props.put("password", metadataConnection.getPassword()); //$NON-NLS-1$
            }
            rc.setReturnCode(null, true, DriverManager.getConnection(metadataConnection.getUrl(), props));
        } catch (Exception e) {
            rc.setReturnCode(e.getMessage(), false, null);
        }
        return rc;
    }
}
