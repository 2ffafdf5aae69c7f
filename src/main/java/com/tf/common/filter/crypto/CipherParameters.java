package com.tf.common.filter.crypto;

/**
 * What a cipher is initialised with (a key, a key with an IV).
 */
public interface CipherParameters {
}
