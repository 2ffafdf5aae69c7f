/*
 * Single-method contract that lets an object report its validity through isValid().
 */
package com.tf.thinkdroid.recognize;

public interface Validatable {
    boolean isValid();
}
