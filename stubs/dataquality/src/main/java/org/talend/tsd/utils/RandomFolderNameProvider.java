package org.talend.tsd.utils;

import java.nio.file.Path;
import java.util.UUID;

/** Stand-in of the work-folder namer: a new random folder name under a base folder. */
public class RandomFolderNameProvider {

    public Folder newOne(String baseFolder) {
        return new Folder(Path.of(baseFolder, UUID.randomUUID().toString()));
    }

    /** A folder path; the folder itself is made by whoever writes into it. */
    public record Folder(Path asPath) {
    }
}
