/*
 * Holds bitmap dimension fields, either read from the stream or left at their defaults.
 */
package com.tf.common.imageutil.mf.data;

import com.tf.common.imageutil.metafile.EmfInputStream;

import java.io.IOException;

/**
 * Represents image dimension information
 */
public final class Dimensions {

    /** width of the image */
    int width = 1;
    /** height of the image */
    int height = 1;
    /** number of color planes. */
    int planes = 1;
    /** number of bits per pixel. */
    int bitsPerPixel = 1;
    /** compression */
    int compression = 1;
    /** size of the image */
    int sizeImage = 1;
    /** horizontal resolution */
    int xPixelsPerMeter = 0;
    /** vertical resolution */
    int yPixelsPerMeter = 0;
    /** colors used */
    int colorsUsed = 0;
    /** important colors */
    int colorsImportant = 0;

    /**
     * Reads each of the ten fields as one unsigned byte in declaration order, so every value lies
     * in 0..255 and exactly ten bytes are consumed.
     */
    public Dimensions(EmfInputStream in) throws IOException {
        // Runs the no-argument constructor first; the field initializers apply either way and are
        // all overwritten below.
        this();
        this.width = in.readUnsignedByte();
        this.height = in.readUnsignedByte();
        this.planes = in.readUnsignedByte();
        this.bitsPerPixel = in.readUnsignedByte();
        this.compression = in.readUnsignedByte();
        this.sizeImage = in.readUnsignedByte();
        this.xPixelsPerMeter = in.readUnsignedByte();
        this.yPixelsPerMeter = in.readUnsignedByte();
        this.colorsUsed = in.readUnsignedByte();
        this.colorsImportant = in.readUnsignedByte();
    }

    /**
     * Keeps the initializers: 1 for width through sizeImage, and 0 for the resolutions and color
     * counts.
     */
    public Dimensions() {
    }
}
