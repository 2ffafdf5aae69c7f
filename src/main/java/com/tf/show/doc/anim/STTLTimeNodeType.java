/*
 * Names the roles a time node can take, from the timing root down to single click, with and after
 * effects, and ties each to the token the document uses, for example TIMING_ROOT to "tmRoot".
 */
package com.tf.show.doc.anim;

/**
 * The role of a time node in the timing tree.
 */
public enum STTLTimeNodeType {

    CLICK_EFFECT("clickEffect"),
    WITH_EFFECT("withEffect"),
    AFTER_EFFECT("afterEffect"),
    MAIN_SEQUENCE("mainSeq"),
    INTERACTIVE_SEQUENCE("interactiveSeq"),
    CLICK_PARAGRAPH("clickPar"),
    WITH_GROUP("withGroup"),
    AFTER_GROUP("afterGroup"),
    TIMING_ROOT("tmRoot");

    private final String value;

    STTLTimeNodeType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLTimeNodeType fromValue(String value) {
        for (STTLTimeNodeType c : values()) {
            // Each call scans all nine constants in declaration order; the tokens differ from one
            // another, so the first hit is the only one.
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
