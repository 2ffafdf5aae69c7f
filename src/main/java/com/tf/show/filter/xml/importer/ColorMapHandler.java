/*
 * Turns a slide's colour-map override attributes into a ColorMap on the slide currently being
 * read. onStart parses the SAX attributes into a mapping object and copies each of its twelve slot
 * names (bg1, tx1, bg2, tx2, accent1 to accent6, hlink, folHlink) into a fresh ColorMap keyed by
 * scheme slot. It then installs the map on context.currentSlide and clears that slide's
 * scheme-linked flag. The shared PptxSlideHandler must have set currentSlide before this element
 * is reached.
 */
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
        // ShowAttributeUtil reads the attributes; each field of the result holds the scheme name
        // given for one slot, and fromName turns that name into a key.
        DrawingMLCTColorMapping defaultMapping = ShowAttributeUtil.parseColorMapping(attributes);

        // A new map is built for each element, so no entries carry over from a map installed
        // earlier.
        ColorMap colorMap = new ColorMap();
        colorMap.putMapping(ColorSchemeKey.bg1, ColorSchemeKey.fromName(defaultMapping.bg1));
        colorMap.putMapping(ColorSchemeKey.tx1, ColorSchemeKey.fromName(defaultMapping.tx1));
        colorMap.putMapping(ColorSchemeKey.bg2, ColorSchemeKey.fromName(defaultMapping.bg2));
        colorMap.putMapping(ColorSchemeKey.tx2, ColorSchemeKey.fromName(defaultMapping.tx2));
        colorMap.putMapping(ColorSchemeKey.accent1, ColorSchemeKey.fromName(defaultMapping.accent1));
        colorMap.putMapping(ColorSchemeKey.accent2, ColorSchemeKey.fromName(defaultMapping.accent2));
        colorMap.putMapping(ColorSchemeKey.accent3, ColorSchemeKey.fromName(defaultMapping.accent3));
        colorMap.putMapping(ColorSchemeKey.accent4, ColorSchemeKey.fromName(defaultMapping.accent4));
        colorMap.putMapping(ColorSchemeKey.accent5, ColorSchemeKey.fromName(defaultMapping.accent5));
        colorMap.putMapping(ColorSchemeKey.accent6, ColorSchemeKey.fromName(defaultMapping.accent6));
        colorMap.putMapping(ColorSchemeKey.hlink, ColorSchemeKey.fromName(defaultMapping.hlink));
        colorMap.putMapping(ColorSchemeKey.folHlink, ColorSchemeKey.fromName(defaultMapping.folHlink));

        // The map and the cleared flag both go to whatever slide the shared context holds as
        // current at this moment.
        Slide slide = context.currentSlide;
        slide.setColorMap(colorMap);
        slide.setSchemeLinked(false);
    }
}
