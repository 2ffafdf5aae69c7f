package com.tf.common.filter.crypto;

/**
 * SHA-1 message digest.
 */
public final class Sha1Digest extends GeneralDigest {
    
    public Sha1Digest() {
        reset();
    }

    @Override
    public final int getDigestSize() {
        return 20;
    }

    // Additive constants
    private static final int Y1 = 0x5a827999;

    private static final int Y2 = 0x6ed9eba1;

    private static final int Y3 = 0x8f1bbcdc;

    private static final int Y4 = 0xca62c1d6;

    private int h0, h1, h2, h3, h4; // IV's


    @Override
    protected final void processWord(byte[] in, int inOff) {
        // big-endian word
        int n = in[inOff] << 24;
        n |= (in[++inOff] & 0xff) << 16;
        n |= (in[++inOff] & 0xff) << 8;
        n |= (in[++inOff] & 0xff);
        X[xOff] = n;

        if (++xOff == 16) {
            processBlock();
        }
    }

    @Override
    protected final void processLength(long bitLength) {
        // Words 14 and 15 must be free for the 64-bit length. If more are filled, that block is
        // processed first, and the length goes into a fresh zeroed block.
        if (xOff > 14) {
            processBlock();
        }

        X[14] = (int)(bitLength >>> 32);
        X[15] = (int)bitLength;
    }

    @Override
    public final int doFinal(byte[] out, int outOff) {
        // Out must have room for 20 bytes. The digest resets afterwards, so the object can hash a
        // new message.
        finish();

        // the digest is written into out starting at outOff
        BigEndianCodec.writeInt(h0, out, outOff);
        BigEndianCodec.writeInt(h1, out, outOff + 4);
        BigEndianCodec.writeInt(h2, out, outOff + 8);
        BigEndianCodec.writeInt(h3, out, outOff + 12);
        BigEndianCodec.writeInt(h4, out, outOff + 16);

        reset();

        return 20;
    }

    /**
     * reset the chaining variables
     */
    @Override
    public final void reset() {
        super.reset();

        h0 = 0x67452301;
        h1 = 0xefcdab89;
        h2 = 0x98badcfe;
        h3 = 0x10325476;
        h4 = 0xc3d2e1f0;

        xOff = 0;

        // Clears all 80 schedule words, not just the 16 input words.
        for (int i = 0; i != X.length; i++) {
            X[i] = 0;
        }
    }

    //
    // message schedule and the index of the next word in it
    //

    private int[] X = new int[80];

    private int xOff;

    //
    // SHA-1 functions
    //
    private static int f(int u, int v, int w) {
        // Selects bits of v where u is set and bits of w elsewhere.
        return (u & v) | ((~u) & w);
    }

    private static int h(int u, int v, int w) {
        // Parity function, used in the second and fourth groups of 20 steps.
        return u ^ v ^ w;
    }

    private static int g(int u, int v, int w) {
        // Majority function, used in the third group.
        return (u & v) | (u & w) | (v & w);
    }

