/*
 * Maps the five additive modes to their tokens, where REPLACE is "repl" and MULTIPLY is "mult".
 * fromValue maps a token back.
 */
package com.tf.show.doc.anim;

/**
 * How a behaviour combines with the value below it.
 */
public enum STTLBehaviorAdditiveType {

    BASE("base"),
    SUM("sum"),
    REPLACE("repl"),
    MULTIPLY("mult"),
    NONE("none");

    private final String value;

    STTLBehaviorAdditiveType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLBehaviorAdditiveType fromValue(String value) {
        // An exact, case-sensitive scan, so "repl" gives REPLACE and "replace" throws, as does
        // null.
        for (STTLBehaviorAdditiveType c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }

    /**
     * Returns the short token, so REPLACE prints as "repl".
     */
    @Override
    public String toString() {
        return value;
    }
}
