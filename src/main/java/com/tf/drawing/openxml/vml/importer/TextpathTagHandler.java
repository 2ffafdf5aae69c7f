/*
 * Reads a VML textpath element's attributes and style into the current shape's GeoTextFormat.
 * startElement returns early when there is no current shape or when "on" is false. Otherwise it
 * takes the existing format, or a fresh non-constant one, copies the string, font and alignment
 * settings onto the format through keyword tables, and stores the format back on the shape.
 * Several attributes and style keys are recognised but ignored.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.openxml.vml.im.types.CT_Shape;
import com.tf.drawing.openxml.vml.im.types.ST_TrueFalse;

import java.util.HashMap;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the VML textpath element.
 */
final class TextpathTagHandler extends AttributeHandler {
    
    /**
     * Instantiates a new textpath tag handler.
     * 
     * @param importer the importer
     */
    private TextpathTagHandler(VmlShapeParser importer) {
        super(importer);
        this.importer = importer;
    }
    
    /**
     * Instantiates a new textpath tag handler.
     * 
     * @param importer the importer
     * @param marker only distinguishes this package-visible constructor
     */
    TextpathTagHandler(VmlShapeParser importer, byte marker) {
        this(importer);
    }

    @Override
    public final void startElement(String nsURI, Attributes attrs) {
        if (importer.curShape == null) {
            return;
        }
        
        // A missing "on" counts as on. A present "on" that fails to parse counts as off, because
        // textOn is cleared before parsing.
        boolean textOn = true;
        if (ComplexType.hasAttribute(null, "on", attrs)) {
            textOn = false;
            try {
                textOn = ST_TrueFalse.parse(attrs.getValue("on")).toBoolean();
            } catch (SAXException e) {
            }
        }
        if (!textOn) {
            return;
        }
        
        GeoTextFormat textFormat = importer.curShape.getGeoTextFormat();
        // A constant format is replaced by a new editable one rather than being changed.
        if (textFormat == null || textFormat.isConstant()) {
            textFormat = new GeoTextFormat(false);
        }
        
        if (ComplexType.hasAttribute(null, "fitpath", attrs)) {
            // ignored
        }
        if (ComplexType.hasAttribute(null, "fitshape", attrs)) {
            // ignored
        }
        if (ComplexType.hasAttribute(null, "string", attrs)) {
            String text = attrs.getValue("string");
            textFormat.setTextLink(text);
        }
        
        final HashMap<String, String> styles = CT_Shape.parseStyle(attrs);
        if (styles.containsKey("font")) {
            String fontName = styles.get("font");
            textFormat.setTextFormula(fontName);
        }
        // When both font and font-family are present, font-family wins because it is applied
        // second. Both go to setTextFormula.
        if (styles.containsKey("font-family")) {
            String fontName = styles.get("font-family");
            textFormat.setTextFormula(fontName);
        }
        // The scale is reset on every textpath, so an earlier value survives neither a missing nor
        // an unparsable font-size.
        textFormat.setTextScale(36.0); // default font size
        if (styles.containsKey("font-size")) {
            String fontSize = styles.get("font-size");
            try {
                // toPoints is given Unit.pt. A NumberFormatException keeps the 36.0 just set.
                double pt = CSS2UnitValue.toPoints(fontSize, CSS2UnitValue.Unit.pt);
                textFormat.setTextScale(pt);
            } catch (NumberFormatException e) {
                // ignored
            }
        }
        if (styles.containsKey("font-style")) {
            final String fontStyle = styles.get("font-style").toLowerCase();
            // italic or oblique sets setTextAutofitFlag to true; any other style sets it to false.
            if (fontStyle.equals("italic") || fontStyle.equals("oblique")) {
                textFormat.setTextAutofitFlag(true);
            } else { // normal
                textFormat.setTextAutofitFlag(false);
            }
        }
        if (styles.containsKey("font-variant")) {
            final String fontVariant = styles.get("font-variant").toLowerCase();
            if (fontVariant.equals("small-caps")) {
                // ignored
            } else { // normal
            }
        }
        // Numeric weights below 500 clear the flag and 500 or more set it, so "600" gives true and
        // "400" gives false. Non-numeric values other than the four keywords clear it.
        if (styles.containsKey("font-weight")) {
            final String fontWeight = styles.get("font-weight").toLowerCase();
            if (fontWeight.equals("bold") || fontWeight.equals("bolder")) {
                textFormat.setTextWrapFlag(true);
            } else if (fontWeight.equals("normal") || fontWeight.equals("lighter")) {
                textFormat.setTextWrapFlag(false);
            } else {
                try {
                    int weight = Integer.parseInt(fontWeight);
                    if (weight < 500) {
                        textFormat.setTextWrapFlag(false);
                    } else {
                        textFormat.setTextWrapFlag(true);
                    }
                } catch (NumberFormatException e) {
                    textFormat.setTextWrapFlag(false);
                }
            }
        }
        if (styles.containsKey("mso-text-shadow")) {
            // ignored
        }
        if (styles.containsKey("text-decoration")) {
            // ignored
        }
        // The value is lowercased and parsed with ST_TrueFalse, and a parse failure stores false.
        // The same applies to the two flag styles that follow.
        if (styles.containsKey("v-rotate-letters")) {
            String flagStr = styles.get("v-rotate-letters").toLowerCase();
            try {
                boolean flag = ST_TrueFalse.parse(flagStr).toBoolean();
                textFormat.setTextVerticalFlag(flag);
            } catch (SAXException e) {
                textFormat.setTextVerticalFlag(false);
            }
        }
        if (styles.containsKey("v-same-letter-heights")) {
            String flagStr = styles.get("v-same-letter-heights").toLowerCase();
            try {
                boolean flag = ST_TrueFalse.parse(flagStr).toBoolean();
                textFormat.setTextRotateFlag(flag);
            } catch (SAXException e) {
                textFormat.setTextRotateFlag(false);
            }
        }
        // right 3, center 1, justify 5, letter-justify 4, stretch-justify 0. Left and any unlisted
        // value give 2, all stored via setTextRotation.
        if (styles.containsKey("v-text-align")) {
            String align = styles.get("v-text-align").toLowerCase();
            if (align.equals("right")) {
                textFormat.setTextRotation(3);
            } else if (align.equals("center")) {
                textFormat.setTextRotation(1);
            } else if (align.equals("justify")) {
                textFormat.setTextRotation(5);
            } else if (align.equals("letter-justify")) {
                textFormat.setTextRotation(4);
            } else if (align.equals("stretch-justify")) {
                textFormat.setTextRotation(0);
            } else { // left
                textFormat.setTextRotation(2);
            }
        }
        if (styles.containsKey("v-text-kern")) {
            String flagStr = styles.get("v-text-kern").toLowerCase();
            try {
                boolean flag = ST_TrueFalse.parse(flagStr).toBoolean();
                textFormat.setTextOverflowFlag(flag);
            } catch (SAXException e) {
                textFormat.setTextOverflowFlag(false);
            }
        }
        if (styles.containsKey("v-text-reverse")) {
            // ignored
        }
        if (styles.containsKey("v-text-spacing-mode")) {
            // ignored
        }
        if (styles.containsKey("v-text-spacing")) {
            // ignored
        }
        
        // The format is written back only when text is on, because the early returns above skip
        // this line.
        importer.curShape.setGeoTextFormat(textFormat);
    }
    
    /** The importer. */
    final VmlShapeParser importer;
    
}
