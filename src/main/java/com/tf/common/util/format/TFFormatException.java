/*
 * A checked exception carrying an int errorType and a message, such as one of the two constants;
 * getMessage returns the same text as errorMsg.
 */
package com.tf.common.util.format;

/**
 * A value or a pattern that a formatter can't format.
 */
public class TFFormatException extends Exception {

    public static final String VALUE_OUT_OF_RANGE = "value out of range";
    public static final String INVALID_PATTERN = "invalid pattern";

    public final int errorType;
    public final String errorMsg;

    public TFFormatException(int errorType, String errorMsg) {
        super(errorMsg);
        this.errorType = errorType;
        this.errorMsg = errorMsg;
    }
}
