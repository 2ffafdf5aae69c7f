/*
 * Reads an scRGB color element whose r, g and b percentages are linear-light components and
 * converts them to a gamma-corrected display color. It stores the result as a DrawingMLMSOColor in
 * the shared properties, following the same duotone rule as scheme colors.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.color.operations.FloatColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.GammaColorConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScRgbColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFillUtil;

import org.xml.sax.Attributes;

final class RgbColorHandler extends BaseDrawingMLHandler {
    public RgbColorHandler(DrawingMLContentHandler drawingMLContentHandler) {
        super(drawingMLContentHandler, new String[0]);
    }

    @Override
    public final void startElement(String localName, Attributes attributes) {
        DrawingMLCTScRgbColor scRgb = new DrawingMLCTScRgbColor();
        // A missing component keeps the model's default value.
        if (attributes.getValue("r") != null) {
            scRgb.r = DrawingMLSTPercentage.parse(attributes.getValue("r"));
        }
        if (attributes.getValue("g") != null) {
            scRgb.g = DrawingMLSTPercentage.parse(attributes.getValue("g"));
        }
        if (attributes.getValue("b") != null) {
            scRgb.b = DrawingMLSTPercentage.parse(attributes.getValue("b"));
        }
        // ...gamma correction
        FloatColor linear = DrawingMLFillUtil.scRgbToColor(scRgb);
        // scRGB values are linear, so toGamma runs before the display color is made; skipping it
        // would store linear values as if they were display values.
        FloatColor gamma = GammaColorConverter.toGamma(linear);
        DrawingMLMSOColor color = new DrawingMLMSOColor(gamma.toColor());

        ShapeProperties container = getContext();
        String parentName = getElementName();
        // secondaryColor is set only after a first color has been read; outside a duotone, the new
        // color always overwrites secondaryColor.
        if (container.secondaryColor != null && parentName.equals("duotone")) {
            // second color of a duotone
            container.primaryColor = color;
        } else {
            container.secondaryColor = color;
        }
    }
}
