/*
 * Maps the three command kinds to the tokens "evt", "call" and "verb". fromValue reverses the
 * mapping.
 */
package com.tf.show.doc.anim;

/**
 * The kind of a command.
 */
public enum STTLCommandType {

    EVENT("evt"),
    CALL("call"),
    VERB("verb");

    private final String value;

    STTLCommandType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLCommandType fromValue(String value) {
        // Compares tokens exactly, so "evt" gives EVENT and "event" throws, as does null.
        for (STTLCommandType c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }

    /**
     * Returns the token, so EVENT prints as "evt".
     */
    @Override
    public String toString() {
        return value;
    }
}
