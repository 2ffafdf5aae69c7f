/*
 * Reads the cx and cy attributes of a size element into a new positive two-dimensional size model
 * object, each parsed as a positive coordinate when the element starts.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveSize2D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

/**
 * <p>
 * Instances of this class are responsible for a positive two-dimensional size in DrawingML.
 * </p>
 */
public final class PositiveSize2DHandler extends DrawingMLTagHandler {

    public PositiveSize2DHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String name, Attributes attrs) {
        super.start(name, attrs);
        object = new DrawingMLCTPositiveSize2D();

        // Width and height are handled separately, so an element with only cx sets one field and
        // leaves cy at the model default.
        if (attrs.getValue("cx") != null) {
            ((DrawingMLCTPositiveSize2D) object).cx = DrawingMLSTPositiveCoordinate.parse(attrs
                    .getValue("cx"));
        }
        if (attrs.getValue("cy") != null) {
            ((DrawingMLCTPositiveSize2D) object).cy = DrawingMLSTPositiveCoordinate.parse(attrs
                    .getValue("cy"));
        }
    }
}
