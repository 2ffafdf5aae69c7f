/*
 * An IOException that also carries an integer errorType, set by every constructor, with an
 * optional message and cause.
 */
package com.tf.spreadsheet.filter;

import java.io.IOException;

public class ConversionException extends IOException {
    public int errorType = 0;

    public ConversionException(int errorType, String message) {
        super(message);

        this.errorType = errorType;
    }

    public ConversionException(int errorType) {
        // keeps the given type; no message is set
        this.errorType = errorType;
    }

    public ConversionException(int errorType, String message, Throwable initCause) {
        this(errorType, message);
        // super(message) leaves the cause unset, so initCause can attach it here exactly once.
        initCause(initCause);
    }
}
