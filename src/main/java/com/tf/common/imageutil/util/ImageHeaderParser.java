/*
 * Recognises JPEG, PNG, GIF, BMP, WMF, EMF, TIFF and PICT data by fixed byte signatures read from
 * a RoBinary. It also reads the pixel size of PICT, JPEG and TIFF data without decoding the image.
 * Every signature check goes through startsWith, which answers false for data shorter than the
 * signature. The size readers walk each format's own structures, choosing the byte order per
 * format. All methods are static and keep no state.
 */
package com.tf.common.imageutil.util;

import com.seltatec.io.RoBinary;

import java.awt.Dimension;

/**
 * Tells an image format by the signature at the start of its data.
 */
public final class ImageHeaderParser {

    private ImageHeaderParser() {
    }

    /**
     * Masks each byte with 0xFF before comparing, so the signature value 0xFF matches the byte -1.
     * The length test runs before any byte is read, so short data gives false.
     */
    private static boolean startsWith(RoBinary binary, int offset, int... signature) {
        if (binary.length() < offset + signature.length) {
            return false;
        }
        for (int i = 0; i < signature.length; i++) {
            if ((binary.byteAt(offset + i) & 0xFF) != signature[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Little-endian 16-bit value: the bytes 0x00 0x03 give 0x0300.
     */
    private static int word(RoBinary binary, int offset) {
        return (binary.byteAt(offset) & 0xFF) | (binary.byteAt(offset + 1) & 0xFF) << 8;
    }

    public static boolean isJpeg(RoBinary binary) {
        return startsWith(binary, 0, 0xFF, 0xD8, 0xFF);
    }

    public static boolean isPng(RoBinary binary) {
        return startsWith(binary, 0, 0x89, 'P', 'N', 'G');
    }

    public static boolean isGif(RoBinary binary) {
        return startsWith(binary, 0, 'G', 'I', 'F', '8');
    }

    public static boolean isBmp(RoBinary binary) {
        return startsWith(binary, 0, 'B', 'M');
    }

    /**
     * A placeable metafile (key 0x9AC6CDD7), or a plain one: type 1 or 2, a 9-word header, version
     * 0x100 or 0x300.
     */
    public static boolean isWmf(RoBinary binary) {
        // The placeable key is stored little-endian, so its bytes appear reversed.
        if (startsWith(binary, 0, 0xD7, 0xCD, 0xC6, 0x9A)) {
            return true;
        }
        // Six bytes cover the three header words read below.
        if (binary.length() < 6) {
            return false;
        }
        int type = word(binary, 0);
        int version = word(binary, 4);
        return (type == 1 || type == 2) && word(binary, 2) == 9
                && (version == 0x300 || version == 0x100);
    }

    /**
     * An EMR_HEADER record (type 1) with the " EMF" signature at offset 40.
     */
    public static boolean isEmf(RoBinary binary) {
        // Both the record type at byte 0 and the signature at byte 40 must match, so data shorter
        // than 44 bytes is never taken for EMF.
        return startsWith(binary, 0, 1, 0, 0, 0) && startsWith(binary, 40, ' ', 'E', 'M', 'F');
    }

    public static boolean isTiff(RoBinary binary) {
        // A byte-order mark, "II" for little-endian or "MM" for big-endian, followed by 42 written
        // in that byte order.
        return startsWith(binary, 0, 'I', 'I', 42, 0) || startsWith(binary, 0, 'M', 'M', 0, 42);
    }

    /**
     * A PICT file: a 512-byte header, the picture size and frame, then the version opcode
     * (0x0011 0x02FF for version 2, 0x1101 for version 1).
     */
    public static boolean isPict(RoBinary binary) {
        // The opcode starts at byte 522: past the 512-byte header, the 2-byte size and the 8-byte
        // frame.
        return startsWith(binary, 522, 0x00, 0x11, 0x02, 0xFF) || startsWith(binary, 522, 0x11, 0x01);
    }

    /** a little-endian 16-bit value */
    public static short toShort(byte lo, byte hi) {
        // For example, lo 0x34 and hi 0x12 give 0x1234; masking keeps a negative lo byte from
        // filling the high bits.
        return (short) ((lo & 0xFF) | (hi & 0xFF) << 8);
    }

    /** a little-endian 32-bit value */
    public static int toInt(byte b0, byte b1, byte b2, byte b3) {
        // The top bit of b3 becomes the sign, so 0xFF in b3 gives a negative int.
        return (b0 & 0xFF) | (b1 & 0xFF) << 8 | (b2 & 0xFF) << 16 | (b3 & 0xFF) << 24;
    }

    private static int bigEndian16(RoBinary binary, int offset) {
        return (binary.byteAt(offset) & 0xFF) << 8 | (binary.byteAt(offset + 1) & 0xFF);
    }

    /**
     * The picture frame of a PICT (top, left, bottom, right after the 512-byte header and the
     * picture size), or null.
     */
    public static Dimension readPictSize(RoBinary binary) {
        // The first 522 bytes must be present, because the frame read below ends at byte 521.
        if (binary.length() < 522) {
            return null;
        }
        // Each edge is a signed 16-bit value, so the cast keeps negative coordinates. For example,
        // top -10, left 0, bottom 90 and right 200 give width 200 and height 100.
        int top = (short) bigEndian16(binary, 514);
        int left = (short) bigEndian16(binary, 516);
        int bottom = (short) bigEndian16(binary, 518);
        int right = (short) bigEndian16(binary, 520);
        return new Dimension(Math.abs(right - left), Math.abs(bottom - top));
    }

    /**
     * The size in the first start-of-frame segment of a JPEG, or null.
     */
    public static Dimension readJpegSize(RoBinary binary) {
        int length = binary.length();
        // Starts after the two-byte start-of-image marker.
        int pos = 2;
        // Bytes up to pos+9 must exist, so that the height and width at pos+5 to pos+8 can be
        // read.
        while (pos + 9 < length) {
            // A byte other than 0xFF where a marker should start ends the search with null.
            if ((binary.byteAt(pos) & 0xFF) != 0xFF) {
                return null;
            }
            int marker = binary.byteAt(pos + 1) & 0xFF;
            // C0 to CF are start-of-frame markers except C4, C8 and CC. A frame header holds the
            // precision at pos+4, then the height, then the width.
            if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8
                    && marker != 0xCC) {
                return new Dimension(bigEndian16(binary, pos + 7), bigEndian16(binary, pos + 5));
            }
            // Skips the marker and its segment, because the length at pos+2 counts itself but not
            // the two marker bytes. For example, length 16 at pos 2 moves pos to 20.
            pos += 2 + bigEndian16(binary, pos + 2);
        }
        return null;
    }

    /**
     * The ImageWidth and ImageLength tags of a TIFF's first directory, or null.
     */
    public static Dimension readTiffSize(RoBinary binary) {
        // The first byte picks the byte order: 'I' means little-endian, and anything else
        // big-endian.
        boolean little = binary.byteAt(0) == 'I';
        // The offset of the first directory is the 4-byte value at byte 4.
        int ifd = tiff(binary, 4, 4, little);
        int count = tiff(binary, ifd, 2, little);
        int width = -1;
        int height = -1;
        for (int i = 0; i < count; i++) {
            // Entries are 12 bytes each and follow the 2-byte count. Each holds the tag, the type
            // and the count, then the value at entry+8.
            int entry = ifd + 2 + i * 12;
            int tag = tiff(binary, entry, 2, little);
            int type = tiff(binary, entry + 2, 2, little);
            // A type 3 (SHORT) value sits in the first two bytes of the value field. Every other
            // type is read as 4 bytes.
            int value = tiff(binary, entry + 8, type == 3 ? 2 : 4, little);
            // Tag 256 is ImageWidth and tag 257 is ImageLength. A later duplicate tag overwrites
            // the earlier one.
            if (tag == 256) {
                width = value;
            } else if (tag == 257) {
                height = value;
            }
        }
        // Null when either tag is missing.
        return width < 0 || height < 0 ? null : new Dimension(width, height);
    }

    private static int tiff(RoBinary binary, int offset, int size, boolean little) {
        int v = 0;
        for (int i = 0; i < size; i++) {
            // For little-endian data the bytes are read from last to first, so the value is always
            // built most significant byte first. For example, bytes 2A 00 read little-endian with
            // size 2 give 0x2A.
            int b = binary.byteAt(offset + (little ? size - 1 - i : i)) & 0xFF;
            v = v << 8 | b;
        }
        return v;
    }
}
