/*
 * Static helpers for copying, comparing, reading and deleting. copyStream sets the static copying
 * flag while it runs and stops early once setCancelled(true) has been called. Both flags are
 * process-wide, and copyStream never clears cancelled, so a cancel affects every later copy until
 * it is reset. deleteRecursively is what DocumentSession uses to clear session directories.
 */
package com.seltatec.io;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public final class IoUtil {

	private static boolean cancelled = false;
	
	private static boolean copying = false;

	public static void copyStream(InputStream in, OutputStream out) throws IOException {
		// The flag is cleared only when the loop ends without an exception; an IOException from
		// read or write leaves it set.
		copying = true;
	    byte[] buf = new byte[40960];
		// Cancellation is checked once per 40960-byte chunk, so the chunk already read is still
		// written.
		while (cancelled == false) {
			int readSize = in.read(buf);
			if (readSize < 0) {
				break;
			}
			out.write(buf, 0, readSize);
		}
		copying = false;
	}
	
	public static boolean matches(RoBinary source, byte[] signature) {
		// A null source matches only a null signature; only the first signature.length bytes of
		// the source are compared.
		if (source == null) {
			return (signature == null);
		}
		if (source.length() < signature.length) {
			return false;
		}
		for (int i = 0; i < signature.length; i++) {
			int byteInSource = source.byteAt(i);
			int byteInSignature = signature[i];
			if (byteInSource != byteInSignature) {
				return false;
			}
		}
		return true;
	}

	public static void closeQuietly(Closeable target) {
		if (target != null) {
			try {
				target.close();
			} catch (IOException ioe) {
				if (DebugLog.isDebugEnabled()) {
					ioe.printStackTrace();
				}
			}
		}
	}

	public static void copyStreamLimited(InputStream in, OutputStream out, int limit) throws IOException {
	    byte[] buf = new byte[40960];
		while (true) {
			// Each read asks for at most the remaining limit. For limit 50000 the reads ask for
			// 40960, then 9040; at limit 0 the read length is 0, so the loop returns.
			int readSize = in.read(buf, 0, Math.min(buf.length, limit));
			if (readSize <= 0) {
				return;
			}
			limit -= readSize;
			out.write(buf, 0, readSize);
		}
	}

	public static void deleteRecursively(File target) {
		if (DebugLog.isDebugEnabled()) {
			TFLog.debug(TFLog.Category.COMMON, "IoUtil.rmdirs() at : " + target.getAbsolutePath());
		}
		// Depth first: files are deleted, or scheduled for deletion at exit if that fails, before
		// their directory. A directory still holding such files survives the final delete.
		if (target.isDirectory()) {
			File[] rvalues = target.listFiles();
			for (int i = 0; i < rvalues.length; i++) {
				if (rvalues[i].isDirectory()) {
					deleteRecursively(rvalues[i]);
				} else {
					boolean isDeleted = rvalues[i].delete();
					if (isDeleted == false) {
						if (DebugLog.isDebugEnabled()) {
							TFLog.debug(TFLog.Category.COMMON, "IoUtil.rmdirs() could not delete file. try to deleteOnExit : "
									+ rvalues[i].getAbsolutePath());
						}
						rvalues[i].deleteOnExit(); 
						
					} else {
						if (DebugLog.isDebugEnabled()) {
							TFLog.debug(TFLog.Category.COMMON, "IoUtil.rmdirs() deleted : " + rvalues[i].getAbsolutePath());
						}
					}
				}
			}
		}
		target.delete();
	}

	/** Read all characters in given <b>in</b>. */
	public static String readString(InputStream in) throws IOException {
		StringBuffer rval = new StringBuffer();
		InputStreamReader r = null;
		try {
			// Decodes as UTF-8 whatever the platform default is; the reader and the given stream
			// are both closed even when reading fails.
			r = new InputStreamReader(in, "UTF-8");
			char[] buffer = new char[40960];
			int n;
			while ((n = r.read(buffer))>=0) {
				rval.append(buffer, 0, n);
			}
		} finally {
			try {
				if (r != null)
					r.close();
				if (in != null)
					in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return rval.toString();
	}
	
	public static void setCancelled(boolean flag) {
		IoUtil.cancelled = flag;
	}

	public static boolean getCancelled() {	
		return cancelled;
	}

	public static void setCopying(boolean flag) {
		IoUtil.copying = false;
	}

	public static boolean getCopying() {	
		return copying;
	}

	public static String stripTrailingSlash(String path) {
		// Removes a single slash only, so "a//" becomes "a/".
		if (path.endsWith("/")) {
			return path.substring(0, path.length() - 1);
		} else {
			return path;
		}
	}
}
