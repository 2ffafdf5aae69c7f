/*
 * Maps each effect transition to its token "in", "out" or "none". value() and toString return it,
 * and fromValue reverses the mapping.
 */
package com.tf.show.doc.anim;

/**
 * Whether an effect shows or hides its target.
 */
public enum STTLAnimateEffectTransition {

    IN("in"),
    OUT("out"),
    NONE("none");

    private final String value;

    STTLAnimateEffectTransition(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLAnimateEffectTransition fromValue(String value) {
        // An exact scan over values(); "out" gives OUT, and any unknown token or null throws.
        for (STTLAnimateEffectTransition c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }

    /**
     * Returns the token, which matches the constant name in lower case.
     */
    @Override
    public String toString() {
        return value;
    }
}
