/*
 * Reads a relative rectangle element, parsing each of the optional l, t, r and b attributes as a
 * percentage onto a new DrawingMLCTRelativeRect model; the handler takes no children and does the
 * same work in every import context.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

public final class RelativeRectHandler extends DrawingMLTagHandler {
    public RelativeRectHandler(DrawingMLImportContext context) {
        super(context);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String localName, Attributes atts) {
        super.start(localName, atts);
        
        object = new DrawingMLCTRelativeRect();
        
        // The four edges are handled independently, so any subset may be present and a missing
        // edge keeps the value the new model gave it.
        if (atts.getValue("l") != null) {
            ((DrawingMLCTRelativeRect)object).l = DrawingMLSTPercentage.parse(atts.getValue("l"));
        }
        if (atts.getValue("t") != null) {
            ((DrawingMLCTRelativeRect)object).t = DrawingMLSTPercentage.parse(atts.getValue("t"));
        }
        if (atts.getValue("r") != null) {
            ((DrawingMLCTRelativeRect)object).r = DrawingMLSTPercentage.parse(atts.getValue("r"));
        }
        if (atts.getValue("b") != null) {
            ((DrawingMLCTRelativeRect)object).b = DrawingMLSTPercentage.parse(atts.getValue("b"));
        }
    }
}
