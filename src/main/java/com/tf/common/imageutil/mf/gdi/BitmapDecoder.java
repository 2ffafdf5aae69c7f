/*
 * Decodes device-independent bitmap data read from an EmfInputStream into a flat int pixel array,
 * then hands the array to a subclass through createBitmap. Callers first set geometry, header
 * offset, flip flags and an optional colour key, then call decodeImage. decodeImage parses a
 * BitmapInfoHeader, reads the pixel bytes and picks a per-depth decoder by bitCount. RLE8 data is
 * expanded first. Each decoder turns the rows top-down, unpacks pixels into ints and passes them,
 * with a depth tag, to createBitmap. getPixels then returns whatever createBitmap produced.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.mf.data.Color2;

/**
 * Holds the decode settings and the decoded result, so each instance is configured and then
 * decoded once. Subclasses choose the output type through createBitmap and createImage.
 */
public abstract class BitmapDecoder {
    /**
     * Pixel bytes as read from the stream; decodeImage clears this after decoding unless rawOnly
     * is set.
     */
    protected byte[] rawBits;
    /**
     * Parsed header; every decoder reads width, height and bitCount from it, so it must be set by
     * decodeImage before any decodeNBit call.
     */
    protected BitmapInfoHeader header;
    /**
     * When true, decodeImage only reads the header and bits and skips pixel decoding, so rawBits
     * stays filled for decodeFromImageInfo.
     */
    protected boolean rawOnly;
    protected int originX;
    /**
     * Zero means the header is parsed straight from the stream at headerOffset; otherwise exactly
     * this many bytes are read and parsed as the header.
     */
    protected int headerLength;
    protected int bitsOffset;
    protected int headerOffset;
    /**
     * Zero means the bit length is derived from the header's height and stride; otherwise this
     * many bytes are read and the stride is derived from it.
     */
    protected int bitsSize;
    /**
     * Turned on only by two specific compression codes in setImageGeometry; it changes the byte
     * order of top-down 24-bit pixels.
     */
    protected boolean hasColorTable;
    /**
     * When false and the header height is positive, rows are stored bottom-up and each decoder
     * writes them in reverse; otherwise rows are copied in stream order.
     */
    protected boolean flippedVertically;
    protected boolean flippedHorizontally;
    /**
     * Set only by setColorKey; for 32-bit images it sends decoding through the inline loop in
     * decodeImage instead of decode32Bit.
     */
    protected boolean hasColorKey;
    protected byte colorKeyIndex;
    protected byte colorKeyValue;
    protected byte spareByteA;
    protected byte spareByteB;
    
    /**
     * Result of createBitmap, or null if decoding never ran, was rawOnly, or threw.
     */
    protected Object pixels;
    protected int extraOffset;
    
    protected com.tf.common.imageutil.mf.data.Color2 imageInfo = null;

    /**
     * Clears all flags, then applies geometry with compression -1 so hasColorTable stays false and
     * extraOffset starts at -1.
     */
    private BitmapDecoder(int originX, int headerLength, int bitsOffset, int bitsSize, boolean rawOnly) {
        this.rawOnly = false;
        this.hasColorTable = false;
        this.flippedVertically = false;
        this.flippedHorizontally = false;
        this.hasColorKey = false;
        this.colorKeyIndex = 0;
        this.colorKeyValue = 0;
        this.spareByteA = 0;
        this.spareByteB = 0;
        this.imageInfo = null;
        this.setImageGeometry(originX, headerLength, bitsOffset, bitsSize, -1, false);
    }

    /**
     * Chains through the four-argument constructor, which passes zeros on to the full constructor.
     */
    public BitmapDecoder(){
        this(0, 0, 0, 0);
    }
    
    private BitmapDecoder(int originX, int headerLength, int bitsOffset, int bitsSize) {
        this(0,0,0,0,false);
    }

    /**
     * Must be called before decodeImage, because the decoders read flippedVertically while writing
     * rows.
     */
    public final void setFlipped(boolean vertically, boolean horizontally) {
        this.flippedVertically = vertically;
        this.flippedHorizontally = horizontally;
    }

    /**
     * Only used when headerLength is zero, where the header is parsed from the stream at this
     * offset.
     */
    public final void setHeaderOffset(int headerOffset) {
        this.headerOffset = headerOffset;
    }

    public final void setExtraOffset(int extraOffset) {
        this.extraOffset = extraOffset;
    }

