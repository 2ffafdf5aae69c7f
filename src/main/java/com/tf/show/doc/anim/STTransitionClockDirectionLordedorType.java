/*
 * Maps the two rotation directions of these transitions to the tokens "cw" and "ccw" and back;
 * parsing any other text throws.
 */
package com.tf.show.doc.anim;

/**
 * A direction of the viewer's own slide transitions (hncExtTransition).
 */
public enum STTransitionClockDirectionLordedorType {

    CLOCKWISE("cw"),
    COUNTERCLOCKWISE("ccw");

    private final String value;

    STTransitionClockDirectionLordedorType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTransitionClockDirectionLordedorType fromValue(String value) {
        for (STTransitionClockDirectionLordedorType c : values()) {
            // Matches the token only, so the constant names CLOCKWISE and COUNTERCLOCKWISE are
            // never accepted here.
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
