package org.talend.dataprofiler.datamart.utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.talend.designer.core.model.utils.emf.talendfile.ContextParameterType;
import org.talend.designer.core.model.utils.emf.talendfile.ContextType;

import orgomg.cwm.objectmodel.core.TaggedValue;

/**
 * The settings of a report's datamart. A report keeps them as tagged values named "datamart." followed by host,
 * port, dbName, schema, user, password, url, driver or parameters (the URL's additional parameters); other
 * "datamart." tags are extra settings of the database, such as a Snowflake "authenticator". A value
 * "context.name" is the value of that parameter in the report's context of the chosen group. Missing URL, driver
 * and user are taken from the database type.
 */
public class DatamartInfo implements Cloneable {

    public static final String TAG_PREFIX = "datamart."; //$NON-NLS-1$

    private static final String CONTEXT_PREFIX = "context."; //$NON-NLS-1$

    private String dbType;

    private String dbVersion;

    private String host;

    private String port;

    private String dbName;

    private String schema;

    private String user;

    private String password;

    private String url;

    private String driver;

    private String parameters;

    private boolean checkParameter;

    private Map<String, Object> otherParameters = new HashMap<String, Object>();

    public static DatamartInfo createDatamartBean(String dbType) {
        DatamartInfo info = DatamartUtils.isSnowflake(dbType) ? new SnowflakeDatamartInfo() : new DatamartInfo();
        info.dbType = dbType;
        return info;
    }

    /** When set, initParameter rejects settings that name no datamart to connect to. */
    public void setCheckParameter(boolean checkParameter) {
        this.checkParameter = checkParameter;
    }

    public void initParameter(List<TaggedValue> taggedValues, List<ContextType> contexts, String contextGroupName,
            String dbVersion, String hsqlDefaultUrl) {
        this.dbVersion = dbVersion;
        ContextType context = findContext(contexts, contextGroupName);
        for (TaggedValue taggedValue : taggedValues) {
            String tag = taggedValue.getTag();
            if (tag == null || !tag.startsWith(TAG_PREFIX)) {
                continue;
            }
            String key = tag.substring(TAG_PREFIX.length());
            String value = resolve(taggedValue.getValue(), context);
            switch (key) {
            case "dbType", "dbVersion" -> { //$NON-NLS-1$ //$NON-NLS-2$
                // read by the report helper
            }
            case "host" -> host = value; //$NON-NLS-1$
            case "port" -> port = value; //$NON-NLS-1$
            case "dbName" -> dbName = value; //$NON-NLS-1$
            case "schema" -> schema = value; //$NON-NLS-1$
            case "user" -> user = value; //$NON-NLS-1$
            case "password" -> password = value; //$NON-NLS-1$
            case "url" -> url = value; //$NON-NLS-1$
            case "driver" -> driver = value; //$NON-NLS-1$
            case "parameters" -> parameters = value; //$NON-NLS-1$
            default -> otherParameters.put(key, value);
            }
        }
        if (DatamartUtils.isHsql(this)) {
            url = hsqlDefaultUrl;
            user = StringUtils.defaultIfBlank(user, "sa"); //$NON-NLS-1$
        } else if (StringUtils.isBlank(url)) {
            url = DatamartUtils.buildUrl(this);
        }
        password = StringUtils.defaultString(password);
        driver = StringUtils.defaultIfBlank(driver, DatamartUtils.getDefaultDriver(this));
        if (checkParameter && StringUtils.isBlank(url)) {
            throw new IllegalArgumentException("The report names no host or URL for its " + dbType + " datamart."); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    private static ContextType findContext(List<ContextType> contexts, String contextGroupName) {
        if (contexts == null || contexts.isEmpty()) {
            return null;
        }
        for (ContextType context : contexts) {
            if (StringUtils.equals(context.getName(), contextGroupName)) {
                return context;
            }
        }
        return contexts.get(0);
    }

    private static String resolve(String value, ContextType context) {
        if (context != null && value != null && value.startsWith(CONTEXT_PREFIX)) {
            for (ContextParameterType parameter : context.getContextParameter()) {
                if (value.equals(CONTEXT_PREFIX + parameter.getName())) {
                    return parameter.getValue();
                }
            }
        }
        return value;
    }

    /** A copy of the extra settings, which the caller may change. */
    public Map<String, Object> collectOtherParameters() {
        return new HashMap<String, Object>(otherParameters);
    }

    @Override
    public DatamartInfo clone() {
        try {
            DatamartInfo copy = (DatamartInfo) super.clone();
            copy.otherParameters = new HashMap<String, Object>(otherParameters);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getDbType() {
        return dbType;
    }

    public String getDbVersion() {
        return dbVersion;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getDbName() {
        return dbName;
    }

    public String getSchema() {
        return schema;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDriver() {
        return driver;
    }

    public String getParameters() {
        return parameters;
    }
}
