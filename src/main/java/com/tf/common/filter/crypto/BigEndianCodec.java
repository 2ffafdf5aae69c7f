/*
 * Converts ints and longs to and from big-endian bytes, most significant byte first, with no
 * bounds checks.
 */
package com.tf.common.filter.crypto;

public final class BigEndianCodec {
    
    /**
     * The top byte needs no mask, because its sign bits shift out past bit 31.
     */
    public static int readInt(byte[] b, int offset) {
        return b[offset] << 24 | (b[offset + 1] & 0xff) << 16
            | (b[offset + 2] & 0xff) << 8 | b[offset + 3] & 0xff;
    }

    public static void writeInt(int v, byte[] b, int offset)
    {
        b[offset] = (byte)(v >>> 24);
        b[offset + 1] = (byte)(v >>> 16);
        b[offset + 2] = (byte)(v >>> 8);
        b[offset + 3] = (byte)v;
    }
    
    public static void writeLong(long v, byte[] b, int offset)
    {
        // The high 32 bits go to offset and the low 32 bits to offset + 4.
        writeInt((int)(v >>> 32), b, offset);
        writeInt((int)(0xffffffffL & v), b, offset + 4);
    }

}
