/*
 * Maps each calculation mode to its XML token, so LINEAR is "lin". fromValue turns a token back
 * into its constant.
 */
package com.tf.show.doc.anim;

/**
 * How values between animate points are computed.
 */
public enum STTLAnimateBehaviorCalcMode {

    DISCRETE("discrete"),
    LINEAR("lin"),
    FORMULA("fmla");

    private final String value;

    STTLAnimateBehaviorCalcMode(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLAnimateBehaviorCalcMode fromValue(String value) {
        // Walks values() in order and compares tokens exactly, so "fmla" gives FORMULA and null
        // throws.
        for (STTLAnimateBehaviorCalcMode c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }

    /**
     * Returns the token, not the constant name, so concatenating a mode writes "lin" rather than
     * "LINEAR".
     */
    @Override
    public String toString() {
        return value;
    }
}
