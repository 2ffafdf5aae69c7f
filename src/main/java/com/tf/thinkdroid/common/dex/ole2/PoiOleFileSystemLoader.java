/*
 * Loads the POI-backed writable OLE file system by name from the shared ClassLoaderHolder loader
 * and builds it with its no-argument constructor. Any failure, including a failed cast, is
 * rethrown unchecked.
 */
package com.tf.thinkdroid.common.dex.ole2;

import com.tf.common.ClassLoaderHolder;
import com.seltatec.ole.WritableOleFileSystem;

public final class PoiOleFileSystemLoader {
    public static WritableOleFileSystem createFileSystem() {
        try {
            Class<?> clazz = ClassLoaderHolder.getClassLoader().loadClass("com.tf.ole2.PoiOleFileSystem");
            return (WritableOleFileSystem) clazz.newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
