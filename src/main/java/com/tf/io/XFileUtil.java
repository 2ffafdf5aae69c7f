package com.tf.io;

import com.tf.base.TFLog;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.FileRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.NamedObject;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipFile;

/**
 * A utility class for {@link XFile}.
 * 
 * @see XFile
 */
public final class XFileUtil {

	/**
	 * A default locker.
	 */
	private static FileLocker defaultLocker = new DefaultFileLocker();

	/**
	 * A locker.
	 */
	private static FileLocker locker = defaultLocker;

	/**
	 * A cache for files.
	 */
	private static Map cache = Collections.synchronizedMap(new HashMap());

	/**
	 * List of locked paths
	 */
	static Map lockedPaths = Collections.synchronizedMap(new HashMap());

	/**
	 * Gets a file locker.
	 *
	 * @return The file locker.
	 */
	public static FileLocker getLocker() {
		return locker;
	}

	/**
	 * Gets the {@link InputStream}.
	 *
	 * @param pInputStream The {@link XFile}.
	 * @return The {@link InputStream}.
	 * @throws IOException If an I/O error occur.
	 */
	public static InputStream openInputStream(XFile pInputStream) throws IOException {
		return pInputStream.openInputStream();
	}

	/**
	 * Move the file to another position.
	 *
	 * @param pFrom The file to move.
	 * @param pTo The target file.
	 * @return <code>true</code> if the file is moved to another position successfully; <code>false</code> otherwise.
	 */
	public static boolean moveFile(File pFrom, File pTo) {
		// maybe most simple efficient move way
		boolean ret = false;
		// A rename is tried first because it moves without copying. A directory that renames
		// successfully still reports false, so callers never see a directory move as a success.
		if (pFrom.renameTo(pTo)) {
			ret = !pFrom.isDirectory();
		} else {
			// directory cannot be moved
			if (pFrom.isDirectory()) {
				ret = false;
			} else if (pFrom.exists() && pFrom.canRead() && (!pTo.exists() || pTo.canWrite())
					&& pFrom.canWrite()) {
				// The copy fallback runs only when the source exists, is readable and writable (it
				// has to be deleted), and the target is absent or writable.
				BufferedInputStream in = null;
				BufferedOutputStream out = null;
				InputStream sourceIs = null;
				OutputStream targetIs = null;
				try {
					// FileObject instances open their own streams so that custom file systems are
					// honoured; plain files go through the java.io streams.
					if (pFrom instanceof FileObject) {
						sourceIs = ((FileObject)pFrom).openInputStream();
						in = new BufferedInputStream(sourceIs, 40 * 1024);
					} else {
						sourceIs = new FileInputStream(pFrom);
						in = new BufferedInputStream(sourceIs, 40 * 1024);
					}

					if (pTo instanceof FileObject) {
						targetIs = ((FileObject)pTo).openOutputStream();
						out = new BufferedOutputStream(targetIs, 40 * 1024);
					} else {
						targetIs = new FileOutputStream(pTo);
						out = new BufferedOutputStream(targetIs, 40 * 1024);
					}

					byte[] buf = new byte[32768];
					int l;
					// The loop stops on any read of zero or fewer bytes, not only at -1.
					while ((l = in.read(buf)) > 0) {
						out.write(buf, 0, l);
					}

					in.close();
					out.close();

					// The buffered wrappers have already closed these streams, so the second close
					// is expected to have no further effect.
					if (sourceIs != null)
						sourceIs.close();
					if (targetIs != null)
						targetIs.close();

					// already closed; the cleanup below must not close them again
					in = null;
					out = null;
					sourceIs = null;
					targetIs = null;

					// Fresh java.io.File instances are used here so the delete goes straight to
					// the local file system rather than through any FileObject override.
					File srcFile = new File(pFrom.getAbsolutePath());
					File targetFile = new File(pTo.getAbsolutePath());

					// A copy only counts as a move once the source is gone. If the source cannot
					// be deleted, the copy is removed (or scheduled for removal at exit) so that
					// no duplicate is left behind.
					if (srcFile.delete() == false) {
						targetFile.delete();
						targetFile.deleteOnExit();
						ret = false;
					} else {
						ret = true;
					}
				} catch (Exception e) {
					TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
					ret = false;
				} finally {
					try {
						if (in != null)
							in.close();
						if (out != null)
							out.close();
						if (sourceIs != null)
							sourceIs.close();
						if (targetIs != null)
							targetIs.close();
					} catch (IOException e) {
						TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
					}
				}
			} else {
				ret = false;
			}
		}

		return ret;
	}

