/*
 * Maps each direction constant to its XML token. value() and toString return the token, and
 * fromValue maps a token back to its constant.
 */
package com.tf.show.doc.anim;

/**
 * A horizontal or vertical direction.
 */
public enum STDirection {

    HORIZONTAL("horz"),
    VERTICAL("vert");

    private final String value;

    STDirection(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STDirection fromValue(String value) {
        // A linear scan that matches case and is exact, so "horz" gives HORIZONTAL while "Horz" or
        // null throws.
        for (STDirection c : values()) {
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
