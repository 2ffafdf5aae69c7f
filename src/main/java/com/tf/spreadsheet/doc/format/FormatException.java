/*
 * Unchecked, so callers need not declare it; the message constructor passes its text to
 * RuntimeException.
 */
package com.tf.spreadsheet.doc.format;

/** Thrown when a compiled number format holds a code the reader does not know. */
public class FormatException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FormatException() {
    }

    public FormatException(String message) {
        super(message);
    }
}
