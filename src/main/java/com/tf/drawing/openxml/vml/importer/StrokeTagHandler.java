/*
 * Reads the attributes of a VML stroke element into a LineFormat for the shape the parser is
 * currently building. startElement takes the shape's existing line format, or a fresh non-constant
 * one when there is none or the existing one is constant. It maps each present attribute through
 * its own keyword table onto a setter and stores the format back on the shape. Several attributes
 * are only tested with hasAttribute, and the result is not used. The element's attributes are also
 * handed to the parser's addBlip, and a non-negative result is recorded on the line format.
 */
package com.tf.drawing.openxml.vml.importer;

import com.tf.common.openxml.types.ComplexType;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.openxml.vml.im.types.ST_Double;
import com.tf.drawing.openxml.vml.im.types.ST_TrueFalse;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Handles the VML stroke element.
 */
final class StrokeTagHandler extends AttributeHandler {
    
    /**
     * Instantiates a new stroke tag handler.
     * 
     * @param importer the importer
     */
    private StrokeTagHandler(VmlShapeParser importer) {
        super(importer);
        this.importer = importer;
    }
    
    /**
     * Instantiates a new stroke tag handler.
     * 
     * @param importer the importer
     * @param marker only distinguishes this package-visible constructor
     */
    StrokeTagHandler(VmlShapeParser importer, byte marker) {
        this(importer);
    }
    
    /** The Constant StrokeAttr_color. */
    private static final String StrokeAttr_color = "color";
    
    /** The Constant StrokeAttr_color2. */
    private static final String StrokeAttr_color2 = "color2";
    
    /** The Constant StrokeAttr_dashstyle. */
    private static final String StrokeAttr_dashstyle = "dashstyle";
    
    /** The Constant StrokeAttr_endarrow. */
    private static final String StrokeAttr_endarrow = "endarrow";
    
    /** The Constant StrokeAttr_endarrowlength. */
    private static final String StrokeAttr_endarrowlength = "endarrowlength";
    
    /** The Constant StrokeAttr_endarrowwidth. */
    private static final String StrokeAttr_endarrowwidth = "endarrowwidth";
    
    /** The Constant StrokeAttr_endcap. */
    private static final String StrokeAttr_endcap = "endcap";
    
    /** The Constant StrokeAttr_filltype. */
    private static final String StrokeAttr_filltype = "filltype";
    
    /** The Constant StrokeAttr_joinstyle. */
    private static final String StrokeAttr_joinstyle = "joinstyle";
    
    /** The Constant StrokeAttr_linestyle. */
    private static final String StrokeAttr_linestyle = "linestyle";
    
    /** The Constant StrokeAttr_miterlimit. */
    private static final String StrokeAttr_miterlimit = "miterlimit";
    
    /** The Constant StrokeAttr_on. */
    private static final String StrokeAttr_on = "on";
    
    /** The Constant StrokeAttr_opacity. */
    private static final String StrokeAttr_opacity = "opacity";
    
    /** The Constant StrokeAttr_startarrow. */
    private static final String StrokeAttr_startarrow = "startarrow";
    
    /** The Constant StrokeAttr_startarrowlength. */
    private static final String StrokeAttr_startarrowlength = "startarrowlength";
    
    /** The Constant StrokeAttr_startarrowwidth. */
    private static final String StrokeAttr_startarrowwidth = "startarrowwidth";
    
    /** The Constant StrokeAttr_weight. */
    private static final String StrokeAttr_weight = "weight";

