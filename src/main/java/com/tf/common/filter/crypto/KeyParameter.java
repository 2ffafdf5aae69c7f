/*
 * Holds its own copy of the key bytes, cloned on construction.
 */
package com.tf.common.filter.crypto;

/**
 * A cipher key.
 */
public final class KeyParameter implements CipherParameters {

    final byte[] key;

    public KeyParameter(byte[] key) {
        this.key = key.clone();
    }
}