    /**
     * Expands the block to 80 words, then runs four groups of 20 steps. Each group is a loop of 4
     * passes with 5 steps, consuming X[0] through X[79] in order. The roles of A to E rotate
     * within each pass instead of the values being moved.
     */
    @Override
    protected final void processBlock() {
        //
        // expand 16 word block into 80 word block.
        //
        for (int i = 16; i < 80; i++) {
            int t = X[i - 3] ^ X[i - 8] ^ X[i - 14] ^ X[i - 16];
            // Rotate left by one bit.
            X[i] = (t << 1) | (t >>> 31);
        }

        //
        // set up working variables.
        //
        int A = h0;
        int B = h1;
        int C = h2;
        int D = h3;
        int E = h4;

        //
        // round 1
        //
        int idx = 0;

        for (int j = 0; j < 4; j++) {
            // E = rol(A, 5) + f(B, C, D) + E + X[idx++] + Y1
            // B = rol(B, 30)
            E += (A << 5 | A >>> (32 - 5)) + f(B, C, D) + X[idx++] + Y1;
            B = (B << 30 | B >>> (32 - 30));

            // D = rol(E, 5) + f(A, B, C) + D + X[idx++] + Y1
            // A = rol(A, 30)
            D += (E << 5 | E >>> (32 - 5)) + f(A, B, C) + X[idx++] + Y1;
            A = (A << 30 | A >>> (32 - 30));

            // C = rol(D, 5) + f(E, A, B) + C + X[idx++] + Y1
            // E = rol(E, 30)
            C += (D << 5 | D >>> (32 - 5)) + f(E, A, B) + X[idx++] + Y1;
            E = (E << 30 | E >>> (32 - 30));

            // B = rol(C, 5) + f(D, E, A) + B + X[idx++] + Y1
            // D = rol(D, 30)
            B += (C << 5 | C >>> (32 - 5)) + f(D, E, A) + X[idx++] + Y1;
            D = (D << 30 | D >>> (32 - 30));

            // A = rol(B, 5) + f(C, D, E) + A + X[idx++] + Y1
            // C = rol(C, 30)
            A += (B << 5 | B >>> (32 - 5)) + f(C, D, E) + X[idx++] + Y1;
            C = (C << 30 | C >>> (32 - 30));
        }

        //
        // round 2
        //
        for (int j = 0; j < 4; j++) {
            // E = rol(A, 5) + h(B, C, D) + E + X[idx++] + Y2
            // B = rol(B, 30)
            E += (A << 5 | A >>> (32 - 5)) + h(B, C, D) + X[idx++] + Y2;
            B = (B << 30 | B >>> (32 - 30));

            // D = rol(E, 5) + h(A, B, C) + D + X[idx++] + Y2
            // A = rol(A, 30)
            D += (E << 5 | E >>> (32 - 5)) + h(A, B, C) + X[idx++] + Y2;
            A = (A << 30 | A >>> (32 - 30));

            // C = rol(D, 5) + h(E, A, B) + C + X[idx++] + Y2
            // E = rol(E, 30)
            C += (D << 5 | D >>> (32 - 5)) + h(E, A, B) + X[idx++] + Y2;
            E = (E << 30 | E >>> (32 - 30));

            // B = rol(C, 5) + h(D, E, A) + B + X[idx++] + Y2
            // D = rol(D, 30)
            B += (C << 5 | C >>> (32 - 5)) + h(D, E, A) + X[idx++] + Y2;
            D = (D << 30 | D >>> (32 - 30));

            // A = rol(B, 5) + h(C, D, E) + A + X[idx++] + Y2
            // C = rol(C, 30)
            A += (B << 5 | B >>> (32 - 5)) + h(C, D, E) + X[idx++] + Y2;
            C = (C << 30 | C >>> (32 - 30));
        }

        //
        // round 3
        //
        for (int j = 0; j < 4; j++) {
            // E = rol(A, 5) + g(B, C, D) + E + X[idx++] + Y3
            // B = rol(B, 30)
            E += (A << 5 | A >>> (32 - 5)) + g(B, C, D) + X[idx++] + Y3;
            B = (B << 30 | B >>> (32 - 30));

            // D = rol(E, 5) + g(A, B, C) + D + X[idx++] + Y3
            // A = rol(A, 30)
            D += (E << 5 | E >>> (32 - 5)) + g(A, B, C) + X[idx++] + Y3;
            A = (A << 30 | A >>> (32 - 30));

            // C = rol(D, 5) + g(E, A, B) + C + X[idx++] + Y3
            // E = rol(E, 30)
            C += (D << 5 | D >>> (32 - 5)) + g(E, A, B) + X[idx++] + Y3;
            E = (E << 30 | E >>> (32 - 30));

            // B = rol(C, 5) + g(D, E, A) + B + X[idx++] + Y3
            // D = rol(D, 30)
            B += (C << 5 | C >>> (32 - 5)) + g(D, E, A) + X[idx++] + Y3;
            D = (D << 30 | D >>> (32 - 30));

            // A = rol(B, 5) + g(C, D, E) + A + X[idx++] + Y3
            // C = rol(C, 30)
            A += (B << 5 | B >>> (32 - 5)) + g(C, D, E) + X[idx++] + Y3;
            C = (C << 30 | C >>> (32 - 30));
        }

        //
        // round 4
        //
        for (int j = 0; j <= 3; j++) {
            // E = rol(A, 5) + h(B, C, D) + E + X[idx++] + Y4
            // B = rol(B, 30)
            E += (A << 5 | A >>> (32 - 5)) + h(B, C, D) + X[idx++] + Y4;
            B = (B << 30 | B >>> (32 - 30));

            // D = rol(E, 5) + h(A, B, C) + D + X[idx++] + Y4
            // A = rol(A, 30)
            D += (E << 5 | E >>> (32 - 5)) + h(A, B, C) + X[idx++] + Y4;
            A = (A << 30 | A >>> (32 - 30));

            // C = rol(D, 5) + h(E, A, B) + C + X[idx++] + Y4
            // E = rol(E, 30)
            C += (D << 5 | D >>> (32 - 5)) + h(E, A, B) + X[idx++] + Y4;
            E = (E << 30 | E >>> (32 - 30));

            // B = rol(C, 5) + h(D, E, A) + B + X[idx++] + Y4
            // D = rol(D, 30)
            B += (C << 5 | C >>> (32 - 5)) + h(D, E, A) + X[idx++] + Y4;
            D = (D << 30 | D >>> (32 - 30));

            // A = rol(B, 5) + h(C, D, E) + A + X[idx++] + Y4
            // C = rol(C, 30)
            A += (B << 5 | B >>> (32 - 5)) + h(C, D, E) + X[idx++] + Y4;
            C = (C << 30 | C >>> (32 - 30));
        }

        // Adds the working values into the chaining state, with int overflow wrapping modulo 2^32.
        h0 += A;
        h1 += B;
        h2 += C;
        h3 += D;
        h4 += E;

        //
        // reset start of the buffer.
        //
        xOff = 0;

        // Only words 0 to 15 need clearing, because words 16 to 79 are recomputed for every block.
        for (int i = 0; i != 16; i++) {
            X[i] = 0;
        }
    }
}
