/*
 * Maps the two accumulate settings to the tokens "none" and "always". fromValue turns a token back
 * into its constant.
 */
package com.tf.show.doc.anim;

/**
 * Whether repeats accumulate.
 */
public enum STTLBehaviorAccumulateType {

    NONE("none"),
    ALWAYS("always");

    private final String value;

    STTLBehaviorAccumulateType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLBehaviorAccumulateType fromValue(String value) {
        // Compares tokens exactly, so "always" gives ALWAYS while null or "Always" throws.
        for (STTLBehaviorAccumulateType c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }

    /**
     * Returns the token used in the XML.
     */
    @Override
    public String toString() {
        return value;
    }
}
