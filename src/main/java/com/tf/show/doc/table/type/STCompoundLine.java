/*
 * Maps compound line styles to stored strings and to a drawing constant index. String lookups
 * return null (getValue) or throw IllegalArgumentException (fromValue) when nothing matches.
 */
package com.tf.show.doc.table.type;

public enum STCompoundLine {
    DoubleLines("dbl", 1),

    SingleLine("sng", 0),

    ThickThinDoubleLines("thickThin", 2),

    ThinThickDoubleLines("thinThick", 3),

    ThinThickThinTripleLines("tri", 4);

    private String value;
    private Integer index;

    STCompoundLine(String value, Integer index) {
        this.value = value;
        this.index = index;
    }

    public final String getValue() {
        return this.value;
    }
    
    /**
     * Returns the index given at declaration, not ordinal(): DoubleLines is declared first
     * (ordinal 0) but returns 1, and SingleLine returns 0.
     */
    public final Integer toDrawingConstantValue() {
        return index;
    }

    public static STCompoundLine getValue(String value) {
        STCompoundLine[] values = values();
        for (STCompoundLine v : values) {
            if (v.getValue().equals(value)) {
                return v;
            }
        }
        return (null);
    }

    public static STCompoundLine fromValue(String v) {
        for (STCompoundLine c : STCompoundLine.values()) {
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
