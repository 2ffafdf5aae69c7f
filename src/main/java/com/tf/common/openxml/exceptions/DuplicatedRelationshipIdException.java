/*
 * Checked exception that carries only an optional message. It keeps no id field, so the offending
 * id can only travel in the message.
 */
package com.tf.common.openxml.exceptions;

/**
 * A relationships part names the same relationship id twice.
 */
public class DuplicatedRelationshipIdException extends Exception {

    public DuplicatedRelationshipIdException() {
        super();
    }

    public DuplicatedRelationshipIdException(String message) {
        super(message);
    }
}
