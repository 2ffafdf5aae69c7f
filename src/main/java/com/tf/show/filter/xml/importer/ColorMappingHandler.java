/*
 * Builds a color map from the color-mapping attributes of a handout, notes or slide master element
 * and puts it on the current slide. ShowAttributeUtil parses the attributes into a mapping object.
 * Each of the twelve scheme slots (two backgrounds, two texts, six accents and the two hyperlink
 * colors) is then mapped to the scheme key named by its matching attribute.
 */
package com.tf.show.filter.xml.importer;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;

import org.xml.sax.Attributes;

final class ColorMappingHandler extends ElementHandler {

    ColorMappingHandler(PptxSlideHandler h) {
        super(h, new String[]{"handoutMaster", "notesMaster", "sldMaster"});
    }

  @Override
  public final void onStart(String uri, Attributes atts) {

    DrawingMLCTColorMapping colorMapping = ShowAttributeUtil.parseColorMapping(atts);

    ColorMap colormap = new ColorMap();

    // Each slot's target is found by name through ColorSchemeKey.fromName. For example, a bg1
    // attribute of lt1 maps bg1 to the key named lt1.
    colormap.putMapping(ColorSchemeKey.bg1, ColorSchemeKey.fromName(colorMapping.bg1));
    colormap.putMapping(ColorSchemeKey.tx1, ColorSchemeKey.fromName(colorMapping.tx1));
    colormap.putMapping(ColorSchemeKey.bg2, ColorSchemeKey.fromName(colorMapping.bg2));
    colormap.putMapping(ColorSchemeKey.tx2, ColorSchemeKey.fromName(colorMapping.tx2));
    colormap.putMapping(ColorSchemeKey.accent1, ColorSchemeKey.fromName(colorMapping.accent1));
    colormap.putMapping(ColorSchemeKey.accent2, ColorSchemeKey.fromName(colorMapping.accent2));
    colormap.putMapping(ColorSchemeKey.accent3, ColorSchemeKey.fromName(colorMapping.accent3));
    colormap.putMapping(ColorSchemeKey.accent4, ColorSchemeKey.fromName(colorMapping.accent4));
    colormap.putMapping(ColorSchemeKey.accent5, ColorSchemeKey.fromName(colorMapping.accent5));
    colormap.putMapping(ColorSchemeKey.accent6, ColorSchemeKey.fromName(colorMapping.accent6));
    colormap.putMapping(ColorSchemeKey.hlink, ColorSchemeKey.fromName(colorMapping.hlink));
    colormap.putMapping(ColorSchemeKey.folHlink, ColorSchemeKey.fromName(colorMapping.folHlink));

    context.currentSlide.setColorMap(colormap);
  }
}
