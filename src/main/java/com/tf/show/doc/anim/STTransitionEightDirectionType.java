/*
 * Converts each of the eight directions a transition moves to into its token and back. It uses the
 * same tokens as the Lordedor variant but is a separate type.
 */
package com.tf.show.doc.anim;

/**
 * A side or a corner a transition moves to.
 */
public enum STTransitionEightDirectionType {

    LEFT("l"),
    UP("u"),
    RIGHT("r"),
    DOWN("d"),
    LEFT_UP("lu"),
    RIGHT_UP("ru"),
    LEFT_DOWN("ld"),
    RIGHT_DOWN("rd");

    private final String value;

    STTransitionEightDirectionType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTransitionEightDirectionType fromValue(String value) {
        for (STTransitionEightDirectionType c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        // Thrown for any token outside the eight listed, including null.
        throw new IllegalArgumentException(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
