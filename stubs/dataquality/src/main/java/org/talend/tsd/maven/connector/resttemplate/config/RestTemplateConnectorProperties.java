package org.talend.tsd.maven.connector.resttemplate.config;

/**
 * Stand-in of the rule server connection settings (work folder, cache, semantic service URL, rule server
 * URL, token); the stand-in contacts no server and keeps only the URL for its messages.
 */
public class RestTemplateConnectorProperties {

    private final String url;

    public RestTemplateConnectorProperties(String workFolder, boolean cache, String semanticUrl, String url,
            String token) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
