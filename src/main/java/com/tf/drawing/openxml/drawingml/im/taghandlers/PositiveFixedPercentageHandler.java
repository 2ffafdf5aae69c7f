/*
 * Turns an element with a val attribute into a positive fixed percentage model object, parsing the
 * value when the element starts.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositiveFixedPercentage;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

/**
 * <p>
 * Instances of this class are responsible for a positive fixed percentage in DrawingML.
 * </p>
 */
public final class PositiveFixedPercentageHandler extends DrawingMLTagHandler {

    public PositiveFixedPercentageHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String name, Attributes attrs) {
        super.start(name, attrs);
        object = new DrawingMLCTPositiveFixedPercentage();

        // An absent val leaves the field at the model default. The attribute is read once for the
        // null test and again for parsing.
        if (attrs.getValue("val") != null) {
            ((DrawingMLCTPositiveFixedPercentage) object).val = DrawingMLSTPositiveFixedPercentage
                    .parse(attrs.getValue("val"));
        }
    }
}
