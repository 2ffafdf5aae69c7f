package com.tf.show.filter;

import com.tf.base.TFLog;
import com.tf.common.ClassLoaderHolder;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Creates readers by reflection from the reader class names held in ShowFormat.
 */
public final
class ShowReaderFactory {

    /**
     * Creates a {@link ShowReader} to read a document.
     * 
     * @param stor the input device containing some document
     * @param documentSession the session of the document
     * @return a {@link ShowReader} to read a document.
     * @throws ShowFilterException if a error occurred when filter read document.
     * @throws ClassNotFoundException if a class which is need to read a file is not found.
     * @throws IllegalAccessException 
     * @throws NoSuchMethodException 
     * @throws InstantiationException 
     * @throws InvocationTargetException 
     */
    public static ShowReader createReader(RoBinary stor, DocumentSession documentSession) throws ShowFilterException,
	    ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
	ShowFormat format = ShowFormat.detectFormat(documentSession, stor);

        if (format == ShowFormat.UNKNOWN) {
            // Content that is not recognised is rejected before any reader class is loaded.
            throw new ShowFilterException(1002);
        }

        return instantiateReader(documentSession, format);
    }

    /** Instantiates a show reader instance with dynamically loaded class. */
    private static ShowReader instantiateReader(DocumentSession documentSession, ShowFormat filter)
            throws ClassNotFoundException, IllegalAccessException, InstantiationException, 
            NoSuchMethodException, InvocationTargetException {
        ShowReader result = null;
        String readerClassName = filter.readerClassName;
        // A format with no reader class, such as PDF, makes this return null without throwing.
        if (readerClassName != null) {
            try {
                Class readerClass = ClassLoaderHolder.getClassLoader().loadClass(readerClassName);
                Constructor method = readerClass.getConstructor(new Class[] { DocumentSession.class });
                Object args[] = new Object[] { documentSession };
                result = (ShowReader) method.newInstance(args);
            } catch (Exception e) {
                // The failure is logged and then rethrown to the caller, unlike the writer
                // factory, which swallows it.
                TFLog.debug(TFLog.Category.SHOW, "Fail to create ShowReader. (" + readerClassName + ")");
                throw e;
            }
        }

        return result;
    }

}
