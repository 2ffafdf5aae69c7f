/*
 * Applies a DrawingML blue modifier to the color currently being read: the val percentage becomes
 * a setBlue operation appended to that color's operation group.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

final class BlueHandler extends BaseDrawingMLHandler {

    // ======================================================================
    //  Constructor
    // ======================================================================
    public BlueHandler(DrawingMLContentHandler owner) {
        super(owner, new String[] {});
    }
    
    @Override
    public final void startElement( String name, Attributes atts) {
        if (atts.getValue("val") != null) {
            // The primary color takes precedence; the secondary color is modified only when no
            // primary color is set.
            DrawingMLMSOColor currentColor = null;
            if (getContext().primaryColor != null) {
                currentColor = getContext().primaryColor;
            } else {
                currentColor = getContext().secondaryColor;
            }
            
            // val is a DrawingML percentage such as 50000 for 50%, passed through toFraction.
            float blue = DrawingMLSTPercentage.parse(atts.getValue("val")).toFraction();
            
            if (currentColor != null) {
                // The new operation is added to a deepCopy of the group, which then replaces the
                // color's group, so the order of modifier elements decides the order of
                // operations.
                GroupColorOperation colorOp = currentColor.colorOperation.deepCopy();
                if (colorOp == null) {
                    colorOp = new GroupColorOperation();
                }
                colorOp.add(ColorOperations.setBlue(blue));
                currentColor.colorOperation = colorOp;
            }
        }
    }
}
