/*
 * Reads the attributes of a VML shadow element into an OuterShadowFormat for the shape the parser
 * is currently building. startElement begins from the shape's existing shadow format, or from a
 * fresh non-constant one when there is none or the existing one is constant. It applies each
 * attribute that is present and then stores the format back on the shape. Nothing happens unless
 * the parser's curShape is already set when the element opens. Comma-separated attributes are
 * split and handled component by component, and unparsable numbers are either skipped or read as
 * 0.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.SAXParserPool;
import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.openxml.vml.im.types.ST_Double;
import com.tf.drawing.openxml.vml.im.types.ST_TrueFalse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the VML shadow element.
 */
final class ShadowTagHandler extends AttributeHandler {
    
    /**
     * Instantiates a new shadow tag handler.
     * 
     * @param importer the importer
     */
    private ShadowTagHandler(VmlShapeParser importer) {
        super(importer);
        this.importer = importer;
    }
    
    /**
     * Instantiates a new shadow tag handler.
     * 
     * @param importer the importer
     * @param marker only distinguishes this package-visible constructor
     */
    ShadowTagHandler(VmlShapeParser importer, byte marker) {
        this(importer);
    }
    
    /** The Constant ShadowAttr_color. */
    private static final String ShadowAttr_color = "color";
    
    /** The Constant ShadowAttr_color2. */
    private static final String ShadowAttr_color2 = "color2";
    
    /** The Constant ShadowAttr_matrix. */
    private static final String ShadowAttr_matrix = "matrix";
    
    /** The Constant ShadowAttr_obscured. */
    private static final String ShadowAttr_obscured = "obscured";
    
    /** The Constant ShadowAttr_offset. */
    private static final String ShadowAttr_offset = "offset";
    
    /** The Constant ShadowAttr_offset2. */
    private static final String ShadowAttr_offset2 = "offset2";
    
    /** The Constant ShadowAttr_on. */
    private static final String ShadowAttr_on = "on";
    
    /** The Constant ShadowAttr_opacity. */
    private static final String ShadowAttr_opacity = "opacity";
    
    /** The Constant ShadowAttr_origin. */
    private static final String ShadowAttr_origin = "origin";
    
    /** The Constant ShadowAttr_type. */
    private static final String ShadowAttr_type = "type";

