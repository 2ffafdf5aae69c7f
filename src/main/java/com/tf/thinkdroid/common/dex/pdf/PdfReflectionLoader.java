/*
 * Reaches a PDF library only through reflection. createDocument and createWriter each look up a
 * static create method by class name, invoke it, and cast the result to this package's PdfSession
 * or PdfCanvasFactory. The writer lookup takes a PdfSession as its first argument, so a caller
 * creates the document first and passes it in. Both methods print the stack trace and return null
 * when lookup or invocation fails, so callers must check for null.
 */
package com.tf.thinkdroid.common.dex.pdf;

import com.tf.common.ClassLoaderHolder;
import com.tf.drawing.IShape;

import java.lang.reflect.Method;

public class PdfReflectionLoader {

    static Class[] shapeParamTypes = new Class[] { IShape.class };
    /**
     * Signature of the document create method: four float parameters, matching the four floats
     * passed in createDocument.
     */
    static Class[] floatParamTypes = new Class[] { float.class, float.class, float.class, float.class };
    /**
     * Signature of the writer create method: a PdfSession followed by a file path String.
     */
    static Class[] documentWriterParamTypes = new Class[] { PdfSession.class, String.class };

    public static PdfSession createDocument(float x, float y, float width, float height) {
        PdfSession document = null;
        Method m = null;
        try {
            m = findMethod("com.lordedor.android.pdf.PdfDocument", "create", floatParamTypes);
            // The receiver is null because create is static. The first two floats are passed as
            // 0f, so only width and height come from the arguments.
            document = (PdfSession) m.invoke(null, 0f, 0f,
                    width, height);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return document;
    }

    public static PdfCanvasFactory createWriter(PdfSession session, String filePath) {
        PdfCanvasFactory writer = null;
        Method m = null;
        try {
            m = findMethod("com.lordedor.android.pdf.PdfWriter", "create", documentWriterParamTypes);
            writer = (PdfCanvasFactory) m.invoke(null, session, filePath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return writer;
    }

    /** Looks up a public method, trying this class's loader first and then the shared class loader. */
    private static Method findMethod(String className, String methodName
            , Class[] parameterTypes)
            throws ClassNotFoundException, NoSuchMethodException {
        Method clazz = null;
        //try to process the class with this class's own class loader.
        ClassLoader mainLoader = PdfReflectionLoader.class.getClassLoader();
        // When this class has no loader, neither lookup runs and null is returned. The caller's
        // invoke then throws, and its catch turns that into a null result.
        if (mainLoader != null) {
            try {
                clazz = mainLoader.loadClass(className).getMethod(methodName, parameterTypes);
            } catch (Exception ignore) {
                //fall back to the shared class loader.
                ClassLoader bootLoader = ClassLoaderHolder.getClassLoader();
                // Exceptions from this second lookup are not caught here and reach the caller's
                // catch. If the shared loader is null, the method returns null.
                if (bootLoader != null) {
                    clazz = bootLoader.loadClass(className).getMethod(methodName, parameterTypes);
                }
            }
        }
        return clazz;
    }
}
