/*
 * Converts the side a transition moves to between its one-letter token and its constant; toString
 * gives "l" for LEFT rather than "LEFT".
 */
package com.tf.show.doc.anim;

/**
 * The side a transition moves to.
 */
public enum STTransitionSideDirectionType {

    LEFT("l"),
    UP("u"),
    RIGHT("r"),
    DOWN("d");

    private final String value;

    STTransitionSideDirectionType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTransitionSideDirectionType fromValue(String value) {
        for (STTransitionSideDirectionType c : values()) {
            // Scans the four constants in order and returns the first exact match.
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
