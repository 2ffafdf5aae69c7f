/*
 * Carries only a message; as a RuntimeException it need not be declared or caught.
 */
package com.tf.cvcalc.doc.exception;

/**
 * Unchecked; raised when the password of an encrypted workbook does not open it.
 */
public class IllegalPasswordException extends RuntimeException {

    public IllegalPasswordException(String msg) {
        super(msg);
    }
}
