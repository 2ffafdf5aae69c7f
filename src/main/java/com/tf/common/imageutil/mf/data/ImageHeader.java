/*
 * Reads a header made of a Font record, then two zero-terminated names, then version, flags, size,
 * reserved bytes, checksum and a Dimensions block, all in stream order. Only font is public; the
 * other fields stay package-visible.
 */
package com.tf.common.imageutil.mf.data;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

public final class ImageHeader {

    /** font */
    public Font font;
    /** name of the font */
    String faceName;
    /** full name of the font */
    String fullName;

    /** version */
    int version;

    /** flags */
    int flags;

    /** size */
    int size;
    /** checksum */
    int checksum;

    byte[] reserved = {
        0, 0, 0, 0
    };

    /** information about the image */
    Dimensions dimensions;

    public ImageHeader(EmfInputStream in) throws IOException {
        font = new Font(in);
        // A terminator ends each string read, so the next field starts right after it rather than
        // at the end of the 64- or 32-byte slot.
        faceName = readString(in, 64);
        fullName = readString(in, 32);

        version = in.readInt();
        flags = in.readInt();
        size = in.readInt();
        in.readInt(); // unused
        // Fills the four reserved bytes in place in the pre-sized array.
        for (int i = 0; i < 4; i++)
            reserved[i] = in.readByte();
        checksum = in.readInt();

        dimensions = new Dimensions(in);
        in.readInt(); // unused
    }

    /** Reads a 0-terminated string of at most maxSize bytes; returns null if no terminator is found. */
    private String readString(EmfInputStream in, int maxSize) throws IOException {
        byte[] charArray = new byte[maxSize];
        String str = null;

        for (int i = 0; i < maxSize; i++) {
            byte ch = in.readByte();

            if (ch != 0) {
                charArray[i] = (byte)((short)(ch << 8) >>> 8);
                continue;
            } else {
                byte[] subCharArray = new byte[i];

                for (int j = 0; j < i; j++) {
                    subCharArray[j] = charArray[j];
                }

                // Decodes with the platform default charset; a zero first byte gives an empty
                // string.
                str = new String(subCharArray);
                break;
            }
        }

        return str;
    }
}
