/*
 * Maps each animation value type to its XML token, so COLOR is "clr". fromValue gives back the
 * constant for a token.
 */
package com.tf.show.doc.anim;

/**
 * The type of the values of an animation.
 */
public enum STTLAnimateBehaviorValueType {

    STRING("str"),
    NUMBER("num"),
    COLOR("clr");

    private final String value;

    STTLAnimateBehaviorValueType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLAnimateBehaviorValueType fromValue(String value) {
        // The match is exact and case-sensitive; "num" gives NUMBER, and null or "NUM" throws.
        for (STTLAnimateBehaviorValueType c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }

    /**
     * Prints the token, so string concatenation writes the XML form, such as "str".
     */
    @Override
    public String toString() {
        return value;
    }
}
