/*
 * Reads a point-based text spacing element, parsing its val attribute with the spacing-point
 * simple type into a new model; without val the model keeps its default.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPoint;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextSpacingPoint;

import org.xml.sax.Attributes;

public final class TextSpacingPointHandler
        extends DrawingMLTagHandler {
    public TextSpacingPointHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String name, Attributes attributes) {
        super.start(name, attributes);
        this.object = new DrawingMLCTTextSpacingPoint();
        // start creates the model before it reads attributes, so getObject yields a model even
        // when val is absent.
        if (attributes.getValue("val") != null) {
            ((DrawingMLCTTextSpacingPoint) this.object).val = DrawingMLSTTextSpacingPoint.parse(attributes.getValue("val"));
        }
    }
}
