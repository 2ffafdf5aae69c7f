/*
 * Resolves the val attribute to an RGB value through NamedColorTable and wraps it as a
 * DrawingMLMSOColor. It then stores the color on the shared context, as the secondary color or,
 * for a second duotone color, as the primary one.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.NamedColorTable;

import java.awt.Color;

import org.xml.sax.Attributes;

final class ColorHandler extends BaseDrawingMLHandler {

    public ColorHandler(DrawingMLContentHandler owner) {
        super(owner, new String[0]);
    }

    @Override
    public final void startElement(String name, Attributes attributes) {
        if (attributes.getValue("val") != null) {
            String hexValue = attributes.getValue("val");
            int rgb = NamedColorTable.lookupRgb(hexValue);
            Color color = new Color(rgb);
            
            DrawingMLMSOColor rgbColor = new DrawingMLMSOColor(color);
            
            ShapeProperties context = getContext();
            String parent = getElementName();
            // When getElementName() is duotone, the first color fills the empty secondaryColor and
            // a later one goes to primaryColor. Anywhere else, each color overwrites
            // secondaryColor.
            if (context.secondaryColor != null && parent.equals("duotone")) { // 두 개의 컬러가 들어가야 하는 duotone 같은 경우
				context.primaryColor = rgbColor;
			} else {
				context.secondaryColor = rgbColor;
			}
        }
    }
}
