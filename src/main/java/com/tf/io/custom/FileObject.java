/*
 * Common contract for the objects FileSystem builds: existence and permission checks, path and
 * name queries, read and write streams, deletion, length and URL form. The signatures match
 * java.io.File, so File subclasses can implement it directly.
 */
package com.tf.io.custom;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;


public interface FileObject {

    boolean exists();

    InputStream openInputStream() throws IOException;


    OutputStream openOutputStream() throws IOException;

    boolean delete();

    boolean canRead();

    boolean isFile();

    String getAbsolutePath();

    String getName();

    String getParent();

    String getPath();

    boolean canWrite();

    String getCanonicalPath() throws IOException;

    long length();

    URL toURL() throws MalformedURLException;

}
