package org.talend.dataquality.semantic.api;

import java.io.Closeable;

/** Stand-in of the semantic category registry; the stand-in's shared dictionary holds nothing to release. */
public class CategoryRegistryManager {

    public CategoryRegistryManager(SemanticProperties properties) {
    }

    public Closeable getSharedDictionary() {
        return () -> {
        };
    }
}
