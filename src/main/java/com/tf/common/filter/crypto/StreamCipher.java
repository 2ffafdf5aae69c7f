/*
 * An implementation is set up once with init, where forEncryption chooses the direction, and then
 * transforms bytes from in to out.
 */
package com.tf.common.filter.crypto;

/**
 * A cipher that encrypts or decrypts byte by byte with a keystream.
 */
public interface StreamCipher {

    void init(boolean forEncryption, CipherParameters params);

    int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff);

    int getOutputSize(int inLen);

    int getUpdateOutputSize(byte[] input, int inputOffset);
}
