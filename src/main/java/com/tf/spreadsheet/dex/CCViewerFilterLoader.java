/*
 * Loads the viewer filter class by name through the loader from ClassLoaderHolder and calls its
 * static getInstance reflectively, returning the result as a SpreadsheetImporterFactory.
 */
package com.tf.spreadsheet.dex;

import com.tf.common.ClassLoaderHolder;

import java.lang.reflect.Method;

public final class CCViewerFilterLoader {

    public static SpreadsheetImporterFactory getCCViewerFilter() {
        try {
            ClassLoader classLoader = ClassLoaderHolder.getClassLoader();
            Class<?> clazz = classLoader.loadClass("com.tf.cvcalc.filter.facade.CCViewerFilter");
            Method method = clazz.getMethod("getInstance");
            return (SpreadsheetImporterFactory) method.invoke(null);
        } catch (Exception e) {
            // Any failure is rethrown carrying only the message, without the cause.
            throw new RuntimeException(e.getMessage());
        }
    }

}
