/*
 * Maps the two override kinds to the tokens "normal" and "childStyle". fromValue turns a token
 * back into its constant.
 */
package com.tf.show.doc.anim;

/**
 * How a behaviour overrides.
 */
public enum STTLBehaviorOverrideType {

    NORMAL("normal"),
    CHILD_STYLE("childStyle");

    private final String value;

    STTLBehaviorOverrideType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLBehaviorOverrideType fromValue(String value) {
        // The match is case-sensitive, so "childStyle" gives CHILD_STYLE but "childstyle" throws,
        // and so does null.
        for (STTLBehaviorOverrideType c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }

    /**
     * Returns the camel-case token, not the constant name.
     */
    @Override
    public String toString() {
        return value;
    }
}
