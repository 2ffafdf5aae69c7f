/*
 * An unchecked exception, so no throws clause is needed; the message form hands its text up to
 * RuntimeException.
 */
package com.tf.spreadsheet.doc.format;

/** Thrown when a locale code in a number format (such as [$-F800]) cannot be handled. */
public class LocaleException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public LocaleException() {
    }

    public LocaleException(String message) {
        super(message);
    }
}
