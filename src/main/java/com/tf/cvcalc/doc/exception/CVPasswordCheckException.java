/*
 * Unchecked exception with only the default constructor, so it carries no message.
 */
package com.tf.cvcalc.doc.exception;

public class CVPasswordCheckException
extends RuntimeException {
    
}
