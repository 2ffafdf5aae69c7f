/*
 * Turns an element with a val attribute into a positive percentage model object, parsing the value
 * when the element starts.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPositivePercentage;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

/**
 * <p>
 * Instances of this class are responsible for a positive percentage in DrawingML.
 * </p>
 */
public final class PositivePercentageHandler extends DrawingMLTagHandler {

    public PositivePercentageHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String name, Attributes attrs) {
        super.start(name, attrs);
        object = new DrawingMLCTPositivePercentage();

        // Without a val attribute the field keeps its default. The attribute is fetched twice,
        // once to test and once to parse.
        if (attrs.getValue("val") != null) {
            ((DrawingMLCTPositivePercentage) object).val = DrawingMLSTPositivePercentage
                    .parse(attrs.getValue("val"));
        }
    }
}
