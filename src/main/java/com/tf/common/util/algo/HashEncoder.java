/*
 * Only passes the buffer size on to KeyEncoder, so its output is plain Base64.
 */
package com.tf.common.util.algo;

/**
 * Encodes a hash in Base64, as the activation request's check code.
 */
public class HashEncoder extends KeyEncoder {

    public HashEncoder(int bufferSize) {
        super(bufferSize);
    }
}
