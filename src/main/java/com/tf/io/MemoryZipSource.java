/*
 * Serves zip entries from a map of path to binary that ZipLoader builds once from the whole
 * binary, so every lookup is a map access.
 */
package com.tf.io;

import com.seltatec.io.FileRoBinary;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

final class MemoryZipSource extends CachedZipSource {
	private HashMap entries;

    private RoBinary binary;

    MemoryZipSource(final RoBinary binary) throws IOException {
        super();
        // File-backed binaries are refused, as CachedZipFile routes those to LocalZipSource.
        if (binary instanceof FileRoBinary) {
            throw new IllegalArgumentException("use CachedZipFileImpl4LocalFile for efficiency");
        }
        this.binary = binary;
        this.entries = ZipLoader.loadZip(binary);
	}

	@Override
	public final String getName2() {
        throw new IllegalStateException("this should not be called. contact maintainer@vendor.example");
	}

	@Override
	final ArrayList listEntries() {
		// A fresh copy of the key set, so its order follows the hash map and is unspecified.
		return new ArrayList(entries.keySet());
	}

	@Override
	public final RoBinary getBinary(final String macPath) {
		return (RoBinary)entries.get(macPath);
	}

	@Override
	final InputStream createInputStream(final String macPath) {
        final RoBinary binary = (RoBinary)entries.get(macPath);
        return (binary == null) ? null : binary.openStream();
	}

	@Override
	final boolean hasEntry(final String convValue) {
		return entries.containsKey(convValue);
	}

	@Override
	final void close() {
        // After close the map is gone, so any later lookup throws NullPointerException.
        entries = null;
		binary = null;
	}
}
