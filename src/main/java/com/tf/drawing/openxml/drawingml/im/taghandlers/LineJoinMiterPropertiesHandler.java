/*
 * Turns a miter line join element into a DrawingMLCTLineJoinMiterProperties by parsing its
 * optional lim attribute as a positive percentage; no other attribute is read.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineJoinMiterProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

/**
 * Miter Join Line Properties
 */
public final class LineJoinMiterPropertiesHandler extends DrawingMLTagHandler {
    public LineJoinMiterPropertiesHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String name, Attributes atts) {
        super.start(name, atts);
        object = new DrawingMLCTLineJoinMiterProperties();
        
        // When lim is absent, the field keeps its default.
        if (atts.getValue("lim") != null) {
        	((DrawingMLCTLineJoinMiterProperties)object).lim = DrawingMLSTPositivePercentage.parse(atts.getValue("lim"));
        }
    }
}
