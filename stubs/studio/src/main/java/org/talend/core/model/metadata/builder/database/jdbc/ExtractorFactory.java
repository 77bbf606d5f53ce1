package org.talend.core.model.metadata.builder.database.jdbc;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.talend.core.model.metadata.builder.connection.DatabaseConnection;

/**
 * Stand-in of the designer host's extractor factory. The extractor reads the catalog from the path of a
 * {@code jdbc:sub://host/catalog} URL and the schema from its {@code schema} or {@code currentSchema} parameter; a
 * standalone job's JDBC URL is its {@code url} context property.
 */
public final class ExtractorFactory {

    private static final Pattern URL = Pattern.compile("jdbc:[^:]+://[^/]*/([^?;]*)(?:[?;](.*))?"); //$NON-NLS-1$

    private ExtractorFactory() {
    }

    public static IUrlDbNameExtractor getExtractorInstance(DatabaseConnection connection, String defaultCatalog,
            String defaultSchema) {
        return new IUrlDbNameExtractor() {

            private String url = connection.getURL();

            private final List<String> result = new ArrayList<String>();

            @Override
            public void setUrl(String url) {
                this.url = url;
            }

            @Override
            public void initUiSchemaOrSID() {
                result.clear();
                String catalog = defaultCatalog;
                String schema = defaultSchema;
                Matcher m = url == null ? null : URL.matcher(url);
                if (m != null && m.matches()) {
                    catalog = m.group(1).isEmpty() ? catalog : m.group(1);
                    for (String param : m.group(2) == null ? new String[0] : m.group(2).split("[&;]")) { //$NON-NLS-1$
                        String[] kv = param.split("=", 2); //$NON-NLS-1$
                        if (kv.length == 2 && ("schema".equalsIgnoreCase(kv[0]) || "currentSchema".equalsIgnoreCase(kv[0]))) { //$NON-NLS-1$ //$NON-NLS-2$
                            schema = kv[1];
                        }
                    }
                }
                result.add(catalog);
                result.add(schema);
            }

            @Override
            public List<String> getExtractResult() {
                return result;
            }
        };
    }

    public static Properties getSTANDALONE_JOB_CONTEXT_PROPERTIES() {
        return System.getProperties();
    }

    public static String getJdbcUrl(Properties contextProperties) {
        return contextProperties.getProperty("url"); //$NON-NLS-1$
    }
}
