/*
 * Maps the three transition speeds to their tokens and back; MEDIUM is written as "med" and the
 * other two as their lower-case names.
 */
package com.tf.show.doc.anim;

/**
 * The speed of a slide transition.
 */
public enum STTransitionSpeed {

    SLOW("slow"),
    MEDIUM("med"),
    FAST("fast");

    private final String value;

    STTransitionSpeed(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTransitionSpeed fromValue(String value) {
        for (STTransitionSpeed c : values()) {
            // fromValue("medium") throws, since only "med" is accepted for MEDIUM.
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
