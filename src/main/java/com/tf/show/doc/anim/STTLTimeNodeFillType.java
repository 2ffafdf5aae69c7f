/*
 * Turns a time node's fill token into a constant and back; value() and toString() both give the
 * token and never the constant name.
 */
package com.tf.show.doc.anim;

/**
 * What a time node leaves when it ends.
 */
public enum STTLTimeNodeFillType {

    REMOVE("remove"),
    FREEZE("freeze"),
    HOLD("hold"),
    TRANSITION("transition");

    private final String value;

    STTLTimeNodeFillType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLTimeNodeFillType fromValue(String value) {
        for (STTLTimeNodeFillType c : values()) {
            // A linear scan of the four constants; "Freeze" fails, because equals is
            // case-sensitive.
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
