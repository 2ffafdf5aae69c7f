/*
 * Converts raw device-independent bitmap pixel bytes into Android Bitmaps, one decode method per
 * bit depth. Each method reads the image size and palette from header, checks that the byte array
 * holds enough rows, expands each pixel to an ARGB int and hands the int array to
 * createBitmapForDepth. A positive header height means the source rows run bottom-up, so rows are
 * written in reverse, while a negative height means top-down rows kept in order. After building
 * the Bitmap each depth-specific method clears header and rawBits, so a later decode needs a new
 * header set first.
 */
package com.tf.common.imageutil.mf.gdi;

import android.graphics.Bitmap;
import com.tf.common.imageutil.mf.data.Color2;

/**
 * Decodes the pixel data of a DIB into an Android Bitmap.
 */
public final class DibBitmapDecoder extends BitmapDecoder {
    
    /**
     * Convenience method to create a Bitmap.
     *
     * @param pixels The pixel information.
     * @param stride The row stride of the pixel array.
     * @param width The width of the Image.
     * @param height The height of the Image.
     * @param colorCount The bit depth of the source.
     * @return A Bitmap.
     */
    @Override
    protected final Object createBitmap(int[] pixels, int stride, int width, int height, int colorCount) {
        // The bit depth picks the Bitmap config; see createBitmapForDepth.
        return createBitmapForDepth(pixels, stride, width, height, colorCount);
    }
    
    /**
     * Returns internal pixel object as Bitmap.
     *
     * @param defaultColor
     * @return
     */
    @Override
    public final Object createImage(Color2 defaultColor) {
        // Assumes pixels already holds a decoded Bitmap; the cast throws ClassCastException
        // otherwise, and defaultColor is not used.
        return (Bitmap) this.pixels;
    }
    
    /**
     * Creates a monochrome Bitmap from the DIB data.
     *
     * @param defaultColor
     * @param bkColor
     * @return Bitmap created from DIB data.
     */
    @Override
    public final Object decodeFromImageInfo(Color2 defaultColor, Color2 bkColor) {
    	
    	// DIB rows are padded to whole 32-bit words, so the byte stride is rounded up to a
    	// multiple of 4; for example width 10 at 1 bit per pixel gives (10 + 31) / 32 = 1 word, a
    	// stride of 4 bytes.
    	int stride = (int)((header.width * header.bitCount + 31) / 32) * 4;
        // Both color arguments are ignored; the raw bits always go through the monochrome path.
        final Object obj = decodeMonochrome(rawBits,stride);
        return obj;
    }
    
    @Override
    protected final Object decode32Bit(byte[] bits, int stride) {
        final Bitmap b = (Bitmap) super.decode32Bit(bits, stride);
        // Drops the header and raw data once the Bitmap exists, as every depth-specific decode
        // here does.
        header = null;
        rawBits = null;
        return b;
    }
    
    @Override
    protected final Object decode24Bit(byte[] bits, int stride) {
        final Bitmap b = (Bitmap) super.decode24Bit(bits, stride);
        header = null;
        rawBits = null;
        return b;
    }
    
