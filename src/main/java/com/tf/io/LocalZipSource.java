/*
 * Serves zip entries straight from a file through java.util.zip.ZipFile, which stays open until
 * close.
 */
package com.tf.io;

import com.seltatec.io.RoBinary;
import com.seltatec.io.ZipEntryRoBinary;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class LocalZipSource extends CachedZipSource {
	ZipFile zipFile;

	public LocalZipSource(final File zipFile) throws IOException {
		super();
		this.zipFile = new ZipFile(zipFile);
	}

	@Override
	public final String getName2() {
		return zipFile.getName();
	}

	@Override
	final ArrayList listEntries() {
		// Names are collected in the order ZipFile enumerates them.
		final Enumeration<? extends ZipEntry> enu = zipFile.entries();
		final ArrayList list = new ArrayList();
		while (enu.hasMoreElements()) {
			list.add(enu.nextElement().getName());
		}
		return list;
	}

	@Override
	public final RoBinary getBinary(final String macPath) {
		// Returns null for an unknown path, otherwise a binary bound to this ZipFile and the path.
		return zipFile.getEntry(macPath) == null ? null : new ZipEntryRoBinary(
				zipFile, macPath);
	}

	@Override
	final InputStream createInputStream(final String macPath)
			throws IOException {
		if (com.tf.base.DebugLog.isDebugEnabled()) {
			com.tf.base
					.DebugLog
					.debug("[CachedZipFileImpl4LocalFile.createInputStream("
							+ macPath + ")");
		}

		InputStream in = null;
		final ZipEntry e = zipFile.getEntry(macPath);
		// A missing entry yields null rather than an exception; present entries are wrapped in a
		// 40960-byte buffer.
		if (e != null) {
			in = new BufferedInputStream(zipFile.getInputStream(e),
					40960);
		}
		return in;
	}

	@Override
	final boolean hasEntry(final String convValue) {
		return zipFile.getEntry(convValue) != null;
	}

	@Override
	final void close() {
		try {
			// A failure to close is printed and not rethrown.
			zipFile.close();
		} catch (final IOException e) {
			e.printStackTrace();
		}
	}

}
