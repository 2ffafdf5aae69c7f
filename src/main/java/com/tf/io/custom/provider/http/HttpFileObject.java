/*
 * Represents a remote file reached by URL over HTTP. The first call to exists, length or
 * lastModified runs initialize, as does openInputStream. It sends a HEAD request with optional
 * Basic credentials, records whether the reply was 2xx and keeps that connection in uc for header
 * values. openInputStream then replaces uc with a GET connection and returns its body. Writing,
 * renaming and listing are not supported.
 */
package com.tf.io.custom.provider.http;

import com.tf.base.TFLog;
import com.tf.io.custom.CustomFileObject;
import com.tf.io.custom.CustomFileSystemInfo;
import com.tf.io.custom.FileObject;
import com.tf.io.UrlUtils;
import com.tf.io.XFileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFileObject extends com.tf.io.custom.CustomFileObject {
    private static final long serialVersionUID = 4964119549876380569L;

    /**
     * Set once initialize completes; if initialize throws first, it stays false so the next query
     * tries again.
     */
    protected boolean isInit;
    protected boolean exists;

    protected URL url;
    /**
     * Holds the HEAD connection from initialize until openInputStream swaps in its GET connection;
     * length and lastModified read whichever one is current.
     */
    protected HttpURLConnection uc;

    protected String fullPath;

    public HttpFileObject(String path) {
        super(path);
        this.fullPath = path;
    }

    public HttpFileObject(FileObject parent, String name) {
        // Joins the parent path and name with no separator, so the parent path must end in a slash
        // or the name must start with one.
        this(parent.getAbsolutePath() + name);
        this.parent = parent;
    }

    @Override
    public final InputStream openInputStream() throws IOException {
        initialize();

        this.uc = openConnection(this.url, true, null, null);
        return this.uc.getInputStream();
    }

    public boolean exists() {
        boolean result = false;

        // Any failure to build the URL or reach the server is reported as not existing rather than
        // thrown.
        try {
            initialize();
        } catch (IOException e) {
            return result;
        }

        result = this.exists;
        return result;
    }

    public boolean canWrite() {
        return false;
    }

    public boolean canRead() {
        return true;
    }

    public File getCanonicalFile() {
        return this;
    }

    @Override
    public final OutputStream openOutputStream() {
        return null;
    }

    public int compareTo(File fileObj) {
        if (fileObj instanceof HttpFileObject) {
            return (((HttpFileObject) fileObj).getPath()).compareTo(this.getPath());
        }
        return -1;
    }

    public File getParentFile() {
        return null;
    }

    public boolean isDirectory() {
        return false;
    }

    public boolean isFile() {
        return true;
    }

    public boolean isAbsolute() {
        return true;
    }

    public String getCanonicalPath() {
        return getAbsolutePath();
    }

    public long length() {
        long len = 0;

        try {
            initialize();
            // This is the content length of the current connection, which is -1 when the server
            // sends none; the method returns 0 if initialize fails.
            len = this.uc.getContentLength();
        } catch (IOException e) {}

        return len;
    }

    public long lastModified() {
        long modified = 0;

        try {
            initialize();
            modified = this.uc.getLastModified();
        } catch (Exception e) {}

        return modified;
    }

    public String getAbsolutePath() {
        String path = null;

        path = fullPath.replaceAll("\t", "");
        path = path == null ? fullPath : path;
        path = path.replaceAll(" ", "%20");
        return path.replaceAll("\\+", "%20");
    }

    public String getParent() {
        String absPath = getAbsolutePath();

        String[] urlPart = absPath.split("/");

        // '/'로 나눈 조각이 3개(scheme://host)인 경우는 virtual root로 보고 반환한다.
        if (urlPart.length == 3) {
            if (!absPath.endsWith("/")) {
                absPath += "/";
            }
        } else {
            if (!absPath.endsWith("/")) {
                absPath = absPath.substring(0, absPath.lastIndexOf("/"));
            }
        }
        return absPath;
    }

    public boolean isHidden() {
        return false;
    }

    private void initialize() throws IOException {
        if (this.isInit == false) {
            this.exists = false;

            String encodedPath = XFileUtil.encodePath(fullPath);
            this.url = new URL(encodedPath);

            String username = CustomFileSystemInfo.findUsername(getAbsolutePath().replace('\\', '/'));
            String password = CustomFileSystemInfo.findPassword(getAbsolutePath().replace('\\', '/'));

            this.uc = openConnection(this.url, false, username, password);

            int responseCode = 0;

            // A NullPointerException here is logged and treated as 404, so the file counts as
            // missing.
            try {
                responseCode = uc.getResponseCode();
            } catch (NullPointerException e) {
                TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                responseCode = HttpURLConnection.HTTP_NOT_FOUND;
            }

            if (responseCode >= 200 && responseCode < 300) {
                this.exists = true;
            }
        }

        this.isInit = true;
    }

    public boolean renameTo(File dest) {
        return false;
    }

    private HttpURLConnection openConnection(URL url, boolean get, String username,
            String password) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setUseCaches(false);

        // Set Browser's UA.
        conn.addRequestProperty("User-Agent", "Mozilla/4.0 (Seltatec/Online)");

        // Set Basic Auth Header.
        if (username == null || username.trim().equals("")) {
            // Blank credentials fall back to the lookup by path, which is what gives
            // openInputStream credentials, since it passes null for both.
            username = CustomFileSystemInfo.findUsername(getAbsolutePath().replace('\\', '/'));
        }

        if (password == null || password.trim().equals("")) {
            password = CustomFileSystemInfo.findPassword(getAbsolutePath().replace('\\', '/'));
        }

        // Builds user:password, or user: or :password when one is blank, and passes the result
        // through UrlUtils.toCacheKey for the Basic header; no header is sent when both are blank.
        String auth = "";
        if (username != null && !username.trim().equals("")) {
            auth = username + ":";
        }

        if (password != null && !password.trim().equals("")) {
            if (auth.equals("")) {
                auth = ":" + password;
            } else {
                auth += password;
            }
        }

        if (!auth.equals("")) {
            conn.addRequestProperty("Authorization", "Basic " + UrlUtils.toCacheKey(auth));
        }

        // HEAD request only checks existence and metadata.
        if (get == false) {
            // HEAD returns only headers, which is enough for the response code, length and
            // last-modified values read later.
            conn.setRequestMethod("HEAD");
        }

        return conn;
    }
}
