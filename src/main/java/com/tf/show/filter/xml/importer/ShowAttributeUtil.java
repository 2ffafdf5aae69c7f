package com.tf.show.filter.xml.importer;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;

import org.xml.sax.Attributes;

/**
 * AttributeUtil for ShowProject
 * 
 */
public final class ShowAttributeUtil {
    /**
     * Parses the attribute to color mapping
     * @param attrs the attributes of the color mapping element
     * @return the color mapping
     */
    public static DrawingMLCTColorMapping parseColorMapping(Attributes attrs) {
        // Any attribute missing from the element stays null in the mapping.
        DrawingMLCTColorMapping mapping = new DrawingMLCTColorMapping();
        mapping.bg1 = attrs.getValue("bg1");
        mapping.tx1 = attrs.getValue("tx1");
        mapping.bg2 = attrs.getValue("bg2");
        mapping.tx2 = attrs.getValue("tx2");
        mapping.accent1 = attrs.getValue("accent1");
        mapping.accent2 = attrs.getValue("accent2");
        mapping.accent3 = attrs.getValue("accent3");
        mapping.accent4 = attrs.getValue("accent4");
        mapping.accent5 = attrs.getValue("accent5");
        mapping.accent6 = attrs.getValue("accent6");
        mapping.hlink = attrs.getValue("hlink");
        mapping.folHlink = attrs.getValue("folHlink");
        return mapping;
    }
    
    /**
     * Returns the boolean value corresponding to the given string.
     * 
     * @param value the string representation of boolean value
     * @param defaultValue the default value used when the string is null.
     * @return a boolean object corresponding to the given string.
     */
    public static Boolean parseBoolean(final String value, final Boolean defaultValue) {
        // Only "1" and "true" read as true; any other non-null text is false. A null value falls
        // back to defaultValue, which must then be non-null or unboxing throws.
        return value != null ? "1".equals(value) || "true".equals(value) : defaultValue.booleanValue();
    }
}
