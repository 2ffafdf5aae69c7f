/*
 * A checked exception, so any method that may throw it during a date conversion must declare it,
 * and its callers must catch or declare it.
 */
package com.tf.spreadsheet.doc.format;

/** Thrown when a serial number or date parts do not stand for a date the spreadsheet calendar holds. */
public class SerialNumberConversionException extends Exception {
    private static final long serialVersionUID = 1L;

    public SerialNumberConversionException() {
    }

    public SerialNumberConversionException(String message) {
        super(message);
    }
}
