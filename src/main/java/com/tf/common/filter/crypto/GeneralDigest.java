/*
 * Subclasses receive each completed 32-bit word through processWord, the message length through
 * processLength and the end of the last block through processBlock; this class only counts bytes
 * and groups them in fours.
 */
package com.tf.common.filter.crypto;

/**
 * Base of the 64-byte-block digests (MD4 family): gathers bytes into 32-bit words, pads the
 * message and appends its length in bits.
 */
public abstract class GeneralDigest {

    private final byte[] xBuf = new byte[4];
    private int xBufOff;
    private long byteCount;

    /**
     * Every fourth byte completes a word, which is handed over at once, so at most three bytes
     * ever wait in xBuf.
     */
    public void update(byte in) {
        xBuf[xBufOff++] = in;
        if (xBufOff == xBuf.length) {
            processWord(xBuf, 0);
            xBufOff = 0;
        }
        byteCount++;
    }

    public void update(byte[] in, int inOff, int len) {
        for (int i = 0; i < len; i++) {
            update(in[inOff + i]);
        }
    }

    /**
     * Pads with 0x80 and zeros to a whole block less eight bytes, then appends the length.
     */
    public void finish() {
        // The length is taken before padding because update also counts the pad bytes, and it is
        // in bits: 3 bytes give 24. Zeros then fill the current word, so after 3 bytes the 0x80
        // alone completes it, and after 4 bytes three zeros follow it.
        long bitLength = byteCount << 3;
        update((byte) 0x80);
        while (xBufOff != 0) {
            update((byte) 0);
        }
        processLength(bitLength);
        processBlock();
    }

    public void reset() {
        byteCount = 0;
        xBufOff = 0;
        for (int i = 0; i < xBuf.length; i++) {
            xBuf[i] = 0;
        }
    }

    public abstract int getDigestSize();

    public abstract int doFinal(byte[] out, int outOff);

    protected abstract void processWord(byte[] in, int inOff);

    protected abstract void processLength(long bitLength);

    protected abstract void processBlock();
}
