/*
 * Maps the two path edit modes to the tokens "relative" and "fixed". fromValue maps a token back
 * to its constant.
 */
package com.tf.show.doc.anim;

/**
 * How a motion path follows its shape.
 */
public enum STTLAnimateMotionPathEditMode {

    RELATIVE("relative"),
    FIXED("fixed");

    private final String value;

    STTLAnimateMotionPathEditMode(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLAnimateMotionPathEditMode fromValue(String value) {
        // The match is exact, so "fixed" gives FIXED and anything else, including null, throws.
        for (STTLAnimateMotionPathEditMode c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }

    /**
     * Prints the lower-case token rather than the constant name.
     */
    @Override
    public String toString() {
        return value;
    }
}