    /**
     * Keyword attributes are compared case-sensitively unless noted. Most tables map any unlisted
     * value to a fixed fallback code; dashstyle is the exception.
     */
    @Override
    public final void startElement(String nsURI, Attributes attrs) throws SAXException {
        // With no current shape there is nothing to attach the stroke to, so the element is
        // ignored.
        if (importer.curShape == null) {
            return;
        }
        
        LineFormat line = importer.curShape.getLineFormat();
        // A constant format is not changed in place. A new editable LineFormat(false) replaces it,
        // so no values from the constant format carry over.
        if (line == null || line.isConstant()) {
            line = new LineFormat(false);
        }
        
        // The returned flag is discarded, as with the other bare hasAttribute calls below, so none
        // of these attributes changes the line format.
        ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office", "althref", attrs);
        if (ComplexType.hasAttribute(null, StrokeAttr_color, attrs)) {
            // Unlike in the shadow handler, a SAXException from color parsing is not caught here
            // and propagates out of startElement. A null result falls back to black.
            MSOColor color = ST_ColorType.parse(attrs.getValue(StrokeAttr_color));
            if (color == null) {
                color = MSOColor.black;
            }
            line.setLineColor(color);
        }
        if (ComplexType.hasAttribute(null, StrokeAttr_color2, attrs)) {
            MSOColor color2 = ST_ColorType.parse(attrs.getValue(StrokeAttr_color2));
            // A null color2 leaves the back color unchanged; no default is substituted.
            if (color2 != null) {
                line.setBackColor(color2);
            }
        }
        if (ComplexType.hasAttribute(null, StrokeAttr_dashstyle, attrs)) {
            String value = attrs.getValue(StrokeAttr_dashstyle);
            // "1 1" must match exactly, while the named styles ignore case. The codes go to
            // setStartArrowType, so "LongDash" stores 7. An unlisted value changes nothing because
            // there is no else branch.
            if (value.equals("1 1")) {
                line.setStartArrowType(2);
            } else if (value.equalsIgnoreCase("solid")) {
                line.setStartArrowType(0);
            } else if (value.equalsIgnoreCase("dash")) {
                line.setStartArrowType(6);
            } else if (value.equalsIgnoreCase("dashdot")) {
                line.setStartArrowType(8);
            } else if (value.equalsIgnoreCase("longdash")) {
                line.setStartArrowType(7);
            } else if (value.equalsIgnoreCase("longdashdot")) {
                line.setStartArrowType(9);
            } else if (value.equalsIgnoreCase("longdashdotdot")) {
                line.setStartArrowType(10);
            }
        }
        // Arrow keywords map to codes 1 to 5 via setEndArrowLength. Any other value, such as
        // "none" or "Block", stores 0.
        if (ComplexType.hasAttribute(null, StrokeAttr_endarrow, attrs)) {
            String value = attrs.getValue(StrokeAttr_endarrow);
            if (value.equals("block")) {
                line.setEndArrowLength(1);
            } else if (value.equals("classic")) {
                line.setEndArrowLength(2);
            } else if (value.equals("diamond")) {
                line.setEndArrowLength(3);
            } else if (value.equals("oval")) {
                line.setEndArrowLength(4);
            } else if (value.equals("open")) {
                line.setEndArrowLength(5);
            } else {
                line.setEndArrowLength(0);
            }
        }
        // "short" maps to 0 and "long" to 2. Anything else, including "medium" or a differently
        // cased keyword, gives 1, stored via setAlignment.
        if (ComplexType.hasAttribute(null, StrokeAttr_endarrowlength, attrs)) {
            String value = attrs.getValue(StrokeAttr_endarrowlength);
            if (value.equals("short")) {
                line.setAlignment(0);
            } else if (value.equals("long")) {
                line.setAlignment(2);
            } else {
                line.setAlignment(1);
            }
        }
        // The same narrow 0, wide 2, otherwise 1 scheme is used, stored via setStrokeAlignment.
        if (ComplexType.hasAttribute(null, StrokeAttr_endarrowwidth, attrs)) {
            String value = attrs.getValue(StrokeAttr_endarrowwidth);
            if (value.equals("narrow")) {
                line.setStrokeAlignment(0);
            } else if (value.equals("wide")) {
                line.setStrokeAlignment(2);
            } else {
                line.setStrokeAlignment(1);
            }
        }
        // "square" gives 1, "round" gives 0, and any other value gives 2, stored via
        // setStartArrowWidth.
        if (ComplexType.hasAttribute(null, StrokeAttr_endcap, attrs)) {
            String value = attrs.getValue(StrokeAttr_endcap);
            if (value.equals("square")) {
                line.setStartArrowWidth(1);
            } else if (value.equals("round")) {
                line.setStartArrowWidth(0);
            } else {
                line.setStartArrowWidth(2);
            }
        }
        // "tile" gives 2, "pattern" 1 and "frame" 3. Any other value gives 0, stored via
        // setDashStyle.
        if (ComplexType.hasAttribute(null, StrokeAttr_filltype, attrs)) {
            String value = attrs.getValue(StrokeAttr_filltype);
            if (value.equals("tile")) {
                line.setDashStyle(2);
            } else if (value.equals("pattern")) {
                line.setDashStyle(1);
            } else if (value.equals("frame")) {
                line.setDashStyle(3);
            } else {
                line.setDashStyle(0);
            }
        }
        ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office", "forcedash", attrs);
        ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office", "href", attrs);
        ComplexType.hasAttribute(null, "id", attrs);
        ComplexType.hasAttribute(null, "imagealignshape", attrs);
        ComplexType.hasAttribute(null, "imageaspect", attrs);
        ComplexType.hasAttribute(null, "imagesize", attrs);
        ComplexType.hasAttribute(null, "insetpen", attrs);
        // The join keyword is stored via setStartArrowLength: bevel 0, miter 1, and anything else
        // 2.
        if (ComplexType.hasAttribute(null, StrokeAttr_joinstyle, attrs)) {
            String value = attrs.getValue(StrokeAttr_joinstyle);
            if (value.equals("bevel")) {
                line.setStartArrowLength(0);
            } else if (value.equals("miter")) {
                line.setStartArrowLength(1);
            } else { // round
                line.setStartArrowLength(2);
            }
        }
        // Matching ignores case here. Note that thinThick stores 3 and thickThin stores 2 via
        // setLineJoin; unlisted values store 0.
        if (ComplexType.hasAttribute(null, StrokeAttr_linestyle, attrs)) {
            String value = attrs.getValue(StrokeAttr_linestyle);
            if (value.equalsIgnoreCase("thinThin")) {
                line.setLineJoin(1);
            } else if (value.equalsIgnoreCase("thinThick")) {
                line.setLineJoin(3);
            } else if (value.equalsIgnoreCase("thickThin")) {
                line.setLineJoin(2);
            } else if (value.equalsIgnoreCase("thickBetweenThin")) {
                line.setLineJoin(4);
            } else {
                line.setLineJoin(0);
            }
        }
        // Only plain integers parse. A value such as "8.5" or an empty string throws
        // NumberFormatException and stores 8.0.
        if (ComplexType.hasAttribute(null, StrokeAttr_miterlimit, attrs)) {
            String value = attrs.getValue(StrokeAttr_miterlimit);
            try {
                line.setMiterLimit((double) Integer.parseInt(value));
            } catch (NumberFormatException e) {
                line.setMiterLimit(8.0);
            }
        }
        if (ComplexType.hasAttribute(null, StrokeAttr_on, attrs)) {
            boolean visible = ST_TrueFalse.parse(attrs.getValue(StrokeAttr_on)).toBoolean();
            line.setVisible(visible);
        }
        // ST_Double.parse is not wrapped in a catch, so an unparsable opacity raises a
        // SAXException out of startElement. The parsed number goes to setLineWidth.
        if (ComplexType.hasAttribute(null, StrokeAttr_opacity, attrs)) {
            line.setLineWidth(ST_Double.parse(attrs.getValue(StrokeAttr_opacity)));
        }
        // This uses the same keyword table as endarrow, stored via setCompoundStyle, with 0 for
        // any unlisted value.
        if (ComplexType.hasAttribute(null, StrokeAttr_startarrow, attrs)) {
            String value = attrs.getValue(StrokeAttr_startarrow);
            if (value.equals("block")) {
                line.setCompoundStyle(1);
            } else if (value.equals("classic")) {
                line.setCompoundStyle(2);
            } else if (value.equals("diamond")) {
                line.setCompoundStyle(3);
            } else if (value.equals("oval")) {
                line.setCompoundStyle(4);
            } else if (value.equals("open")) {
                line.setCompoundStyle(5);
            } else {
                line.setCompoundStyle(0);
            }
        }
        // short 0, long 2, otherwise 1, stored via setEndArrowType.
        if (ComplexType.hasAttribute(null, StrokeAttr_startarrowlength, attrs)) {
            String value = attrs.getValue(StrokeAttr_startarrowlength);
            if (value.equals("short")) {
                line.setEndArrowType(0);
            } else if (value.equals("long")) {
                line.setEndArrowType(2);
            } else { // medium
                line.setEndArrowType(1);
            }
        }
        // narrow 0, wide 2, otherwise 1, stored via setEndArrowWidth.
        if (ComplexType.hasAttribute(null, StrokeAttr_startarrowwidth, attrs)) {
            String value = attrs.getValue(StrokeAttr_startarrowwidth);
            if (value.equals("narrow")) {
                line.setEndArrowWidth(0);
            } else if (value.equals("wide")) {
                line.setEndArrowWidth(2);
            } else { // medium
                line.setEndArrowWidth(1);
            }
        }
        ComplexType.hasAttribute("urn:schemas-microsoft-com:office:office", "title", attrs);
        // weight is converted with CSS2UnitValue.toPoints, passing Unit.emu, and stored via
        // setOpacity. An unparsable weight stores 1.0.
        if (ComplexType.hasAttribute(null, StrokeAttr_weight, attrs)) {
            String value = attrs.getValue(StrokeAttr_weight);
            try {
                double opacity = CSS2UnitValue.toPoints(value, CSS2UnitValue.Unit.emu);
                line.setOpacity(opacity);
            } catch (NumberFormatException e) {
                line.setOpacity(1.0);
            }
        }
        
        // addBlip receives the whole attribute set. Only a non-negative result is recorded, via
        // setLineCap; a negative one leaves the cap unchanged.
        final int startEndBlip = importer.addBlip(attrs);
        if (startEndBlip >= 0) {
            line.setLineCap(startEndBlip);
        }
        
        // Writing back is unconditional, so a freshly created format replaces a constant or
        // missing one on the shape.
        importer.curShape.setLineFormat(line);
    }
    
    /** The importer. */
    final VmlShapeParser importer;

}
