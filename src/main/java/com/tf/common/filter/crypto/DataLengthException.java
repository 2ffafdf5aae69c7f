/*
 * Unchecked, so cipher methods can report short buffers without declaring it.
 */
package com.tf.common.filter.crypto;

/**
 * A buffer handed to a cipher is too short.
 */
public class DataLengthException extends RuntimeException {

    public DataLengthException(String message) {
        super(message);
    }
}
