/*
 * Maps each paragraph build mode to the token that stands for it in the document text, and back
 * again; toString and fromValue are inverses, so a constant survives a round trip through its
 * text.
 */
package com.tf.show.doc.anim;

/**
 * How the paragraphs of a shape are built.
 */
public enum STTLParaBuildType {

    WHOLE("whole"),
    PARAGRAPH("p"),
    CUSTOM("cust"),
    ALL_AT_ONCE("allAtOnce");

    private final String value;

    STTLParaBuildType(String value) {
        this.value = value;
    }

    public String value() {
        return value;
    }

    /**
     * Throws IllegalArgumentException when no constant has the given value.
     */
    public static STTLParaBuildType fromValue(String value) {
        for (STTLParaBuildType c : values()) {
            // The match is exact and case-sensitive, so "P" does not find PARAGRAPH, and a null
            // argument matches nothing and ends in the exception below.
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
