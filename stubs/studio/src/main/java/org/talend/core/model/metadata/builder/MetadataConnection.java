package org.talend.core.model.metadata.builder;

import java.util.HashMap;
import java.util.Map;

import org.talend.core.model.metadata.IMetadataConnection;

/** Stand-in of the designer host's connection settings bean. */
public class MetadataConnection implements IMetadataConnection {

    /**
     * This stub stores the database type, version, server, port, database, schema and additional
     * parameters but offers no getter for them, unlike the host's class, which can read each of
     * them back.
     */
    private String dbType;

    private String dbVersion;

    private String serverName;

    private String port;

    private String database;

    private String schema;

    private String username;

    private String password;

    private String url;

    private String driverClass;

    private String additionalParams;

    private final Map<String, Object> parameters = new HashMap<String, Object>();

    @Override
    public void setDbType(String dbType) {
        this.dbType = dbType;
    }

    @Override
    public void setDbVersionString(String dbVersion) {
        this.dbVersion = dbVersion;
    }

    @Override
    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    @Override
    public void setPort(String port) {
        this.port = port;
    }

    @Override
    public void setDatabase(String database) {
        this.database = database;
    }

    @Override
    public void setSchema(String schema) {
        this.schema = schema;
    }

    @Override
    public void setUsername(String username) {
        this.username = username;
    }

    @Override
    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setDriverClass(String driverClass) {
        this.driverClass = driverClass;
    }

    @Override
    public void setAdditionalParams(String additionalParams) {
        this.additionalParams = additionalParams;
    }

    @Override
    public void setParameter(String key, Object value) {
        parameters.put(key, value);
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getPassword() {
        return password;
    }

    @Override
    public String getDriverClass() {
        return driverClass;
    }

    @Override
    public Map<String, Object> getParameters() {
        return parameters;
    }
}
