/*
 * Checked exception thrown by the document's offset and range checks; callers must catch or
 * declare it.
 */
package com.tf.show.doc.text;

/**
 * Thrown when a position or range lies outside the text of a document.
 */
public class BadLocationException extends Exception {

    private static final long serialVersionUID = -7712259886815656766L;

    public BadLocationException(String message, int offset) {
        super(message);
    }
}
