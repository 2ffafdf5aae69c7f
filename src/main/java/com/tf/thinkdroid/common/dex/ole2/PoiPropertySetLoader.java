/*
 * Builds a property set from an input stream by loading the POI-backed class from the shared
 * loader and calling its InputStream constructor reflectively. Any lookup, construction or cast
 * failure becomes a RuntimeException.
 */
package com.tf.thinkdroid.common.dex.ole2;

import com.tf.common.ClassLoaderHolder;
import com.seltatec.ole.PropertySet;

import java.io.InputStream;

public final class PoiPropertySetLoader {
    public static PropertySet createPropertySet(InputStream input) {
        try {
            Class<?> clazz = ClassLoaderHolder.getClassLoader().loadClass("com.tf.ole2.PoiPropertySet");
            return (PropertySet) clazz.getConstructor(InputStream.class).newInstance(input);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
