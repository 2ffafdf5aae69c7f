/*
 * Obtains the spreadsheet filter factory by reflection, loading the facade class through the
 * shared class loader and calling its static no-argument getInstance.
 */
package com.tf.cvcalc.doc.dex;

import com.tf.common.ClassLoaderHolder;

import java.lang.reflect.Method;

public final class CVCalcFilterFactoryLoader {
    public static CVFilterFactory createFilterFactory() {
        try {
            ClassLoader cl = ClassLoaderHolder.getClassLoader();
            Class loaderClass = cl.loadClass("com.tf.cvcalc.filter.facade.CVCalcFilter");
            Method getInstMethod = loaderClass.getMethod("getInstance");
            CVFilterFactory factory = (CVFilterFactory) getInstMethod.invoke(null);
            return factory;
        } catch(Exception e) {
            // Any failure, including a missing class or method, an invocation error or a failed
            // cast, becomes a RuntimeException carrying only the message text.
            throw new RuntimeException(e.getMessage());
        }
    }
}
