/*
 * Text anchoring kinds keyed by short stored strings ("t", "ctr", "b", "just", "dist"). Lookups by
 * string return null from getValue(String) or throw IllegalArgumentException from fromValue when
 * nothing matches.
 */
package com.tf.show.doc.table.type;

public enum STTextAnchoringType {
    T("t"),

    Ctr("ctr"),

    B("b"),

    Just("just"),

    Dist("dist");

    private String value;

    STTextAnchoringType(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }

    /**
     * Matching is exact and case-sensitive: "ctr" yields Ctr, but "Ctr" yields null.
     */
    public static STTextAnchoringType getValue(String value) {
        STTextAnchoringType[] values = values();
        for (STTextAnchoringType v : values) {
            if (v.getValue().equals(value)) {
                return v;
            }
        }
        return (null);
    }

    public static STTextAnchoringType fromValue(String v) {
        for (STTextAnchoringType c : STTextAnchoringType.values()) {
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
