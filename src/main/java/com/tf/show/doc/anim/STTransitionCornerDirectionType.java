/*
 * Converts the corner a transition moves to between its two-letter token and its constant, for
 * example "rd" and RIGHT_DOWN.
 */
package com.tf.show.doc.anim;

/**
 * The corner a transition moves to.
 */
public enum STTransitionCornerDirectionType {

    LEFT_UP("lu"),
    RIGHT_UP("ru"),
    LEFT_DOWN("ld"),
    RIGHT_DOWN("rd");

    private final String value;

    STTransitionCornerDirectionType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTransitionCornerDirectionType fromValue(String value) {
        for (STTransitionCornerDirectionType c : values()) {
            if (c.value.equals(value)) {
                // An exact match is needed, so "RD" throws IllegalArgumentException.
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
