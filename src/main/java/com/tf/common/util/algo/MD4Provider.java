/*
 * Registers an MD4 MessageDigest so that, once the provider is added through
 * java.security.Security, MessageDigest.getInstance("MD4") can return it. The nested MD4 gathers
 * input into 64-byte blocks and runs each full block through transform, which updates four 32-bit
 * state words. On digest it pads the message with its bit length and emits the state as 16
 * little-endian bytes, then resets for reuse.
 */
package com.tf.common.util.algo;

import java.security.MessageDigestSpi;
import java.security.Provider;

/**
 * Serves MessageDigest "MD4" (RFC 1320), which the platform lacks; RoBinary keys its cache by it.
 */
public final class MD4Provider extends Provider {

    public MD4Provider() {
        super("TFMD4", 1.0, "MD4 message digest");
        // Maps the algorithm name to the class name; the framework creates the class by
        // reflection, which needs the public no-argument constructor.
        put("MessageDigest.MD4", MD4.class.getName());
    }

    /**
     * The MD4 digest.
     */
    public static final class MD4 extends MessageDigestSpi implements Cloneable {

        /**
         * The four running state words, set to the MD4 start values by engineReset.
         */
        private int a;
        private int b;
        private int c;
        private int d;
        /**
         * Holds input not yet transformed; bufferLength counts its bytes, and count totals every
         * byte fed in, padding included.
         */
        private byte[] buffer = new byte[64];
        private int bufferLength;
        private long count;

        public MD4() {
            engineReset();
        }

        @Override
        protected void engineReset() {
            a = 0x67452301;
            b = 0xefcdab89;
            c = 0x98badcfe;
            d = 0x10325476;
            bufferLength = 0;
            count = 0;
        }

        @Override
        protected int engineGetDigestLength() {
            return 16;
        }

        @Override
        protected void engineUpdate(byte input) {
            buffer[bufferLength++] = input;
            count++;
            // A full block is transformed at once, so the buffer never holds 64 bytes between
            // calls.
            if (bufferLength == 64) {
                transform(buffer, 0);
                bufferLength = 0;
            }
        }

        @Override
        protected void engineUpdate(byte[] input, int offset, int len) {
            for (int i = 0; i < len; i++) {
                engineUpdate(input[offset + i]);
            }
        }

        @Override
        protected byte[] engineDigest() {
            // The length is taken before padding, because the padding bytes also pass through
            // engineUpdate and raise count. For a 3-byte message bits is 24: 0x80 goes at byte 3,
            // zeros fill up to byte 56, and the eight length bytes complete one block. A 56-byte
            // message instead reaches 57 with 0x80, so the zeros run on into a second block.
            long bits = count * 8;
            engineUpdate((byte) 0x80);
            while (bufferLength != 56) {
                engineUpdate((byte) 0);
            }
            for (int i = 0; i < 8; i++) {
                engineUpdate((byte) (bits >>> (8 * i)));
            }
            byte[] out = new byte[16];
            int[] words = { a, b, c, d };
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    out[i * 4 + j] = (byte) (words[i] >>> (8 * j));
                }
            }
            engineReset();
            return out;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            MD4 copy = (MD4) super.clone();
            // super.clone copies only fields, so the buffer array is copied to keep the clone's
            // pending bytes apart from this digest's.
            copy.buffer = buffer.clone();
            return copy;
        }

        private static int f(int x, int y, int z) {
            return (x & y) | (~x & z);
        }

        private static int g(int x, int y, int z) {
            return (x & y) | (x & z) | (y & z);
        }

        private static int h(int x, int y, int z) {
            return x ^ y ^ z;
        }

        private void transform(byte[] block, int offset) {
            int[] x = new int[16];
            for (int i = 0; i < 16; i++) {
                x[i] = (block[offset + i * 4] & 0xff) | (block[offset + i * 4 + 1] & 0xff) << 8
                        | (block[offset + i * 4 + 2] & 0xff) << 16
                        | (block[offset + i * 4 + 3] & 0xff) << 24;
            }
            // Each step puts its result in bb and shifts the others down one place; after 48
            // steps, a multiple of four, every register is back in its own slot before being added
            // to the state.
            int aa = a;
            int bb = b;
            int cc = c;
            int dd = d;
            int[] s1 = { 3, 7, 11, 19 };
            for (int i = 0; i < 16; i++) {
                int t = aa + f(bb, cc, dd) + x[i];
                t = Integer.rotateLeft(t, s1[i % 4]);
                aa = dd;
                dd = cc;
                cc = bb;
                bb = t;
            }
            int[] s2 = { 3, 5, 9, 13 };
            int[] order2 = { 0, 4, 8, 12, 1, 5, 9, 13, 2, 6, 10, 14, 3, 7, 11, 15 };
            for (int i = 0; i < 16; i++) {
                int t = aa + g(bb, cc, dd) + x[order2[i]] + 0x5a827999;
                t = Integer.rotateLeft(t, s2[i % 4]);
                aa = dd;
                dd = cc;
                cc = bb;
                bb = t;
            }
            int[] s3 = { 3, 9, 11, 15 };
            int[] order3 = { 0, 8, 4, 12, 2, 10, 6, 14, 1, 9, 5, 13, 3, 11, 7, 15 };
            for (int i = 0; i < 16; i++) {
                int t = aa + h(bb, cc, dd) + x[order3[i]] + 0x6ed9eba1;
                t = Integer.rotateLeft(t, s3[i % 4]);
                aa = dd;
                dd = cc;
                cc = bb;
                bb = t;
            }
            a += aa;
            b += bb;
            c += cc;
            d += dd;
        }
    }
}
