/*
 * Adds one value-driven operation to the color currently being built in the shared shape context
 * when the element starts. The target color is the context's primaryColor if set, otherwise its
 * secondaryColor. The "val" attribute is parsed as a DrawingML percentage and reduced to a
 * fraction. A ColorOperations.setGreen operation with that fraction is appended to a copy of the
 * color's operation group, and that copy replaces the group on the color.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

final class ColorAlphaHandler extends BaseDrawingMLHandler {
    /**
     * Creates a new handler.
     * 
     * @param contentHandler The handler will write data to the specified ContentHandler.
     */
    public ColorAlphaHandler(DrawingMLContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }
    
    @Override
    public final void startElement(final String uri, final Attributes attributes) {
        // Without a "val" attribute the element is ignored and no operation is added.
        if (attributes.getValue("val") != null) {
            DrawingMLMSOColor msoColor;
            
            if (getContext().primaryColor != null) {
            	msoColor = getContext().primaryColor;
            } else {
            	msoColor = getContext().secondaryColor;
            }
            
            // The value is parsed before checking for a target color, so a malformed "val" fails
            // here even when no color is pending.
            float green = DrawingMLSTPercentage.parse(attributes.getValue("val")).toFraction();
            
            if (msoColor != null) {
                GroupColorOperation pureOps = msoColor.colorOperation;
                // The operation is appended to the group returned by deepCopy rather than to the
                // group object on the color; a null result becomes an empty group so the add below
                // always has a target.
                GroupColorOperation newOps = pureOps.deepCopy();
                if(newOps == null){
                    newOps = new GroupColorOperation();
                }
                newOps.add(ColorOperations.setGreen(green));
                msoColor.colorOperation = newOps;
            }
        }
    }
}
