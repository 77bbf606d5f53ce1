package org.talend.trr.presigned.runtime.service;

import java.nio.file.Path;
import java.util.UUID;

import org.talend.dataquality.semantic.snapshot.DeletableDictionarySnapshot;
import org.talend.tsd.dictionary.provider.config.DictionaryProviderProperties;
import org.talend.tsd.maven.connector.resttemplate.config.RestTemplateConnectorProperties;

/** Stand-in of the rule server's client configuration. */
public class RestTemplateRuleProviderConfig {

    private final RestTemplateConnectorProperties properties;

    public RestTemplateRuleProviderConfig(RestTemplateConnectorProperties properties) {
        this.properties = properties;
    }

    public RestTemplateRuleProvider preSignedRuleProvider(String tenant) {
        return new RestTemplateRuleProvider(properties);
    }

    /** The server's semantic dictionaries; the stand-in serves an empty one in a new folder of the index. */
    public DictionaryProvider dictionaryProvider(DictionaryProviderProperties dictionaryProperties) {
        return (tenant, version) -> new DeletableDictionarySnapshot(
                Path.of(dictionaryProperties.getIndexFolder(), UUID.randomUUID().toString()));
    }

    /** Gives the semantic dictionary of a semantic types version. */
    public interface DictionaryProvider {

        DeletableDictionarySnapshot getBy(String tenant, String semanticTypesVersion);
    }
}
