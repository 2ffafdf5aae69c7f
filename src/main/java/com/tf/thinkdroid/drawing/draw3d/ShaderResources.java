/*
 * Compiles single GLSL shaders and loads text resources as UTF-8 strings. On Android it reads the
 * entry straight out of the application package, located through the manifest's URL; elsewhere it
 * reads through the class loader inside a privileged action. A missing resource gives null, while
 * I/O failures are rethrown as RuntimeException.
 */
package com.tf.thinkdroid.drawing.draw3d;

import android.opengl.GLES20;

import com.tf.common.util.LockSettings;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Compiles shaders and loads shader sources from resources.
 */
public final class ShaderResources {

    /**
     * Returns the new shader id, or 0 when creation or compilation fails; a shader that fails to
     * compile is deleted first, so the caller owns only nonzero results.
     */
    static int compileShader(int type, String shaderCode){
        int shaderId =  GLES20.glCreateShader(type);

        if (shaderId != 0) {
            GLES20.glShaderSource(shaderId, shaderCode);
            GLES20.glCompileShader(shaderId);

            int[] compiled = new int[1];
            GLES20.glGetShaderiv(shaderId, GLES20.GL_COMPILE_STATUS, compiled, 0);
            if (compiled[0] == 0) {
                String info = GLES20.glGetShaderInfoLog(shaderId);
                GLES20.glDeleteShader(shaderId);
                shaderId = 0;
            }
        }

        //return the shader
        return shaderId;
    }

    /**
     * The path is prefix plus name with no separator added, so the prefix must end in a slash, as
     * with "resources/" and "default.vs".
     */
    static String readResource(final ClassLoader loader, String prefix,
           final String str) {
        final String path = prefix + str;
        String data = null;
        if (LockSettings.isAndroid()) {
            // Read the entry directly from the application package
            ZipFile zip = null;
            InputStream stream = null;
            try {
                zip = openApkZip(loader);
                ZipEntry ze = zip.getEntry(path);
                if (ze != null) {
                    stream = zip.getInputStream(ze);
                    data = readStream(stream);
                }
            } catch (IOException ioe) {
                throw new RuntimeException(ioe);
            } finally {
                // The stream is closed before the zip it came from; a failure while closing is
                // also rethrown.
                try {
                    if (stream != null) {
                        stream.close();
                    }
                    if (zip != null) {
                        zip.close();
                    }
                } catch (IOException ioe) {
                    throw new RuntimeException(ioe);
                }
            }
        } else {
            InputStream stream = AccessController.doPrivileged(
                    new PrivilegedAction<InputStream>() {
                        @Override
                        public final InputStream run() {
                            // A null loader falls back to the system class loader.
                            return loader != null
                                    ? loader.getResourceAsStream(path)
                                    : ClassLoader.getSystemResourceAsStream(path);
                        }
                    });
            if (stream != null) {
                InputStream buffered = new BufferedInputStream(stream, 40960);
                try {
                    data = readStream(buffered);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                } finally {
                    try {
                        buffered.close();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return data;
    }

    private static ZipFile openApkZip(ClassLoader loader) {
        ZipFile zip = null;
        URL url = loader.getResource("AndroidManifest.xml");
        String location = url.toString();
        // Only a jar:file: URL is handled. The 9-character prefix and everything from '!' onward
        // are cut, so "jar:file:/a/b.apk!/AndroidManifest.xml" opens "/a/b.apk"; any other URL
        // leaves the result null.
        if (location.startsWith("jar:file:")) {
            location = location.substring(9, location.indexOf('!'));
            try {
                zip = new ZipFile(location);
            } catch (IOException ioe) {
                throw new RuntimeException(ioe);
            }
        }
        return zip;
    }

    /**
     * Decodes the stream as UTF-8 in 4096-char chunks into one string; it does not close the
     * stream, which stays with the caller.
     */
    private static String readStream(InputStream stream) throws IOException {
        Reader reader = null;
        StringBuilder buffer = null;
        try {
            reader = new InputStreamReader(stream, Charset.forName("UTF-8"));
            buffer = new StringBuilder();
            char[] data = new char[4096];
            int count = 0;
            while ((count = reader.read(data, 0, data.length)) != -1) {
                buffer.append(data, 0, count);
            }
        } catch (java.io.IOException ioe) {
            throw ioe;
        }
        return buffer.toString();
    }
}
