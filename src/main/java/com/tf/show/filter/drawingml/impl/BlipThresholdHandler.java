/*
 * Reads the thresh percentage of a blip threshold effect and records it on the blip format the
 * context is building, flagging the effect through its primary boolean.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

final class BlipThresholdHandler extends BaseDrawingMLHandler {

    // ======================================================================
    //  Constructor
    // ======================================================================
    public BlipThresholdHandler(DrawingMLContentHandler owner) {
        super(owner, new String[] {});
    }

    @Override
    public final void startElement( String name, Attributes atts) {
        
        if (atts.getValue("thresh") != null) {
            // thresh is a DrawingML positive fixed percentage, such as 50000 for 50%, turned into
            // a fraction before it is stored.
            float threshold = DrawingMLSTPositiveFixedPercentage.parse(atts.getValue("thresh")).value.toFraction();
            
            BlipFormat blipFormat = getContext().blipFormat;
            // Without a blip format on the context the parsed value is dropped.
            if (blipFormat != null) {
                // activate this type
                blipFormat.setPrimaryBoolean(true);
                // store threshhold
                blipFormat.setTertiaryDouble(threshold);
            }
        }
    }
}
