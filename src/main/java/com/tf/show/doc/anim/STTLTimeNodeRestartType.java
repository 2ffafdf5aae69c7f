/*
 * Pairs each restart rule of a time node with its token; fromValue parses the token and toString
 * writes it back unchanged.
 */
package com.tf.show.doc.anim;

/**
 * When a time node may restart.
 */
public enum STTLTimeNodeRestartType {

    ALWAYS("always"),
    WHEN_NOT_ACTIVE("whenNotActive"),
    NEVER("never");

    private final String value;

    STTLTimeNodeRestartType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLTimeNodeRestartType fromValue(String value) {
        for (STTLTimeNodeRestartType c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        // Reached for an unknown, differently cased or null input; the exception message is the
        // rejected token itself, or null.
        throw new IllegalArgumentException(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
