/*
 * Maps the two motion path origins to the tokens "parent" and "layout". fromValue returns the
 * constant for a token.
 */
package com.tf.show.doc.anim;

/**
 * The origin of a motion path.
 */
public enum STTLAnimateMotionBehaviorOrigin {

    PARENT("parent"),
    LAYOUT("layout");

    private final String value;

    STTLAnimateMotionBehaviorOrigin(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLAnimateMotionBehaviorOrigin fromValue(String value) {
        // Compares tokens exactly and case-sensitively; "layout" gives LAYOUT, while null or
        // "Layout" throws.
        for (STTLAnimateMotionBehaviorOrigin c : values()) {
            if (c.value.equals(value)) {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }

    /**
     * Returns the token, so writing the value gives its XML form.
     */
    @Override
    public String toString() {
        return value;
    }
}