    /**
     * Attributes are applied one at a time, each to its own setter, so an attribute that is absent
     * leaves the matching value as it was on the starting format.
     */
    @Override
    public final void startElement(String nsURI, Attributes attrs) throws SAXException {
        // Shadow attributes only apply inside a shape; with no current shape the element is
        // ignored entirely.
        if (importer.curShape == null) {
            return;
        }
        
        OuterShadowFormat shadow = importer.curShape.getOuterShadowFormat();
        // A constant format is not changed in place. A new editable OuterShadowFormat(false)
        // replaces it, so no values from the constant format carry over.
        if (shadow == null || shadow.isConstant()) {
            shadow = new OuterShadowFormat(false);
        }
        
        if (ComplexType.hasAttribute(null, ShadowAttr_color, attrs)) {
            MSOColor startClr = null;
            try {
                startClr = ST_ColorType.parse(attrs.getValue(ShadowAttr_color));
            } catch (SAXException e) {
            }
            // Both an unparsable color, which throws a caught SAXException, and a null parse
            // result fall back to white.
            if (startClr == null) {
                startClr = MSOColor.white;
            }
            shadow.setStartColor(startClr);
        }
        
        if (ComplexType.hasAttribute(null, ShadowAttr_color2, attrs)) {
            MSOColor endClr = null;
            try {
                endClr = ST_ColorType.parse(attrs.getValue(ShadowAttr_color2));
            } catch (SAXException e) {
            }
            // Unlike color, a missing or unparsable color2 falls back to the parser's
            // DEFAULT_SHADOW_COLOR2.
            if (endClr == null) {
                endClr = VmlShapeParser.DEFAULT_SHADOW_COLOR2;
            }
            shadow.setEndColor(endClr);
        }
        
        // matrix holds up to six comma-separated numbers, read by position. Each non-empty
        // component goes to its own setter, and a missing or empty one leaves that value
        // unchanged. An unparsable component is stored as 0 because parseDoubleAt returns 0 on
        // failure.
        if (ComplexType.hasAttribute(null, ShadowAttr_matrix, attrs)) {
            final String value = attrs.getValue(ShadowAttr_matrix);
            final String[] values = SAXParserPool.split(value, ",");
            if (values != null) {
                if (values.length > 0 && values[0].length() > 0) {
                    shadow.setSkewX(parseDoubleAt(values, 0));
                }
                if (values.length > 1 && values[1].length() > 0) {
                    shadow.setRotation(parseDoubleAt(values, 1));
                }
                if (values.length > 2 && values[2].length() > 0) {
                    shadow.setSkewY(parseDoubleAt(values, 2));
                }
                if (values.length > 3 && values[3].length() > 0) {
                    shadow.setRatio(parseDoubleAt(values, 3));
                }
                if (values.length > 4 && values[4].length() > 0) {
                    // The last two components are multiplied by 65536/256 = 256, so a component of
                    // 0.5 is stored as 128.
                    shadow.setHorizontalRatio(parseDoubleAt(values, 4) * 65536.0 / 256.0);
                }
                if (values.length > 5 && values[5].length() > 0) {
                    shadow.setVerticalRatio(parseDoubleAt(values, 5) * 65536.0 / 256.0);
                }
            }
        }
        
        // A SAXException from ST_TrueFalse.parse is not caught here, so it propagates out of
        // startElement.
        if (ComplexType.hasAttribute(null, ShadowAttr_obscured, attrs)) {
            boolean rotate = ST_TrueFalse.parse(attrs.getValue(ShadowAttr_obscured)).toBoolean();
            shadow.setRotateWithShape(rotate);
        }
        
        // Components ending in % are skipped. The others are converted with CSS2UnitValue.toEmu,
        // passing Unit.emu, and rounded to int. The first component goes to setTime and the second
        // to setSkewFromAngle. A NumberFormatException leaves that value unchanged.
        if (ComplexType.hasAttribute(null, ShadowAttr_offset, attrs)) {
            final String value = attrs.getValue(ShadowAttr_offset);
            final String[] values = SAXParserPool.split(value, ",");
            if (values != null) {
                if (values.length > 0 && !values[0].endsWith("%")) {
                    try {
                        int xEmu = Math.round(CSS2UnitValue.toEmu(values[0], CSS2UnitValue.Unit.emu)); 
                        shadow.setTime(xEmu);
                    } catch (NumberFormatException e) {
                    }
                }
                if (values.length > 1 && !values[1].endsWith("%")) {
                    try {
                        int yEmu = Math.round(CSS2UnitValue.toEmu(values[1], CSS2UnitValue.Unit.emu));
                        shadow.setSkewFromAngle(yEmu);
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        
        if (ComplexType.hasAttribute(null, ShadowAttr_offset2, attrs)) {
            // Both values are first reset to -25400. A missing, percentage or unparsable offset2
            // component therefore ends up as -25400 rather than keeping any earlier value.
            shadow.setBlurRadius(-25400);
            shadow.setRotationAngle(-25400);
            
            final String value = attrs.getValue(ShadowAttr_offset2);
            final String[] values = SAXParserPool.split(value, ",");
            if (values != null) {
                if (values.length > 0 && !values[0].endsWith("%")) {
                    try {
                        int emu = Math.round(CSS2UnitValue.toEmu(values[0], CSS2UnitValue.Unit.emu));
                        shadow.setBlurRadius(emu);
                    } catch (NumberFormatException e) {
                    }
                }
                if (values.length > 1 && !values[1].endsWith("%")) {
                    try {
                        int emu = Math.round(CSS2UnitValue.toEmu(values[1], CSS2UnitValue.Unit.emu));
                        shadow.setRotationAngle(emu);
                    } catch (NumberFormatException e) {
                    }
                }
            }
        }
        
        if (ComplexType.hasAttribute(null, ShadowAttr_on, attrs)) {
            boolean align = ST_TrueFalse.parse(attrs.getValue(ShadowAttr_on)).toBoolean();
            shadow.setAlignWithShape(align);
        }
        
        // An unparsable opacity is stored as 1.0. The value goes to setSizeScale.
        if (ComplexType.hasAttribute(null, ShadowAttr_opacity, attrs)) {
            double opacity = 1.0;
            try {
                opacity = ST_Double.parse(attrs.getValue(ShadowAttr_opacity));
            } catch (SAXException e) {
            }
            shadow.setSizeScale(opacity);
        }
        
        // The two origin components go to setScaleX and setScaleY. Empty or unparsable components
        // are skipped, which keeps the earlier values.
        if (ComplexType.hasAttribute(null, ShadowAttr_origin, attrs)) {
            final String value = attrs.getValue(ShadowAttr_origin);
            final String[] values = SAXParserPool.split(value, ",");
            if (values != null) {
                if (values.length > 0 && values[0].length() > 0) {
                    try {
                        shadow.setScaleX(ST_Double.parse(values[0]));
                    } catch (SAXException e) {
                    }
                }
                if (values.length > 1 && values[1].length() > 0) {
                    try {
                        shadow.setScaleY(ST_Double.parse(values[1]));
                    } catch (SAXException e) {
                    }
                }
            }
        }
        
        // The value is lowercased before matching, so "Perspective" gives 2. Any unlisted value,
        // including an empty one, stores 0 via setHorizontalScale.
        if (ComplexType.hasAttribute(null, ShadowAttr_type, attrs)) {
            String type = attrs.getValue(ShadowAttr_type).toLowerCase();
            if (type.equals("double")) {
                shadow.setHorizontalScale(1);
            } else if (type.equals("perspective")) {
                shadow.setHorizontalScale(2);
            } else if (type.equals("shaperelative")) {
                shadow.setHorizontalScale(3);
            } else if (type.equals("drawingrelative")) {
                shadow.setHorizontalScale(4);
            } else if (type.equals("emboss")) {
                shadow.setHorizontalScale(5);
            } else {
                shadow.setHorizontalScale(0);
            }
        }
        
        // The format is always written back. When a fresh format was created above, it replaces
        // the shape's previous one even if no attribute was present.
        importer.curShape.setOuterShadowFormat(shadow);
    }
    
    /**
     * Parses the entry at the given index as a double, returning 0 when it
     * is missing, empty or unparsable.
     */
    private static double parseDoubleAt(final String[] array, final int index) {
        double val = 0;
        
        // The null and length checks let this helper accept an index beyond the array, returning 0
        // in that case.
        if (array != null && array.length > index && array[index].length() > 0) {
            try {
                val = ST_Double.parse(array[index]);
            } catch (SAXException e) {
            }
        }
        
        return val;
    }
    
    /** The importer. */
    final VmlShapeParser importer;

}
