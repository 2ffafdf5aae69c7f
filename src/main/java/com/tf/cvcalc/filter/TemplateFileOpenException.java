/*
 * Defines an unchecked exception that carries only a message given by its caller.
 */
package com.tf.cvcalc.filter;

/**
 * Unchecked; raised when the named template is not found in a zip file.
 */
public class TemplateFileOpenException extends RuntimeException {

    public TemplateFileOpenException(String msg) {
        super(msg);
    }
}
