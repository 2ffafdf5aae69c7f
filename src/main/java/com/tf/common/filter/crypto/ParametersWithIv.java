package com.tf.common.filter.crypto;

/**
 * Cipher parameters paired with an initialization vector.
 */
public final class ParametersWithIv implements CipherParameters {
    byte[] iv;

    CipherParameters parameters;

    public ParametersWithIv(CipherParameters parameters, byte[] iv) {
        this(parameters, iv, 0, iv.length);
    }

    /**
     * @param parameters the cipher parameters to be wrapped.
     * @param iv the Initialization Vector to be used.
     * @param ivOff the offset into the iv array.
     * @param ivLen the length of the iv to be copied from the offset.
     */
    private ParametersWithIv(CipherParameters parameters, byte[] iv, int ivOff, int ivLen) {
        // The IV is copied, so later changes to the caller's array do not affect these parameters.
        this.iv = new byte[ivLen];
        this.parameters = parameters;
        System.arraycopy(iv, ivOff, this.iv, 0, ivLen);
    }

}