    /**
     * Decodes a 16-bit bitmap as 5 bits/color.
     *
     * Format:
     * pad    pad    rrrrrggg    gggbbbbb
     *
     * @return A Bitmap created from the 16bit information.
     */
    @Override
    protected final Object decode16Bit(byte[] bits, int stride) {
        final int width = (int) header.width;
        int height = (int) header.height;
        
        // A negative height marks a top-down image; only its magnitude sizes the output.
        if (height < 0) {
            height *= -1;
        }
        
        int decoded[] = new int[pixelCount(width, height)];
        // Each 16-bit pixel takes 2 bytes, so a row needs 2 * width bytes inside each stride.
        checkRows(bits, stride, 2L * width, height);
        
        // compression 3: bit fields
        final boolean hasBitFields = (header.compression == 3) ? true : false;
        for (int line = 0; line < height; line++) {
            int r;
            int g;
            int b;
            // offsetDecoded mirrors the row for bottom-up sources and offsetDecoded2 keeps the
            // source order.
            int offsetDecoded = (height - 1 - line) * width;
            int offsetDecoded2 = (line) * width;
            
            int offsetBits = (line) * stride;
            if (hasBitFields) {
                for (int i = 0; i < width; i++) {
                    // Pixels are stored little-endian: the first byte is the low half of the
                    // 16-bit value.
                    int value = 0x000000ff & bits[offsetBits++];
                    value |= ((0x000000ff & bits[offsetBits++]) << 8);
                    // With bit fields each channel is scaled from its mask width to 0..255, so
                    // 5-6-5 and 5-5-5 layouts both map correctly; alpha is always opaque.
                    int argb = (255 << 24) | (maskedChannel(value, header.redMask) << 16)
                            | (maskedChannel(value, header.greenMask) << 8) | maskedChannel(value, header.blueMask);
                    // Rows are reversed only for a positive header height when flippedVertically
                    // is not set.
                    if (header.height > 0L && !flippedVertically) {
                        decoded[i + offsetDecoded] = argb;
                    } else {
                        decoded[i + offsetDecoded2] = argb;
                    }
                }
            } else {
                for (int i = 0; i < width; i++) {
                    
                    int lowByte = 0x000000ff & bits[offsetBits++];
                    int highByte = 0x000000ff & bits[offsetBits++];
                    int twoByteValue = lowByte;
                    twoByteValue |= (highByte << 8);
                    
                    // 5 bits per channel.
                    // (& with color mask) >> shift to right; then << down to last 3 bits of the 8
                    r = (((twoByteValue & header.redMask) >> 10) << 3);
                    g = (((twoByteValue & header.greenMask) >> 5) << 3);
                    b = (twoByteValue & header.blueMask) << 3;
                    
                    if (header.height > 0L && !flippedVertically) {
                        decoded[i + offsetDecoded] = (255 << 24) | (r << 16) | (g << 8) | b;
                    } else {
                        decoded[i + offsetDecoded2] = (255 << 24) | (r << 16) | (g << 8) | b;
                    }
                }
            }
        }
        
        // The output stride is the width because decoded holds exactly width ints per row.
        Bitmap b = createBitmapForDepth(decoded, (int) header.width, (int) header.width, height, 16);
        header = null;
        rawBits = null;
        return b;
    }
    
    /**
     * Decode an 8-bit DIB bitmap pixel array.
     *
     * @param bits The pixel index array.
     * @param stride The row stride of the source.
     * @return Returns a Bitmap of the bitmap.
     */
    @Override
    protected final Object decode8Bit(byte[] bits, int stride) {
    	final int width = (int) header.width;
        int height = (int) header.height;
        
        if (height < 0) {
            height *= -1;
        }
        
        int decoded[] = new int[pixelCount(width, height)];
        checkRows(bits, stride, width, height);
        
        int offsetBits, offsetDecoded;
        int colorVal;
        int colorTable[] = header.colorTable.colors;
        for (int line = 0; line < height; line++) {
            // offsetBits here is the bottom-up destination row start, while offsetDecoded is the
            // read position in the source bytes.
            offsetBits = (height - 1 - line) * width;
            offsetDecoded = line * stride;
            for (int i = 0; i < width; i++) {
                // Java bytes are signed, so indexes 128 to 255 arrive negative and are masked back
                // into range.
                colorVal = bits[offsetDecoded++];
                if (colorVal < 0) {
                    colorVal = 0x000000ff & colorVal;
                }
                // Unlike the 16-bit path, only the sign of the header height decides the row order
                // here; flippedVertically is not consulted.
                if (header.height > 0L) {
                    // An index past the end of the palette yields 0 instead of throwing.
                    decoded[offsetBits + i] = colorAt(colorTable, colorVal);
                } else {
                    decoded[(line * width) + i] = colorAt(colorTable, colorVal);
                }
            }
        }
        Bitmap b = createBitmapForDepth(decoded, width, width, height, 8);
        header = null;
        rawBits = null;
        return b;
    }
    
