/*
 * Holds per-document state: an attribute map, a working directory chosen by the subclass, and the
 * files created under it. Sessions come from a process-wide factory that is picked once. The
 * source document is loaded lazily as a RoBinary, either from a file URI or over a URL connection
 * with a cached copy in the static directory. close() releases the binary and the "ooxml.reader"
 * and "session.importFileSystem" attributes, then removes the session's directories.
 */
package com.seltatec.io;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.common.util.LockSettings;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public abstract class DocumentSession {

	private Map attributes = new HashMap();
	private static DocumentSessionFactory sessionFactory = null;

	/**
	 * Decided once under the class lock and then reused. ByteArrayDocumentSessionFactory is chosen
	 * when tfo.use.memory equals TRUE in any case, otherwise DefaultDocumentSessionFactory;
	 * changing the property afterwards has no effect.
	 */
	private static DocumentSessionFactory getSessionFactory() {
		synchronized (DocumentSession.class) {
			if (sessionFactory == null) {
				if (System.getProperty("tfo.use.memory") != null && System.getProperty("tfo.use.memory").equalsIgnoreCase("TRUE")) {
					DebugLog.debugTagged("DocumentSession.getFactory()", "sessionFactory has not been set. falling back to " + "ByteArrayDocumentSessionFactory");
					sessionFactory = new ByteArrayDocumentSessionFactory();
				} else {
					DebugLog.debugTagged("DocumentSession.getFactory()", "sessionFactory has not been set. falling back to " + "DefaultDocumentSessionFactory");
					sessionFactory = new DefaultDocumentSessionFactory();
				}
			}
		}
		return sessionFactory;
	}

	public static DocumentSession createSession(String uri) {
		TFLog.debug(TFLog.Category.COMMON, "Creating session for " + uri);
		return getSessionFactory().createSession(uri);
	}

	public DocumentSession(String uri) {
		setAttribute("session.start", Long.valueOf(System.currentTimeMillis()));
		setAttribute("session.uri",   uri);
	}

	public abstract String getDirectory();

	public static DocumentSession openSession(long time) {
		DocumentSession session =  createSession(newDocumentUri(time));
		session.setStart(time);
		return session;
	}

	public static String newDocumentUri(long time) {
		return "file:///newDocument/" + time;
	}

	public void start() {
		if (DebugLog.isDebugEnabled()) {
			DebugLog.debugTagged("DocumentSession", "starting for [" + getAttribute("session.uri").toString() + "]");
		}
	}

	/**
	 * Existing contents are deleted first; if mkdirs then fails, an IllegalStateException is
	 * thrown.
	 */
	protected  static void recreateDirectory(String dirPath) {
		File dir = new File(dirPath);
		if (dir.exists()) {
			IoUtil.deleteRecursively(dir);
		}
		boolean created = dir.mkdirs();
		if (!created) {
			throw new IllegalStateException("Failed to create directory : " + dir);
		}
	}

	public final String getUri() {
		return getAttribute("session.uri").toString();
	}

	/**
	 * Built on the first call and cached in "session.binary", so later calls share one RoBinary,
	 * which close() releases.
	 */
	public final RoBinary getBinary() {
		RoBinary ret = (RoBinary) getAttribute("session.binary");
		if (ret == null) {
			ret = createBinary(getUri());
			setAttribute("session.binary", ret);
		}
		return ret;
	}

	private RoBinary createBinary(String uri) {
		if (DebugLog.isDebugEnabled()) {
			DebugLog.debug("[DocumentSession.createBinary] for " + uri);
		}
		
		/**
		 * compatible for windows file path.
		 */
		uri = uri.replace(" ", "%20");
		// Together with the space replacement, this lets URI.create accept paths containing '#'
		// without reading it as a fragment.
		uri = uri.replace("#", "%23");
		if (LockSettings.isWindows() && uri.startsWith("file") && !uri.startsWith("file:////") && !uri.startsWith("file:///")) {
			if (uri.startsWith("file://")) {
				String firstPart = uri.substring(8);
				String seconPart = uri.substring(7,8);
				uri = "file:/"+seconPart+":"+firstPart;
			} else if (uri.startsWith("file:///")) {
				// do nothing.
			}
			
		}
		URI base = URI.create(uri);
		RoBinary binary;
		if (base.getScheme().equals("file")) {
			binary = RoBinary.fromFile(new File(base));
		} else {
			try {
				binary = loadUrlBinary(uri);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return binary;
	}

	//##########################
	// Transient Directory
	//##########################
	public final String getStaticDirectory() {
		char fs = File.separatorChar;
		return getDirectory() + fs + "static" + fs;		
	}

	public final File createTempFile() {
		return createTempFile("docsuite", null);
	}

	public final File createTempFile(String prefix, String ext) {
		try {

			// A null extension defaults to "bin", and the transient directory is created if
			// needed.
			if (ext == null) ext = "bin";
			File transientDir = getTransientDir(true);
			File result = File.createTempFile(prefix, "." + ext, transientDir);
			if (DebugLog.isDebugEnabled()) {
				DebugLog.debug("[DocumentSession.createTempFile] create file: " + result);
				Thread.dumpStack();
			}
			return result;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		} 
	}

	public final String getTransientPath() {
	    String path;
        File dir;
        try {
            dir = getTransientDir(true);
            path = dir.getPath();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }    
        
        return path;
	}
	
	/**
	 * The path is <directory>/transient. close() passes false, so nothing is created there just to
	 * be removed.
	 */
	private File getTransientDir(boolean mustExist) {
		File transientDir = new File(getDirectory() + File.separatorChar + "transient");
		if (mustExist) {
			if (transientDir.exists() == false) {
				boolean success = transientDir.mkdirs();
				if (!success) {
					throw new IllegalStateException("Failed to create directory : " + transientDir.getPath());
				}
			}
		}
		return transientDir;
	}

	//##########################
	// close
	//##########################
	
	public final void setStart(long start) {
		setAttribute("session.start", Long.valueOf(start));
	}

	/**
	 * Attribute-held resources are closed before the directories are removed, so the files they
	 * hold are no longer in use.
	 */
	public void close() {
		RoBinary binary = (RoBinary) getAttribute("session.binary");
		if (binary != null) {
			binary.close();
		}

		Closeable readerObject = (Closeable)getAttribute("ooxml.reader");
		if (readerObject != null) {
			try {
				readerObject.close();
			} catch (IOException e) {
				DebugLog.debug("got IOException while closing ZipFile but ignored");
			}
		}
		
		DocumentDisposable fsCloser = (DocumentDisposable) getAttribute("session.importFileSystem");
		if (fsCloser != null) {
			fsCloser.dispose();
		}
		if (DebugLog.isDebugEnabled()) DebugLog.debugTagged("DocumentSession", "closed for [" + getUri() + "]");

		/*
		 * A session whose uri contains its own start time removes its whole directory;
		 * any other session removes only its transient and subsession directories.
		 */
		String staticPrefix = "" + ((Long)getAttribute("session.start")).longValue();
		if (getUri().contains(staticPrefix)) {
			removeDirectory(getDirectory());
		} else {
			removeDirectory(getTransientDir(false).getPath());
			// The getDirectory() result from toDirectoryPath ends with '/', so this is
			// <directory>/subsession/, where subsession directories land.
			removeDirectory(getDirectory() + "subsession" + File.separatorChar);
		}
	}

	/**
	 * Renames the directory to <name>_<millis> first, so the original path is free for reuse even
	 * if some files can only be deleted at exit. If the rename fails, the directory is deleted in
	 * place.
	 */
	public void removeDirectory(String dirPath) {
		File workDir = new File(dirPath);
		File renameTarget = new File(workDir.getParentFile(), workDir.getName() + "_" + System.currentTimeMillis());
		if (workDir.renameTo(renameTarget)) {
			if (DebugLog.isDebugEnabled()) {
				DebugLog.debugTagged("DocumentSession", "try to remove renamed Dir [" + renameTarget.getAbsolutePath() + "]");
			}

			IoUtil.deleteRecursively(renameTarget);
		} else {
			if (DebugLog.isDebugEnabled()) {
				DebugLog.debugTagged("DocumentSession", "try to remove original Dir [" + workDir.getAbsolutePath() + "]");
			}

			IoUtil.deleteRecursively(workDir);
		}
	}
	
	public DocumentSession createSubsession(String childUri) {
		return createSession(getUri() + "/subsession/" + childUri + "/");
	}

	//##########################
	// Static Caching support
	//##########################
	public final boolean isCached(String name) {
		boolean result = false;
		String filepath = getStaticDirectory() + name;
		File cacheFile = new File(filepath);
		if (cacheFile.exists() == true) {
			File infoFile = new File(filepath + ".info");
			result = infoFile.exists();
		}
		return result;
	}
	
	public final void createInfoFile(String name) {
		String filepath = getStaticDirectory() + name;
		File infoFile = new File(filepath + ".info");
		try {
			infoFile.createNewFile();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}
	
	//##########################	
	// Attributes storage 
	//##########################
	public final void setAttribute(Object key, Object value) {
		attributes.put(key, value);
	}

	public final Object getAttribute(Object key) {
		return attributes.get(key);
	}

	
	
	/**
	 * Bytes pass through a 40 KB buffer into a new transient temp file, which BinaryOutputStream
	 * turns into a file-backed RoBinary on close.
	 */
	public BinaryOutputStream createOutputStream() {
		File out = createTempFile();
		BufferedOutputStream bos;
		try {
			bos = new BufferedOutputStream(new FileOutputStream(out), 40 * 1024);
		} catch (FileNotFoundException e) {
			throw new RuntimeException(e);
		}
		return new BinaryOutputStream(bos, out);
	}
	
	public RoBinary loadUrlBinary(String uri) throws IOException {
		RoBinary ret = null;
		URI source = URI.create(uri);
		URL url = source.toURL();
		URLConnection conn = url.openConnection();
		
		if (conn instanceof HttpURLConnection) {
			((HttpURLConnection) conn).setInstanceFollowRedirects(true);
			// This static setter changes the default for every HttpURLConnection created
			// afterwards in the JVM.
			HttpURLConnection.setFollowRedirects(true);
		}

		boolean fromFile = false;
		// The cached copy is used only when the server reports a positive last-modified time and
		// both the urlcontents file and its .info marker exist. Otherwise the body is downloaded
		// and handed to RoBinary.fromCache under that name.
		if (conn.getLastModified() > 0 && isCached("urlcontents")) {
			String filepath = getStaticDirectory() + "/urlcontents";
			ret = RoBinary.fromFile(new File(filepath));
			fromFile = true;
		}

		if (fromFile == false) {
			InputStream in = conn.getInputStream();
			ret = RoBinary.fromCache(in, "urlcontents", this);
			in.close();
		}
		return ret;
	}
}
