/*
 * Represents a local file by wrapping a plain java.io.File peer that nearly every operation is
 * forwarded to. getPath, getAbsolutePath, getCanonicalPath, getParent, getName and list() pass
 * their results through FileSystem.mapPath. The filtered list and listFiles methods, the
 * File-returning getters and getLabel return the peer's raw results instead. canWrite checks
 * writability by briefly taking an exclusive lock, while hasNext opens a read-write handle kept in
 * thisLock that advance later closes, so the two are meant to be called in that order.
 */
package com.tf.io.custom.provider.local;

import com.tf.base.TFLog;
import com.tf.common.util.LockSettings;
import com.tf.io.Cursor2;
import com.tf.io.XFileUtil;
import com.tf.io.custom.FileObject;
import com.tf.io.custom.FileSystem;
import com.tf.io.custom.NamedObject;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.channels.FileLock;

/**
 * A file object of the local file system that delegates to a peer file and
 * maps the returned paths and names through {@link FileSystem}.
 */
public class LocalFileObject extends File implements FileObject, NamedObject, Cursor2 {
    
    private static final long serialVersionUID = 6396299671052789020L;
    
    /**
     * Read-write handle opened by hasNext and closed by advance; a non-null value is what makes
     * hasNext report success.
     */
    private RandomAccessFile thisLock = null;
    
    /**
     * The real file every delegated call goes to; the superclass path is only the absolute path
     * captured at construction.
     */
    private File peer = null;
    
    /**
     * Creates a file object for a file object
     * 
     * @param peer
     *            a file peer
     */
    public LocalFileObject(File peer) {
        // The superclass gets the absolute path, so the inherited File state is absolute even when
        // the peer is relative.
        super(peer.getAbsolutePath());
        this.peer = peer;
    }
    
    /**
     * Creates a file object for a file name
     * 
     * @param pathname
     *            the file name
     */
    public LocalFileObject(String pathname) {
        this(new File(pathname));
    }
    
    /**
     * Creates a file object for a parent file object and a child file name.
     * <p>
     * If the parent is null, a default file peer for the child is created.
     * Otherwise, the parent must be an instance of LocalFileObject so that the
     * file object of the local file system could be created for the the child
     * under the parent.
     * 
     * @param parent
     *            the parent
     * @param child
     *            the child
     */
    public LocalFileObject(final FileObject parent, final String child) {
        // The separator is added only when the parent path lacks one, e.g. parent "/docs" with
        // child "a.txt" gives "/docs/a.txt", while parent "/" gives "/a.txt". The parent path used
        // here is its mapped absolute path.
        super(
            (parent == null) ? child
                            : parent.getAbsolutePath().endsWith(File.separator)
                                            ? parent.getAbsolutePath() + child : parent.getAbsolutePath() + File.separator + child);
        
        if (parent == null) {
            peer = new File(child);
        } else {
            if (parent instanceof LocalFileObject) {
                // The child peer is built from the parent's unmapped peer, not from the mapped
                // path used for the superclass.
                peer = new File(((LocalFileObject) parent).peer, child);
            } else {
                throw new IllegalArgumentException("invalid parent");
            }
        }
    }
    
