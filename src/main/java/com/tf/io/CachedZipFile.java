/*
 * Opens a zip held in a binary and serves entry names, entry streams and existence checks by
 * delegating to one of two sources chosen at open time: a ZipFile-backed one for file-backed
 * binaries and an in-memory one otherwise.
 */
package com.tf.io;

import com.seltatec.io.FileRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 *  Gives access to the entries of a zip held either in a local file
 *  or in a binary.
 *
 */
public final class CachedZipFile {
    private static com.tf.base.measure.TimeMeasure timer =
        com.tf.base.measure.TimeMeasure.create("CachedZipFile creation");

    public String zipFileName = null;
    public CachedZipSource impl;

    private CachedZipFile(final RoBinary binary) throws IOException {
        impl = new MemoryZipSource(binary);
    }

    private CachedZipFile(final File file) throws IOException {
        impl = new LocalZipSource(file);
    }

    public static CachedZipFile open(final RoBinary binary) throws IOException {
        if (timer != null) {
            timer.start();
        }
        CachedZipFile zipFile;
        // This dispatch is required because the in-memory source rejects file-backed binaries with
        // IllegalArgumentException.
        if (binary instanceof FileRoBinary) {
            zipFile = new CachedZipFile(((FileRoBinary) binary).srcFile);
        } else {
            zipFile = new CachedZipFile(binary);
        }
        if (timer != null) {
            timer.stop();
        }
        return zipFile;
    }

    /** Returns a list containing only the file name of entries in this ZIP file.*/
    public final ArrayList getEntries() {
        ArrayList impl = this.impl.listEntries();
        if(com.tf.base.DebugLog.isDebugEnabled()) {
            com.tf.base.DebugLog.debug("[CachedZipFile.entries] " + impl);
        }
        return impl;
    }

    public final InputStream getInputStream(final String macPath) throws IOException {
        return impl.createInputStream(macPath);
    }

    public final boolean hasEntry(final String macPath) {
        // Only this lookup strips a trailing slash, so a directory path such as "dir/" is checked
        // as "dir"; getInputStream uses the path as given.
        final String convValue = IoUtil.stripTrailingSlash(macPath);
        return impl.hasEntry(convValue);
    }

    public final void close() {
        // The name is taken only from the local source, and before closing, because the in-memory
        // source throws on getName2; for it zipFileName stays null.
        if (impl instanceof LocalZipSource) {
            zipFileName = impl.getName2();
        }
        impl.close();
    }

}