    /**
     * Decode a 4-bit DIB bitmap pixel array.
     *
     * @param bits The pixel index array.
     * @param stride The row stride of the source.
     * @return Returns a Bitmap of the bitmap.
     */
    @Override
    protected final Object decode4Bit(byte[] bits, int stride) {
    	final int width = (int) header.width;
        int height = (int) header.height;
        
        if (height < 0) {
            height *= -1;
        }
        
        int decompOffset;
        int offsetDecoded;
        int pixel;
        int offsetBits;
        int motherByte;
        // Sized with one spare row beyond the image height.
        final int[] decoded = new int[pixelCount(width, height + 1L)];
        int colorTable[] = header.colorTable.colors;
        for (int line = 0; line < height; line++) {
            offsetBits = (height - 1 - line) * width;
            offsetDecoded = line * width;
            
            decompOffset = line * stride;
            
            // Each byte holds two pixels, so n advances by 2 per byte; the bits.length bound stops
            // short data from throwing, leaving the rest of the row at 0.
            for (int n = 0; n < width && decompOffset < bits.length; decompOffset++, n += 2) {
                motherByte = bits[decompOffset];
                // The high nibble is the left pixel of the pair, the low nibble the right one.
                pixel = (motherByte >> 4) & 0xF;
                if (header.height > 0L) {
                	decoded[offsetBits + n] = colorAt(colorTable, pixel);
                	// Skips the low nibble of the last byte when the width is odd.
                	if (n + 1 < width) decoded[offsetBits + n + 1] = colorAt(colorTable, motherByte & 0xF);
                } else {
                	decoded[offsetDecoded + n] = colorAt(colorTable, pixel);
                	if (n + 1 < width) decoded[offsetDecoded + n + 1] = colorAt(colorTable, motherByte & 0xF);
                }
            }
        }
        
        Bitmap b = createBitmapForDepth(decoded, width, width, height, 4);
        header = null;
        rawBits = null;
        return b;
    }
    
    /**
     * Decode a 1-bit DIB bitmap pixel array.
     *
     * @param decompressed The pixel bit array.
     * @param stride The row stride of the source.
     * @return Returns a Bitmap of the bitmap.
     */
    @Override
    protected final Object decode1Bit(byte[] decompressed, int stride) {
    	return decodeMonochrome(decompressed, stride);
    }
    
    /**
     * Expands 1-bit rows into two-entry palette colors; used by decode1Bit and
     * decodeFromImageInfo.
     */
    private Bitmap decodeMonochrome(byte[] bits, int stride) {
        int width = (int) header.width;
        int height = (int) header.height;
        if (height < 0) {
            height *= -1;
        }
        ColorTable palette = header.colorTable;
        
        int offsetBits;
        int offsetDecoded;
        final int decoded[] = new int[pixelCount(width, height + 1L)];
        // A row needs one byte per 8 pixels, rounded up, so width 10 needs 2 bytes.
        checkRows(bits, stride, (width + 7L) / 8, height);
        int colorArray[] = null;
        if (palette != null) {
            colorArray = palette.colors;
        }
        
        for (int line = 0; line < height; line++) {
            offsetBits = line * width;
            offsetDecoded = (height - 1 - line) * width;
            int i = 0;
            int offset = line * stride;
            // Handles whole bytes while more than 8 pixels remain; the last 1 to 8 pixels always
            // go to the tail loop, so width 8 skips this loop and width 16 runs it once.
            for (i = 0; i < width - 8; i += 8) {
                if (header.height > 0L) {
                    decoded[offsetDecoded + i + 7] = colorArray[bits[offset] & 1];
                    decoded[offsetDecoded + i + 6] = colorArray[(bits[offset] >>> 1) & 1];
                    decoded[offsetDecoded + i + 5] = colorArray[(bits[offset] >>> 2) & 1];
                    decoded[offsetDecoded + i + 4] = colorArray[(bits[offset] >>> 3) & 1];
                    decoded[offsetDecoded + i + 3] = colorArray[(bits[offset] >>> 4) & 1];
                    decoded[offsetDecoded + i + 2] = colorArray[(bits[offset] >>> 5) & 1];
                    decoded[offsetDecoded + i + 1] = colorArray[(bits[offset] >>> 6) & 1];
                    // The most significant bit of each byte is the leftmost pixel.
                    decoded[offsetDecoded + i] = colorArray[(bits[offset] >>> 7) & 1];
                    offset++;
                } else {
                    decoded[offsetBits + i + 7] = colorArray[(bits[offset] & 1)];
                    decoded[offsetBits + i + 6] = colorArray[bits[offset] >>> 1 & 1];
                    decoded[offsetBits + i + 5] = colorArray[bits[offset] >>> 2 & 1];
                    decoded[offsetBits + i + 4] = colorArray[bits[offset] >>> 3 & 1];
                    decoded[offsetBits + i + 3] = colorArray[bits[offset] >>> 4 & 1];
                    decoded[offsetBits + i + 2] = colorArray[bits[offset] >>> 5 & 1];
                    decoded[offsetBits + i + 1] = colorArray[bits[offset] >>> 6 & 1];
                    decoded[offsetBits + i] = colorArray[bits[offset] >>> 7 & 1];
                    offset++;
                }
            }
            
            // Remaining pixels of the row
            for (int n = 7; n >= 0; n--) {
                // Limits the tail to pixels inside the row, so padding bits in the last byte are
                // ignored.
                if ((i + n) < header.width) {
                    if (header.height > 0L) {
                        decoded[offsetDecoded + i + n] = colorArray[(bits[offset] >>> (7 - n)) & 1];
                    } else {
                        decoded[offsetBits + i + n] = colorArray[(bits[offset] >>> (7 - n)) & 1];
                    }
                }
            }
            
        }
    
        
        // Depth 2 selects ARGB_8888 in createBitmapForDepth.
        Bitmap b = createBitmapForDepth(decoded, width, width, height, 2);
        header = null;
        rawBits = null;
        return b;
    }
    
    
    /**
     * Rejects negative sizes and any pixel count that would not fit an int array.
     */
    private static int pixelCount(int width, long rows) {
        if (width < 0 || rows < 0) {
            throw new IllegalArgumentException("Invalid bitmap size: " + width + "x" + rows);
        }
        // rows is a long, so the product is computed in 64 bits; 70000 x 70000 gives 4.9e9, which
        // is above Integer.MAX_VALUE and throws.
        long count = width * rows;
        if (count > Integer.MAX_VALUE) {
            throw new IllegalArgumentException("Bitmap too large: " + width + "x" + rows);
        }
        return (int) count;
    }
    
