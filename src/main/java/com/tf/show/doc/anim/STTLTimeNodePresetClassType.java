/*
 * Converts between an effect's preset class token and its constant; the tokens are short forms, so
 * ENTRANCE reads and writes as "entr" and MEDIA_CALL as "mediacall".
 */
package com.tf.show.doc.anim;

/**
 * The preset class of an effect.
 */
public enum STTLTimeNodePresetClassType {

    ENTRANCE("entr"),
    EMPHASIS("emph"),
    EXIT("exit"),
    PATH("path"),
    VERB("verb"),
    MEDIA_CALL("mediacall");

    private final String value;

    STTLTimeNodePresetClassType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLTimeNodePresetClassType fromValue(String value) {
        for (STTLTimeNodePresetClassType c : values()) {
            // Only the token is compared and never name(), so fromValue("ENTRANCE") throws while
            // fromValue("entr") gives ENTRANCE.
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
