package com.tf.show.filter.xml.importer;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.show.doc.Slide;

import org.xml.sax.Attributes;

final class ColorMapHandler extends ElementHandler {
    ColorMapHandler(PptxSlideHandler context) {
        super(context, new String[] { "clrMapOvr" });
    }

    @Override
    public final void onStart(String name, Attributes attributes) {
        // Each attribute of the override element names the scheme slot that a logical color maps
        // to.
        DrawingMLCTColorMapping defaultMapping = ShowAttributeUtil.parseColorMapping(attributes);

        // All twelve slots are copied into a new map, which replaces the slide's color map as a
        // whole.
        ColorMap colorMap = new ColorMap();
        colorMap.putMapping(ColorSchemeKey.bg1, ColorSchemeKey.fromString(defaultMapping.bg1));
        colorMap.putMapping(ColorSchemeKey.tx1, ColorSchemeKey.fromString(defaultMapping.tx1));
        colorMap.putMapping(ColorSchemeKey.bg2, ColorSchemeKey.fromString(defaultMapping.bg2));
        colorMap.putMapping(ColorSchemeKey.tx2, ColorSchemeKey.fromString(defaultMapping.tx2));
        colorMap.putMapping(ColorSchemeKey.accent1, ColorSchemeKey.fromString(defaultMapping.accent1));
        colorMap.putMapping(ColorSchemeKey.accent2, ColorSchemeKey.fromString(defaultMapping.accent2));
        colorMap.putMapping(ColorSchemeKey.accent3, ColorSchemeKey.fromString(defaultMapping.accent3));
        colorMap.putMapping(ColorSchemeKey.accent4, ColorSchemeKey.fromString(defaultMapping.accent4));
        colorMap.putMapping(ColorSchemeKey.accent5, ColorSchemeKey.fromString(defaultMapping.accent5));
        colorMap.putMapping(ColorSchemeKey.accent6, ColorSchemeKey.fromString(defaultMapping.accent6));
        colorMap.putMapping(ColorSchemeKey.hlink, ColorSchemeKey.fromString(defaultMapping.hlink));
        colorMap.putMapping(ColorSchemeKey.folHlink, ColorSchemeKey.fromString(defaultMapping.folHlink));

        Slide slide = context.currentSlide;
        slide.setColorMap(colorMap);
        // Marked as not linked, so this slide carries the override map set above rather than the
        // linked scheme's.
        slide.setSchemeLinked(false);
    }
}
