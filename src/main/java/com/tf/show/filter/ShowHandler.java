package com.tf.show.filter;

import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;

/**
 * A handler for a .pptx document, created by ShowHandlerFactory.
 */
public
interface ShowHandler {

    /**
     * Closes this handler.
     */
    void close();

    /**
     * @param master a master object 
     * @return the layout for the given master 
     */
    Layout getLayout(Master master);

    /**
     * Applies the given master.
     * 
     * @param master a master object
     */
    void applyMaster(Master master);

    /**
     * Creates the drawings of PptxFilter
     * 
     * @param doc the document
     * @param pageIdx the page index
     * @param isReading whether the document is being read
     * @return the created drawing
     */
    ShapeFormatProvider createDrawing(ShowDoc doc, int pageIdx, boolean isReading);
    
}
