package com.tf.io;

public final class ByteUtils {

    /* read unsigned int value stored in little-endian format */
    public static long readUnsignedInt(final byte[] bb, final int pos){
        // The cast to int keeps the sign, then adding 2^32 makes it unsigned; bytes FF FF FF FF
        // give 4294967295.
        long ret;
        ret = (int)readLittleEndian(bb, pos, 4); 
        if (ret < 0) {
            ret = ret + 4294967296L;
        }
        return ret;
    }

    /**
     * Reads len bytes at bufPos as a little-endian value.
     * http://en.wikipedia.org/wiki/Endianness#Example Each Java type is big
     * endian
     */
    public static long readLittleEndian(final byte[] bb, final int bufPos,
            final int len) {
        long val = 0;
        // Walks from the highest byte down, so bytes 01 02 give 0x0201 = 513.
        for (int i = bufPos + len - 1; i >= bufPos; i--) {
            val = (val << 8) | (bb[i] & 0xff);
        }
        return val;
    }

    /** Writes a <code>short</code> ([2] bytes). */
    public static void writeShort(final byte[] buf, final int offset, final short newValue)  {
      writeLittleEndian(buf, offset, newValue, 2);
    }

    public static void writeInt(final byte[] buf, final int offset, final int newValue)  {
        writeLittleEndian(buf, offset, newValue, 4);
    }

    private static void writeLittleEndian(final byte[] buf, final int offset,
            final long newValue, final int count) {
        // Writes the lowest byte first; 513 as a short gives bytes 01 02.
        final int max = count + offset;
        long value = newValue;
        for (int i = offset; i < max; i++) {
            buf[i] = (byte) (value & 0xFF);
            value >>= 8;
          }
    }
}
