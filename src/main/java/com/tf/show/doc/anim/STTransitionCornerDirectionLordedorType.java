/*
 * Maps the four corner directions of these transitions to two-letter tokens and back. It uses the
 * same tokens as STTransitionCornerDirectionType but is a distinct type, so a value passes between
 * the two only through its token.
 */
package com.tf.show.doc.anim;

/**
 * A direction of the viewer's own slide transitions (hncExtTransition).
 */
public enum STTransitionCornerDirectionLordedorType {

    LEFT_UP("lu"),
    RIGHT_UP("ru"),
    LEFT_DOWN("ld"),
    RIGHT_DOWN("rd");

    private final String value;

    STTransitionCornerDirectionLordedorType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTransitionCornerDirectionLordedorType fromValue(String value) {
        for (STTransitionCornerDirectionLordedorType c : values()) {
            // A linear, case-sensitive scan; "LU" throws, and only "lu" finds LEFT_UP.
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
