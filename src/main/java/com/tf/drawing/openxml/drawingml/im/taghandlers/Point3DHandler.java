/*
 * Reads the x, y and z attributes of a point element into a new three-dimensional point model
 * object. Each is parsed as a coordinate when the element starts, and there are no child elements.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

/**
 * <p>
 * Instances of this class are responsible for a three-dimensional point in DrawingML.
 * </p>
 */
public final class Point3DHandler extends DrawingMLTagHandler {
    
    public Point3DHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String name, Attributes attrs) {
        super.start(name, attrs);
        object = new DrawingMLCTPoint3D();

        // Each axis is checked separately, so a missing attribute leaves only that axis at the
        // model default. For example, x and z present with y absent sets two fields.
        if (attrs.getValue("x") != null) {
            ((DrawingMLCTPoint3D) object).x = DrawingMLSTCoordinate.parse(attrs.getValue("x"));
        }
        if (attrs.getValue("y") != null) {
            ((DrawingMLCTPoint3D) object).y = DrawingMLSTCoordinate.parse(attrs.getValue("y"));
        }
        if (attrs.getValue("z") != null) {
            ((DrawingMLCTPoint3D) object).z = DrawingMLSTCoordinate.parse(attrs.getValue("z"));
        }
    }
}
