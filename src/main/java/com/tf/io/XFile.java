package com.tf.io;

import com.tf.base.TFLog;
import com.tf.common.util.BundleBase;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.FileSystem;
import com.tf.io.custom.provider.InvalidFileObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * A file class backed by a {@link FileObject}.
 * 
 * @see File
 */
public final class XFile {

	/** Whether the debug mode on. */
	private static boolean verbose = Boolean.getBoolean("tfo.common.xfile.verbose");

	/** A dummy {@link FileObject}. */
	private static final FileObject dummyObject = InvalidFileObject.getInstance();

	/** A {@link BundleBase} in the FileSystem module. */
	private static BundleBase resources = FileSystem.getCommonUtil();

	/** A {@link FileObject}. */
	public FileObject fileObject;

	/**
	 * Constructor
	 *
	 * @param name The file name.
	 * @param parent The parent file.
	 */
	public XFile(XFile parent, String name) {
		if (verbose) {
			TFLog.debug(TFLog.Category.COMMON, "[XFile].XFile(XFile,String) : + " + parent.getAbsolutePath() + "," + name);
		}

		if (name == null) {
			throw new NullPointerException();
		}

		try {
			// A name rejected by the security handler gets the dummy object, so fileObject is
			// never null after construction.
			if (!FileSystem.ensureSecurityHandler(name)) {
				this.fileObject = dummyObject;
				return;
			}

			// The ".:" prefix forces the rest of the name to resolve as a local file. A second
			// character of ':' (a drive letter, e.g. "C:\\a") is also treated as local; every
			// other name resolves as a child of parent.
			if (name.startsWith(".:")) {
				name = name.substring(2); // strip the ".:" prefix
				this.fileObject = FileSystem.resolveFromFile(new File(name));
			} else if (name.length() > 2 && name.charAt(1) == ':') {
				this.fileObject = FileSystem.resolveFromFile(new File(name));
			} else {
				try {
					// A failure while resolving the child is swallowed; the null check below then
					// replaces the result with the dummy object.
					this.fileObject = FileSystem.resolveChildFile(parent.fileObject, name);
				} catch (Exception e) {
					if (verbose) {
						TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
					}
				}
			}
		} catch (IOException e) {
			if (verbose) {
				TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
			}

			this.fileObject = dummyObject;
		}

		if (this.fileObject == null) {
			if (verbose) {
				TFLog.debug(TFLog.Category.COMMON, "[XFile].XFile(XFile,String) : Can't create FileObject");
			}

			this.fileObject = dummyObject;
		}
	}

	/**
	 * Constructor
	 *
	 * @param name The file name.
	 */
	public XFile(String name) {
		if (name == null) {
			throw new NullPointerException();
		}

		try {
			if (!FileSystem.ensureSecurityHandler(name)) {
				this.fileObject = dummyObject;
			} else if (name.startsWith(".:")) {
				name = name.substring(2); // strip the ".:" prefix
				this.fileObject = FileSystem.resolveFromFile(new File(name));
			} else if (name.length() > 2 && name.charAt(1) == ':') {
				this.fileObject = FileSystem.resolveFromFile(new File(name));
			} else if (name.indexOf(':') != -1) {
				if (name.toLowerCase().startsWith("file://"))
					this.fileObject = FileSystem.resolveFromFile(new File(name.substring(7)));
				else if (name.toLowerCase().startsWith("file:"))
					this.fileObject = FileSystem.resolveFromFile(new File(name.substring(5)));
				else
					this.fileObject = FileSystem.resolveFile(name);
			} else {
				this.fileObject = FileSystem.resolveFromFile(new File(name));
			}
		} catch (Exception e) {
			if (verbose) {
				TFLog.debug(TFLog.Category.COMMON, "[XFile].XFile(String) : throw Excetpion at resolveFile, try make local file object.");
			}

			try {
				this.fileObject = FileSystem.resolveFromFile(new File(name));
			} catch (IOException e1) {
				if (verbose) {
					TFLog.debug(TFLog.Category.COMMON, "[XFile].XFile(String) : throw IOException at toFileObject, peer set DUMMY");
				}

				if (verbose) {
					TFLog.trace(TFLog.Category.COMMON, e1.getMessage(), e1);
				}

				this.fileObject = dummyObject;
			}
		}
	}

	/**
	 * Returns whether the file is readable or not.
	 *
	 * @return Whether the file is readable or not.
	 */
	public final boolean canRead() {
		return fileObject.canRead();
	}

	/**
	 * Returns whether the file is writable or not.
	 *
	 * @return Whether the file is writable or not.
	 */
	public final boolean canWrite() {
		return this.fileObject.canWrite();
	}

