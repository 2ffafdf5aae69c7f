/*
 * Reads a relative rectangle from the "l", "t", "r" and "b" percentage attributes and stores it as
 * the fillToRect bounds of the gradient being built in the shared context. The rectangle is
 * converted with DrawingMLFillUtil.toRatioBounds before it is stored. If no gradient is pending,
 * the rectangle is built and then dropped.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFillUtil;

import org.xml.sax.Attributes;

final class GradientFillRectHandler extends BaseDrawingMLHandler {
    /**
     * Creates a new handler.
     * 
     * @param contentHandler The handler will write data to the specified ContentHandler.
     */
    public GradientFillRectHandler(DrawingMLContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }
    
    @Override
    public final void startElement(final String uri, final Attributes attributes) {
        // Edges whose attribute is absent keep the defaults of a new DrawingMLCTRelativeRect.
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
        
        // The gradient must have been placed in the context by the enclosing gradient fill's
        // start.
        GradientProperty gradient = getContext().gradient;
        if (gradient != null) {
            // The stored bounds are the converted ratios, not the parsed percentage objects.
            gradient.fillToRect = DrawingMLFillUtil.toRatioBounds(fillRect);
        }
    }
}
