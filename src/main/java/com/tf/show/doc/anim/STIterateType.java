/*
 * Maps each iteration kind to a short XML token, so WORD stands for "wd". fromValue reverses the
 * mapping.
 */
package com.tf.show.doc.anim;

/**
 * What a behaviour iterates over.
 */
public enum STIterateType {

    ELEMENT("el"),
    WORD("wd"),
    LETTER("lt");

    private final String value;

    STIterateType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STIterateType fromValue(String value) {
        // An exact, case-sensitive scan over values(); "lt" gives LETTER, and a null argument
        // matches nothing and throws.
        for (STIterateType c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
