/*
 * Base class for non-local file objects that extend java.io.File so they can be passed wherever a
 * File is expected. It reports fixed answers: always absolute, readable, writable and existing, a
 * plain file of length 0, and never renamable. Paths always come from getAbsolutePath, and the
 * parent comes from the optional FileObject given at construction.
 */
package com.tf.io.custom;

import java.io.File;


public abstract class CustomFileObject extends File implements FileObject {

    protected FileObject parent;

    public CustomFileObject(String aPath) {
        super(aPath);
    }

    public CustomFileObject(FileObject aParent, String aPath) {
        super(aPath);
        parent = aParent;
    }

    public boolean isAbsolute() {
        return true;
    }

    public String getCanonicalPath() {
        return getAbsolutePath();
    }

    public boolean renameTo(File aFile) {
        return false;
    }

    public String getParent() {
        String p;
        if (parent == null) {
            String parentPath = getAbsolutePath();
            p = parentPath.substring(0, parentPath.lastIndexOf("/"));
        } else {
            p = parent.getAbsolutePath();
        }
        return p;
    }

    /**
     * Returns null when constructed without a parent, and the cast requires any parent to also be
     * a File.
     */
    public File getParentFile() {
        return (File) parent;
    }

    public File getAbsoluteFile() {
        return this;
    }

    public File getCanonicalFile() {
        return this;
    }

    public String getPath() {
        return getAbsolutePath();
    }

    /**
     * A null argument returns -1; any other argument is ordered by absolute path string.
     */
    public int compareTo(File aFile) {
        return aFile == null ? -1 : getAbsolutePath().compareTo(aFile.getAbsolutePath());
    }

    public boolean canRead() {
        return true;
    }

    public boolean canWrite() {
        return true;
    }

    public boolean isDirectory() {
        return false;
    }

    public boolean isFile() {
        return true;
    }

    public boolean isHidden() {
        return false;
    }

    public boolean exists() {
        return true;
    }

    public long length() {
        return 0;
    }
}
