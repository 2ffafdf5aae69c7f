/*
 * Turns an element with a val attribute into a positive fixed angle model object, parsing the
 * value when the element starts.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedAngle;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

/**
 * <p>
 * Instances of this class are responsible for a positive fixed angle in DrawingML.
 * </p>
 */
public final class PositiveFixedAngleHandler extends DrawingMLTagHandler {

    public PositiveFixedAngleHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String name, Attributes attrs) {
        super.start(name, attrs);
        object = new DrawingMLCTPositiveFixedAngle();

        // Without a val attribute the field keeps its default. The attribute is fetched twice,
        // once to test and once to parse.
        if (attrs.getValue("val") != null) {
            ((DrawingMLCTPositiveFixedAngle) object).val = DrawingMLSTPositiveFixedAngle
                    .parse(attrs.getValue("val"));
        }
    }
}
