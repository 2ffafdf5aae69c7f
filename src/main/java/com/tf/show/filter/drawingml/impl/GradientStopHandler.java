/*
 * Turns one gradient stop into a GradientColorElement. On start it records the stop position from
 * the "pos" percentage as a fraction. In between, child elements leave a color in secondaryColor
 * and possibly operations in colorOperation. On end the color and operations are merged with
 * ShapeProperties.mergeColor and appended, with the position, to the context gradient's color
 * list, in document order.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.color.operations.GroupColorOperation;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import java.util.List;

import org.xml.sax.Attributes;

final class GradientStopHandler extends BaseDrawingMLHandler {
    /**
     * Not reset on start, so a stop without "pos" reuses the value this field last held, which is
     * 0 for a new handler.
     */
    float position = 0;

    /**
     * Creates a new handler.
     * 
     * @param contentHandler The handler will write data to the specified ContentHandler.
     */
    public GradientStopHandler(DrawingMLContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }

    @Override
    public final void startElement(final String uri, final Attributes attributes) {
        if (attributes.getValue("pos") != null) {
            position = DrawingMLSTPercentage.parse(attributes.getValue("pos")).toFraction();
        }
    }

    @Override
    public final void endElement(final String uri) {
        ShapeProperties properties = getContext();
        DrawingMLMSOColor msoColor = properties.secondaryColor;
        
        if (msoColor != null) {
            // Requires properties.gradient to be set when a color is pending, since its color list
            // is read without a null check.
            final List<GradientColorElement> colorList = properties.gradient.colorList;

            // A null list means no stop list was started, and the stop is dropped.
            if (colorList != null) {
                GroupColorOperation pureOps = properties.colorOperation;
                GradientColorElement element = new GradientColorElement(ShapeProperties.mergeColor(msoColor, pureOps), position);

                colorList.add(element);

                // colorOperation is cleared only after it has been merged into an added stop, so
                // those operations do not carry over to the next stop.
                properties.colorOperation = null;
            }
        }
        // secondaryColor is cleared in every case, so a stop that was not added cannot pass its
        // color to the next one.
        properties.secondaryColor = null;
    }
}
