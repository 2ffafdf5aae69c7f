/*
 * Collects drawing record payloads in arrival order into one growable byte array; addByte appends
 * and getByte returns the bytes held so far.
 */
package com.tf.cvcalc.filter.biff;

import java.util.Arrays;

/**
 * Gathers the bytes of a sheet's MSODRAWING record and its CONTINUE records into one buffer,
 * which grows when the records hold more than the first record announced.
 */
public class MsoDrawing {
    private byte[] data;
    private int size;

    public MsoDrawing(int expectedSize) {
        // A negative expected size starts with an empty buffer.
        data = new byte[Math.max(expectedSize, 0)];
    }

    public final void addByte(byte[] b, int off, int len) {
        if (size + len > data.length) {
            // Grows to at least double: with 100 of 100 bytes held, adding 30 makes room for 200.
            data = Arrays.copyOf(data, Math.max(size + len, data.length * 2));
        }
        System.arraycopy(b, off, data, size, len);
        size += len;
    }

    /** The bytes gathered so far. */
    public final byte[] getByte() {
        // When the buffer is exactly full the internal array itself is returned, so changes made
        // to it reach this object.
        return size == data.length ? data : Arrays.copyOf(data, size);
    }
}
