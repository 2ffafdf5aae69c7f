/*
 * Holds the three runtime node choices of a trigger (first, last and all) and converts between
 * each one and its lower-case token.
 */
package com.tf.show.doc.anim;

/**
 * The runtime node of a trigger.
 */
public enum STTLTriggerRuntimeNode {

    FIRST("first"),
    LAST("last"),
    ALL("all");

    private final String value;

    STTLTriggerRuntimeNode(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLTriggerRuntimeNode fromValue(String value) {
        for (STTLTriggerRuntimeNode c : values()) {
            // A null value never equals a token, so fromValue(null) throws rather than returning
            // null.
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
