/*
 * Collects one chunk's data in memory while keeping a running CRC32 over the chunk type and every
 * data byte, then emits length, type, data and CRC, the chunk layout PNG uses. Callers write
 * through the write methods and finish with writeTo.
 */
package com.tf.thinkdroid.pdf.render;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;

final class ChunkWriter {
    final PngWriter encoder;
    ByteArrayOutputStream buffer;
    CRC32 crc;
    DataOutputStream out;
    int type;

    public ChunkWriter(PngWriter encoder, int chunkType, int size) {
        this.encoder = encoder;
        this.crc = new CRC32();
        this.crc = new CRC32();
        if (size > 0) {
            this.buffer = new ByteArrayOutputStream(size);
        } else {
            this.buffer = new ByteArrayOutputStream();
        }
        this.out = new DataOutputStream(this.buffer);
        this.type = chunkType;
        // The type enters the CRC before any data, so the checksum covers type plus data but not
        // the length.
        updateCrcInt(this.type);
    }

    /**
     * Feeds the int to the CRC high byte first, the same order DataOutputStream.writeInt puts on
     * the stream, so the checksum matches the written bytes.
     */
    private void updateCrcInt(int val) {
        this.crc.update((val >> 24) & 255);
        this.crc.update((val >> 16) & 255);
        this.crc.update((val >> 8) & 255);
        this.crc.update(val & 255);
    }

    public final void writeByte(int i) throws IOException {
        this.out.writeByte(i);
        this.crc.update(i);
    }

    public final void writeTo(DataOutputStream dos) throws IOException {
        this.out.flush();
        // The length counts only the data bytes, not the type or the CRC.
        dos.writeInt(this.buffer.size());
        dos.writeInt(this.type);
        this.buffer.writeTo(dos);
        dos.writeInt((int) this.crc.getValue());
    }

    public final void writeBytes(byte[] data, int offset, int length) throws IOException {
        this.out.write(data, 0, length);
        this.crc.update(data, 0, length);
    }

    public final void writeInt(int i) throws IOException {
        this.out.writeInt(i);
        updateCrcInt(i);
    }
}
