package com.tf.io;

import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * CachedZipFile can read a zip from either local file system and InputStream.
 * 
 */
public abstract class CachedZipSource {
    /**
     * Package-private so only the zip sources in this package extend it.
     */
    CachedZipSource() {
    }

    abstract void close();

    abstract ArrayList listEntries();

    public abstract RoBinary getBinary(final String macPath);

    abstract InputStream createInputStream(final String macPath)
            throws IOException;

    abstract boolean hasEntry(String convValue);

    /**
     * The in-memory source throws here, so call it only on file-backed sources.
     */
    public abstract String getName2();
}
