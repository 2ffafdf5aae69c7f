/*
 * Keeps the unread bytes between pos and limit in a fixed buffer; every read method first asks
 * fillBuffer for its byte count, then decodes from pos and moves pos past those bytes.
 */
package com.tf.common.filter.crypto;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads little-endian values from a stream through a buffer. It takes from the stream only the
 * bytes that are read (or that fillBuffer asks for), so the stream can be handed on afterwards.
 */
public final class LittleEndianInputStream {

    private final InputStream in;
    private final byte[] buffer;
    private int pos;
    private int limit;

    public LittleEndianInputStream(InputStream in, int bufferSize) {
        this.in = in;
        this.buffer = new byte[bufferSize];
    }

    /**
     * Makes sure that the next count bytes are in the buffer.
     */
    public void fillBuffer(int count) throws IOException {
        // count must not exceed the buffer size, because reads land inside the buffer. Unread
        // bytes move to the front, and then only the missing count - limit bytes are requested, so
        // the stream never gives up more than asked. An end of stream before count bytes raises
        // EOFException.
        if (limit - pos >= count) {
            return;
        }
        System.arraycopy(buffer, pos, buffer, 0, limit - pos);
        limit -= pos;
        pos = 0;
        while (limit < count) {
            int n = in.read(buffer, limit, count - limit);
            if (n < 0) {
                throw new EOFException();
            }
            limit += n;
        }
    }

    public int readUnsignedShort() throws IOException {
        fillBuffer(2);
        int v = (buffer[pos] & 0xff) | (buffer[pos + 1] & 0xff) << 8;
        pos += 2;
        return v;
    }

    public int readInt() throws IOException {
        fillBuffer(4);
        // Least significant byte first: the bytes 78 56 34 12 read as 0x12345678.
        int v = (buffer[pos] & 0xff) | (buffer[pos + 1] & 0xff) << 8
                | (buffer[pos + 2] & 0xff) << 16 | (buffer[pos + 3] & 0xff) << 24;
        pos += 4;
        return v;
    }

    public void readFully(byte[] b) throws IOException {
        fillBuffer(b.length);
        System.arraycopy(buffer, pos, b, 0, b.length);
        pos += b.length;
    }

    public void skip(int count) throws IOException {
        fillBuffer(count);
        pos += count;
    }
}
