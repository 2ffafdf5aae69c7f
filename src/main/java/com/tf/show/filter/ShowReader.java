package com.tf.show.filter;

import com.tf.show.doc.DocumentProperties;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.event.FilterListener;
import com.seltatec.io.RoBinary;

/**
 * Reads a presentation into a ShowDoc. Implementations are created by ShowReaderFactory through a
 * constructor that takes a DocumentSession.
 */
public
interface ShowReader {

    /**
     * Reads a document from the given input into <code>doc</code>.
     * 
     * @param stor the input device containing some document.
     * @param doc a document that stores the content.
     * @throws ShowFilterException if a error occurred when filter read document.
     */
    void read(RoBinary stor, ShowDoc doc) throws ShowFilterException;

    /**
     * Adds a listener who is interested in the progress of loading document.
     * 
     * @param listener a listener that listen to the progress of loading document
     */
    void addListener(FilterListener listener);

    /**
     * Removes a listener.
     * 
     * @param listener a listener who don't want to listen the progress of loading document
     */
    void removeListener(FilterListener listener);

    /**
     * Gets a {@link DocumentProperties} instance.
     * <p>
     * {@link DocumentProperties} can be used to get meta-info of a document.
     * 
     * @return the document properties
     */
    DocumentProperties getDocument();
    
}
