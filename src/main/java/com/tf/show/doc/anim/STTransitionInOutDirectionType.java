/*
 * Has two constants, IN and OUT, each written as its own name in lower case; fromValue parses that
 * token and toString writes it.
 */
package com.tf.show.doc.anim;

/**
 * Whether a transition moves in or out.
 */
public enum STTransitionInOutDirectionType {

    IN("in"),
    OUT("out");

    private final String value;

    STTransitionInOutDirectionType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTransitionInOutDirectionType fromValue(String value) {
        for (STTransitionInOutDirectionType c : values()) {
            // Upper-case "IN" does not match, because the comparison is against the lower-case
            // token.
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
