/*
 * Builds handler objects by loading implementation classes by name through ClassLoaderHolder's
 * class loader. Each looked-up constructor is cached in a static field, so class loading and
 * constructor lookup happen only on the first successful call. Any failure, such as a missing
 * class, no matching constructor, or a constructor that throws, is logged at debug level and
 * turned into a null return, so callers must check for null.
 */
package com.tf.show.filter;

import com.tf.base.TFLog;
import com.tf.common.ClassLoaderHolder;
import com.tf.io.CachedZipFile;
import com.tf.show.doc.table.ShowTableShape;
import com.seltatec.io.DocumentSession;

import java.io.InputStream;
import java.lang.reflect.Constructor;

/**
 * <p>
 * {@link ShowHandlerFactory} is used to
 * create a handler of Microsoft OpenXML(.pptx) file.
 *
 */
public final class ShowHandlerFactory {

   /** A constructor for creating ShowHandler. */
   private static Constructor pptxHandlerCtor = null;

   private static Class readerClass = null;

   private static Class writerClass = null;

   private static Class tableTagHandlerClass = null;

   private static Constructor tableTagHandlerCtor = null;

    /**
     * Creates a handler of Microsoft OpenXML(.pptx) file.
     * 
     * @param cachedZipFileIn the zip file of the pptx document.
     * @return handler of Microsoft OpenXML(.pptx) file
     */
    public static ShowHandler createPptxHandler(CachedZipFile cachedZipFileIn, DocumentSession session) {
        try {
            // If loading or lookup throws, the field stays null and the next call tries again.
            if (pptxHandlerCtor == null) {
                final String className = "com.tf.show.filter.xml.im.PptxHandler"; //$NON-NLS-1$
                Class pptxHandlerClass = ClassLoaderHolder.getClassLoader().loadClass(className);
                
                pptxHandlerCtor = pptxHandlerClass.getConstructor(
                        new Class[] { CachedZipFile.class, DocumentSession.class });
            }

            // Arguments are passed in the order of the looked-up constructor's parameters, and a
            // new handler is built on every call.
            return (ShowHandler) pptxHandlerCtor.newInstance(new Object[] { cachedZipFileIn, session });
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            return null;
        }
    }

    public static TableTagHandler createTableTagHandler(ShowTableShape shape, InputStream in) {
        try {
            if (tableTagHandlerCtor == null) {
                final String className = "com.tf.show.filter.xml.rt.RTTableTagHandler"; //$NON-NLS-1$
                // Only the constructor is kept; this local class reference is dropped after the
                // lookup.
                Class tableTagHandlerClass = ClassLoaderHolder.getClassLoader().loadClass(className);
                
                tableTagHandlerCtor = tableTagHandlerClass.getConstructor(
                        new Class[] { ShowTableShape.class, InputStream.class });
            }

            // The cast to TableTagHandler is inside the try, so a loaded class of the wrong type
            // also ends in a logged null.
            return (TableTagHandler) tableTagHandlerCtor.newInstance(new Object[] { shape, in });
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.SHOW, e.getMessage(), e);
            return null;
        }
    }

}
