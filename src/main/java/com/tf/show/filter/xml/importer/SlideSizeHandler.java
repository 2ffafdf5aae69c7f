/*
 * Sets the document's page setup from the presentation's slide size, then fires notification event
 * 1. Width and height come from the cx and cy attributes, converted and rounded by UnitConverter.
 * The type attribute selects a predefined paper type, with orientation taken from the converted
 * size. The A3 type, unknown types and a missing type instead get an explicit paper size built
 * from the converted dimensions.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.filter.xml.type.STSlideSizeType;
import com.tf.show.util.UnitConverter;

import java.awt.Dimension;

import org.xml.sax.Attributes;

/**
 * Handles a slide size.
 */
final class SlideSizeHandler extends ElementHandler {
    
    SlideSizeHandler(final PptxSlideHandler context) {
        super(context, new String[] { "presentation" });
    }

    @Override
    public final void startElement(final String localName, final Attributes attributes) {
        final String Desktop = attributes.getValue("type");                  
        String value = attributes.getValue("cx");
        // new Integer throws NumberFormatException when cx, and likewise cy, is absent or not a
        // whole number.
        int w = UnitConverter.convertUnitsRounded((new Integer(value)).intValue(), 3, 2);
        value = attributes.getValue("cy");
        
        int h = UnitConverter.convertUnitsRounded((new Integer(value)).intValue(), 3, 2);
        // Portrait only when strictly taller than wide. A square size counts as landscape.
        final boolean portrait = w < h;

        if(Desktop != null) {
            // Screen Size - slide size types defined by old ppt sizes.
            if (Desktop.equals(STSlideSizeType.SCREEN_4X3.value)) {
                getHandler().doc.getPageSetup().setPaperType(0, portrait, true);
            } else if (Desktop.equals(STSlideSizeType.LETTER.value)) {
                getHandler().doc.getPageSetup().setPaperType(1, portrait, true);
            } else if (Desktop.equals(STSlideSizeType.A3.value)) {
                // A3 passes the converted dimensions through setPaperSize rather than a fixed
                // paper type.
                getHandler().doc.getPageSetup().setPaperSize(7, new Dimension(w, h), true);
            } else if (Desktop.equals(STSlideSizeType.A4.value)) {
                getHandler().doc.getPageSetup().setPaperType(2, portrait, true);
            } else if (Desktop.equals(STSlideSizeType._35MM_FILM.value)) {
                getHandler().doc.getPageSetup().setPaperType(3, portrait, true);
            } else if (Desktop.equals(STSlideSizeType.OVERHEAD.value)) {
                getHandler().doc.getPageSetup().setPaperType(4, portrait, true);
            } else if (Desktop.equals(STSlideSizeType.BANNER.value)) {
                getHandler().doc.getPageSetup().setPaperType(5, portrait, true);
            } else {
                // An unrecognized type falls back to the same custom size as a missing type.
                getHandler().doc.getPageSetup().setPaperSize(6, new Dimension(w, h), true);            
            }
        } else {
            getHandler().doc.getPageSetup().setPaperSize(6, new Dimension(w, h), true);
        }
        

        // The event fires only after the page setup is updated, whichever branch ran.
        getHandler().notifyEvent(1);
    }
}
