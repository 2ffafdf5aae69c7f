/*
 * Builds a solid color from the "hue", "sat" and "lum" attributes and makes it the pending color
 * in the shared shape context. The three values are converted to ratios and fractions and passed
 * to ColorConverter.hslToRgb. The resulting components become a java.awt.Color wrapped in a
 * DrawingMLMSOColor. It normally goes into secondaryColor. Under duotone, once a secondary color
 * already exists, it goes into primaryColor instead, so the two duotone colors are kept apart.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.common.awt.ColorConverter;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHslColor;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPercentage;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import java.awt.Color;

import org.xml.sax.Attributes;

final class HslColorHandler extends BaseDrawingMLHandler {
    /**
     * Creates a new handler.
     * 
     * @param contentHandler The handler will write data to the specified ContentHandler.
     */
    public HslColorHandler(DrawingMLContentHandler contentHandler) {
        super(contentHandler, new String[0]);
    }
    
    @Override
    public final void startElement(final String uri, final Attributes attributes) {
        // Attributes that are absent leave the corresponding field of the new DrawingMLCTHslColor
        // at its default, and those defaults feed the conversion below.
        DrawingMLCTHslColor hslColor = new DrawingMLCTHslColor();
        
        if (attributes.getValue("hue") != null) {
            hslColor.hue = DrawingMLSTPositiveFixedAngle.parse(attributes.getValue("hue"));
        }
        
        if (attributes.getValue("sat") != null) {
            hslColor.sat = DrawingMLSTPercentage.parse(attributes.getValue("sat"));
        }
        
        if (attributes.getValue("lum") != null) {
            hslColor.lum = DrawingMLSTPercentage.parse(attributes.getValue("lum"));
        }
        
        // Hue is passed as a ratio of the angle, while saturation and luminance are passed as
        // fractions.
        float[] rgb = ColorConverter.hslToRgb(hslColor.hue.value.toRatio(),
                                                    hslColor.sat.toFraction(),
                                                    hslColor.lum.toFraction());
        
        // The float Color constructor takes components in 0..1 and throws IllegalArgumentException
        // outside that range.
        DrawingMLMSOColor msoColor = new DrawingMLMSOColor(new Color(rgb[0], rgb[1], rgb[2]));
        
        ShapeProperties properties = getContext();
        String elementName = getElementName();
        
        // The first duotone color, or any color outside duotone, lands in secondaryColor; a second
        // duotone color fills primaryColor, which the color modifier handlers then target first.
        if (properties.secondaryColor != null && elementName.equals("duotone")) {
            properties.primaryColor = msoColor;
        } else {
            properties.secondaryColor = msoColor;
        }
    }
}
