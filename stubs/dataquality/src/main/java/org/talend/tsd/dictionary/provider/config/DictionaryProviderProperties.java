package org.talend.tsd.dictionary.provider.config;

import org.talend.tsd.utils.CacheProperties;

/** Stand-in of the semantic dictionary settings: the folder that holds the dictionary indexes. */
public class DictionaryProviderProperties {

    private final String indexFolder;

    public DictionaryProviderProperties(String indexFolder, CacheProperties cache) {
        this.indexFolder = indexFolder;
    }

    public String getIndexFolder() {
        return indexFolder;
    }
}
