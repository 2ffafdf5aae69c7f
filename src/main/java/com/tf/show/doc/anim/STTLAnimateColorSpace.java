/*
 * Maps the two colour spaces to their lower-case tokens "rgb" and "hsl". fromValue maps a token
 * back.
 */
package com.tf.show.doc.anim;

/**
 * The colour space of a colour animation.
 */
public enum STTLAnimateColorSpace {

    RGB("rgb"),
    HSL("hsl");

    private final String value;

    STTLAnimateColorSpace(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLAnimateColorSpace fromValue(String value) {
        // The match is case-sensitive, so "rgb" gives RGB but "RGB" throws, and so does null.
        for (STTLAnimateColorSpace c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }

    /**
     * Prints the lower-case token, not the upper-case constant name.
     */
    @Override
    public String toString() {
        return value;
    }
}
