/*
 * Maps the XML names of text vertical types to enum constants, each carrying an integer value.
 * fromXmlName compares each constant's name exactly and case-sensitively, in declaration order,
 * and throws IllegalArgumentException carrying the input when nothing matches.
 */
package com.tf.drawing.openxml.drawingml.simpletypes;

/**
 * STTextVerticalType
 */
public enum DrawingMLSTTextVerticalType {
    horz("horz", 0),
    eaVert("eaVert", 1),

    vert("vert", 6),
    vert270("vert270", 7),

    wordArtVertRtl("wordArtVertRtl", 8),
    mongolianVert("mongolianVert", 9),
    wordArtVert("wordArtVert", 10);

    private String name = null;
    public Integer value;

    private DrawingMLSTTextVerticalType(String name, Integer value) {
        this.name = name;
        this.value = value;
    }

    public static DrawingMLSTTextVerticalType fromXmlName(String name) {
        DrawingMLSTTextVerticalType[] values = values();
        int size = values.length;
        for (int i = 0; i < size; i++) {
            DrawingMLSTTextVerticalType type = values[i];
            // The stored name is never null, so a null argument matches no constant and ends in
            // the exception.
            if (type.name.equals(name)) {
                return type;
            }
        }
        throw new IllegalArgumentException(name);
    }
}
