/*
 * Turns a percentage element into a model object whose val is parsed from the val attribute when
 * the element starts.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPercentage;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;

import org.xml.sax.Attributes;

/**
 * <p>
 * Instances of this class are responsible for a percentage value in DrawingML.
 * </p>
 */
public final class PercentageHandler extends DrawingMLTagHandler {

    public PercentageHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String name, Attributes attrs) {
        super.start(name, attrs);
        object = new DrawingMLCTPercentage();

        // Without a val attribute the field keeps the model's default. getValue is called twice
        // here, once to test and once to parse.
        if (attrs.getValue("val") != null) {
            ((DrawingMLCTPercentage) object).val = DrawingMLSTPercentage.parse(attrs
                    .getValue("val"));
        }
    }
}