    @Override
    public boolean canWrite() {
        boolean retVal = false;
        // When XFileUtil reports this object as locked, write access is reported as true without
        // probing the file.
        boolean hasLock = XFileUtil.isLocked(this);
        if (hasLock) {
            if (FileSystem.verbose) {
                TFLog.debug(TFLog.Category.COMMON, "[LocalFileObject] canWrite-hasLock " + hasLock);
            }
            retVal = true;
        } else {
            boolean canwrite = peer.canWrite();
            if (FileSystem.verbose) {
                TFLog.debug(TFLog.Category.COMMON, "[LocalFileObject] canWrite " + canwrite);
            }
            // Directories skip the lock probe and rely only on the peer's writable flag.
            if (canwrite && !peer.isDirectory()) {
                FileLock flock = null;
                FileOutputStream fout = null;
                try {
                    // Opening in append mode keeps the probe from truncating the file.
                    fout = new FileOutputStream(peer, true);
                    // the file is writable only if no one else holds a lock on it
                    flock = fout.getChannel().tryLock();
                    if (flock != null) {
                        if (FileSystem.verbose) {
                            TFLog.debug(TFLog.Category.COMMON, "[LocalFileObject] canWrite - tryLock : true ");
                        }
                        retVal = true;
                    } else {
                        if (FileSystem.verbose) {
                            TFLog.debug(TFLog.Category.COMMON, "[LocalFileObject] canWrite - isLocked ");
                        }
                        retVal = false;
                    }
                } catch (Throwable te) {
                    if (FileSystem.verbose) {
                        TFLog.trace(TFLog.Category.COMMON, te.getMessage(), te);
                    }
                    retVal = false;
                } finally {
                    if (fout != null) {
                        if (flock != null) {
                            try {
                                flock.release();
                            } catch (Exception e) {
                                if (FileSystem.verbose) {
                                    TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                                }
                            } finally {
                                try {
                                    fout.getChannel().close();
                                } catch (IOException e) {
                                    TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                                }
                                try {
                                    fout.close();
                                } catch (IOException e) {
                                    TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                                }
                            }
                        } else {
                            try {
                                fout.getChannel().close();
                            } catch (IOException e) {
                                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                            }
                            try {
                                fout.close();
                            } catch (IOException e) {
                                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                            }
                        }
                    }
                }
            } else if (canwrite) {
                retVal = true;
            }
        }
        return retVal;
    }
    
    @Override
    public String getPath() {
        return FileSystem.mapPath(peer.getPath());
    }
    
    @Override
    public String getAbsolutePath() {
        return FileSystem.mapPath(peer.getAbsolutePath());
    }
    
    @Override
    public String getCanonicalPath() throws IOException {
        return FileSystem.mapPath(peer.getCanonicalPath());
    }
    
    @Override
    public String getParent() {
        return FileSystem.mapPath(peer.getParent());
    }
    
    @Override
    public String[] list() {
        // The peer returns null when this is not a directory or listing fails, and that null is
        // passed on; otherwise each name is mapped in place.
        String[] list = peer.list();
        
        if (list == null) {
            return null;
        }
        
        for (int i = 0; i < list.length; i++) {
            list[i] = FileSystem.mapPath(list[i]);
        }
        
        return list;
    }
    
    /**
     * Asks FileSystem whether the local hook applies to this object and its peer; equals uses the
     * answer to pick how to compare.
     */
    private boolean isSamePath() {
        return FileSystem.isLocalHookEnabled(this, peer);
    }
    
    private String getFileKey() {
        return FileSystem.getLocalDisplayName(this, peer);
    }
    
    @Override
    public boolean equals(Object o) {
        if (o instanceof LocalFileObject) {
            // Display names are compared only when both objects report the hook as enabled; if
            // either does not, the peers are compared with File equality.
            if (isSamePath() && ((LocalFileObject) o).isSamePath()) {
                return getFileKey().equals(((LocalFileObject) o).getFileKey());
            } else {
                return peer.equals(((LocalFileObject) o).peer);
            }
        } else {
            return false;
        }
    }
    
    @Override
    public final InputStream openInputStream() throws FileNotFoundException {
        return new FileInputStream(peer);
    }
    
    @Override
    public final OutputStream openOutputStream() throws FileNotFoundException {
        // The stream opens without append, so an existing file is truncated.
        return new FileOutputStream(peer);
    }
    
    @Override
    public boolean canRead() {
        return peer.canRead();
    }
    
    @Override
    public boolean isDirectory() {
        return peer.isDirectory();
    }
    
    @Override
    public boolean isFile() {
        return peer.isFile();
    }
    
    @Override
    public boolean isHidden() {
        return peer.isHidden();
    }
    
    @Override
    public boolean isAbsolute() {
        return peer.isAbsolute();
    }
    
    @Override
    public boolean exists() {
        return peer.exists();
    }
    
    @Override
    public long lastModified() {
        return peer.lastModified();
    }
    
    @Override
    public long length() {
        return peer.length();
    }
    
    @Override
    public boolean createNewFile() throws IOException {
        return peer.createNewFile();
    }
    
    @Override
    public boolean delete() {
        return peer.delete();
    }
    
    @Override
    public boolean mkdir() {
        return peer.mkdir();
    }
    
    @Override
    public boolean mkdirs() {
        return peer.mkdirs();
    }
    
    @Override
    public boolean setLastModified(long time) {
        return peer.setLastModified(time);
    }
    