    public final Object getPixels() {
        return this.pixels;
    }

    /**
     * Stores the sizes that decodeImage uses to decide how many bytes to read. It can set
     * hasColorTable but never clears it.
     */
    public final void setImageGeometry(int originX, int headerLength, int bitsOffset, int bitsSize, int compression, boolean rawOnly) {
        this.originX = originX;
        this.headerLength = headerLength;
        this.bitsOffset = bitsOffset;
        this.bitsSize = bitsSize;
        this.rawOnly = rawOnly;
        // Reset on every call, so a setExtraOffset value must be applied after this method, not
        // before.
        this.extraOffset = -1;
        if (compression == 15 
                || compression == 15597702) {
            this.hasColorTable = true;
        }
    }

    /**
     * Reads the header, then the pixel bytes, then decodes by bitCount. Any exception is printed
     * and swallowed, leaving pixels unchanged, so callers must check getPixels for null.
     */
    public final void decodeImage(EmfInputStream inputStream) {
        try {
            if (this.headerLength == 0) {
                this.header = new BitmapInfoHeader(this.headerOffset, inputStream, this.hasColorTable, this.rawOnly);
            } else {
                    byte[] headerBytes = inputStream.readBytes(this.headerLength);
                    this.header = new BitmapInfoHeader(headerBytes, this.hasColorTable, this.rawOnly);
            }
            // Stride is the row length rounded up to a whole 32-bit word: width 10 at 4 bits gives
            // (40+31)/32 = 2 words, or 8 bytes.
            int rawScanline = (int)((float)(this.header.width * (long)this.header.bitCount + 31L) / 32.0F) * 4;
            if (this.header.compression == 1 
                    && this.header.headerSize == 40) {
                // RLE8 data with a 40-byte header has a variable length, so exactly sizeImage
                // bytes are read instead of height times stride.
                this.rawBits = inputStream.readBytes(this.header.sizeImage);
            } else if (this.bitsSize == 0) {
                // Negative heights mean top-down rows, so the absolute value gives the row count.
                this.rawBits = inputStream.readBytes((int)Math.abs(this.header.height) * rawScanline);
            } else {
                this.rawBits = inputStream.readBytes(this.bitsSize);
                // The stride is rebuilt from the given size: 1200 bytes over a height of -30 gives
                // 40 bytes per row, replacing the computed value.
                rawScanline = this.bitsSize / (int)Math.abs(this.header.height);
            }

            if (this.rawBits != null && !this.rawOnly) {
                // Depths not listed here leave pixels unset, but rawBits is still cleared below.
                switch(this.header.bitCount) {
                case 1:
                    this.pixels = this.decode1Bit(this.rawBits, rawScanline);
                    break;
                case 4:
                    this.pixels = this.decode4Bit(this.rawBits, rawScanline);
                    break;
                case 8:
                    if (this.header.compression == 1) {
                        // RLE8-compressed bits are expanded before decoding
                        byte[] rawBits = this.rawBits;
                        // Output buffer sized for height rows at full stride, so the expanded data
                        // can go to decode8Bit like uncompressed bits.
                        int useSize = (int)((this.header.height < 0L?-this.header.height:this.header.height) * rawScanline);
                        byte[] newBits = new byte[useSize];
                        byte[] tmpBits = new byte[this.header.sizeImage];

                        int maxByte;
                        for(maxByte = 0; maxByte < useSize; ++maxByte) {
                            newBits[maxByte] = 0;
                        }

                        for(maxByte = 0; maxByte < this.header.sizeImage; ++maxByte) {
                            tmpBits[maxByte] = 0;
                        }

                        // Copies rawBits shifted by one, so tmpBits[0] holds rawBits[1] and the
                        // last tmpBits slot stays zero.
                        for(maxByte = 0; maxByte < this.header.sizeImage; ++maxByte) {
                            if(maxByte < this.header.sizeImage - 1 && maxByte + 1 < rawBits.length) {
                                tmpBits[maxByte] = rawBits[maxByte + 1];
                            }
                        }

                        maxByte = this.header.sizeImage;
                        // Both cursors start at -1 and are pre-incremented, so each holds the
                        // index of the last byte consumed or written.
                        int current = -1;
                        int target = -1;

                        decodeLoop:
                        while(current + 1 < maxByte) {
                            int count;
                            int i;
                            byte inputByte;
                            // The first byte of each pair is a count, read unsigned; zero
                            // introduces an escape code instead of a run.
                            inputByte = tmpBits[++current];
                            count = inputByte;
                            if(inputByte < 0) {
                                count = inputByte + 256;
                            }

                            // Every escape needs a second byte; if the input ends first, decoding
                            // stops with what has been written so far.
                            if(count == 0) {
                                if(current + 1 >= maxByte) {
                                    break decodeLoop;
                                }
                                ++current;
                                inputByte = tmpBits[current];
                                count = inputByte;
                                if(inputByte < 0) {
                                    count = inputByte + 256;
                                }

                                switch(count) {
                                case 0:
                                    // End of line moves target to the start of the next stride
                                    // row: with stride 8 and target 5, target becomes 8.
                                    target = (target / rawScanline + 1) * rawScanline;
                                    if(target < useSize) {
                                        continue decodeLoop;
                                    }
                                    break decodeLoop;
                                case 1:
                                    // Escape 1 ends the bitmap; the remaining output bytes stay
                                    // zero.
                                    break decodeLoop;
                                default:
                                    // Counts of 3 or more are absolute runs: that many literal
                                    // bytes are copied, each step checked against both buffers.
                                    if(count >= 3) {
                                        for(i = 0; i < count; ++i) {
                                            if(target + 1 < 0 || target + 1 >= useSize || current + 1 >= maxByte) {
                                                break decodeLoop;
                                            }
                                            ++target;
                                            ++current;
                                            newBits[target] = tmpBits[current];
                                        }

                                        // After a literal run, one more byte is skipped when
                                        // current is odd, keeping the reads on even pairs.
                                        if((current & 1) != 0) {
                                            ++current;
                                        }
                                    } else if(current + 2 < maxByte && tmpBits[current + 2] == 0) {
                                        inputByte = tmpBits[++current];

                                        for(i = 0; i < count; ++i) {
                                            if(target + 1 < 0 || target + 1 >= useSize) {
                                                break decodeLoop;
                                            }
                                            ++target;
                                            newBits[target] = inputByte;
                                        }
                                    } else {
                                        // Otherwise escape 2 is a skip: the next two bytes are a
                                        // signed column offset and row offset added to target.
                                        if(current + 2 >= maxByte) {
                                            break decodeLoop;
                                        }
                                        ++current;
                                        inputByte = tmpBits[current];
                                        ++current;
                                        byte inputByte2 = tmpBits[current];
                                        // If the column offset would pass the row end, it is
                                        // clamped to the stride so the skip cannot wander further
                                        // than one row.
                                        if(target - target / rawScanline * rawScanline + inputByte > rawScanline) {
                                            inputByte = (byte)rawScanline;
                                        }

                                        target += inputByte + inputByte2 * rawScanline;
                                    }
                                }
                            } else {
                                // An encoded run: the next byte is repeated count times, stopping
                                // early if the output is full.
                                if(current + 1 >= maxByte) {
                                    break decodeLoop;
                                }
                                inputByte = tmpBits[++current];

                                for(i = 0; i < count; ++i) {
                                    if(target + 1 < 0 || target + 1 >= useSize) {
                                        break decodeLoop;
                                    }
                                    ++target;
                                    newBits[target] = inputByte;
                                }

                                if((current & 1) != 0) {
                                    ++current;
                                }
                            }
                        }

                        // The expanded buffer already has full stride rows, so it decodes exactly
                        // like uncompressed 8-bit data.
                        this.pixels = this.decode8Bit(newBits, rawScanline);
                    } else {
                        this.pixels = this.decode8Bit(this.rawBits, rawScanline);
                    }
                    break;
                case 16:
                    this.pixels = this.decode16Bit(this.rawBits, rawScanline);
                    break;
                case 24:
                    this.pixels = this.decode24Bit(this.rawBits, rawScanline);
                    break;
                case 32:
                    // Packs pixels the same way as decode32Bit: the fourth byte of each pixel is
                    // skipped and alpha is forced opaque.
                    if (this.hasColorKey) {
                        byte[] raw = this.rawBits;
                        int width = (int)this.header.width;
                        int heightt = (int)this.header.height;
                        int yy;
                        if (heightt < 0) {
                            heightt = -heightt;
                        }

                        if (width < 0) {
                            width = -width;
                        }

                        int[] pixels = new int[width * heightt];
                        
                        for(yy = 0; yy < heightt; ++yy) {
                            // Bottom-up source row yy lands on output row height-1-yy; the
                            // top-down case uses row yy unchanged.
                            int targetRow = (heightt - 1 - yy) * width;
                            int targetRowLtoR = yy * width;
                            int index = yy * rawScanline;

                            for(int x = 0; x < width; ++x) {
                                if (this.header.height > 0L && !this.flippedVertically) {
                                    pixels[x + targetRow] = -16777216 | raw[index] & 255 | (raw[index + 1] & 255) << 8 | (raw[index + 2] & 255) << 16;
                                } else {
                                    pixels[x + targetRowLtoR] = -16777216 | raw[index] & 255 | (raw[index + 1] & 255) << 8 | (raw[index + 2] & 255) << 16;
                                }

                                index += 4;
                            }
                        }

                        // The header width is passed as both width and scan width, so output rows
                        // are tightly packed.
                        this.pixels = this.createBitmap(pixels, (int)this.header.width, (int)this.header.width, heightt, 32);
                    } else {
                        this.pixels = this.decode32Bit(this.rawBits, rawScanline);
                    }
                }

                // Frees the stream bytes after decoding; only rawOnly keeps them for
                // decodeFromImageInfo.
                this.rawBits = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Must be called before decodeImage; it only affects 32-bit images.
     */
    public final void setColorKey(byte colorKeyIndex, byte colorKeyValue) {
        this.hasColorKey = true;
        this.colorKeyIndex = colorKeyIndex;
        this.colorKeyValue = colorKeyValue;
    }

    /**
     * Unpacks one bit per pixel, most significant bit first, into palette indexes 0 or 1.
     */
    protected Object decode1Bit(byte[] rawBits, int rawScanline) {
        int width = (int)this.header.width;
        int height = (int)this.header.height;
        int x;
        if(height < 0) {
            height = -height;
        }

        if(width < 0) {
            width = -width;
        }

        int[] intPieces = new int[width * height];

        for(x = 0; x < height; ++x) {
            int targetRow = (height - 1 - x) * width;
            int targetRowLtoR = x * width;
            int index = x * rawScanline;

            int cou;
            // Full bytes are handled while more than eight pixels remain, so the tail loop always
            // gets 1 to 8 pixels: width 10 runs cou 0 once, then the tail writes pixels 8 and 9.
            for(cou = 0; cou < width - 8; cou += 8) {
                if(this.header.height > 0L && !this.flippedVertically) {
                    intPieces[targetRow + cou + 7] = (byte)(rawBits[index] & 1);
                    intPieces[targetRow + cou + 6] = (byte)(rawBits[index] >>> 1 & 1);
                    intPieces[targetRow + cou + 5] = (byte)(rawBits[index] >>> 2 & 1);
                    intPieces[targetRow + cou + 4] = (byte)(rawBits[index] >>> 3 & 1);
                    intPieces[targetRow + cou + 3] = (byte)(rawBits[index] >>> 4 & 1);
                    intPieces[targetRow + cou + 2] = (byte)(rawBits[index] >>> 5 & 1);
                    intPieces[targetRow + cou + 1] = (byte)(rawBits[index] >>> 6 & 1);
                    intPieces[targetRow + cou] = (byte)(rawBits[index] >>> 7 & 1);
                    ++index;
                } else {
                    intPieces[targetRowLtoR + cou + 7] = (byte)(rawBits[index] & 1);
                    intPieces[targetRowLtoR + cou + 6] = (byte)(rawBits[index] >>> 1 & 1);
                    intPieces[targetRowLtoR + cou + 5] = (byte)(rawBits[index] >>> 2 & 1);
                    intPieces[targetRowLtoR + cou + 4] = (byte)(rawBits[index] >>> 3 & 1);
                    intPieces[targetRowLtoR + cou + 3] = (byte)(rawBits[index] >>> 4 & 1);
                    intPieces[targetRowLtoR + cou + 2] = (byte)(rawBits[index] >>> 5 & 1);
                    intPieces[targetRowLtoR + cou + 1] = (byte)(rawBits[index] >>> 6 & 1);
                    intPieces[targetRowLtoR + cou] = (byte)(rawBits[index] >>> 7 & 1);
                    ++index;
                }
            }

            // remaining pixels of the row
            for(int bit = 7; bit >= 0; --bit) {
                // Pixel cou+bit comes from bit 7-bit of the next byte; pixels past the header
                // width are skipped.
                if(bit + cou < this.header.width) {
                    if(this.header.height > 0L && !this.flippedVertically) {
                        intPieces[targetRow + cou + bit] = (byte)(rawBits[index] >>> 7 - bit & 1);
                    } else {
                        intPieces[targetRowLtoR + cou + bit] = (byte)(rawBits[index] >>> 7 - bit & 1);
                    }
                }
            }
        }
        // The tag passed here is 2, not 1, for this one-bit data.
        return this.createBitmap(intPieces, (int)this.header.width, (int)this.header.width, height, 2);
    }

    /**
     * Unpacks two pixels per byte, high nibble first, into palette indexes 0 to 15.
     */
    protected Object decode4Bit(byte[] rawBits, int rawScanline) {

        int width = (int)this.header.width;
        int height = (int)this.header.height;

        if(height < 0) {
            height = -height;
        }

        if(width < 0) {
            width = -width;
        }

        int stop;
        int[] intPieces = new int[width * height];

        for(stop = 0; stop < height; ++stop) {
            int targetRow = (int)((height - 1 - stop) * this.header.width);
            int targetRowLtoR = stop * width;
            int index = stop * rawScanline;

            int cou;
            // Pairs are handled while more than two pixels remain: width 5 handles pairs at 0 and
            // 2, and the tail then writes pixel 4.
            for(cou = 0; (long)cou < this.header.width - 2L; cou += 2) {
                if(this.header.height > 0L && !this.flippedVertically) {
                    intPieces[targetRow + cou] = (byte)(rawBits[index] >> 4 & 15);
                    intPieces[targetRow + cou + 1] = (byte)(rawBits[index] & 15);
                } else {
                    intPieces[targetRowLtoR + cou] = (byte)(rawBits[index] >> 4 & 15);
                    intPieces[targetRowLtoR + cou + 1] = (byte)(rawBits[index] & 15);
                }

                ++index;
            }

            // remaining pixels of the row
            for(int nibble = 1; nibble >= 0; --nibble) {
                if((long)(nibble + cou) < this.header.width) {
                    if(this.header.height > 0L && !this.flippedVertically) {
                        // The shift is 4 for nibble 0 and 0 for nibble 1, so the high nibble
                        // always goes to the earlier pixel.
                        intPieces[targetRow + cou + nibble] = (byte)(rawBits[index] >>> (1 - nibble << 2) & 15);
                    } else {
                        intPieces[targetRowLtoR + cou + nibble] = (byte)(rawBits[index] >>> (1 - nibble << 2) & 15);
                    }
                }
            }
        }
        return this.createBitmap(intPieces, (int)this.header.width, (int)this.header.width, height, 4);
    }

    /**
     * Copies one unsigned byte per pixel as a palette index; padding bytes past width at the end
     * of each stride row are skipped.
     */
    protected Object decode8Bit(byte[] rawBits, int rawScanline) {
        int width = (int)this.header.width;
        int height = (int)this.header.height;
        if(height < 0) {
            height = -height;
        }

        if(width < 0) {
            width = -width;
        }

        int[] intPieces = new int[width * height];

        for(int x = 0; x < height; ++x) {
            int targetRow = (height - 1 - x) * width;
            int targetRowLtoR = x * width;
            int index = x * rawScanline;

            for(int i = 0; i < width; ++i) {
                // The mask turns signed bytes into 0 to 255, so index 200 is not read as -56.
                if(this.header.height > 0L && !this.flippedVertically) {
                    intPieces[i + targetRow] = rawBits[index++] & 255;
                } else {
                    intPieces[i + targetRowLtoR] = rawBits[index++] & 255;
                }
            }
        }
        return this.createBitmap(intPieces, (int)this.header.width, (int)this.header.width, height, 8);
    }

    /**
     * Reads each pixel as a little-endian 16-bit word and keeps it unsplit; createBitmap gets tag
     * 16 to interpret the bit fields.
     */
    protected Object decode16Bit(byte[] rawBits, int rawScanline) {
        int width = (int)this.header.width;
        int height = (int)this.header.height;
        if(height < 0) {
            height = -height;
        }

        if(width < 0) {
            width = -width;
        }

        int[] intPieces = new int[width * height];

        for(int x = 0; x < height; ++x) {
            int targetRow = (height - 1 - x) * width;
            int targetRowLtoR = x * width;
            int index = x * rawScanline;

            for(int i = 0; i < width; ++i) {
                if(this.header.height > 0L && !this.flippedVertically) {
                    // The two index++ run left to right, so the first byte becomes the low eight
                    // bits.
                    intPieces[i + targetRow] = rawBits[index++] & 255 | (rawBits[index++] & 255) << 8;
                } else {
                    intPieces[i + targetRowLtoR] = rawBits[index++] & 255 | (rawBits[index++] & 255) << 8;
                }
            }
        }
        return this.createBitmap(intPieces, (int)this.header.width, (int)this.header.width, height, 16);
    }

    /**
     * Packs three bytes per pixel into an opaque int, the first byte lowest, so blue, green, red
     * in stream order become 0xFFRRGGBB.
     */
    protected Object decode24Bit(byte[] rawBits, int rawScanline) {
        int width = (int)this.header.width;
        int height = (int)this.header.height;
        if(height < 0) {
            height = -height;
        }

        if(width < 0) {
            width = -width;
        }

        int piece = -1;
        int[] intPieces = new int[width * height];

        for(int x = 0; x < height; ++x) {
            int targetRow = (height - 1 - x) * width;
            int targetRowLtoR = x * width;
            int index = x * rawScanline;

            for(int i = 0; i < width; ++i) {
                if(this.header.height > 0L && !this.flippedVertically) {
                    // The bottom-up path ignores hasColorTable; only top-down rows take the
                    // reversed order below.
                    intPieces[targetRow + i] = -16777216 | rawBits[index++] & 255 | (rawBits[index++] & 255) << 8 | (rawBits[index++] & 255) << 16;
                } else if(this.hasColorTable) {
                    // reversed byte order; a zero pixel stays fully transparent
                    piece = rawBits[index + 2] & 255 | (rawBits[index + 1] & 255) << 8 | (rawBits[index] & 255) << 16;
                    intPieces[targetRowLtoR + i] = piece == 0?piece:(piece |= -16777216);
                    index += 3;
                } else {
                    intPieces[targetRowLtoR + i] = -16777216 | rawBits[index++] & 255 | (rawBits[index++] & 255) << 8 | (rawBits[index++] & 255) << 16;
                }
            }
        }
        return this.createBitmap(intPieces, (int)this.header.width, (int)this.header.width, height, 24);
    }

    /**
     * Packs four-byte pixels into opaque ints, using the first three bytes as low, middle and high
     * channels.
     */
    protected Object decode32Bit(byte[] rawBits, int rawScanline) {
        int width = (int)this.header.width;
        int height = (int)this.header.height;
        if(height < 0) {
            height = -height;
        }

        if(width < 0) {
            width = -width;
        }

        int[] intPieces = new int[width * height];

        for(int x = 0; x < height; ++x) {
            int targetRow = (height - 1 - x) * width;
            int targetRowLtoR = x * width;
            int index = x * rawScanline;

            for(int i = 0; i < width; ++i) {
                if(this.header.height > 0L && !this.flippedVertically) {
                    intPieces[i + targetRow] = -16777216 | rawBits[index] & 255 | (rawBits[index + 1] & 255) << 8 | (rawBits[index + 2] & 255) << 16;
                } else {
                    intPieces[i + targetRowLtoR] = -16777216 | rawBits[index] & 255 | (rawBits[index + 1] & 255) << 8 | (rawBits[index + 2] & 255) << 16;
                }

                // Steps a whole four-byte pixel even though only three bytes are read.
                index += 4;
            }
        }
        return this.createBitmap(intPieces, (int)this.header.width, (int)this.header.width, height, 32);
    }

    /**
     * Decodes the retained rawBits as one-bit data with a stride rebuilt from the header, using
     * whole 32-bit words: width 33 gives 2 words, 8 bytes. Needs a prior decodeImage in rawOnly
     * mode, since otherwise rawBits is cleared.
     */
    public Object decodeFromImageInfo(com.tf.common.imageutil.mf.data.Color2 src, com.tf.common.imageutil.mf.data.Color2 dst) {
        int rawScanline = (int)((this.header.width * (long)this.header.bitCount + 31L) / 32L) * 4;
        return this.decode1Bit(this.rawBits, rawScanline);
    }
    
    /**
     * Implemented by subclasses to build an output image from the given Color2.
     */
    public abstract Object createImage(Color2 color2);
    
    /**
     * Builds the subclass's bitmap from packed pixels, always with the absolute height and a depth
     * tag. The tag is 2 for one-bit data, and otherwise matches the bit count.
     */
    protected abstract Object createBitmap(int[] intPieces, int width, int scanWidth, int height, int bitCount);
}
