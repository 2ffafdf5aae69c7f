/*
 * Picks a writer class name from the ShowFormat descriptors by integer format code and
 * instantiates it by reflection with a DocumentSession constructor. A static flag, shared by every
 * call, records once a new or template document has gone through the 304/306 or 301/303 paths.
 * After that, every later 304/306 request gets the PPTX partialWriterClassName. Unmapped codes and
 * any reflection failure are logged and yield null.
 */
package com.tf.show.filter;

import com.tf.base.TFLog;
import com.tf.common.ClassLoaderHolder;
import com.tf.common.framework.context.DocumentContext;
import com.tf.show.doc.ShowDoc;
import com.seltatec.io.DocumentSession;

import java.lang.reflect.Constructor;

/**
 * <p>
 * {@link ShowWriterFactory} creates a proper {@link ShowWriter} for a given document.
 */
public final
class ShowWriterFactory {

    /**
     * Only ever set to true in this class, never cleared, so it holds for the rest of the class
     * loader's life.
     */
    private static boolean partialWriterUsed = false;
    
    /**
     * Instantiates a new {@link ShowWriter} loading a proper {@link ShowWriter} class for a given <code>showDoc</code>.
     * 
     * @return a writer object locading a proper {@link ShowWriter} class.
     */
    public static final ShowWriter createWriter(ShowDoc showDoc, DocumentSession documentSession, int formatCode) {
        // Treated as new when DocumentContext reports either a new file or a template file.
        return createWriterForFormat(documentSession, formatCode,
                DocumentContext.get(showDoc).isNewFile() || DocumentContext.get(showDoc).isTemplateFile());
    }

    /** Creates a ShowWriter instance for a given format. */
    private static final ShowWriter createWriterForFormat(DocumentSession documentSession, int formatCode, boolean isNew) {
        String writerClassName = null;
        // Codes not listed here, for example 302, 305 or 309, leave the name null and end in the
        // unsupported-format log with a null result.
        switch (formatCode) {
            case 304:
            case 306:
                // Example: the first 304 call with isNew true gets the partial writer and sets the
                // flag, and a later 304 call with isNew false still gets the partial writer.
                // Without partial loading, both PPTX slots name PptXWriter.
                if (partialWriterUsed || isNew) {
                    writerClassName = ShowFormat.PPTX.partialWriterClassName;
                    partialWriterUsed = true;
                } else {
                    writerClassName = ShowFormat.PPTX.writerClassName;
                }
                break;
            case 51:
                writerClassName = ShowFormat.PDF.writerClassName;
                break;
            case 52:
                writerClassName = ShowFormat.SVG.writerClassName;
                break;
            case 301:
            case 303:
                writerClassName = ShowFormat.PPT.writerClassName;
                // Does not change the PPT writer chosen here, but makes later 304/306 requests use
                // the partial writer.
                if(isNew) {
                    partialWriterUsed = true;
                }
                break;
            case 308:
                // OTHER has no writer class, so 308 also ends in the unsupported-format log.
                writerClassName = ShowFormat.OTHER.writerClassName;
                break;
        }

        ShowWriter result = null;

        if (writerClassName != null) {
            Class writerClass = null;
            Constructor method = null;

            try {
                writerClass = ClassLoaderHolder.getClassLoader().loadClass(writerClassName);
                method = writerClass.getConstructor(new Class[] { DocumentSession.class });
                result = (ShowWriter) method.newInstance(new Object[] { documentSession });
            } catch (Exception e) {
                TFLog.debug(TFLog.Category.SHOW, "Fail to create ShowWriter. (" + writerClassName + ")");
            }
        } else {
            TFLog.debug(TFLog.Category.SHOW, "Don`t supported format by show. filterTyep = " + formatCode);
        }

        return result;
    }

}
