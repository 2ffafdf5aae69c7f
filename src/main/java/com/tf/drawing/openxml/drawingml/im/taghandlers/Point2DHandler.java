/*
 * Reads the x and y attributes of a point element into a new two-dimensional point model object,
 * each parsed as a coordinate when the element starts.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPoint2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;

import org.xml.sax.Attributes;

/**
 * <p>
 * Instances of this class are responsible for a two-dimensional point in DrawingML.
 * </p>
 */
public final class Point2DHandler extends DrawingMLTagHandler {

    public Point2DHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String name, Attributes attrs) {
        super.start(name, attrs);
        object = new DrawingMLCTPoint2D();

        // Each coordinate is parsed on its own, so a point with only x keeps y at the model's
        // default.
        if (attrs.getValue("x") != null) {
            ((DrawingMLCTPoint2D) object).x = DrawingMLSTCoordinate.parse(attrs.getValue("x"));
        }
        if (attrs.getValue("y") != null) {
            ((DrawingMLCTPoint2D) object).y = DrawingMLSTCoordinate.parse(attrs.getValue("y"));
        }
    }
}
