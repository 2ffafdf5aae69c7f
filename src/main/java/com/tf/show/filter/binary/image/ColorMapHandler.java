/*
 * Turns the attributes of a colour-map XML element into a ColorMap during SAX parsing. Each of the
 * twelve scheme slots is mapped to the scheme key named by the attribute of the same name. After
 * parsing, the caller reads the colorMap field, which stays null if no matching element was seen.
 */
package com.tf.show.filter.binary.image;

import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorSchemeKey;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class ColorMapHandler extends DefaultHandler {

    final BinarySlideLoader document;

    /**
     * Result of the parse: null until a matching element starts, and replaced by a new map each
     * time another one starts, so after parsing it holds the last one seen.
     */
    ColorMap colorMap = null;

    private ColorMapHandler(BinarySlideLoader cDoc) {
        document = cDoc;
    }

    // Package-level entry point to the private constructor; the byte argument is ignored.
    ColorMapHandler(BinarySlideLoader cDoc, byte unused) {
        this(cDoc);
    }

    @Override
    public final void startElement(String namespaceURI, String localName, String qname,
            Attributes attrs) {

        // Matching is done on the qualified name only, so the elements are recognised only when
        // written with the literal prefix "a"; namespaceURI and localName are not consulted.
        if (qname.equals("a:clrMap") || qname.equals("a:overrideClrMapping")) {

            colorMap = new ColorMap();
            // Attributes.getValue returns null for an absent attribute, so fromName receives null
            // for any slot the element leaves out.
            colorMap.putMapping(ColorSchemeKey.bg1, ColorSchemeKey.fromName(attrs.getValue("bg1")));
            colorMap.putMapping(ColorSchemeKey.tx1, ColorSchemeKey.fromName(attrs.getValue("tx1")));
            colorMap.putMapping(ColorSchemeKey.bg2, ColorSchemeKey.fromName(attrs.getValue("bg2")));
            colorMap.putMapping(ColorSchemeKey.tx2, ColorSchemeKey.fromName(attrs.getValue("tx2")));
            colorMap.putMapping(ColorSchemeKey.accent1, ColorSchemeKey.fromName(attrs.getValue("accent1")));
            colorMap.putMapping(ColorSchemeKey.accent2, ColorSchemeKey.fromName(attrs.getValue("accent2")));
            colorMap.putMapping(ColorSchemeKey.accent3, ColorSchemeKey.fromName(attrs.getValue("accent3")));
            colorMap.putMapping(ColorSchemeKey.accent4, ColorSchemeKey.fromName(attrs.getValue("accent4")));
            colorMap.putMapping(ColorSchemeKey.accent5, ColorSchemeKey.fromName(attrs.getValue("accent5")));
            colorMap.putMapping(ColorSchemeKey.accent6, ColorSchemeKey.fromName(attrs.getValue("accent6")));
            colorMap.putMapping(ColorSchemeKey.hlink, ColorSchemeKey.fromName(attrs.getValue("hlink")));
            colorMap.putMapping(ColorSchemeKey.folHlink,
                    ColorSchemeKey.fromName(attrs.getValue("folHlink")));
        }
    }
}
