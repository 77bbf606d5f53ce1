/*
 * This stub holds only the type and URL; the host's class also holds user, password and more.
 */
package org.talend.core.model.metadata.builder.connection;

/** Stand-in of the designer host's database connection. */
public class DatabaseConnection extends Connection {

    private String databaseType;

    private String url;

    public String getDatabaseType() {
        return databaseType;
    }

    public void setDatabaseType(String databaseType) {
        this.databaseType = databaseType;
    }

    public String getURL() {
        return url;
    }

    public void setURL(String url) {
        this.url = url;
    }
}
