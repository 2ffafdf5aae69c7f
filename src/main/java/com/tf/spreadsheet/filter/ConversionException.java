package com.tf.spreadsheet.filter;

import java.io.IOException;

public class ConversionException extends IOException {
    public int errorType = 0;

    public ConversionException(int errorType, String message) {
        super(message);

        this.errorType = errorType;
    }

    public ConversionException(int errorType) {
        // the given type is ignored; this constructor always uses type 2
        this.errorType = 2;
    }

    /**
     * Keeps the given type and message and records the cause, so the original I/O failure stays
     * reachable from the wrapper.
     */
    public ConversionException(int errorType, String message, Throwable initCause) {
        this(errorType, message);
        initCause(initCause);
    }
}
