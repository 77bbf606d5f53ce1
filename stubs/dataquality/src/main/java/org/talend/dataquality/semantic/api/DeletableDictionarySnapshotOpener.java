package org.talend.dataquality.semantic.api;

import java.io.Closeable;
import java.nio.file.Path;

import org.talend.dataquality.semantic.snapshot.DeletableDictionarySnapshot;

/** Stand-in of the semantic dictionary opener: opens the dictionary in a folder of the index folder. */
public class DeletableDictionarySnapshotOpener {

    private final SemanticProperties properties;

    public DeletableDictionarySnapshotOpener(SemanticProperties properties, Closeable sharedDictionary) {
        this.properties = properties;
    }

    public DeletableDictionarySnapshot openDeletableDictionarySnapshot(String folderName) {
        return new DeletableDictionarySnapshot(Path.of(properties.getIndexFolder(), folderName));
    }
}
