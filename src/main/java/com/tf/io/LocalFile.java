package com.tf.io;

import java.io.File;
import java.net.URI;

/**
 * A file of the local file system, named by its path.
 */
public final class LocalFile {

    private final File file;

    public LocalFile(String path) {
        this.file = new File(path);
    }

    /**
     * @return the file: URI of the file
     */
    public URI getUri() {
        return file.toURI();
    }
}
