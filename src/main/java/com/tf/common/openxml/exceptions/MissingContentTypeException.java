/*
 * Checked exception that carries only an optional message. It has no field for the missing type,
 * which must go into the message.
 */
package com.tf.common.openxml.exceptions;

/**
 * A package lacks a part of a content type that the importer needs.
 */
public class MissingContentTypeException extends Exception {

    public MissingContentTypeException() {
        super();
    }

    public MissingContentTypeException(String message) {
        super(message);
    }
}
