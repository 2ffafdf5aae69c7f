/*
 * Adds a hue-setting operation to the color currently being built in the shared shape context. The
 * target is primaryColor if set, otherwise secondaryColor. The "val" attribute is parsed as a
 * positive fixed angle, and its value is converted with toRatio. ColorOperations.setHue with that
 * ratio is appended to a copy of the color's operation group, which then replaces the group on the
 * color.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

final class ColorHueHandler extends BaseDrawingMLHandler {
    /**
     * Creates a new handler.
     * 
     * @param contentHandler The handler will write data to the specified ContentHandler.
     */
    public ColorHueHandler(DrawingMLContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }
    
    @Override
    public final void startElement(final String uri, final Attributes attributes) {
        // Without "val" nothing is parsed or added.
        if (attributes.getValue("val") != null) {
            DrawingMLMSOColor msoColor;
            
            if (getContext().primaryColor != null) {
            	msoColor = getContext().primaryColor;
            } else {
            	msoColor = getContext().secondaryColor;
            }
            
            // The parsed angle is reduced to a ratio before it reaches the operation, so
            // ColorOperations.setHue receives that ratio rather than the raw attribute text.
            float hue = DrawingMLSTPositiveFixedAngle.parse(attributes.getValue("val")).value.toRatio();
            
            if (msoColor != null) {
                GroupColorOperation pureOps = msoColor.colorOperation;
                // The add works on the deepCopy result; null becomes an empty group so the hue
                // operation always lands.
                GroupColorOperation newOps = pureOps.deepCopy();
                if(newOps == null){
                    newOps = new GroupColorOperation();
                }
                newOps.add(ColorOperations.setHue(hue));
                msoColor.colorOperation = newOps;
            }
        }
    }
}
