/*
 * Its message is the file name passed in; being unchecked, it needs no throws clause.
 */
package com.tf.cvcalc.filter;

/**
 * Unchecked; raised when a zip file is opened without the name of the template inside it.
 */
public class CompressFileOpenException extends RuntimeException {

    public CompressFileOpenException(String fileName) {
        super(fileName);
    }
}
