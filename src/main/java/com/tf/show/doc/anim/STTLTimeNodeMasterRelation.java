/*
 * Holds the three master relation tokens of a time node and converts between token and constant;
 * the token is the enum's only state.
 */
package com.tf.show.doc.anim;

/**
 * How a time node relates to its master.
 */
public enum STTLTimeNodeMasterRelation {

    SAME_CLICK("sameClick"),
    LAST_CLICK("lastClick"),
    NEXT_CLICK("nextClick");

    private final String value;

    STTLTimeNodeMasterRelation(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLTimeNodeMasterRelation fromValue(String value) {
        for (STTLTimeNodeMasterRelation c : values()) {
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
