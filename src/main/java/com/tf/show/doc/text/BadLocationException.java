package com.tf.show.doc.text;

/**
 * Thrown when a position or range lies outside the text of a document.
 */
public class BadLocationException extends Exception {

    private static final long serialVersionUID = -7712259886815656766L;

    private final int offset;

    public BadLocationException(String message, int offset) {
        super(message);
        this.offset = offset;
    }

    /**
     * Returns the offset at which the document failed.
     */
    public int offsetRequested() {
        return offset;
    }
}