	/**
	 * Opens a zip file.
	 *
	 * @param pInput The {@link RoBinary}.
	 * @param pSession The {@link DocumentSession}.
	 * @return The {@link ZipFile}.
	 * @throws IOException If an I/O error occur.
	 */
	public static ZipFile openZip(RoBinary pInput, DocumentSession pSession) throws IOException {
		File tmpFile = null;
		// A file-backed binary already has a file on disk and is opened in place. Any other binary
		// is first spooled into a session temp file, because ZipFile needs random access to a real
		// file.
		if (pInput instanceof FileRoBinary) {
			tmpFile = ((FileRoBinary)pInput).srcFile;
		} else {
			InputStream is = pInput.openStream();
			tmpFile = pSession.createTempFile("seltatec", "zip");
			FileOutputStream os = new FileOutputStream(tmpFile);
			IoUtil.copyStream(is, os);
			os.close();
			is.close();
		}

		return new ZipFile(tmpFile);
	}

	/**
	 * Gets the {@link OutputStream}.
	 *
	 * @param pOutputStream The {@link XFile}.
	 * @return The {@link OutputStream}.
	 * @throws IOException If an I/O error occur.
	 */
	public static OutputStream openOutputStream(XFile pOutputStream) throws IOException {
		return pOutputStream.openOutputStream();
	}

	/**
	 * Removes a file from cache.
	 *
	 * @param name The file name
	 */
	public static void removeCacheEntry(String name) {
		// Keys are normalized so that a URL form and a path form of the same file hit the same
		// cache entry.
		String normalizedPath = normalizePath(name);
		synchronized (cache) {
			cache.remove(normalizedPath);
		}
	}

	/**
	 * Gets the lock token of the {@link XFile}.
	 *
	 * @param pFileObject The {@link XFile}.
	 * @return The lock token, or <code>null</code> if the file has none.
	 */
	public static Cursor2 asLockToken(XFile pFileObject) {
		if (pFileObject.fileObject instanceof Cursor2) {

			return (Cursor2)pFileObject.fileObject;

		} else {

			return null;
		}
	}

	/**
	 * Locks a file.
	 *
	 * @param pCaller The {@link Object} of caller.
	 * @param pFileObject The {@link XFile}.
	 * @return <code>true</code> if the file is locked successfully; <code>false</code> otherwise.
	 * @throws IOException If an I/O error occur.
	 */
	public static boolean lock(Object pCaller, XFile pFileObject) throws IOException {
		return locker.lock2(pCaller, pFileObject);
	}

	/**
	 * Unlocks the file of a path.
	 *
	 * @param pCaller The {@link Object} of caller.
	 * @param pPath A path.
	 */
	public static void unlock(Object pCaller, String pPath) throws IOException {
		locker.unlock(pCaller, pPath, false);
	}

	/**
	 * Unlocks the file of a path synchronously.
	 *
	 * @param pCaller The {@link Object} of caller.
	 * @param pPath A path.
	 * @param pForce <code>true</code> if regards the file as finished without any concern about reference count; <code>false</code> otherwise.
	 * @param pSync <code>true</code> if runs synchronously; <code>false</code> if runs asynchronously.
	 */
	public static void unlockSync(Object pCaller, String pPath, boolean pForce, boolean pSync) {
		// pForce and pSync are ignored; the unlock always runs non-forced and synchronously on the
		// calling thread.
		locker.unlockSync(pCaller, pPath, false, true);
	}

	/**
	 * Returns the path part for the file URL.
	 *
	 * @param path The file URL.
	 * @return The path.
	 */
	public static final String fileUrlToPath(String path) {
		if (UrlUtils.isUrl(path)) {
			path = UrlUtils.stripUserInfo(path);
		} else if (path.startsWith("file:")) {
			int len = path.length() - "file:".length();
			for (int i = "file:".length(); i < len; ++i) {
				if (path.charAt(i) != '/') {
					path = path.substring(i);
					return new File(path).getAbsolutePath();
				}
			}
		}

		return path;
	}

