package org.talend.trr.presigned.runtime.service;

import java.util.Optional;
import java.util.UUID;

import org.talend.trr.runtime.Rule;
import org.talend.tsd.maven.connector.resttemplate.config.RestTemplateConnectorProperties;

/** Stand-in of the rule server's client. The server is not rebuilt: rules come from the rules jar. */
public class RestTemplateRuleProvider {

    private final RestTemplateConnectorProperties properties;

    public RestTemplateRuleProvider(RestTemplateConnectorProperties properties) {
        this.properties = properties;
    }

    public Optional<Rule> getRule(UUID id, long version) {
        throw new IllegalStateException("No rule server here (" + properties.getUrl() + "): rule " + id
                + " of version " + version + " must come from the rules jar");
    }
}
