/*
 * Wraps a local path and turns it into a canonical file: URI.
 */
package com.tf.io;

import java.io.File;
import java.io.IOException;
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
     * @return the file: URI of the file, by its canonical path
     * @throws IOException when the path can't be resolved
     */
    public URI getUri() throws IOException {
        // A relative path resolves against the working directory, and "." or ".." parts drop out
        // before the URI is built.
        return file.getCanonicalFile().toURI();
    }
}