    /**
     * Checks that the last row still lies inside the array: it starts at stride * (height - 1) and
     * needs rowBytes more, so stride 4, height 3 and 2-byte rows need 10 bytes.
     */
    private static void checkRows(byte[] bits, int stride, long rowBytes, int height) {
        // An empty image needs no data, so even a null array passes.
        if (height == 0 || rowBytes == 0) {
            return;
        }
        // The cast to long keeps stride * (height - 1) from overflowing before the comparison.
        if (bits == null || stride < 0 || (long) stride * (height - 1) + rowBytes > bits.length) {
            throw new IllegalArgumentException("Bitmap data too short for " + height + " rows");
        }
    }
    
    /**
     * Extracts the bits under mask and scales them to 0..255; for mask 0x07E0 the shift is 5 and
     * max is 63, so a field value of 32 gives 32 * 255 / 63 = 129.
     */
    private static int maskedChannel(int value, long mask) {
        // A zero mask means the channel is absent, giving 0 and avoiding a division by zero.
        if (mask == 0) {
            return 0;
        }
        int shift = Long.numberOfTrailingZeros(mask);
        long max = mask >>> shift;
        return (int) ((((value & mask) >>> shift) * 255) / max);
    }
    
    private static int colorAt(int[] colors, int index) {
        // Indexes outside the palette read as 0 rather than throwing.
        return (index < colors.length) ? colors[index] : 0;
    }
    
    /**
     * Maps bit depth to a Bitmap config: 16 and 8 become RGB_565, 32, 24, 4, 2 and any other value
     * ARGB_8888.
     */
    private static Bitmap createBitmapForDepth(final int[] decoded, int stride, final int width, final int height, final int depth) {
        Bitmap.Config c = Bitmap.Config.ARGB_8888;
        switch (depth) {
            case 32 :
            case 24 : {
                c = Bitmap.Config.ARGB_8888;
            }
            break;
            case 16 :
            case 8 : {
                c = Bitmap.Config.RGB_565;
            }
            break;
            case 4 :
            case 2 : {
                c = Bitmap.Config.ARGB_8888;
            }
            break;
            default :
                break;
        }
        return Bitmap.createBitmap(decoded, 0, stride, width, height, c);
    }
    
}
