package org.talend.dataquality.semantic.snapshot;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Stand-in of an opened semantic dictionary kept in a folder. The stand-in rules read no dictionary, so
 * none holds it open (use count 0) and delete() removes its folder.
 */
public class DeletableDictionarySnapshot {

    private final Path folder;

    public DeletableDictionarySnapshot(Path folder) {
        this.folder = folder;
    }

    public int getUseCount() {
        return 0;
    }

    public void close() {
    }

    public void delete() throws IOException {
        if (Files.exists(folder)) {
            try (Stream<Path> paths = Files.walk(folder)) {
                for (Path path : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
                    Files.delete(path);
                }
            }
        }
    }
}
