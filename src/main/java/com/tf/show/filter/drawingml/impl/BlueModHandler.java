/*
 * Applies a DrawingML blue modulation to the color currently being read: the val percentage
 * becomes a modBlue operation appended to that color's operation group.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

final class BlueModHandler extends BaseDrawingMLHandler {

    // ======================================================================
    //  Constructor
    // ======================================================================
    public BlueModHandler(DrawingMLContentHandler owner) {
        super(owner, new String[] {});
    }
    
    @Override
    public final void startElement( String name, Attributes atts) {
        if (atts.getValue("val") != null) {
            // The primary color wins; the secondary color is changed only when no primary color is
            // set.
            DrawingMLMSOColor currentColor = null;
            if (getContext().primaryColor != null) {
                currentColor = getContext().primaryColor;
            } else {
                currentColor = getContext().secondaryColor;
            }
            
            // val is a DrawingML percentage, for example 80000 for 80%, passed through toFraction.
            float blueMod = DrawingMLSTPercentage.parse(atts.getValue("val")).toFraction();
            
            if (currentColor != null) {
                // The new operation is appended to a deepCopy of the group, which is then assigned
                // back, so modifiers take effect in the order their elements appear.
                GroupColorOperation colorOp = currentColor.colorOperation.deepCopy();
                if (colorOp == null) {
                    colorOp = new GroupColorOperation();
                }
                colorOp.add(ColorOperations.modBlue(blueMod));
                currentColor.colorOperation = colorOp;
            }
        }
    }
}
