/*
 * Reads little-endian 16-bit and 32-bit signed integers from a byte array at a given offset, with
 * the byte at that offset being the lowest.
 */
package com.tf.common.imageutil.mf.gdi;

public final class LittleEndianReader {

	public static short readShort(byte[] array, int offset){
        // Masking each byte with 0xFF stops sign extension before the shift, so bytes 0x34, 0x12
        // give 0x1234.
        return (short)((array[offset+1] & 0x00FF) << 8 | array[offset] & 0x00FF);
    }
    
    public static int readInt(byte[] array, int offset){
        return (array[offset+3] & 0x00FF) << 24 | (array[offset+2] & 0x00FF) << 16 | (array[offset+1] & 0x00FF) << 8 | array[offset] & 0x00FF;
    }

}
