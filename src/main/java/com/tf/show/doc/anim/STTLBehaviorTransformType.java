/*
 * Maps the two transform kinds to the tokens "pt" and "img". fromValue maps a token back.
 */
package com.tf.show.doc.anim;

/**
 * What a behaviour transforms.
 */
public enum STTLBehaviorTransformType {

    POINT("pt"),
    IMAGE("img");

    private final String value;

    STTLBehaviorTransformType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLBehaviorTransformType fromValue(String value) {
        // An exact scan; "img" gives IMAGE, and null or any other string throws.
        for (STTLBehaviorTransformType c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }

    /**
     * Prints the token, so POINT is written as "pt".
     */
    @Override
    public String toString() {
        return value;
    }
}
