/*
 * Maps the four side directions of these transitions to single-letter tokens and back, for example
 * "u" to UP.
 */
package com.tf.show.doc.anim;

/**
 * A direction of the viewer's own slide transitions (hncExtTransition).
 */
public enum STTransitionSideDirectionLordedorType {

    LEFT("l"),
    UP("u"),
    RIGHT("r"),
    DOWN("d");

    private final String value;

    STTransitionSideDirectionLordedorType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTransitionSideDirectionLordedorType fromValue(String value) {
        for (STTransitionSideDirectionLordedorType c : values()) {
            // Tests equality on the token only; a null argument falls through to the exception.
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