	/**
	 * Deletes the file.
	 *
	 * @return Whether the operation was performed successfully or not.
	 */
	public final boolean delete() {
		return fileObject.delete();
	}

	/**
	 * Returns whether the file exists or not.
	 *
	 * @return Whether the file exists or not.
	 */
	public final boolean exists() {
		return fileObject.exists();
	}

	/**
	 * Returns the absolute path of the file.
	 *
	 * @return The absolute path of the file.
	 */
	public final String getAbsolutePath() {
		return fileObject.getAbsolutePath();
	}

	/**
	 * Returns the canonical path of the file.
	 *
	 * @return The canonical path of the file.
	 * @throws IOException If an I/O error occurs.
	 */
	public final String getCanonicalPath() throws IOException {
		return fileObject.getCanonicalPath();
	}

	/**
	 * Returns the name of the file.
	 *
	 * @return The name of the file.
	 */
	public final String getName() {
		return fileObject.getName();
	}

	/**
	 * Returns the parent path of the file.
	 *
	 * @return The parent path of the file.
	 */
	public final String getParent() {
		return fileObject.getParent();
	}

	/**
	 * Returns the length of the file, in bytes.
	 *
	 * @return The length of the file, in bytes.
	 */
	public final long getLength() {
		// A missing file reports length 0 instead of asking the backing object.
		return this.fileObject.exists() ? this.fileObject.length() : 0;
	}

	/**
	 * Returns the URL of the file.
	 *
	 * @return The {@link URL} of the file.
	 */
	public final URL toURL() throws MalformedURLException {
		return this.fileObject.toURL();
	}

	/**
	 * Returns the {@link InputStream} of the file.
	 *
	 * @return The {@link InputStream} of the file.
	 * @throws IOException If an I/O error occurs.
	 */
	final synchronized InputStream openInputStream() throws IOException {
		String errorString;

		// Existence and readability are checked up front so that callers get a localized message.
		// Without resources, the not-found message is joined to the path with no space.
		if (!exists()) {
			errorString = (resources == null) ? "no such file or directory" + getAbsolutePath() : resources.getString("IDS_NO_SUCH_FILE") + " " + getAbsolutePath();
			throw new FileNotFoundException(errorString);
		}

		if (!canRead()) {
			errorString = (resources == null) ? "no read permission" : resources.getString("IDS_NO_READ_PERMISSION");
			throw new IOException(errorString);
		}

		InputStream tInStream = null;

		// Custom objects go through CustomFileStreams first; if that throws, the object's own
		// stream is used as a fallback.
		if (this.fileObject instanceof CustomFileObject) {
			try {
				tInStream = CustomFileStreams.openStream((CustomFileObject)this.fileObject);
			} catch (Exception ex) {
				if (verbose) {
					TFLog.trace(TFLog.Category.COMMON, ex.getMessage(), ex);
				}
				tInStream = this.fileObject.openInputStream();
			}
		} else {
			tInStream = this.fileObject.openInputStream();
		}

		return tInStream;
	}

	/**
	 * Returns the {@link OutputStream} of the file.
	 *
	 * @return The {@link OutputStream} of the file.
	 * @throws IOException If an I/O error occurs.
	 */
	final OutputStream openOutputStream() throws IOException {
		String errorString;
		// The file and write-permission checks apply only to an existing target, so a new file can
		// still be created.
		if (this.exists()) {
			if (!this.fileObject.isFile()) {
				errorString = (resources == null) ? "not a file" : resources.getString("IDS_NOT_A_FILE");
				throw new IOException(errorString);
			}

			if (!this.canWrite()) {
				errorString = (resources == null) ? "no write permission" : resources.getString("IDS_NO_WRITE_PERMISSION");
				throw new IOException(errorString);
			}
		}

		try {
			OutputStream tOutStream = null;
			if (this.fileObject instanceof CustomFileObject) {
				try {
					tOutStream = CustomFileStreams.openOutputStream((CustomFileObject)fileObject);
				} catch (Exception ex) {
					if (verbose) {
						TFLog.trace(TFLog.Category.COMMON, ex.getMessage(), ex);
					}
					tOutStream = this.fileObject.openOutputStream();
				}
			} else {
				tOutStream = this.fileObject.openOutputStream();
			}

			return tOutStream;
		} catch (IOException e) {
			TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
			throw e;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(Object obj) {
		boolean result = false;

		if (obj != null && obj instanceof XFile) {
			XFile xFile = (XFile)obj;
			// Equality is by absolute path, which agrees with hashCode; both compare the backing
			// object's path.
			result = this.getAbsolutePath().equals(xFile.getAbsolutePath());
		}

		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode() {
		return this.fileObject.getAbsolutePath().hashCode() ^ 0x12d591;
	}

	/*
	 * (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public final String toString() {
		return this.fileObject.toString();
	}
}
