/*
 * RC4 stream cipher: init with a KeyParameter runs the key schedule, then processBytes XORs input
 * with a keystream that x, y and state carry across calls. Encryption and decryption are the same
 * operation, so the direction flag has no effect.
 */
package com.tf.common.filter.crypto;

public final class Rc4Engine implements StreamCipher {
    /**
     * A permutation of 0 to 255, allocated once and rebuilt on every setKey.
     */
    private byte[] state = null;

    private int x = 0;

    private int y = 0;

    private byte[] key = null;


    public Rc4Engine() { }

    @Override
    public void init(boolean forEncryption,
                     CipherParameters params) {
        // Any other parameter type throws IllegalArgumentException.
        if (params instanceof KeyParameter) {
            byte[] keyBytes = ((KeyParameter)params).key;

            setKey(keyBytes);

            return;
        } else {
            throw new IllegalArgumentException("invalid parameter passed to RC4 init - "
                    + params.getClass().getName());
        }
    }


    @Override
    public int processBytes(byte[] in, int inOff, int len, byte[] out, int outOff) {
        // Output starts at outOff of out, so outOff + len is checked against its length.
        if ((inOff + len) > in.length) {
            throw new DataLengthException("input buffer too short");
        }

        if ((outOff + len) > out.length) {
            throw new DataLengthException("output buffer too short");
        }

        // The keystream continues from the previous call's x and y, so input split across calls
        // gives the same output as one call.
        for (int i = 0; i < len; i++) {
            x = (x + 1) & 0xff;
            // state holds signed bytes, but the mask keeps the index within 0 to 255.
            y = (state[x] + y) & 0xff;

            // swap
            byte tmp = state[x];
            state[x] = state[y];
            state[y] = tmp;

            // xor
            out[i + outOff] = (byte)(in[i + inOff] ^ state[(state[x] + state[y]) & 0xff]);
        }

        return 1;
    }

    @Override
    public int getOutputSize(int inLen) {
        return inLen;
    }

    @Override
    public int getUpdateOutputSize(byte[] input, int inputOffset) {
        return -1;
    }

    /**
     * initialise a RC4 cipher.
     *
     * @param keyBytes the secret key for the cipher to use
     */
    private void setKey(
            byte[] keyBytes) {
        this.key = keyBytes;

        this.x = 0;
        this.y = 0;

        if (state == null) {
            state = new byte[256];
        }

        // initialise state
        for (int i = 0; i < 256; i++) {
            state[i] = (byte)i;
        }

        int i1 = 0;
        int i2 = 0;

        for (int i = 0; i < 256; i++) {
            // The sum may include a negative byte, but the mask keeps i2 within 0 to 255.
            i2 = ((keyBytes[i1] & 0xff) + state[i] + i2) & 0xff;

            // swap
            byte tmp = state[i];
            state[i] = state[i2];
            state[i2] = tmp;

            i1 = (i1 + 1) % keyBytes.length;
        }
    }
}
