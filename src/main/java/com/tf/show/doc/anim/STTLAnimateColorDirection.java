/*
 * Maps the two hue directions to the tokens "cw" and "ccw". value() and toString return the token,
 * and fromValue maps a token back.
 */
package com.tf.show.doc.anim;

/**
 * The direction of a hue change.
 */
public enum STTLAnimateColorDirection {

    CLOCKWISE("cw"),
    COUNTER_CLOCKWISE("ccw");

    private final String value;

    STTLAnimateColorDirection(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLAnimateColorDirection fromValue(String value) {
        // Compares tokens exactly, so "ccw" gives COUNTER_CLOCKWISE while "CCW" or null throws.
        for (STTLAnimateColorDirection c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }

    /**
     * Returns the token rather than the constant name.
     */
    @Override
    public String toString() {
        return value;
    }
}