    @Override
    public boolean setReadOnly() {
        return peer.setReadOnly();
    }
    
    @Override
    public String getName() {
        return FileSystem.mapPath(peer.getName());
    }
    
    @Override
    public URL toURL() {
        try {
            // A checked MalformedURLException from toURL is rethrown unchanged through rethrow, so
            // callers see the original exception even though the method declares none.
            return peer.toURI().toURL();
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }
    
    /**
     * Returns true when the peer is writable and a read-write handle could be opened and kept in
     * thisLock. A peer that is not writable returns false without opening anything.
     */
    @Override
    public final boolean hasNext() throws IOException {
        boolean canWrite = peer.canWrite();
        if (canWrite) {
            FileLock flock = null;
            try {
                thisLock = new RandomAccessFile(peer, "rw");
                TFLog.debug(TFLog.Category.COMMON, "[LocalFileObject].lock() file=" + peer.getName());
                // On Android an exclusive lock is also tried. It is released in the finally block,
                // so it only tests for contention.
                if (LockSettings.isAndroid()) {
                    flock = thisLock.getChannel().tryLock();
                    if (flock != null) {
                        if (FileSystem.verbose) {
                            TFLog.debug(TFLog.Category.COMMON, "[LocalFileObject] canWrite - tryLock : true ");
                        }
                    }
                }
            } catch (FileNotFoundException e) {
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                if (thisLock != null) {
                    thisLock.close();
                    thisLock = null;
                }
            } catch (Throwable te) {
                if (FileSystem.verbose) {
                    TFLog.trace(TFLog.Category.COMMON, te.getMessage(), te);
                }
            } finally {
                // Only on Android is the handle closed here. Elsewhere it stays open until advance
                // is called.
                if (LockSettings.isAndroid() && thisLock != null) {
                    if (flock != null) {
                        try {
                            flock.release();
                        } catch (Exception e) {
                            if (FileSystem.verbose) {
                                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                            }
                        } finally {
                            try {
                                thisLock.getChannel().close();
                            } catch (IOException e) {
                                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                            }
                            try {
                                thisLock.close();
                            } catch (IOException e) {
                                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                            }
                        }
                    } else {
                        try {
                            thisLock.getChannel().close();
                        } catch (IOException e) {
                            TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                        }
                        try {
                            thisLock.close();
                        } catch (IOException e) {
                            TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                        }
                    }
                }
            }
            return thisLock != null;
        } else {
            TFLog.debug(TFLog.Category.COMMON, "[LocalFileObject].lock() readonly file=" + peer.getName());
            return false;
        }
    }
    
    @Override
    public final void advance() throws IOException {
        // Closes and clears the handle from hasNext; when none is open it only clears the field.
        if (thisLock != null) {
            thisLock.close();
            thisLock = null;
        }
        thisLock = null;
    }

	@Override
	public String[] list(FilenameFilter filter) {
		// Unlike list(), the filtered variants return the peer's names without mapping.
		return peer.list(filter);
	}

	@Override
	public File[] listFiles() {
		// Returns the peer's plain File objects, not LocalFileObject instances, so mapping and
		// lock probing do not apply to them.
		return peer.listFiles();
	}

	@Override
	public File[] listFiles(FilenameFilter filter) {
		return peer.listFiles(filter);
	}

	@Override
	public File[] listFiles(FileFilter filter) {
		return peer.listFiles(filter);
	}

	@Override
	public File getAbsoluteFile() {
		// Returns a plain File from the peer, not a LocalFileObject.
		return peer.getAbsoluteFile();
	}

	@Override
	public File getCanonicalFile() throws IOException {
		return peer.getCanonicalFile();
	}

	@Override
	public File getParentFile() {
		return peer.getParentFile();
	}

	@Override
	public boolean renameTo(File newPath) {
		// Renames the peer only; this object's inherited path and peer still point to the old
		// name.
		return peer.renameTo(newPath);
	}

	@Override
	public final String getLabel() {
		// The label is the peer's unmapped absolute path, unlike getAbsolutePath, which is mapped.
		return peer.getAbsolutePath();
	}

	/**
	 * Rethrows the given throwable as is, without having to declare it.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is erased at runtime, so the original throwable propagates unchanged. The
		// RuntimeException return type lets callers write "throw rethrow(e)" so the compiler sees
		// that the path ends.
		throw (T) thrown;
	}
    
}
