/*
 * Root of an HTTP tree: it reports itself as an existing directory with no parent. Its exists
 * returns true without contacting the server, unlike HttpFileObject, which checks with a HEAD
 * request.
 */
package com.tf.io.custom.provider.http;

import com.tf.io.custom.CustomRootFileObject;

import java.io.File;

public class HttpRootFileObject extends HttpFileObject implements CustomRootFileObject {

    private static final long serialVersionUID = 3855712053412816747L;

    public HttpRootFileObject(String path) {
        super(path);
    }

    public HttpRootFileObject(HttpFileObject parent, String name) {
        super(parent, name);
    }

    public String getParent() {
        return null;
    }

    public boolean isDirectory() {
        return true;
    }

    public File getParentFile() {
        return null;
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isAbsolute() {
        return true;
    }

    public boolean exists() {
        return true;
    }
}
