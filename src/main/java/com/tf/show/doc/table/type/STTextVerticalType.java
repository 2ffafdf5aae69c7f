/*
 * Text direction kinds, each holding its stored string and an Integer read from the value field of
 * the DrawingMLSTTextVerticalType constant whose name equals that string. String lookups return
 * null (getValue) or throw IllegalArgumentException (fromValue) when nothing matches.
 * getPPT2003Value returns the stored Integer.
 */
package com.tf.show.doc.table.type;

import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextVerticalType;

public enum STTextVerticalType {
    EastAsianVertical("eaVert", DrawingMLSTTextVerticalType.eaVert.value),

    Horizontal("horz", DrawingMLSTTextVerticalType.horz.value),

    MongolianVertical("mongolianVert", DrawingMLSTTextVerticalType.mongolianVert.value),

    Vertical("vert", DrawingMLSTTextVerticalType.vert.value),

    Vertical270("vert270", DrawingMLSTTextVerticalType.vert270.value),

    WordArtVertical("wordArtVert", DrawingMLSTTextVerticalType.wordArtVert.value),

    VerticalWordArtRighttoLeft("wordArtVertRtl", DrawingMLSTTextVerticalType.wordArtVertRtl.value);

    private String value;
    /**
     * Read once, in the constructor during enum initialisation, so DrawingMLSTTextVerticalType
     * must be loadable before any constant here is used.
     */
    private Integer pptValue;

    STTextVerticalType(String value, Integer pptValue) {
        this.value = value;
        this.pptValue = pptValue;
    }

    public final String getValue() {
        return this.value;
    }
    /**
     * Example: Vertical270 returns the value taken from DrawingMLSTTextVerticalType.vert270.
     */
    public final Integer getPPT2003Value() {
        return pptValue;
    }

    public static STTextVerticalType getValue(String value) {
        STTextVerticalType[] values = values();
        for (STTextVerticalType v : values) {
            if (v.getValue().equals(value)) {
                return v;
            }
        }
        return (null);
    }

    public static STTextVerticalType fromValue(String v) {
        for (STTextVerticalType c : STTextVerticalType.values()) {
            if (c.value.equals(v)) {
                return c;
            }
        }
        throw new IllegalArgumentException(v);
    }

    @Override
    public final String toString() {
        return this.value;
    }
}
