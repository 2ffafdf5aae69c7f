/*
 * Maps the two next actions to the tokens "none" and "seek". The sequence container stores the
 * constant and writes the token.
 */
package com.tf.show.doc.anim;

/**
 * What the next action of a sequence does.
 */
public enum STTLNextActionType {

    NONE("none"),
    SEEK("seek");

    private final String value;

    STTLNextActionType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLNextActionType fromValue(String value) {
        // A case-sensitive scan, so "seek" gives SEEK and null or "Seek" throws.
        for (STTLNextActionType c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }

    /**
     * Returns the token that the sequence's nextAc attribute writes.
     */
    @Override
    public String toString() {
        return value;
    }
}
