/*
 * Checked exception that carries only an optional message. It keeps no field for the rejected
 * string, so that text can only travel in the message.
 */
package com.tf.common.openxml.exceptions;

/**
 * A content type string that is not of the form type/subtype[;parameters].
 */
public class InvalidContentTypeException extends Exception {

    public InvalidContentTypeException() {
        super();
    }

    public InvalidContentTypeException(String message) {
        super(message);
    }
}