	/**
	 * Reads all bytes from an {@link InputStream}.
	 *
	 * @param is An {@link InputStream}.
	 * @return The bytes.
	 * @throws IOException If an I/O error occur.
	 */
	@Deprecated
	public static byte[] readAllBytes(InputStream is) throws IOException {
		byte[] buf = new byte[40 * 1024];
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			int l;
			while ((l = is.read(buf)) != -1) {
				baos.write(buf, 0, l);
			}
		} finally {
			baos.close();
		}

		return baos.toByteArray();
	}

	/**
	 * Reads all bytes from an {@link InputStream} into an array.
	 *
	 * @param is An {@link InputStream}.
	 * @param length The array length.
	 * @return The bytes.
	 * @throws IOException If an I/O error occur.
	 */
	public static byte[] readFully(InputStream is, int length) throws IOException {
		byte[] buf = new byte[length];
		// The loop repeats because one read may return fewer bytes than asked. At end of stream it
		// stops early, and the tail of the array stays zero-filled; the array is always exactly
		// length bytes long.
		for (int i = 0, n = 0; i < length; i += n) {
			n = is.read(buf, i, length - i);
			if (n == -1) {
				break;
			}
		}

		return buf;
	}

	/**
	 * Returns a boolean value representing whether a file is locked or not.
	 *
	 * @param pFO The locked object.
	 * @return A boolean value representing whether a file is locked or not.
	 */
	public final static boolean isLocked(Cursor2 pFO) {
		// The token is cast to FileObject to get its path, so any Cursor2 passed here must also be
		// a FileObject.
		String path = ((FileObject)pFO).getAbsolutePath();
		path = normalizePath(path);
		return lockedPaths.containsKey(path);
	}

	/**
	 * Returns a boolean value representing whether the file of the path is locked or not.
	 *
	 * @param path The path
	 * @return A boolean value representing whether the file of the path is locked or not.
	 */
	public final static boolean isPathLocked(String path) {
		path = normalizePath(path);
		return lockedPaths.containsKey(path);
	}

	/**
	 * Returns normalized path.
	 *
	 * @param parent The parent path.
	 * @return Normalized path.
	 */
	public static String normalizePath(String parent) {
		String path = null;

		if (UrlUtils.isUrl(parent)) {
			String[] pathStr = parent.split("/");
			if (pathStr.length > 3) {
				path = "/" + parent.substring(pathStr[0].length() + pathStr[1].length() + pathStr[2].length() + 3);
			} else {
				path = parent;
			}
		} else {
			if (parent.startsWith("/") == false) {
				// Relative paths get '/' replaced by the platform separator so they match
				// File-based paths. Paths that start with '/' are kept as they are.
				path = parent.replace("/", new String(new char[] {File.separatorChar}));
			} else {
				path = parent;
			}
		}

		try {
			// The path is percent-decoded so that encoded and plain forms map to the same key. A
			// decode failure is logged and the undecoded path is kept.
			path = java.net.URLDecoder.decode(path, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
		} catch (Exception e) {
			TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
		}

		String normalizedPath = "";
		// For "/webdav/x;y/z", element 2 ("x;y") is reduced to the text after its last ';', giving
		// "/webdav/y/z". The whole result is then lowercased.
		if (path.startsWith("/webdav/")) {
			String urlString = "";
			String[] query = path.split("/");
			if (((path.endsWith("/") == true) && (query.length > 3))
					|| ((path.endsWith("/") == false) && (query.length > 2))) {
				urlString = query[2];
				int index = urlString.lastIndexOf(";");
				if (index >= 0) {
					urlString = urlString.substring(index + 1, urlString.length());
				}
			}
			for (int i = 1; i < query.length; i++) {
				String str = query[i];
				if (i == 2) {
					normalizedPath += "/" + urlString;
				} else {
					normalizedPath += "/" + str;
				}
			}
			normalizedPath = normalizedPath.toLowerCase();
		} else {
			normalizedPath = path;
		}

		return normalizedPath;
	}

	/**
	 * Returns the encoded path.
	 *
	 * @param parent The parent path.
	 * @return The encoded path.
	 * @throws UnsupportedEncodingException If encoding is not supported.
	 */
	public final static String encodePath(String parent) throws UnsupportedEncodingException {
		String hostUrl = "";
		String queryUrl = "";
		// Only http, https and file URLs are split into a host prefix, path and query. Everything
		// else is treated as a bare path.
		if (parent.startsWith("http://") || parent.startsWith("https://") || parent.startsWith("file://")) {
			parent = UrlUtils.stripUserInfo(parent);

			try {
				URL url = new URL(parent);
				hostUrl = url.getProtocol() + "://" + url.getHost()
						+ ((url.getPort() > 0 && url.getPort() != 80) ? ":" + url.getPort() : "");
				parent = url.getPath();
				if (url.getQuery() != null) {
					queryUrl = url.getQuery();
				}
				if (!parent.startsWith("/")) {
					hostUrl += "/";
				}
			} catch (MalformedURLException e) {
				TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
			}
		}

		int idx = -1;
		StringTokenizer st = new StringTokenizer(parent, "/");
		StringBuffer sb = new StringBuffer();

		if (parent.startsWith("/")) {
			sb.append("/");
		}

		while (st.hasMoreTokens()) {
			String token = st.nextToken();

			// A segment that already contains '%' is treated as already encoded and appended
			// as-is, so it is not encoded twice.
			idx = token.indexOf("%");
			if (idx < 0) {
				String ret = URLEncoder.encode(token, "UTF-8");
				sb.append(ret);
			} else {
				sb.append(token);
			}
			if (st.hasMoreTokens())
				sb.append("/");
		}

		String result = sb.toString();

		if (parent.endsWith("/") && (result.endsWith("/") == false))
			result += "/";

		// URLEncoder turns spaces into '+' and a literal '+' into "%2B". Here "%2B" becomes '+'
		// first, then every '+' becomes "%20", so "a+b c" comes out as "a%20b%20c". Both checks
		// need idx > 0, so a match at position 0 is left unchanged.
		idx = result.indexOf("%2B");

		if (idx > 0) {
			result = result.replaceAll("%2B", "\\+");
		}

		idx = result.indexOf("+");

		if (idx > 0) {
			result = result.replaceAll("\\+", "%20");
		}

		if (queryUrl != null && !queryUrl.equals(""))
			result += "?" + queryUrl;

		return hostUrl + result;
	}

	/**
	 * Copy a stream.
	 *
	 * @param is An {@link InputStream}.
	 * @param os An {@link OutputStream}.
	 * @throws IOException If an I/O error occur.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		byte[] buf = new byte[40 * 1024];

		while (true) {
			int n = is.read(buf);
			if (n < 0)
				break;

			os.write(buf, 0, n);
		}
	}

	/**
	 * Converts to {@link RoBinary}.
	 *
	 * @param pFile The {@link XFile}.
	 * @param pSession The {@link DocumentSession}.
	 * @return The {@link RoBinary}.
	 */
	public static RoBinary toRoBinary(XFile pFile, DocumentSession pSession) {
		RoBinary input = null;

		final FileObject fileObject = pFile.fileObject;
		if (fileObject instanceof NamedObject) {
			final NamedObject targetFile = (NamedObject)fileObject;
			// A NamedObject is read directly from the local file named by its label. Any other
			// object is copied into the session, and I/O failures are rethrown unchecked.
			input = RoBinary.fromFile(new File(targetFile.getLabel()));
		} else {
			InputStream is = null;
			try {
				is = pFile.openInputStream();
				input = RoBinary.fromSession(is, pSession, null);
				is.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return input;
	}

	/**
	 * Creates an {@link ExecutorService} for a file.
	 *
	 * @return An {@link ExecutorService}.
	 */
	public static ExecutorService createExecutor() {
		// Each call creates a new single-thread executor, so every asynchronous unlock gets its
		// own thread.
		return Executors.newSingleThreadExecutor();
	}

	/**
	 * Splits path.
	 *
	 * @param path The path
	 * @return The part up to and including the last '/' or '\\', and the part after it.
	 */
	public static final String[] splitPath(String path) {
		StringBuffer parent = new StringBuffer(path.length());
		StringBuffer file = new StringBuffer(path.length());
		boolean isSplit = false;
		char c;
		// The scan runs from the end. Characters after the last '/' or '\\' go into the file part,
		// and that separator and everything before it go into the parent. With no separator, the
		// parent is empty.
		for (int i = path.length() - 1; i >= 0; --i) {
			c = path.charAt(i);
			if (!isSplit && (c == '/' || c == '\\')) {
				isSplit = true;
			}
			if (!isSplit) {
				file.insert(0, c);
			} else {
				parent.insert(0, c);
			}
		}
		return new String[] { parent.toString(), file.toString() };
	}
}
