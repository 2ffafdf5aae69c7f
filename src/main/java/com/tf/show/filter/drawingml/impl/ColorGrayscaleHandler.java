/*
 * Appends a grayscale operation to the color currently being built in the shared shape context
 * when the element starts. The target is primaryColor if set, otherwise secondaryColor. The
 * element has no value, so it runs whenever a target color exists. The operation is added to a
 * copy of the color's group, and the copy is stored back on the color.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import org.xml.sax.Attributes;

final class ColorGrayscaleHandler extends BaseDrawingMLHandler {
    /**
     * Creates a new handler.
     * 
     * @param contentHandler The handler will write data to the specified ContentHandler.
     */
    public ColorGrayscaleHandler(DrawingMLContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }
    
    @Override
    public final void startElement(final String uri, final Attributes attributes) {
        DrawingMLMSOColor msoColor;
        
        if (getContext().primaryColor != null) {
        	msoColor = getContext().primaryColor;
        } else {
        	msoColor = getContext().secondaryColor;
        }
        
        // With no pending color the element has no effect.
        if(msoColor != null){
            GroupColorOperation pureOps = msoColor.colorOperation;
            // A null copy becomes a fresh empty group so ColorOperations.grayScale() is always
            // recorded.
            GroupColorOperation newOps = pureOps.deepCopy();
            if(newOps == null){
                newOps = new GroupColorOperation();
            }
            newOps.add(ColorOperations.grayScale());
            msoColor.colorOperation = newOps;
        }
    }
}
