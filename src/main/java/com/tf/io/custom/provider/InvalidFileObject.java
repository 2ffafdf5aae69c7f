/*
 * Stands for a file that cannot be resolved: every query gets a fixed absent answer such as false,
 * 0 or null. Opening a stream, creating the file or building a URL ends in an exception instead.
 * The constructor is private, so getInstance is the only way to get one, and that shared instance
 * carries an empty path.
 */
package com.tf.io.custom.provider;

import com.tf.io.custom.CustomFileObject;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;

import lombok.Lombok;

/**
 * 존재하지 않는 파일을 나타내는 FileObject.
 * 모든 읽기/쓰기 작업은 실패하거나 빈 값을 반환한다.
 */
public final class InvalidFileObject extends CustomFileObject {
    private static final long serialVersionUID = -8554243417010003836L;
    /**
     * Built when the class loads, so getInstance never returns null and every caller shares this
     * one object.
     */
    private static InvalidFileObject instance = new InvalidFileObject("");
    /**
     * Kept apart from the superclass path so that getPath, getName and getAbsolutePath all return
     * it unchanged.
     */
    protected String invalidFilePath;

    public static InvalidFileObject getInstance() {
        return instance;
    }

    private InvalidFileObject(String path) {
        super(path);
        this.invalidFilePath = path;
    }

    @Override
    public final InputStream openInputStream() throws IOException {
        throw new IOException("invaild file, can't get InputStream.");
    }

    @Override
    public final OutputStream openOutputStream() throws IOException {
        throw new IOException("invaild file, can't get OutputStream.");
    }

    public final boolean isAbsolute() {
        return true;
    }

    public final boolean exists() {
        return false;
    }

    public final boolean canWrite() {
        return false;
    }

    public final boolean canRead() {
        return false;
    }

    /**
     * Compares the other object's path against this one, so the order is reversed from the usual
     * compareTo; any file that is not an InvalidFileObject yields -1.
     */
    public final int compareTo(File fileObj) {
        if (fileObj instanceof InvalidFileObject) {
            return (((InvalidFileObject) fileObj).getPath()).compareTo(this.getPath());
        }
        return -1;
    }

    public final boolean isDirectory() {
        return false;
    }

    public final boolean isFile() {
        return true;
    }

    public final boolean isHidden() {
        return false;
    }

    public final long lastModified() {
        return 0;
    }

    public final long length() {
        return 0;
    }

    public final boolean createNewFile() throws IOException {
        throw new IOException("invaild file, can't create file.");
    }

    public final boolean delete() {
        return false;
    }

    /**
     * This and the other list and listFiles overloads return null rather than an empty array, so
     * callers must check before iterating.
     */
    public final String[] list() {
        return null;
    }

    public final String[] list(FilenameFilter filter) {
        return null;
    }

    public final File[] listFiles() {
        return null;
    }

    public final File[] listFiles(FilenameFilter filter) {
        return null;
    }

    public final File[] listFiles(FileFilter filter) {
        return null;
    }

    public final boolean mkdir() {
        return false;
    }

    public final boolean mkdirs() {
        return false;
    }

    public final boolean setLastModified(long time) {
        return false;
    }

    public final boolean setReadOnly() {
        return false;
    }

    public final String getAbsolutePath() {
        return invalidFilePath;
    }

    public final String getCanonicalPath() {
        return null;
    }

    public final String getName() {
        return invalidFilePath;
    }

    public final String getParent() {
        return null;
    }

    public final String getPath() {
        return invalidFilePath;
    }

    /**
     * Lombok.sneakyThrow rethrows the checked MalformedURLException even though the signature
     * declares none, so callers still receive it.
     */
    public final URL toURL() {
        try {
            throw new MalformedURLException("invaild file, can't convert url.");
        } catch (Throwable e) {
            throw Lombok.sneakyThrow(e);
        }
    }
}
