package org.talend.core.model.metadata;

/** Stand-in of the designer host's connection settings. */
public interface IMetadataConnection {

    void setDbType(String dbType);

    void setDbVersionString(String dbVersion);

    void setServerName(String serverName);

    void setPort(String port);

    void setDatabase(String database);

    void setSchema(String schema);

    void setUsername(String username);

    void setPassword(String password);

    void setUrl(String url);

    void setDriverClass(String driverClass);

    void setAdditionalParams(String additionalParams);

    void setParameter(String key, Object value);

    String getUrl();

    String getUsername();

    String getPassword();

    String getDriverClass();

    /** The extra settings of the database, such as a sign-in token. */
    java.util.Map<String, Object> getParameters();
}
