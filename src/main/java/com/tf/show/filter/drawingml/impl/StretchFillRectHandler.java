/*
 * Reads a relative rectangle from the "l", "t", "r" and "b" percentage attributes and sets it on
 * the context's pending fill format as stretch information. The rectangle is wrapped in a new
 * DrawingMLCTStretchInfoProperties. The raw parsed rectangle is kept as is, without converting it
 * to ratio bounds.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.FillFormat;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

final class StretchFillRectHandler extends BaseDrawingMLHandler {
    /**
     * Creates a new handler.
     * 
     * @param contentHandler The handler will write data to the specified ContentHandler.
     */
    public StretchFillRectHandler(DrawingMLContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }
    
    @Override
    public final void startElement(final String uri, final Attributes attributes) {
        // Edges without an attribute keep the defaults of a new DrawingMLCTRelativeRect.
        DrawingMLCTRelativeRect fillRect = new DrawingMLCTRelativeRect();
        
        if (attributes.getValue("l") != null) {
            fillRect.l = DrawingMLSTPercentage.parse(attributes.getValue("l"));
        }
        
        if (attributes.getValue("t") != null) {
            fillRect.t = DrawingMLSTPercentage.parse(attributes.getValue("t"));
        }
        
        if (attributes.getValue("r") != null) {
            fillRect.r = DrawingMLSTPercentage.parse(attributes.getValue("r"));
        }
        
        if (attributes.getValue("b") != null) {
            fillRect.b = DrawingMLSTPercentage.parse(attributes.getValue("b"));
        }
        
        // A fill format must already be pending in the context, because it is used without a null
        // check.
        FillFormat fillFormat = getContext().fillFormat;
        
        DrawingMLCTStretchInfoProperties stretch = new DrawingMLCTStretchInfoProperties();
        stretch.fillRect = fillRect;
        // Each occurrence installs a new stretch object, replacing any earlier stretch on the fill
        // format.
        fillFormat.setStretch(stretch);
    }
}
