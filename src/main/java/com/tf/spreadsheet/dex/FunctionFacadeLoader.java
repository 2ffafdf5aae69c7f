/*
 * Obtains the function facade by loading its class through the ClassLoaderHolder loader and
 * calling its static getInstance reflectively, cast to FunctionEvaluator.
 */
package com.tf.spreadsheet.dex;

import com.tf.common.ClassLoaderHolder;

import java.lang.reflect.Method;

public final class FunctionFacadeLoader {

    public static FunctionEvaluator getFunctionFacade() {
        try {
            ClassLoader classLoader = ClassLoaderHolder.getClassLoader();
            Class<?> clazz = classLoader.loadClass("com.tf.spreadsheet.doc.func.FunctionFacade");
            Method method = clazz.getMethod("getInstance");
            return (FunctionEvaluator) method.invoke(null);
        } catch (Exception e) {
            // Failures surface as a RuntimeException holding only the original message.
            throw new RuntimeException(e.getMessage());
        }
    }

}
