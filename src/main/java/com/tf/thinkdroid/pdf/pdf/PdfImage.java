/*
 * Turns a PDF image's sample stream into an Android bitmap at a reduced size. It picks one of many
 * decoders by the stream's runtime class and by the color map's component count, bit depth and
 * decode range. renderImage is the only public rendering call. Each decoder reads the shared
 * source, width, height, colorSpace and colorKey fields and shrinks the image by an integer
 * factor, either by keeping every factor-th sample or by summing 1-bit coverage. It converts
 * samples to ARGB through palettes, CMYK arithmetic or color-key tests and wraps the result in a
 * RenderedBitmap; a few paths build PNG bytes with PngWriter instead. Long loops call
 * reportProgress every few rows and stop, discarding their work, once the Resizable reports
 * isReady; a cancel or most failures yield null, and the chosen result is kept through
 * setCachedImage for the getters.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Bitmap;

import com.tf.thinkdroid.pdf.render.PngWriter;
import com.tf.thinkdroid.pdf.render.RenderedBitmap;
import com.tf.thinkdroid.pdf.render.Resizable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.DeflaterOutputStream;

public final class PdfImage {
    /**
     * Filled only by decodeRawImage, and only for one-component images whose color is applied as a
     * matrix rather than per pixel. Entries 0, 6 and 12 hold the red, green and blue scale,
     * entries 4, 9 and 14 the added offsets, and entry 18 is 1; every other entry stays 0.
     */
    public float[] colorMatrix;
    /**
     * The result last handed to setCachedImage. The size and bitmap getters report 0 or null while
     * it is null, and setCachedImage releases the previous value before storing a new one.
     */
    RenderedBitmap cachedImage;
    /**
     * Set by the constructor when a three-component map has any channel whose decode range is not
     * the identity (domainMin 0 and domainSpan 1). It keeps PredictorStream images out of
     * decodeRawImage and switches decodeRgbImage and encodeFlateRgbImage to per-channel scale and
     * offset.
     */
    boolean decodeInverted = false;
    /**
     * Sample stream of the image. Its runtime class (ImageInfo, PredictorStream, LzwStream,
     * FlateStream, Jbig2Decoder, JpegStream, NullStream or another) decides which decoder
     * renderImage calls, and each decoder casts it to the class it was chosen for.
     */
    PdfStream source;
    /**
     * Source size in samples. Every decoder sizes its rows, packed byte counts and output from
     * width and height, not from anything read out of the stream.
     */
    int width;
    int height;
    /**
     * Supplies numComponents, bitsPerComponent, the decode domain (domainMin, domainSpan), the
     * per-component lookup table and mapSamples, which turns one sample tuple into a Color2 with
     * fixed-point channels. Only the constructor, decodeRunLengthImage and decodeDctImage test it
     * for null; the other decoders expect it to be present.
     */
    SampledColorMap colorSpace;
    /**
     * Read in three ways. For one-component images it is [min, max] of palette indices. For color
     * images it holds min/max pairs per channel, six entries for RGB and eight for CMYK. For
     * stencils and masks its first three entries are the red, green and blue of the paint color.
     * Pixels inside every range lose their alpha.
     */
    public int[] colorKey;
    /**
     * When true, renderImage sends the image to decodeStencilImage before any other test, whatever
     * the stream type.
     */
    boolean stencil;
    /**
     * Bit sense for 1-bit mask data. applyStencilMask hides pixels on 0 bits when this is true and
     * on 1 bits when it is false. decodeStencilImage and decodeRunLengthImage start from this
     * value as their invert flag.
     */
    boolean inverted;
    public int bitDepth;
    /**
     * Optional packed 1-bit mask of maskWidth by maskHeight. When present on a non-stencil image,
     * renderImage routes through applyStencilMask, which applies it only if both mask sizes equal
     * the image size.
     */
    PdfStream maskSource;
    public int maskWidth;
    public int maskHeight;
    /**
     * Reduction factor of the most recent render, public so callers can scale the result back. It
     * is 1 after construction and is rewritten by the run-length, Jbig2Decoder, bilevel and JPEG
     * paths; the other decoders leave it unchanged.
     */
    public int subsampling;

    /**
     * Keeps the description only; no stream is read until renderImage. Every field comes straight
     * from the arguments except decodeInverted, which is derived from the color map below.
     */
    public PdfImage(PdfStream src, int width, int height, SampledColorMap sampledMap,
                    int[] colorKey, boolean stencil, boolean invert, int bitDepth, PdfStream maskSource, int maskWidth, int maskHeight) {
        this.source = src;
        this.width = width;
        this.height = height;
        this.colorSpace = sampledMap;
        if (colorKey != null) {
            // Copied so that later edits to the caller's array do not change the key used while
            // rendering; a null key stays null.
            this.colorKey = colorKey.clone();
        }
        this.stencil = stencil;
        this.inverted = invert;
        this.bitDepth = bitDepth;
        this.maskSource = maskSource;
        this.maskWidth = maskWidth;
        this.maskHeight = maskHeight;
        // A factor of 1 means no reduction until a decoder records the one it used.
        this.subsampling = 1;
        // Only three-component maps are checked here. One-component maps express a reversed decode
        // through a negative domainSpan, which decodeRawImage tests on its own.
        if (this.colorSpace != null) {
            int nComp = this.colorSpace.numComponents;
            if (nComp == 3) {
                for (int i = 0; i < nComp; i++) {
                    // Example: domainMin {0, 0, 0} with domainSpan {1, 1, 1} leaves the flag
                    // false, while any channel with domainSpan 0.5 sets it. The return only ends
                    // the scan, since every other field is already assigned by then.
                    if (this.colorSpace.domainMin[i] != 0.0d || this.colorSpace.domainSpan[i] != 1.0d) {
                        this.decodeInverted = true;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Width of the cached bitmap, which can be smaller than width by the subsampling factor; 0
     * while nothing is cached.
     */
    public final int getWidth() {
        return this.cachedImage == null ? 0 : this.cachedImage.width;
    }

    /**
     * Height of the cached bitmap, reduced like the width; 0 while nothing is cached.
     */
    public final int getHeight() {
        return this.cachedImage == null ? 0 : this.cachedImage.height;
    }

    /**
     * The Android bitmap inside the cached result, or null when there is none.
     */
    public final Bitmap getBitmap() {
        return this.cachedImage == null ? null : this.cachedImage.bitmap;
    }

    /**
     * The entry point for rendering. The size pairs mean different things to different decoders.
     * pageWidth and pageHeight feed the resolution estimate of the 1-bit paths, while screenWidth
     * and screenHeight act as the requested reduction, most decoders using the larger of the two
     * as their factor. progressStart to progressEnd is the slice of the Resizable's progress this
     * call may fill. The result is null on a cancel, on an unhandled stream or on any thrown
     * Exception or Error.
     */
    public final RenderedBitmap renderImage(Resizable resizable, int pageWidth, int pageHeight, int screenWidth, int screenHeight, int progressStart, int progressEnd) {
        RenderedBitmap proxy = null;
        try {
            // Stencils are tested first, so an image mask never goes through the color decoders,
            // even when it also has a mask stream.
            if (this.stencil) {
                proxy = decodeStencilImage(resizable, pageWidth, pageHeight, screenWidth, screenHeight, progressStart, progressEnd);
            } else if (this.maskSource != null) {
                // A separate mask stream is applied on top of the normal render. applyStencilMask
                // calls back into this method with maskSource cleared, so the second call takes
                // one of the branches below.
                proxy = applyStencilMask(resizable, pageWidth, pageHeight, screenWidth, screenHeight, progressStart);
            } else if (this.source instanceof ImageInfo) {
                // Run-length sources are rendered by summing coverage into an ARGB_4444 bitmap;
                // false selects gray output rather than mask output.
                proxy = decodeRunLengthImage(resizable, pageWidth, pageHeight, false, screenWidth, screenHeight, progressStart, progressEnd);
            } else if ((this.source instanceof PredictorStream) && !this.decodeInverted) {
                // PredictorStream images go to decodeRawImage, which works on the bytes of the
                // stream's getInner. RGB images with a non-identity decode range skip it because
                // that path applies no per-channel decode.
                proxy = decodeRawImage(resizable, screenWidth, screenHeight, progressStart, progressEnd);
            } else if ((this.source instanceof LzwStream) && ((LzwStream) this.source).decoder != null && ((LzwStream) this.source).decoder.predictor >= 10 && this.colorSpace.numComponents <= 3 && this.colorSpace.bitsPerComponent == ((LzwStream) this.source).decoder.bitsPerComponent) {
                // LZW data with a PNG predictor (10 or higher), at most three components and a
                // matching bit depth is turned into PNG bytes by encodePredictedImage with no
                // per-pixel work here. The decoder is tested for null before its fields are read.
                proxy = encodePredictedImage(screenWidth, screenHeight);
            } else if (this.source instanceof FlateStream) {
                // Flate data has its own dispatcher, which may still pass the image on to
                // decodeFlateImage, encodeFlateRgbImage or one of the CMYK decoders.
                proxy = decodeIndexedBitmap(resizable, pageWidth, pageHeight, screenWidth, screenHeight, progressStart, progressEnd);
            } else if (this.source instanceof Jbig2Decoder) {
                // Jbig2Decoder sources are 1-bit. decodeDctImage renders them as gray coverage on
                // a white or black background, with false selecting image output rather than mask
                // output.
                proxy = decodeDctImage(resizable, pageWidth, false, screenWidth, screenHeight, progressStart, progressEnd);
            } else if (this.source instanceof JpegStream) {
                // JpegStream sources go through decodeJpegImage, which lets the decoder choose the
                // reduction it can apply.
                proxy = decodeJpegImage(resizable, screenWidth, screenHeight, progressStart, progressEnd);
            } else if (!(this.source instanceof NullStream)) {
                // Any other stream except NullStream takes the generic row readers. A NullStream
                // leaves proxy null, so nothing is rendered for it.
                proxy = decodeFlateImage(resizable, pageWidth, pageHeight, screenWidth, screenHeight, progressStart, progressEnd);
            }
            return proxy;
        } catch (Error e) {
            return null;
        } catch (Exception e2) {
            return null;
        }
    }

    /**
     * Applies maskSource as a 1-bit transparency mask. The image is first rendered unreduced
     * through renderImage with maskSource cleared, and the field is restored right after. Then one
     * mask row is read per image row, and pixels whose bit marks them out get alpha 0 in a new
     * ARGB_8888 bitmap. When the sizes disagree, the unmasked render is returned as is.
     */
    private RenderedBitmap applyStencilMask(Resizable resizable, int maskDataWidth,
                                            int maskDataHeight, int dstWidth, int dstHeight, int progressStart) {
        PdfStream mask = this.maskSource;
        // Cleared so the nested renderImage call does not land back in this method. renderImage
        // catches everything, so the restore on the next line always runs.
        this.maskSource = null;
        // Passing 1, 1 as the screen size makes the decoders use a reduction factor of 1. Passing
        // progressStart as both ends gives them an empty progress range, so this render reports
        // nothing.
        RenderedBitmap maskImage = renderImage(resizable, maskDataWidth, maskDataHeight, 1, 1, progressStart, progressStart);
        this.maskSource = mask;
        // The mask is applied only when the render kept full width and the mask has exactly the
        // image's size. Otherwise mask rows would not line up with pixel rows, and the unmasked
        // image is returned.
        if (maskImage.width != this.width || this.maskWidth != this.width || this.maskHeight != this.height) {
            return maskImage;
        }
        try {
            Bitmap maskBitmap = maskImage.bitmap;
            Bitmap img = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
            // Mask rows are packed eight pixels per byte, rounded up; maskWidth 10 gives 2 bytes,
            // the last 6 bits being padding.
            int maskRowBytes = (this.maskWidth + 7) / 8;
            byte[] maskBuffer = new byte[maskRowBytes];
            // The mask stream is rewound before the first row so its rows line up with image rows
            // from the top.
            this.maskSource.reset();
            // The seven spare entries let the unrolled eight-pixel loops write past width on the
            // last byte without an index error; setPixels copies only the first width entries.
            int[] bitmapBuffer = new int[this.width + 7];
            for (int y = 0; y < this.height; y++) {
                // Row y is copied out of the unmasked render so that only its alpha needs
                // changing.
                maskBitmap.getPixels(bitmapBuffer, 0, this.width, 0, y, this.width, 1);
                // Exactly one packed mask row is consumed per image row, keeping the stream in
                // step with y.
                this.maskSource.read(maskBuffer, 0, maskRowBytes);
                int i = 0;
                // With inverted set, 0 bits mark pixels to hide; otherwise 1 bits do.
                if (this.inverted) {
                    int x = 0;
                    // Eight pixels are handled per mask byte, so x advances by 8 and the byte
                    // index by 1.
                    while (x < this.width) {
                        int i2 = i + 1;
                        byte mask8Bits = maskBuffer[i];
                        // A byte of all ones (-1 as a signed byte) hides nothing in this mode, so
                        // its eight pixels are skipped at once.
                        if (mask8Bits != -1) {
                            if ((mask8Bits & 128) == 0) {
                                // Masking with 0x00FFFFFF keeps the color and zeroes alpha;
                                // 0xFF336699 becomes 0x00336699.
                                bitmapBuffer[x] = bitmapBuffer[x] & 16777215;
                            }
                            if ((mask8Bits & 64) == 0) {
                                bitmapBuffer[x + 1] = bitmapBuffer[x + 1] & 16777215;
                            }
                            if ((mask8Bits & 32) == 0) {
                                bitmapBuffer[x + 2] = bitmapBuffer[x + 2] & 16777215;
                            }
                            if ((mask8Bits & 16) == 0) {
                                bitmapBuffer[x + 3] = bitmapBuffer[x + 3] & 16777215;
                            }
                            if ((mask8Bits & 8) == 0) {
                                bitmapBuffer[x + 4] = bitmapBuffer[x + 4] & 16777215;
                            }
                            if ((mask8Bits & 4) == 0) {
                                bitmapBuffer[x + 5] = bitmapBuffer[x + 5] & 16777215;
                            }
                            if ((mask8Bits & 2) == 0) {
                                bitmapBuffer[x + 6] = bitmapBuffer[x + 6] & 16777215;
                            }
                            if ((mask8Bits & 1) == 0) {
                                bitmapBuffer[x + 7] = bitmapBuffer[x + 7] & 16777215;
                            }
                        }
                        x += 8;
                        i = i2;
                    }
                } else {
                    int x2 = 0;
                    while (x2 < this.width) {
                        int i3 = i + 1;
                        byte mask8Bits2 = maskBuffer[i];
                        // A zero byte hides nothing in this mode, so the whole group of eight is
                        // skipped.
                        if (mask8Bits2 != 0) {
                            if ((mask8Bits2 & 128) != 0) {
                                // Here a set bit hides its pixel, the reverse of the inverted
                                // branch above.
                                bitmapBuffer[x2] = bitmapBuffer[x2] & 16777215;
                            }
                            if ((mask8Bits2 & 64) != 0) {
                                bitmapBuffer[x2 + 1] = bitmapBuffer[x2 + 1] & 16777215;
                            }
                            if ((mask8Bits2 & 32) != 0) {
                                bitmapBuffer[x2 + 2] = bitmapBuffer[x2 + 2] & 16777215;
                            }
                            if ((mask8Bits2 & 16) != 0) {
                                bitmapBuffer[x2 + 3] = bitmapBuffer[x2 + 3] & 16777215;
                            }
                            if ((mask8Bits2 & 8) != 0) {
                                bitmapBuffer[x2 + 4] = bitmapBuffer[x2 + 4] & 16777215;
                            }
                            if ((mask8Bits2 & 4) != 0) {
                                bitmapBuffer[x2 + 5] = bitmapBuffer[x2 + 5] & 16777215;
                            }
                            if ((mask8Bits2 & 2) != 0) {
                                bitmapBuffer[x2 + 6] = bitmapBuffer[x2 + 6] & 16777215;
                            }
                            if ((mask8Bits2 & 1) != 0) {
                                bitmapBuffer[x2 + 7] = bitmapBuffer[x2 + 7] & 16777215;
                            }
                        }
                        x2 += 8;
                        i = i3;
                    }
                }
                // The edited row goes into the new bitmap; the unmasked render stays unchanged
                // until it is released below.
                img.setPixels(bitmapBuffer, 0, this.width, 0, y, this.width, 1);
            }
            this.maskSource.close();
            // The unmasked render is released once every row has been copied. From here until the
            // new RenderedBitmap exists, maskImage is null.
            maskImage.release();
            maskImage = null;
            // Wrapped as PNG at quality 100, a format that keeps the alpha just cleared. The
            // destination size is the caller's.
            maskImage = new RenderedBitmap(img, Bitmap.CompressFormat.PNG, 100, this.width, this.height, dstWidth, dstHeight, true);
        } catch (IllegalArgumentException | IOException | Error e) {
        }
        // After a caught failure this returns whatever maskImage holds at that moment: the
        // unmasked render if the failure came before its release, or null if it came after.
        return maskImage;
    }

    /**
     * Renders an ImageInfo source, whose lines arrive as runs of set pixels, by summing coverage
     * into the cells of a grid that TileLayout sizes from the image and page dimensions. Each
     * output row consumes vFactor source lines, and each run adds a fixed weight to the cells it
     * covers so that a fully covered cell ends near 255. With isMask the coverage becomes alpha
     * over the colorKey color; otherwise it becomes gray ink on white. displayWidth and
     * displayHeight only set the scaled size handed to RenderedBitmap.
     */
    private RenderedBitmap decodeRunLengthImage(Resizable resizable, int sourceWidth, int sourceHeight, boolean isMask, int displayWidth, int displayHeight, int progressStart, int progressEnd) {
        int lastProgress = 0;
        RenderedBitmap proxy = null;
        boolean invert = this.inverted;
        if (!isMask && this.colorSpace != null) {
            // For images, a nonzero first table entry flips the bit sense passed to TileLayout;
            // masks keep the inverted field.
            invert = this.colorSpace.table[0][0] != 0;
        }
        ImageInfo info = (ImageInfo) this.source;
        try {
            info.reset();
            TileLayout grid = new TileLayout(info, this.width, this.height, sourceWidth, sourceHeight, invert);
            int tileWidth = grid.tileWidth;
            int tileHeight = grid.tileHeight;
            // Ceiling of width over tile width; width 2000 with tileWidth 500 gives 4, which also
            // divides the scaled size at the end.
            this.subsampling = (this.width + tileWidth - 1) / tileWidth;
            int colorInt = 0;
            if (isMask) {
                // Packs the first three key entries as 0xRRGGBB, so {255, 0, 0} gives 0xFF0000;
                // alpha is added per pixel later.
                colorInt = (this.colorKey[0] << 16) + (this.colorKey[1] << 8) + this.colorKey[2];
            }
            int[] currentRow = new int[tileWidth];
            int[] pixels = new int[tileWidth];
            // emptyRow is never written, so copying it clears currentRow at the start of each
            // output row.
            int[] emptyRow = new int[tileWidth];
            int[] masked = new int[tileWidth];
            if (isMask) {
                // Background row: for masks the key color with alpha 0 (fully transparent), for
                // images opaque white (-1).
                Arrays.fill(masked, colorInt);
            } else {
                Arrays.fill(masked, -1);
            }
            // ARGB_4444 keeps an alpha channel, which mask output needs.
            Bitmap img = Bitmap.createBitmap(tileWidth, tileHeight, Bitmap.Config.ARGB_4444);
            // One output row per iteration, each built from vFactor source lines.
            for (int row = 0; row < tileHeight; row++) {
                System.arraycopy(emptyRow, 0, currentRow, 0, tileWidth);
                // Stays true while no line of the group yields a run pair, so the row can be
                // written straight from the background.
                boolean skipped = true;
                int count = 0;
                // The inner loop accumulates vFactor consecutive source lines into the same row of
                // cells.
                for (int vFactor = 0; vFactor < grid.vFactor; vFactor++) {
                    // Lines past the grid height are not read. grid.offset counts lines consumed
                    // so far across the whole image.
                    if (grid.offset < grid.height) {
                        ImageInfo lineSource = grid.info;
                        short[] numPixels = grid.columnCounts;
                        // Once the source reports end of data, the count of -1 makes the run loops
                        // below do nothing.
                        if (lineSource.endOfData) {
                            count = -1;
                        } else {
                            // readRunLine returns how many boundary values it placed in runs, or
                            // -1. Those values are copied into the grid's columnCounts for the
                            // loops below, and the source's line counter is advanced.
                            count = lineSource.readRunLine();
                            if (count != -1) {
                                lineSource.lineCount++;
                                System.arraycopy(lineSource.runs, 0, numPixels, 0, count);
                            }
                        }
                        // At least two values at or after the starting index mean a full (start,
                        // end) pair exists.
                        if (grid.direction < count - 1) {
                            skipped = false;
                        }
                    }
                    // Reading starts at grid.direction; entries before that index are not used.
                    int col = grid.direction;
                    // Runs are (start, end) pairs; each covered pixel adds its share to the scaled-down cell.
                    if (grid.hFactor == 1) {
                        // Without horizontal reduction, a covered pixel is set to full density 255
                        // rather than summed.
                        for (; col < count - 1; col += 2) {
                            int idx = grid.columnCounts[col];
                            short limit = grid.columnCounts[col + 1];
                            for (; idx < limit; idx++) {
                                currentRow[idx + 0] = 255;
                            }
                        }
                    } else if (grid.hFactor == 2) {
                        // With hFactor 2, weight 127 assumes one line per cell (2 x 127 = 254),
                        // while weight 63 assumes two lines (2 x 2 x 63 = 252).
                        if (grid.vFactor == 1) {
                            for (; col < count - 1; col += 2) {
                                int idx = grid.columnCounts[col];
                                short limit = grid.columnCounts[col + 1];
                                for (; idx < limit; idx++) {
                                    currentRow[idx / 2 + 0] += 127;
                                }
                            }
                        } else {
                            for (; col < count - 1; col += 2) {
                                int idx = grid.columnCounts[col];
                                short limit = grid.columnCounts[col + 1];
                                for (; idx < limit; idx++) {
                                    currentRow[idx / 2 + 0] += 63;
                                }
                            }
                        }
                    } else if (grid.hFactor == 3) {
                        // In a 3 by 3 cell, nine covered pixels add 9 x 28 = 252.
                        for (; col < count - 1; col += 2) {
                            int idx = grid.columnCounts[col];
                            short limit = grid.columnCounts[col + 1];
                            for (; idx < limit; idx++) {
                                currentRow[idx / 3 + 0] += 28;
                            }
                        }
                    } else if (grid.hFactor == 4) {
                        // In a 4 by 4 cell, sixteen covered pixels add 16 x 15 = 240.
                        for (; col < count - 1; col += 2) {
                            int idx = grid.columnCounts[col];
                            short limit = grid.columnCounts[col + 1];
                            for (; idx < limit; idx++) {
                                currentRow[idx / 4 + 0] += 15;
                            }
                        }
                    } else if (grid.hFactor == 8) {
                        // With eight lines per cell, the first seven add 4 per pixel and the last
                        // adds 3: 7 x 8 x 4 + 8 x 3 = 248, keeping a full cell under 256.
                        for (; col < count - 1; col += 2) {
                            int idx = grid.columnCounts[col];
                            short limit = grid.columnCounts[col + 1];
                            if (vFactor < 7) {
                                for (; idx < limit; idx++) {
                                    currentRow[idx / 8 + 0] += 4;
                                }
                            } else {
                                for (; idx < limit; idx++) {
                                    currentRow[idx / 8 + 0] += 3;
                                }
                            }
                        }
                    }
                    // Advanced even when no line was read, so each group always spans vFactor
                    // positions.
                    grid.offset++;
                }
                if (!skipped) {
                    // Starting from the background means cells with zero coverage keep the
                    // background value.
                    System.arraycopy(masked, 0, pixels, 0, tileWidth);
                    if (isMask) {
                        for (int x = 0; x < tileWidth; x++) {
                            int density = currentRow[x];
                            if (density != 0) {
                                // Multiplying by 2^24 puts the coverage into the alpha byte over
                                // the key color; 252 over red gives 0xFCFF0000.
                                pixels[x] = density * 16777216 | pixels[x];
                            }
                        }
                    } else {
                        for (int x = 0; x < tileWidth; x++) {
                            int density = currentRow[x];
                            if (density != 0) {
                                // Multiplying by 0x010101 repeats the value in red, green and
                                // blue, and the complement turns coverage into darkness with alpha
                                // 0xFF. So 255 gives 0xFF000000 (black) and 128 gives 0xFF7F7F7F.
                                pixels[x] = ~(density * 65793);
                            }
                        }
                    }
                    // Only non-empty rows are built pixel by pixel; the row index matches the
                    // output row exactly.
                    img.setPixels(pixels, 0, tileWidth, 0, row, tileWidth, 1);
                } else {
                    // An empty group writes the background row unchanged.
                    img.setPixels(masked, 0, tileWidth, 0, row, tileWidth, 1);
                }
                // Progress and the cancel check run every eight output rows. On a cancel the
                // bitmap is recycled, img becomes null and the method returns null.
                if (row % 8 == 0) {
                    lastProgress = reportProgress(resizable, row, tileHeight, lastProgress, progressStart, progressEnd);
                    if (resizable != null && resizable.isReady()) {
                        img.recycle();
                        img = null;
                        break;
                    }
                }
            }
            if (img != null) {
                // The scaled size divides the display size by the same factor, rounding width up
                // and keeping height at least 1; displayWidth 3 with subsampling 2 gives 2.
                int scaledWidth = (int) Math.ceil((float) displayWidth / this.subsampling);
                int scaledHeight = Math.max(displayHeight / this.subsampling, 1);
                // PNG keeps the alpha that mask output depends on.
                return new RenderedBitmap(img, Bitmap.CompressFormat.PNG, 80, tileWidth, tileHeight, scaledWidth, scaledHeight, true);
            }
            return null;
        } catch (IllegalArgumentException | OutOfMemoryError e) {
        }
        // After an IllegalArgumentException or OutOfMemoryError nothing has been assigned, so null
        // is returned.
        return proxy;
    }

    /**
     * Handles PredictorStream images. One-component images with a reversed decode, a
     * FunctionColorSpace or a DeviceNSpace get their color as colorMatrix instead of per-pixel
     * mapping. The bytes of the stream's getInner are collected next. Up to three non-Lab
     * components are returned as those bytes for RenderedBitmap to decode. Four components are
     * decoded through JpegStream.readCmykRow with a reduction. Three-component Lab images are
     * converted pixel by pixel.
     */
    private RenderedBitmap decodeRawImage(Resizable resizable, int displayWidth, int displayHeight, int progressStart, int progressEnd) {
        int lastProgress = 0;
        // The component count selects every branch below.
        int nC = this.colorSpace.numComponents;
        RenderedBitmap proxy = null;
        int outWidth = this.width;
        int outHeight = this.height;
        // A negative first span means samples run high to low, for example domainMin 1 with
        // domainSpan -1.
        boolean invert = this.colorSpace.domainSpan[0] < 0.0d;
        ColorSpace cs = this.colorSpace.colorSpace;
        // Only one-component images are handled through the matrix, so their stored samples need
        // no change.
        if (nC == 1 && (invert || (cs instanceof FunctionColorSpace) || (cs instanceof DeviceNSpace))) {
            boolean gray;
            this.colorMatrix = new float[20];
            if (cs instanceof FunctionColorSpace) {
                // A colorant named Black, when the decode is not reversed, is drawn with the
                // inverting matrix below.
                gray = !invert && ((FunctionColorSpace) cs).name.equals("Black");
            } else if (cs instanceof DeviceNSpace) {
                gray = !invert && ((DeviceNSpace) cs).names[0].equals("Black");
            } else {
                // With a plain reversed decode the inverting matrix is used as well.
                gray = invert;
            }
            // Inverting matrix: each channel becomes 255 minus the sample, so 0 maps to 255 and
            // 200 to 55; alpha passes through with scale 1.
            if (gray) {
                this.colorMatrix[0] = -1.0f;
                this.colorMatrix[4] = 255.0f;
                this.colorMatrix[6] = -1.0f;
                this.colorMatrix[9] = 255.0f;
                this.colorMatrix[12] = -1.0f;
                this.colorMatrix[14] = 255.0f;
                this.colorMatrix[18] = 1.0f;
            } else {
                // Other cases are fitted linearly between the colors of the two extreme samples.
                // Samples 0 and 0xFF (-1 as a byte) go through mapSamples, and each channel
                // becomes c0 + v * (c1 - c0) / 255. With red0 0 and red1 200, sample 255 gives 200
                // and 128 about 100.
                byte[] val = new byte[]{0};
                Color2 v0 = this.colorSpace.mapSamples(val);
                int red0 = FixedPointVector.toByte(v0.red) & 255;
                int green0 = FixedPointVector.toByte(v0.green) & 255;
                int blue0 = FixedPointVector.toByte(v0.blue) & 255;
                val[0] = -1;
                Color2 v1 = this.colorSpace.mapSamples(val);
                int red1 = FixedPointVector.toByte(v1.red) & 255;
                int green1 = FixedPointVector.toByte(v1.green) & 255;
                int blue1 = FixedPointVector.toByte(v1.blue) & 255;
                this.colorMatrix[0] = (red1 - red0) / 255.0f;
                this.colorMatrix[4] = red0;
                this.colorMatrix[6] = (green1 - green0) / 255.0f;
                this.colorMatrix[9] = green0;
                this.colorMatrix[12] = (blue1 - blue0) / 255.0f;
                this.colorMatrix[14] = blue0;
                this.colorMatrix[18] = 1.0f;
            }
            // The matrix now carries any reversal, so the row decoders below must not invert
            // again.
            invert = false;
        }
        try {
            byte[] imageBytes = null;
            boolean cancelled = false;
            // Bytes come from the inner stream returned by getInner; three inner types are
            // recognized.
            PdfStream src = this.source.getInner();
            if (src instanceof FileStream) {
                FileStream byteStream = (FileStream) src;
                // A FileStream is rewound and read in one call, with no progress reported for it.
                byteStream.reset();
                imageBytes = byteStream.readAll();
                byteStream.close();
            } else if (src instanceof FilterStream) {
                // Reading the raw data takes the first half of the progress range.
                int totalTarget = (progressStart + progressEnd) / 2;
                // Other filtered sources are read byte by byte so that progress and the cancel
                // flag can be checked.
                FilterStream byteStream2 = (FilterStream) src;
                byteStream2.reset();
                ByteArrayOutputStream buf = new ByteArrayOutputStream(1024);
                int totalBytes = 0;
                int sinceReport = 0;
                // The underlying source length serves as the total for the progress fraction.
                int totalLength = byteStream2.getSource().getLength();
                while (true) {
                    int b = byteStream2.read();
                    if (b == -1) {
                        break;
                    }
                    buf.write((byte) b);
                    totalBytes++;
                    // Progress is reported after every 3001 bytes; sinceReport resets only after a
                    // report.
                    if (++sinceReport <= 3000) {
                        continue;
                    }
                    lastProgress = reportProgress(resizable, totalBytes, totalLength, lastProgress, progressStart, totalTarget);
                    if (resizable != null && resizable.isReady()) {
                        cancelled = true;
                        break;
                    }
                    sinceReport = 0;
                }
                byteStream2.close();
                // A cancel drops the bytes so that nothing is rendered from a partial read.
                imageBytes = !cancelled ? buf.toByteArray() : null;
                // Later progress is reported into the second half of the range.
                progressStart = totalTarget;
            } else if (src instanceof ByteArrayStream) {
                // A ByteArrayStream's array is used as it stands, without reading through the
                // stream.
                imageBytes = ((ByteArrayStream) src).data;
            }
            if (!cancelled) {
                // The gathered bytes are wrapped in memory so the row readers below can rewind and
                // reread them.
                JpegStream reader = new JpegStream(new MemoryStream(imageBytes, 0, imageBytes.length, null), -1);
                // Up to three components other than Lab need no work here. Progress jumps to
                // progressEnd, and the bytes are returned further down for RenderedBitmap to
                // decode.
                if (nC <= 3 && (nC != 3 || !(cs instanceof LabColorSpace))) {
                    if (resizable != null && progressEnd > 0) {
                        resizable.setSize(8, progressEnd);
                    }
                } else if (nC == 4) {
                    int density;
                    // The reduction is displayHeight snapped down to 8, 4 or 2; smaller values are
                    // used as given. So 5 gives 4 and 1 gives 1.
                    if (displayHeight >= 8) {
                        density = 8;
                    } else if (displayHeight >= 4) {
                        density = 4;
                    } else if (displayHeight >= 2) {
                        density = 2;
                    } else {
                        density = displayHeight;
                    }
                    // Truncating division; width 1001 with density 8 gives 125 columns, dropping
                    // the last partial cell.
                    outWidth = this.width / density;
                    outHeight = this.height / density;
                    // One entry beyond the row width is reserved in the row buffer.
                    int[] colors = new int[outWidth + 1];
                    // ARGB_8888 keeps the full color of each converted CMYK pixel.
                    Bitmap img = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                    reader.reset();
                    for (int y = 0; y < outHeight; y++) {
                        // readCmykRow fills one reduced row of ARGB colors, given the inverted
                        // flag and the density.
                        reader.readCmykRow(colors, invert, density);
                        img.setPixels(colors, 0, outWidth, 0, y, outWidth, 1);
                        if (y % 8 == 0) {
                            lastProgress = reportProgress(resizable, y, outHeight, lastProgress, progressStart, progressEnd);
                            if (resizable != null && resizable.isReady()) {
                                img.recycle();
                                img = null;
                                imageBytes = null;
                                break;
                            }
                        }
                    }
                    // The reader is closed whether the loop finished or was cancelled.
                    reader.close();
                    if (img != null) {
                        int scaledWidth = (int) Math.ceil((float) displayWidth / density);
                        // Saved as JPEG since the result is opaque. The scaled width is the
                        // display width over the density, and the height is 1.
                        proxy = new RenderedBitmap(img, Bitmap.CompressFormat.JPEG, 80, outWidth, outHeight, scaledWidth, 1, true);
                    } else {
                        proxy = null;
                    }
                } else {
                    // This branch keeps the full image size.
                    outWidth = this.width;
                    outHeight = this.height;
                    int[] colors = new int[outWidth + 1];
                    // RGB_565, since the result has no transparency.
                    Bitmap img = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
                    reader.reset();
                    if (nC == 3) {
                        if (cs instanceof LabColorSpace) {
                            // Each byte indexes its component's lookup table. The three values
                            // form a fixed-point vector that the color space converts to RGB.
                            FixedPointVector value = new FixedPointVector();
                            int[][] table = this.colorSpace.table;
                            for (int y = 0; y < outHeight; y++) {
                                for (int x = 0; x < outWidth; x++) {
                                    value.values[0] = table[0][reader.read()];
                                    value.values[1] = table[1][reader.read()];
                                    value.values[2] = table[2][reader.read()];
                                    Color2 vec = cs.toRgb(value);
                                    byte red = (byte) (FixedPointVector.toByte(vec.red) & 255);
                                    byte green = (byte) (FixedPointVector.toByte(vec.green) & 255);
                                    // The three bytes pack as 0xRRGGBB, and adding -16777216
                                    // (0xFF000000) sets alpha to opaque.
                                    colors[x] = ((byte) (FixedPointVector.toByte(vec.blue) & 255) & 255) + (((red & 255) << 16) - 16777216 + ((green & 255) << 8));
                                }
                                img.setPixels(colors, 0, outWidth, 0, y, outWidth, 1);
                                if (y % 8 == 0) {
                                    lastProgress = reportProgress(resizable, y, this.height, lastProgress, progressStart, progressEnd);
                                    if (resizable != null && resizable.isReady()) {
                                        img = null;
                                        imageBytes = null;
                                        break;
                                    }
                                }
                            }
                        } else {
                            for (int y = 0; y < outHeight; y++) {
                                for (int x = 0; x < outWidth; x++) {
                                    colors[x] = ((byte) reader.read() << 16) - 16777216 + ((byte) reader.read() << 8) + (byte) reader.read();
                                }
                                img.setPixels(colors, 0, outWidth, 0, y, outWidth, 1);
                                if (y % 8 == 0) {
                                    lastProgress = reportProgress(resizable, y, this.height, lastProgress, progressStart, progressEnd);
                                    if (resizable != null && resizable.isReady()) {
                                        img = null;
                                        imageBytes = null;
                                        break;
                                    }
                                }
                            }
                        }
                    } else {
                        // For counts above four the data is not decoded. The blank bitmap is still
                        // wrapped below and the bytes are dropped.
                        imageBytes = null;
                    }
                    reader.close();
                    proxy = img != null
                            ? new RenderedBitmap(img, Bitmap.CompressFormat.JPEG, 80, outWidth, outHeight, 1, 1, true) : null;
                }
                // When no bitmap was built, as in the up-to-three-component case, the raw bytes
                // are wrapped at full image size. A cancel has already cleared imageBytes, so it
                // yields null.
                proxy = proxy == null && imageBytes != null
                        ? new RenderedBitmap(imageBytes, outWidth, outHeight, displayWidth, displayHeight, true) : proxy;
            } else {
                proxy = null;
            }
        } catch (OutOfMemoryError e) {
        }
        // An OutOfMemoryError leaves the last assigned proxy, which is null if it struck before
        // any assignment.
        return proxy;
    }

    /**
     * Turns an LZW image with a PNG predictor into PNG bytes without building a bitmap. The
     * getInner stream is read in full. One-component images get a palette of RGB triples, and
     * PngWriter writes the image size, depth, component count, palette and bytes into one PNG
     * stream, which RenderedBitmap decodes for display.
     */
    private RenderedBitmap encodePredictedImage(int displayWidth, int displayHeight) {
        RenderedBitmap proxy = null;
        int bpc = this.colorSpace.bitsPerComponent;
        int nC = this.colorSpace.numComponents;
        // The inner stream supplies the bytes, not the LzwStream itself.
        PdfStream src = this.source.getInner();
        try {
            byte[] imageBytes;
            // FileStream and ByteArrayStream data are taken whole; any other inner stream is
            // drained byte by byte.
            if (src instanceof FileStream) {
                FileStream byteStream = (FileStream) src;
                byteStream.reset();
                imageBytes = byteStream.readAll();
                byteStream.close();
            } else if (!(src instanceof ByteArrayStream)) {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                src.reset();
                while (true) {
                    int b = src.read();
                    if (b == -1) {
                        break;
                    }
                    buf.write((byte) b);
                }
                src.close();
                imageBytes = buf.toByteArray();
            } else {
                imageBytes = ((ByteArrayStream) src).data;
            }
            byte[] colors = null;
            if (nC == 1) {
                // Palette size by depth: 256 entries at 8 bits, 16 at 4 bits and 2 at 1 bit; other
                // depths keep 256.
                int nc = 256;
                if (bpc == 4) {
                    nc = 16;
                } else if (bpc == 1) {
                    nc = 2;
                }
                if (this.colorSpace.colorSpace instanceof IndexedColorSpace) {
                    // An indexed space uses its highest index plus one; domainSpan 15 gives 16
                    // entries.
                    nc = Math.abs((int) this.colorSpace.domainSpan[0]) + 1;
                }
                colors = new byte[nc * 3];
                byte[] val = new byte[1];
                int pos = 0;
                for (int i = 0; i < nc; i++) {
                    // The index is passed as one byte sample, so indices up to 255 fit.
                    val[0] = (byte) i;
                    Color2 vec = this.colorSpace.mapSamples(val);
                    // Triples are stored red, green, blue in index order, three bytes per entry.
                    colors[pos++] = (byte) (FixedPointVector.toByte(vec.red) & 255);
                    colors[pos++] = (byte) (FixedPointVector.toByte(vec.green) & 255);
                    colors[pos++] = (byte) (FixedPointVector.toByte(vec.blue) & 255);
                }
            }
            // The PNG uses the full image size and the map's bit depth and component count.
            PngWriter pw = new PngWriter(this.width, this.height, bpc, nC);
            // Initial capacity is the input plus 1024 bytes; the buffer grows if more is needed.
            ByteArrayOutputStream rawBuf = new ByteArrayOutputStream(imageBytes.length + 1024);
            // The fourth argument is true here and in encodeFlateRgbImage, and false for the
            // decoded rows of decodeFlateImage and decodeStencilImage.
            pw.write(new DataOutputStream(rawBuf), imageBytes, imageBytes.length, true, colors, null, false, false);
            byte[] pngBytes = rawBuf.toByteArray();
            // RenderedBitmap gets the PNG at full image size together with the display size.
            proxy = pngBytes != null ? new RenderedBitmap(pngBytes, this.width, this.height, displayWidth, displayHeight, true) : null;
        } catch (IOException | OutOfMemoryError e) {
        }
        // An IOException or OutOfMemoryError leaves proxy null.
        return proxy;
    }

    /**
     * Dispatcher and decoder for FlateStream images. 1-bit gray goes to decodeBilevelImage, and
     * CMYK to one of two CMYK decoders. Counts other than 1 and 3 go to decodeFlateImage. 8-bit
     * gray or RGB with no key and no predictor 2 goes to encodeFlateRgbImage. What remains is
     * decoded here, keeping every factor-th row and column: one or three components with a color
     * key, the TIFF predictor, another depth or another color space type.
     */
    private RenderedBitmap decodeIndexedBitmap(Resizable resizable, int pageWidth, int pageHeight, int screenWidth, int screenHeight, int progressStart, int progressEnd) {
        int lastProgress = 0;
        int bpc = this.colorSpace.bitsPerComponent;
        int nC = this.colorSpace.numComponents;
        ColorSpace cs = this.colorSpace.colorSpace;
        RenderedBitmap render = null;
        if (bpc == 1 && nC == 1) {
            // One bit and one component is bilevel data, drawn as gray coverage.
            render = decodeBilevelImage(resizable, pageWidth, pageHeight, screenWidth, screenHeight, progressStart, progressEnd);
        } else if (nC == 4) {
            // 1-bit CMYK needs nibble unpacking; deeper CMYK goes to the decoder with predictor
            // support.
            render = bpc == 1 ? decodeCmykBitImage(resizable, screenWidth, screenHeight, progressStart, progressEnd)
                    : decodeCmykFlateImage(resizable, screenWidth, screenHeight, progressStart, progressEnd);
        } else if (nC != 1 && nC != 3) {
            // Two or more than four components are not decoded here.
            render = decodeFlateImage(resizable, pageWidth, pageHeight, screenWidth, screenHeight, progressStart, progressEnd);
        } else if (this.colorKey == null && bpc == 8 && ((FlateStream) this.source).predictor != 2
                && (nC == 3 && cs.getType() == 2 || nC == 1 && cs.getType() == 0)) {
            // getType 2 with three components or 0 with one, 8 bits, no key and no predictor 2
            // means the rows can be re-encoded as PNG without per-pixel work.
            render = encodeFlateRgbImage(screenWidth, screenHeight);
        } else {
            // Packed row size rounded up to whole bytes; width 101 at 4 bits gives (404 + 7) / 8 =
            // 51.
            int rowBytes = (this.width * nC * bpc + 7) / 8;
            int outWidth = this.width;
            int outHeight = this.height;
            try {
                FlateStream flate = (FlateStream) this.source;
                // Rewinding puts the stream at the first row; every row is then read in order.
                flate.reset();
                Bitmap img = null;
                // The larger of the two screen values is the reduction factor; 3 and 2 give 3,
                // keeping one row and one column in three.
                int factor = Math.max(screenWidth, screenHeight);
                if (nC == 1) {
                    // Palette size 2^bpc, so 16 at 4 bits, unless the space is indexed.
                    int nc = 1 << bpc;
                    if (this.colorSpace.colorSpace instanceof IndexedColorSpace) {
                        nc = Math.abs((int) this.colorSpace.domainSpan[0]) + 1;
                    }
                    int[] palette = new int[nc];
                    byte[] val = new byte[1];
                    for (int i = 0; i < nc; i++) {
                        val[0] = (byte) i;
                        Color2 vec = this.colorSpace.mapSamples(val);
                        // Channels pack as 0x00RRGGBB before alpha is added.
                        int redGreen = ((FixedPointVector.toByte(vec.red) & 0xff) << 16) + ((FixedPointVector.toByte(vec.green) & 0xff) << 8);
                        int color = (FixedPointVector.toByte(vec.blue) & 0xff) + redGreen;
                        // Entries inside the color key range stay fully transparent.
                        if (this.colorKey == null || i < this.colorKey[0] || i > this.colorKey[1]) {
                            // Subtracting 0x01000000 from a 0x00RRGGBB value gives 0xFFRRGGBB, an
                            // opaque color. Skipped entries stay 0, which is transparent black.
                            palette[i] = color - 16777216;
                        }
                    }
                    // Other depths leave img null, so the method returns null.
                    if (bpc == 8 || bpc == 4 || bpc == 2) {
                        // Ceiling division; width 1000 with factor 3 gives 334 output columns.
                        outWidth = (this.width + (factor - 1)) / factor;
                        outHeight = (this.height + (factor - 1)) / factor;
                        int[] rowPixels = new int[outWidth];
                        if (this.colorKey == null) {
                            img = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
                        } else {
                            // ARGB_4444 keeps the transparency of keyed palette entries.
                            img = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_4444);
                        }
                        int outRow = 0;
                        // 32 spare bytes are reserved beyond the packed row.
                        byte[] line = new byte[rowBytes + 32];
                        // Number of samples dropped between two kept ones.
                        int skip = factor - 1;
                        for (int y = 0; y < this.height; y++) {
                            // Every source row is read, dropped ones included, to keep the stream
                            // on row boundaries.
                            flate.read(line, 0, rowBytes);
                            // Rows 0, factor, 2 x factor and so on are kept.
                            if (y % factor == 0) {
                                int out = 0;
                                int in = 0;
                                if (bpc == 8) {
                                    // Without predictor 2, each kept sample is its own byte, taken
                                    // every factor bytes.
                                    if (flate.predictor != 2) {
                                        for (int x = 0; x < outWidth; x++) {
                                            rowPixels[out] = palette[line[in] & 0xff];
                                            in = in + 1 + skip;
                                            out++;
                                        }
                                    } else {
                                        // TIFF predictor: each sample is the sum of the deltas before it.
                                        int pos = 1;
                                        // line[0] is the first sample as stored, and the inner
                                        // loop adds every delta up to the next kept sample. With
                                        // factor 2, x = 1 adds bytes 1 and 2, then x = 2 adds
                                        // bytes 3 and 4.
                                        int sum = line[0];
                                        rowPixels[0] = palette[sum & 0xff];
                                        int limit = skip + 1;
                                        for (int x = 1; x < outWidth; x++) {
                                            for (; pos <= limit; pos++) {
                                                sum += line[pos];
                                            }
                                            // Only the low byte of the running sum picks the
                                            // entry, matching 8-bit wraparound of the deltas.
                                            rowPixels[x] = palette[sum & 0xff];
                                            limit = pos + skip;
                                        }
                                    }
                                } else if (bpc == 4) {
                                    // 4-bit samples: the high nibble is the first of each byte,
                                    // and highNibble tracks which half comes next. The skip loop
                                    // walks over dropped nibbles, fetching a byte only when it
                                    // passes a high nibble. With factor 2 the output takes the
                                    // high nibble of every byte.
                                    byte current = 0;
                                    boolean highNibble = true;
                                    for (int x = 0; x < outWidth; x++) {
                                        if (highNibble) {
                                            current = line[in++];
                                            rowPixels[out++] = palette[current >>> 4 & 0xf];
                                            highNibble = false;
                                        } else {
                                            rowPixels[out++] = palette[current & 0xf];
                                            highNibble = true;
                                        }
                                        for (int s = skip; s > 0; s--) {
                                            if (highNibble) {
                                                current = line[in++];
                                            }
                                            highNibble = !highNibble;
                                        }
                                    }
                                } else if (bpc == 2) {
                                    // 2-bit samples: phase 0 to 3 picks bits 7-6, 5-4, 3-2 and 1-0
                                    // of the current byte. A new byte is fetched whenever phase 0
                                    // comes up, whether that sample is kept or skipped.
                                    byte current = 0;
                                    int phase = 0;
                                    for (int x = 0; x < outWidth; x++) {
                                        switch (phase) {
                                            case 0:
                                                current = line[in++];
                                                rowPixels[out++] = palette[current >>> 6 & 3];
                                                phase++;
                                                break;
                                            case 1:
                                                rowPixels[out++] = palette[current >>> 4 & 3];
                                                phase++;
                                                break;
                                            case 2:
                                                rowPixels[out++] = palette[current >>> 2 & 3];
                                                phase++;
                                                break;
                                            default:
                                                rowPixels[out++] = palette[current & 3];
                                                phase = 0;
                                                break;
                                        }
                                        for (int s = skip; s > 0; s--) {
                                            if (phase == 0) {
                                                current = line[in++];
                                            }
                                            phase = phase + 1 & 3;
                                        }
                                    }
                                }
                                // Only kept rows advance outRow, so the output fills top to bottom
                                // without gaps.
                                img.setPixels(rowPixels, 0, outWidth, 0, outRow, outWidth, 1);
                                outRow++;
                            }
                            // Progress and the cancel check run every eight source rows. A cancel
                            // recycles the bitmap and the result is null.
                            if (y % 8 == 0) {
                                lastProgress = reportProgress(resizable, y, this.height, lastProgress, progressStart, progressEnd);
                                if (resizable != null && resizable.isReady()) {
                                    img.recycle();
                                    img = null;
                                    break;
                                }
                            }
                        }
                    }
                } else if (nC == 3 && bpc == 8) {
                    // Three 8-bit channels, reduced the same way.
                    outWidth = (this.width + (factor - 1)) / factor;
                    outHeight = (this.height + (factor - 1)) / factor;
                    int[] rowPixels = new int[outWidth];
                    int maxBlue;
                    int minBlue;
                    int maxGreen;
                    int minGreen;
                    int maxRed;
                    int minRed;
                    // With no key the bounds are zero placeholders that are never compared.
                    if (this.colorKey == null) {
                        img = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
                        maxBlue = 0;
                        minBlue = 0;
                        maxGreen = 0;
                        minGreen = 0;
                        maxRed = 0;
                        minRed = 0;
                    } else {
                        // ARGB_4444 so that keyed pixels can become transparent.
                        img = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_4444);
                        minRed = this.colorKey[0];
                        maxRed = this.colorKey[1];
                        minGreen = this.colorKey[2];
                        maxGreen = this.colorKey[3];
                        minBlue = this.colorKey[4];
                        maxBlue = this.colorKey[5];
                    }
                    // For a DeviceNSpace whose alternate is CMYK, the RGB bits are complemented
                    // with XOR 0xFFFFFF in the no-key paths; 0xFF000000 becomes 0xFFFFFFFF.
                    boolean invertColors = cs instanceof DeviceNSpace && ((DeviceNSpace) cs).alternateSpace instanceof CmykColorSpace;
                    byte[] line = new byte[rowBytes];
                    int outRow = 0;
                    // Bytes to step over between kept pixels; factor 2 gives 3.
                    int skipBytes = nC * (factor - 1);
                    for (int y = 0; y < this.height; y++) {
                        int out = 0;
                        // Cleared every row; dropped rows never reach setPixels.
                        Arrays.fill(rowPixels, 0);
                        flate.read(line, 0, rowBytes);
                        if (y % factor == 0) {
                            int pos = 0;
                            if (this.colorKey == null) {
                                if (flate.predictor < 2) {
                                    int in = 0;
                                    for (int x = 0; x < outWidth; x++) {
                                        // The mask after each shift removes the sign bits the byte
                                        // brings along; byte -1 becomes 0xFF0000 in the red slot.
                                        int color = 0xff000000 | line[in] << 16 & 0xff0000;
                                        color = color | line[in + 1] << 8 & 0xff00;
                                        color = color | line[in + 2] & 0xff;
                                        if (invertColors) {
                                            color ^= 0xffffff;
                                        }
                                        rowPixels[out++] = color;
                                        in = in + 3 + skipBytes;
                                    }
                                } else if (flate.predictor == 2) {
                                    // Predictor 2: each channel keeps a running sum of deltas,
                                    // adding every pixel up to and including the kept one. limit
                                    // is where the next kept pixel starts, so with factor 2 the
                                    // sums take pixel 0, then pixels 1 and 2, then pixels 3 and 4.
                                    int red = 0;
                                    int green = 0;
                                    int blue = 0;
                                    int limit = 0;
                                    for (int x = 0; x < outWidth; x++) {
                                        for (; pos <= limit; pos += 3) {
                                            red += line[pos];
                                            green += line[pos + 1];
                                            blue += line[pos + 2];
                                        }
                                        // Masking each sum with 0xFF keeps the 8-bit wrapped
                                        // value.
                                        int color = 0xff000000 | red << 16 & 0xff0000 | green << 8 & 0xff00 | blue & 0xff;
                                        if (invertColors) {
                                            color ^= 0xffffff;
                                        }
                                        rowPixels[out++] = color;
                                        limit = pos + skipBytes;
                                    }
                                }
                            } else if (flate.predictor < 2) {
                                int in = 0;
                                for (int x = 0; x < outWidth; x++) {
                                    int red = line[in] & 0xff;
                                    int green = line[in + 1] & 0xff;
                                    int blue = line[in + 2] & 0xff;
                                    int color = 0xff000000 | red << 16 & 0xff0000 | green << 8 & 0xff00 | blue & 0xff;
                                    // A pixel whose three channels all lie within their key ranges
                                    // keeps its color but loses its alpha.
                                    if (red >= minRed && red <= maxRed && green >= minGreen && green <= maxGreen && blue >= minBlue && blue <= maxBlue) {
                                        color &= 0xffffff;
                                    }
                                    rowPixels[out++] = color;
                                    in = in + 3 + skipBytes;
                                }
                            } else if (flate.predictor == 2) {
                                int red = 0;
                                int green = 0;
                                int blue = 0;
                                int limit = 0;
                                for (int x = 0; x < outWidth; x++) {
                                    for (; pos <= limit; pos += 3) {
                                        red += line[pos];
                                        green += line[pos + 1];
                                        blue += line[pos + 2];
                                    }
                                    int color = 0xff000000 | red << 16 & 0xff0000 | green << 8 & 0xff00 | blue & 0xff;
                                    if (red >= minRed && red <= maxRed && green >= minGreen && green <= maxGreen && blue >= minBlue && blue <= maxBlue) {
                                        color &= 0xffffff;
                                    }
                                    rowPixels[out++] = color;
                                    limit = pos + skipBytes;
                                }
                            }
                        }
                        // Only kept rows reach the bitmap and advance outRow.
                        if (y % factor == 0) {
                            img.setPixels(rowPixels, 0, outWidth, 0, outRow, outWidth, 1);
                            outRow++;
                        }
                        if (y % 8 == 0) {
                            lastProgress = reportProgress(resizable, y, this.height, lastProgress, progressStart, progressEnd);
                            if (resizable != null && resizable.isReady()) {
                                img.recycle();
                                img = null;
                                break;
                            }
                        }
                    }
                } else {
                    // Other combinations, such as three components at a depth other than 8,
                    // produce no bitmap and a null result.
                    img = null;
                }
                // Closed after both a full and a cancelled loop.
                flate.close();
                if (img != null) {
                    // The scaled size is the screen values over the factor; a screen of 3 by 2
                    // with factor 3 gives 1 by 1, the height never falling below 1.
                    int scaledWidth = (int) Math.ceil((float) screenWidth / factor);
                    int scaledHeight = Math.max(screenHeight / factor, 1);
                    render = new RenderedBitmap(img, Bitmap.CompressFormat.PNG, 80, outWidth, outHeight, scaledWidth, scaledHeight, true);
                } else {
                    render = null;
                }
            } catch (IllegalArgumentException | OutOfMemoryError | IOException e) {
            }
        }
        // Each caught exception leaves render null.
        return render;
    }

    /**
     * Decodes Flate CMYK at more than 1 bit per component. It keeps every factor-th pixel of every
     * factor-th row and converts with red = 255 - C - K, green = 255 - M - K and blue = 255 - Y -
     * K, each floored at 0. Predictor 0 or 1 reads bytes directly, and predictor 2 sums deltas per
     * channel. PNG predictors are walked from an offset past the row's leading filter byte. With a
     * colorKey, pixels inside all four ranges lose their alpha.
     */
    private RenderedBitmap decodeCmykFlateImage(Resizable resizable, int screenWidth, int screenHeight, int progressStart, int progressEnd) {
        // These four carry their last values across samples and rows in the odd-column 1-bit
        // branch, whose data is not split by rows.
        int cyan = 0;
        int magenta = 0;
        int yellow = 0;
        int black = 0;
        int lastProgress = 0;
        int bpc = this.colorSpace.bitsPerComponent;
        int nC = this.colorSpace.numComponents;
        RenderedBitmap proxy = null;
        FlateStream flate = (FlateStream) this.source;
        // Column count from the stream's predictor parameters, used only to size the PNG-predictor
        // segments.
        int columns = flate.columns;
        int rowBytes = (bpc * (this.width * nC) + 7) / 8;
        try {
            int bits;
            // With a PNG predictor the stream's own bit depth drives the layout; otherwise 8 is
            // assumed.
            if (flate.predictor >= 10) {
                bits = flate.bitsPerComponent;
            } else {
                bits = 8;
            }
            // With columns 10 at 8 bits, halfRow is 40 and chunk is 6.
            int halfRow = (columns * bits + 1) / 2;
            int chunk = (columns + 1) / 2 + 1;
            flate.reset();
            int factor = Math.max(screenWidth, screenHeight);
            // Ceiling division as in the other decoders; width 1000 at factor 3 gives 334.
            int outWidth = (this.width + (factor - 1)) / factor;
            int outHeight = (this.height + (factor - 1)) / factor;
            int[] rowPixels = new int[outWidth];
            int maxBlack;
            int minBlack;
            int maxYellow;
            int minYellow;
            int maxMagenta;
            int minMagenta;
            int maxCyan;
            int minCyan;
            Bitmap img;
            // Without a key the bitmap is opaque RGB_565 and the bounds are unused placeholders.
            if (this.colorKey == null) {
                img = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
                maxBlack = 0;
                minBlack = 0;
                maxYellow = 0;
                minYellow = 0;
                maxMagenta = 0;
                minMagenta = 0;
                maxCyan = 0;
                minCyan = 0;
            } else {
                img = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_4444);
                minCyan = this.colorKey[0];
                maxCyan = this.colorKey[1];
                minMagenta = this.colorKey[2];
                maxMagenta = this.colorKey[3];
                minYellow = this.colorKey[4];
                maxYellow = this.colorKey[5];
                minBlack = this.colorKey[6];
                maxBlack = this.colorKey[7];
            }
            // Sixteen spare bytes beyond the packed row.
            byte[] line = new byte[rowBytes + 16];
            int outRow = 0;
            // Four bytes per pixel are skipped for each dropped pixel; factor 2 gives 4.
            int skipBytes = nC * (factor - 1);
            // Starting at chunk forces a fresh read on the first sample of the chunked 1-bit path;
            // the value then carries over from row to row.
            int chunkLimit = chunk;
            for (int y = 0; y < this.height; y++) {
                int out = 0;
                Arrays.fill(rowPixels, 0);
                if (this.colorKey == null) {
                    // Predictor 0 or 1: four bytes per pixel, in the order C, M, Y, K.
                    if (flate.predictor < 2) {
                        flate.read(line, 0, rowBytes);
                        if (y % factor == 0) {
                            int in = 0;
                            for (int x = 0; x < outWidth; x++) {
                                int c = line[in] & 0xff;
                                int m = line[in + 1] & 0xff;
                                int ye = line[in + 2] & 0xff;
                                int k = line[in + 3] & 0xff;
                                int color = -16777216;
                                // C 100 with K 50 gives red 105 (0x69); C 200 with K 100 gives
                                // -45, so red stays 0.
                                int red = 255 - c - k;
                                if (red > 0) {
                                    color = -16777216 + (red << 16);
                                }
                                int green = 255 - m - k;
                                if (green > 0) {
                                    color += green << 8;
                                }
                                int blue = 255 - ye - k;
                                if (blue > 0) {
                                    color += blue;
                                }
                                rowPixels[out++] = color;
                                in = in + 4 + skipBytes;
                            }
                        }
                    } else if (flate.predictor == 2) {
                        // Predictor 2: the same running sums as for RGB, over four channels and
                        // stepping four bytes per pixel.
                        flate.read(line, 0, rowBytes);
                        if (y % factor == 0) {
                            int pos = 0;
                            int c = 0;
                            int m = 0;
                            int ye = 0;
                            int k = 0;
                            int limit = 0;
                            for (int x = 0; x < outWidth; x++) {
                                while (pos <= limit) {
                                    c += line[pos];
                                    m += line[pos + 1];
                                    ye += line[pos + 2];
                                    k = line[pos + 3] + k;
                                    pos += 4;
                                }
                                // Only the low byte of each sum counts, matching 8-bit wraparound.
                                int mByte = m & 0xff;
                                int yByte = ye & 0xff;
                                int kByte = k & 0xff;
                                int color = -16777216;
                                int red = 255 - (c & 0xff) - kByte;
                                if (red > 0) {
                                    color = -16777216 + (red << 16);
                                }
                                int green = 255 - mByte - kByte;
                                if (green > 0) {
                                    color += green << 8;
                                }
                                int blue = 255 - yByte - kByte;
                                if (blue > 0) {
                                    color += blue;
                                }
                                rowPixels[out++] = color;
                                limit = pos + skipBytes;
                            }
                        }
                    } else {
                        // PNG predictors: each row carries a leading filter byte.
                        int readLength = rowBytes + 1;
                        // The read length covers the filter byte: rowBytes + 1 by default and
                        // rowBytes + 2 at 4 bits. At 1 bit it is (columns * 4 + 7) / 8 + 1
                        // multiplied by 8, so columns 10 gives (47 / 8 + 1) * 8 = 48.
                        if (bits == 4) {
                            readLength = rowBytes + 2;
                        } else if (bits == 1) {
                            readLength = ((columns * 4 + 7) / 8 + 1) * 8;
                        }
                        // The 1-bit case with an odd column count reads chunk bytes at a time on
                        // demand instead of whole rows, so one pixel's four values may straddle
                        // two reads.
                        if (bits == 1 && columns % 2 == 1) {
                            // Every row walks the data to keep the position, but only kept rows
                            // produce colors.
                            boolean visible = y % factor == 0;
                            int outIndex = 0;
                            int pos = chunkLimit;
                            for (int x = 0; x < outWidth; x++) {
                                while (pos <= chunkLimit) {
                                    int next;
                                    // Reaching chunk means the buffer is used up. A new chunk is
                                    // read, its byte 0 is skipped, and the value restarts from
                                    // line[1] instead of adding a delta. chunkLimit is moved back
                                    // by chunk - 1 into the new buffer's coordinates.
                                    if (pos == chunk) {
                                        flate.read(line, 0, chunk);
                                        chunkLimit -= chunk - 1;
                                        cyan = line[1];
                                        next = 2;
                                    } else {
                                        // Within a chunk each component adds its byte to the
                                        // previous component's value: C builds on the last K, M on
                                        // C, Y on M and K on Y.
                                        cyan = black + line[pos];
                                        next = pos + 1;
                                    }
                                    int next2;
                                    if (next == chunk) {
                                        flate.read(line, 0, chunk);
                                        chunkLimit -= chunk - 1;
                                        magenta = line[1];
                                        next2 = 2;
                                    } else {
                                        magenta = cyan + line[next];
                                        next2 = next + 1;
                                    }
                                    int next3;
                                    if (next2 == chunk) {
                                        flate.read(line, 0, chunk);
                                        chunkLimit -= chunk - 1;
                                        next3 = 2;
                                        yellow = line[1];
                                    } else {
                                        next3 = next2 + 1;
                                        yellow = line[next2] + magenta;
                                    }
                                    // When black would start a new chunk, the loop continues and
                                    // retests pos against chunkLimit.
                                    if (next3 == chunk) {
                                        flate.read(line, 0, chunk);
                                        chunkLimit -= chunk - 1;
                                        pos = 2;
                                        black = line[1];
                                        continue;
                                    }
                                    black = line[next3] + yellow;
                                    pos = next3 + 1;
                                }
                                // Dropped rows still update the carried values but write no pixel.
                                if (visible) {
                                    int mByte = magenta & 0xff;
                                    int yByte = yellow & 0xff;
                                    int kByte = black & 0xff;
                                    int color = -16777216;
                                    int red = 255 - (cyan & 0xff) - kByte;
                                    if (red > 0) {
                                        color = -16777216 + (red << 16);
                                    }
                                    int green = 255 - mByte - kByte;
                                    if (green > 0) {
                                        color += green << 8;
                                    }
                                    int blue = 255 - yByte - kByte;
                                    rowPixels[outIndex++] = blue > 0 ? color + blue : color;
                                }
                                // The next kept sample starts skipBytes further on.
                                chunkLimit = pos + skipBytes;
                            }
                            // The position carries into the next row, since this data is not split
                            // at row ends.
                            chunkLimit = pos;
                        } else {
                            // Other PNG-predictor data is read a whole row at a time.
                            flate.read(line, 0, readLength);
                            if (y % factor == 0) {
                                // Position 1 skips the filter byte at line[0].
                                int pos = 1;
                                // boundary marks where a new halfRow segment starts; one byte is
                                // skipped there and the sums restart.
                                int boundary = halfRow + 1;
                                int c = 0;
                                int m = 0;
                                int ye = 0;
                                int k = 0;
                                // A limit of 1 makes the first pixel read exactly one group of
                                // values.
                                int limit = 1;
                                int outIndex = 0;
                                for (int x = 0; x < outWidth; x++) {
                                    // 8 bits: four running sums as with predictor 2, shifted by
                                    // the filter byte.
                                    if (bits == 8) {
                                        while (pos <= limit) {
                                            c += line[pos];
                                            m += line[pos + 1];
                                            ye += line[pos + 2];
                                            k += line[pos + 3];
                                            pos += 4;
                                        }
                                    } else if (bits == 4) {
                                        // 4 bits: c adds to the previous ye and m to the previous
                                        // k, then ye adds to c and k to m. At a boundary a byte is
                                        // skipped and the sums are reset or restarted from the
                                        // bytes after it.
                                        while (pos <= limit) {
                                            if (pos == boundary) {
                                                pos++;
                                                boundary = pos + halfRow;
                                                k = 0;
                                                ye = 0;
                                            }
                                            c = ye + line[pos];
                                            m = k + line[pos + 1];
                                            int p = pos + 2;
                                            if (p == boundary) {
                                                p++;
                                                boundary = p + halfRow;
                                                ye = line[p];
                                                k = line[p + 1];
                                                pos = p + 2;
                                                continue;
                                            }
                                            ye = c + line[p];
                                            k = line[p + 1] + m;
                                            pos = p + 2;
                                        }
                                    } else {
                                        // Other depths chain each component onto the previous one
                                        // and restart from the byte after each boundary.
                                        while (pos <= limit) {
                                            int p;
                                            if (pos == boundary) {
                                                int q = pos + 1;
                                                boundary = q + halfRow;
                                                c = line[q];
                                                p = q + 1;
                                            } else {
                                                c = k + line[pos];
                                                p = pos + 1;
                                            }
                                            int p2;
                                            if (p == boundary) {
                                                int q = p + 1;
                                                boundary = q + halfRow;
                                                p2 = q + 1;
                                                m = line[q];
                                            } else {
                                                p2 = p + 1;
                                                m = line[p] + c;
                                            }
                                            int p3;
                                            if (p2 == boundary) {
                                                int q = p2 + 1;
                                                p3 = q + 1;
                                                ye = line[q];
                                                boundary = q + halfRow;
                                            } else {
                                                p3 = p2 + 1;
                                                ye = line[p2] + m;
                                            }
                                            if (p3 == boundary) {
                                                int q = p3 + 1;
                                                boundary = q + halfRow;
                                                pos = q + 1;
                                                k = line[q];
                                                continue;
                                            }
                                            pos = p3 + 1;
                                            k = line[p3] + ye;
                                        }
                                    }
                                    // The same floored subtraction as above, taken on the low byte
                                    // of each sum.
                                    int mByte = m & 0xff;
                                    int yByte = ye & 0xff;
                                    int kByte = k & 0xff;
                                    int color = -16777216;
                                    int red = 255 - (c & 0xff) - kByte;
                                    if (red > 0) {
                                        color = -16777216 + (red << 16);
                                    }
                                    int green = 255 - mByte - kByte;
                                    if (green > 0) {
                                        color += green << 8;
                                    }
                                    int blue = 255 - yByte - kByte;
                                    if (blue > 0) {
                                        color += blue;
                                    }
                                    rowPixels[outIndex++] = color;
                                    // The next kept pixel starts skipBytes past the current
                                    // position.
                                    limit = pos + skipBytes;
                                }
                            }
                        }
                    }
                } else if (flate.predictor < 2) {
                    // Keyed data without a predictor: four bytes per pixel, tested against the key
                    // after conversion.
                    flate.read(line, 0, rowBytes);
                    if (y % factor == 0) {
                        int in = 0;
                        for (int x = 0; x < outWidth; x++) {
                            int c = line[in] & 0xff;
                            int m = line[in + 1] & 0xff;
                            int ye = line[in + 2] & 0xff;
                            int k = line[in + 3] & 0xff;
                            int color = -16777216;
                            int red = 255 - c - k;
                            if (red > 0) {
                                color = -16777216 + (red << 16);
                            }
                            int green = 255 - m - k;
                            if (green > 0) {
                                color += green << 8;
                            }
                            int blue = 255 - ye - k;
                            if (blue > 0) {
                                color += blue;
                            }
                            // All four channels inside their key ranges clear alpha but keep the
                            // converted color.
                            if (c >= minCyan && c <= maxCyan && m >= minMagenta && m <= maxMagenta && ye >= minYellow && ye <= maxYellow
                                    && k >= minBlack && k <= maxBlack) {
                                color &= 0xffffff;
                            }
                            rowPixels[out++] = color;
                            in = in + 4 + skipBytes;
                        }
                    }
                } else if (flate.predictor == 2) {
                    // Keyed data with predictor 2 uses the same running sums as the no-key branch.
                    flate.read(line, 0, rowBytes);
                    if (y % factor == 0) {
                        int pos = 0;
                        int cSum = 0;
                        int mSum = 0;
                        int ySum = 0;
                        int kSum = 0;
                        int limit = 0;
                        for (int x = 0; x < outWidth; x++) {
                            while (pos <= limit) {
                                cSum += line[pos];
                                mSum += line[pos + 1];
                                ySum += line[pos + 2];
                                kSum = line[pos + 3] + kSum;
                                pos += 4;
                            }
                            // Each channel's sum is reduced to its low byte before conversion and
                            // the key test.
                            int c = cSum & 0xff;
                            int m = mSum & 0xff;
                            int ye = ySum & 0xff;
                            int k = kSum & 0xff;
                            int color = -16777216;
                            int red = 255 - c - k;
                            if (red > 0) {
                                color = -16777216 + (red << 16);
                            }
                            int green = 255 - m - k;
                            if (green > 0) {
                                color += green << 8;
                            }
                            int blue = 255 - ye - k;
                            if (blue > 0) {
                                color += blue;
                            }
                            if (c >= minCyan && c <= maxCyan && m >= minMagenta && m <= maxMagenta && ye >= minYellow && ye <= maxYellow
                                    && k >= minBlack && k <= maxBlack) {
                                color &= 0xffffff;
                            }
                            rowPixels[out++] = color;
                            limit = pos + skipBytes;
                        }
                    }
                }
                // Only kept rows reach the bitmap; when the key is set with a PNG predictor,
                // nothing above filled the row, so it is written as zeros.
                if (y % factor == 0) {
                    img.setPixels(rowPixels, 0, outWidth, 0, outRow, outWidth, 1);
                    outRow++;
                }
                // Progress and the cancel check run every eight source rows.
                if (y % 8 == 0) {
                    lastProgress = reportProgress(resizable, y, this.height, lastProgress, progressStart, progressEnd);
                    if (resizable != null && resizable.isReady()) {
                        img.recycle();
                        img = null;
                        break;
                    }
                }
            }
            // The stream is closed after both a full and a cancelled loop.
            flate.close();
            if (img != null) {
                int scaledWidth = (int) Math.ceil((float) screenWidth / factor);
                int scaledHeight = Math.max(screenHeight / factor, 1);
                // PNG keeps the transparency of keyed pixels.
                return new RenderedBitmap(img, Bitmap.CompressFormat.PNG, 80, outWidth, outHeight, scaledWidth, scaledHeight, true);
            }
            return null;
        } catch (IllegalArgumentException | OutOfMemoryError | IOException e) {
        }
        // Each caught exception leaves proxy null.
        return proxy;
    }

    /**
     * Renders a 1-bit Jbig2Decoder (isMask selects alpha output) reduced by 2 to 4. The factor is
     * picked from the image's resolution against the page and grown until the output fits the
     * pixel budget.
     */
    private RenderedBitmap decodeDctImage(Resizable resizable, int pageWidth, boolean isMask, int screenWidth,
                                          int screenHeight, int progressStart, int progressEnd) {
        // The cast holds because renderImage and decodeStencilImage call this only for
        // Jbig2Decoder sources.
        Jbig2Decoder stream = (Jbig2Decoder) this.source;
        try {
            // Estimates horizontal resolution against a 300-unit page scale. Width 2480 across
            // pageWidth 612 gives 1215, above 320, so the factor is 4; a value of 250 picks 3 and
            // lower values 2.
            int dpi = this.width * 300 / pageWidth;
            int factor = 2;
            if (dpi > 320) {
                factor = 4;
            } else if (dpi > 210) {
                factor = 3;
            }
            boolean sized = false;
            int outHeight = 0;
            int outWidth = 0;
            // Grow the reduction factor (up to 4) until the output fits in 2.5 million pixels.
            while (!sized) {
                // Ceiling sizes. 5000 by 4000 at factor 2 gives 2500 x 2000 = 5,000,000, over the
                // budget, so the factor rises to 3, giving 1667 x 1334.
                outWidth = (this.width + (factor - 1)) / factor;
                outHeight = (this.height + (factor - 1)) / factor;
                if (factor < 4 && outWidth * outHeight > 2500000) {
                    factor++;
                    continue;
                }
                sized = true;
            }
            // Recovers the factor from the output width; 5000 over 1667 gives 3.
            this.subsampling = (this.width + outWidth - 1) / outWidth;
            // For masks the first three key entries pack as 0xRRGGBB; alpha comes from coverage.
            int maskColor = isMask ? (this.colorKey[0] << 16) + (this.colorKey[1] << 8) + this.colorKey[2] : 0;
            // Coverage is drawn as dark ink on white, except for indexed or function spaces whose
            // table maps sample 0 to a nonzero value. Those get light values on black.
            boolean whiteBackground = !(this.colorSpace != null
                    && (this.colorSpace.colorSpace instanceof IndexedColorSpace || this.colorSpace.colorSpace instanceof FunctionColorSpace)
                    && this.colorSpace.table[0][0] != 0);
            byte[] rowCoverage = new byte[outWidth];
            int[] pixels = new int[outWidth];
            // Background row copied into pixels before each row is drawn.
            int[] background = new int[outWidth];
            if (isMask) {
                Arrays.fill(background, maskColor);
            } else if (whiteBackground) {
                Arrays.fill(background, -1);
            } else {
                Arrays.fill(background, -16777216);
            }
            // One coverage byte per output pixel, plus eight spare bytes.
            byte[] coverage = new byte[outWidth * outHeight + 8];
            int srcWidth = this.width;
            int srcHeight = this.height;
            int lastProgress = 0;
            int outOffset = 0;
            int rowBytes = (srcWidth + 7) / 8;
            // Same ceiling as outWidth; scaledSize is the byte count of a full coverage buffer.
            int scaledWidth = (factor - 1 + srcWidth) / factor;
            int scaledSize = scaledWidth * ((factor - 1 + srcHeight) / factor);
            stream.rewind(resizable);
            int decoded;
            // Decoding proceeds only when the stream's page matches the image size, widths being
            // compared in units of 8 pixels. Otherwise decoded is -1 and no coverage is produced.
            if (srcWidth / 8 == stream.width / 8 && srcHeight == stream.height) {
                // A page with children and state 0 is decoded and reduced straight into coverage
                // in one call.
                if (stream.page.children != null && stream.state == 0) {
                    stream.decodeScaled(stream.page, 0, 0, coverage, 0, srcWidth, srcHeight, factor, resizable, progressStart, progressEnd);
                } else {
                    // Otherwise rows are read through a full-page bit buffer, created on first use
                    // and kept on the page.
                    if (stream.page.bits == null) {
                        stream.page.bits = new byte[rowBytes * srcHeight];
                    }
                    stream.buffer = stream.page.bits;
                    byte[] line = new byte[rowBytes];
                    for (int y = 0; y < srcHeight; y++) {
                        stream.read(line, 0, rowBytes);
                        // Adds this row's set bits into the current output row of coverage.
                        accumulateScaledRow(line, 0, srcWidth, coverage, outOffset, factor, true);
                        // After factor source rows, the output offset moves to the next coverage
                        // row; factor 3 advances after rows 2, 5, 8 and so on.
                        if (y % factor == factor - 1) {
                            outOffset += scaledWidth;
                        }
                        // Progress and the cancel check run every eight source rows.
                        if (y % 8 == 0) {
                            lastProgress = reportProgress(resizable, y, srcHeight, lastProgress, progressStart, progressEnd);
                            if (resizable != null && resizable.isReady()) {
                                break;
                            }
                        }
                    }
                }
                // The stream is closed before the drawing pass; it is no longer needed.
                stream.close();
                // A cancel during decoding makes decoded -1, which drops the coverage.
                decoded = resizable != null && resizable.isReady() ? -1 : scaledSize;
            } else {
                decoded = -1;
            }
            byte[] data = decoded == -1 ? null : coverage;
            // ARGB_4444 is used for every mode; only masks vary the alpha.
            Bitmap img = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_4444);
            int drawProgress = 0;
            for (int row = 0; row < outHeight; row++) {
                System.arraycopy(data, row * outWidth, rowCoverage, 0, outWidth);
                // Each row starts from the background; zero coverage keeps it.
                System.arraycopy(background, 0, pixels, 0, outWidth);
                if (isMask) {
                    for (int x = 0; x < outWidth; x++) {
                        byte density = rowCoverage[x];
                        if (density != 0) {
                            // Coverage times 2^24 becomes the alpha over the mask color. A signed
                            // byte such as -4 still yields 0xFC000000, because only its low 8 bits
                            // reach the top byte.
                            pixels[x] = density * 16777216 | pixels[x];
                        }
                    }
                } else if (whiteBackground) {
                    for (int x = 0; x < outWidth; x++) {
                        byte density = rowCoverage[x];
                        if (density != 0) {
                            // Coverage times 0x010101 gives a gray, complemented to ink on white
                            // with full alpha; 252 gives 0xFF030303.
                            pixels[x] = ~((density & 0xff) * 65793);
                        }
                    }
                } else {
                    for (int x = 0; x < outWidth; x++) {
                        byte density = rowCoverage[x];
                        if (density != 0) {
                            // On black, coverage itself is the gray level; 252 gives 0xFFFCFCFC.
                            pixels[x] = (density & 0xff) * 65793 | 0xff000000;
                        }
                    }
                }
                img.setPixels(pixels, 0, outWidth, 0, row, outWidth, 1);
                if (row % 8 == 0) {
                    // drawProgress starts at 0 for the drawing pass, which reports over the same
                    // progress range again.
                    drawProgress = reportProgress(resizable, row, outHeight, drawProgress, progressStart, progressEnd);
                    if (resizable != null && resizable.isReady()) {
                        img.recycle();
                        img = null;
                        break;
                    }
                }
            }
            if (img != null) {
                // The scaled size divides the screen values by the recorded subsampling factor.
                int scaledW = (int) Math.ceil((float) screenWidth / this.subsampling);
                int scaledH = Math.max(screenHeight / this.subsampling, 1);
                return new RenderedBitmap(img, Bitmap.CompressFormat.PNG, 80, outWidth, outHeight, scaledW, scaledH, true);
            }
        } catch (IllegalArgumentException e) {
        }
        // Reached after an IllegalArgumentException or a cancel in the drawing pass.
        return null;
    }

    /**
     * Decodes a JpegStream row by row into an RGB_565 bitmap. The requested reduction comes from
     * displayHeight, snapped to 8, 4 or 2 and doubled once on low-memory devices when the image is
     * large. startDecode returns the reduction the decoder applies. One-component data is mapped
     * through a palette built with mapSamples, indexed data is reduced here by skipping columns
     * and rows, and three or more components arrive as ARGB.
     */
    private RenderedBitmap decodeJpegImage(Resizable resizable, int displayWidth, int displayHeight, int progressStart, int progressEnd) {
        RenderedBitmap proxy = null;
        int lastProgress = 0;
        // Snaps down, so 9 becomes 8, 5 becomes 4 and 3 becomes 2; 1 or less stays.
        if (displayHeight >= 8) {
            displayHeight = 8;
        } else if (displayHeight >= 4) {
            displayHeight = 4;
        } else if (displayHeight >= 2) {
            displayHeight = 2;
        }
        // With no DeviceProfile instance no low-memory limit applies.
        DeviceProfile profile = DeviceProfile.instance;
        if (profile != null && profile.isLowMemory()) {
            // On low-memory devices keep the decoded image within roughly 700x700 pixels.
            int srcWidth = this.width;
            int srcHeight = this.height;
            int maxHeight;
            int maxWidth;
            if (displayHeight > 0) {
                // Ceiling of 700 over the factor; factor 2 gives 350, so the reduced image may
                // hold 350 x 350 pixels.
                maxWidth = (displayHeight - 1 + 700) / displayHeight;
                maxHeight = (displayHeight - 1 + 700) / displayHeight;
            } else {
                maxHeight = 700;
                maxWidth = 700;
            }
            // Ceiling of the image size over the factor. 4000 x 3000 at factor 2 gives 2000 x 1500
            // = 3,000,000, above 122,500, so the factor becomes 4. Only one doubling is applied.
            int scaledWidth = srcWidth + (displayHeight - 1);
            int scaledHeight = displayHeight - 1 + srcHeight;
            if (displayHeight > 0) {
                scaledWidth /= displayHeight;
                scaledHeight /= displayHeight;
            }
            if (scaledHeight * scaledWidth > maxWidth * maxHeight) {
                displayHeight *= 2;
            }
        }
        // The cast holds because renderImage calls this only for JpegStream sources.
        JpegStream decoder = (JpegStream) this.source;
        try {
            int bpc = this.colorSpace.bitsPerComponent;
            int comps = this.colorSpace.numComponents;
            boolean indexed = false;
            int[] palette;
            if (comps == 1) {
                // Palette size 2^bpc unless the space is indexed.
                int nc = 1 << bpc;
                if (this.colorSpace.colorSpace instanceof IndexedColorSpace) {
                    indexed = true;
                    nc = Math.abs((int) this.colorSpace.domainSpan[0]) + 1;
                }
                palette = new int[nc];
                byte[] val = new byte[1];
                for (int i = 0; i < nc; i++) {
                    val[0] = (byte) i;
                    Color2 vec = this.colorSpace.mapSamples(val);
                    int redGreen = ((FixedPointVector.toByte(vec.red) & 0xff) << 16) + ((FixedPointVector.toByte(vec.green) & 0xff) << 8);
                    // Palette entries have no alpha; it is added as rows are mapped.
                    palette[i] = (FixedPointVector.toByte(vec.blue) & 0xff) + redGreen;
                }
            } else {
                indexed = false;
                palette = null;
            }
            // Indexed images are decoded at factor 1 and reduced here afterwards. Other images ask
            // the decoder for displayHeight and take back the factor it chose.
            int scale = decoder.startDecode(indexed ? 1 : displayHeight, indexed, resizable);
            if (indexed) {
                // For indexed data the step in both directions becomes displayWidth.
                scale = displayWidth;
            }
            // The decoder's own scaleFactor is recorded, even when the indexed path then reduces
            // by scale here.
            this.subsampling = decoder.scaleFactor;
            // Ceiling sizes from the chosen scale; width 1000 at scale 4 gives 250.
            int outWidth = (this.width + (scale - 1)) / scale;
            int outHeight = (this.height + (scale - 1)) / scale;
            // Sized to the full width, because unreduced indexed rows arrive in this array.
            int[] rowPixels = new int[this.width];
            Bitmap img = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
            int failedRows = 0;
            for (int row = 0; row < outHeight; row++) {
                // A failed row read recycles the bitmap, and the result is null.
                if (!decoder.readRow(rowPixels, resizable)) {
                    img.recycle();
                    img = null;
                    break;
                }
                int components = decoder.numComponents;
                // Three or more components are already ARGB from the decoder and are copied as
                // they are.
                if (components >= 3) {
                    img.setPixels(rowPixels, 0, outWidth, 0, row, outWidth, 1);
                } else if (decoder.numComponents == 1) {
                    if (indexed && scale != 1) {
                        int in = 0;
                        // Writing in place works because the read index x * scale is never behind
                        // the write index x. Scale 2 takes indices 0, 2, 4 and so on.
                        for (int x = 0; x < outWidth; x++) {
                            rowPixels[x] = palette[rowPixels[in] & 0xff] - 16777216;
                            in += scale;
                        }
                        // The reduced row goes in; the source rows folded into it are read and
                        // discarded next.
                        img.setPixels(rowPixels, 0, outWidth, 0, row, outWidth, 1);
                        // Skip the source rows folded into this output row.
                        for (int skip = 0; skip < scale - 1; skip++) {
                            if (failedRows >= this.height) {
                                break;
                            }
                            // Each skipped row is still read so the decoder stays in step; a
                            // failed read ends the image with a null result.
                            if (!decoder.readRow(rowPixels, resizable)) {
                                failedRows++;
                                img.recycle();
                                img = null;
                                break;
                            }
                        }
                    } else {
                        for (int x = 0; x < outWidth; x++) {
                            // Samples are taken as unsigned bytes indexing the palette, and
                            // subtracting 0x01000000 makes each entry opaque.
                            rowPixels[x] = palette[rowPixels[x] & 0xff] - 16777216;
                        }
                        img.setPixels(rowPixels, 0, outWidth, 0, row, outWidth, 1);
                    }
                }
                // Progress and the cancel check run every eight output rows.
                if (row % 8 == 0) {
                    lastProgress = reportProgress(resizable, row, outHeight, lastProgress, progressStart, progressEnd);
                    if (resizable != null && resizable.isReady()) {
                        img.recycle();
                        img = null;
                        break;
                    }
                }
            }
            decoder.close();
            if (img != null) {
                // Nulled after the close above so that the handlers below do not close it again if
                // building the result fails.
                decoder = null;
                int scaledWidth = (int) Math.ceil((float) displayWidth / scale);
                // JPEG suits this opaque RGB_565 output; the scaled width is the display width
                // over the scale, and the height is 1.
                return new RenderedBitmap(img, Bitmap.CompressFormat.JPEG, 80, outWidth, outHeight, scaledWidth, 1, true);
            }
            return null;
        } catch (Exception e) {
            // On any exception the decoder is closed and null is returned.
            if (decoder != null) {
                decoder.close();
            }
        } catch (Error e) {
            if (decoder != null) {
                decoder.close();
            }
        }
        return proxy;
    }

    /**
     * Generic reader for streams that are not run-length, Jbig2Decoder or JpegStream;
     * decodeIndexedBitmap also sends Flate data with unusual component counts here. 1-bit gray
     * goes to decodeBilevelImage. LZW data with a predictor above 1 is read whole, up to a size
     * limit, and written as PNG. Everything else goes to the decoder for its component count, and
     * other counts give null.
     */
    private RenderedBitmap decodeFlateImage(Resizable resizable, int pageWidth, int pageHeight, int screenWidth,
                                            int screenHeight, int progressStart, int progressEnd) {
        int bpc = this.colorSpace.bitsPerComponent;
        int nC = this.colorSpace.numComponents;
        RenderedBitmap proxy;
        if (bpc == 1 && nC == 1) {
            // One bit and one component is bilevel data, drawn as gray coverage.
            proxy = decodeBilevelImage(resizable, pageWidth, pageHeight, screenWidth, screenHeight, progressStart, progressEnd);
        } else {
            // LZW with a predictor is decoded by the stream itself, so the rows read here are
            // already plain samples.
            if (this.source instanceof LzwStream && ((LzwStream) this.source).decoder != null && ((LzwStream) this.source).decoder.predictor > 1) {
                int lastProgress = 0;
                int rowBytes = (this.width * nC * bpc + 7) / 8;
                int total = this.height * rowBytes;
                // 1000 x 1000 RGB at 8 bits is 3000 bytes per row and 3,000,000 in all, under the
                // 6,291,456-byte (6 MiB) limit; larger images give null.
                if (total > 6291456) {
                    return null;
                }
                byte[] data;
                try {
                    data = new byte[total];
                    // Rewound so reading starts at the first row.
                    this.source.reset();
                    int pos = 0;
                    for (int y = 0; y < this.height; y++) {
                        for (int i = 0; i < rowBytes; i++) {
                            // Reading one byte at a time lets the loop check progress between
                            // rows; each int is stored as its low byte.
                            data[pos++] = (byte) this.source.read();
                        }
                        if (y % 8 == 0) {
                            lastProgress = reportProgress(resizable, y, this.height, lastProgress, progressStart, progressEnd);
                            if (resizable != null && resizable.isReady()) {
                                // A cancel clears data so that no PNG is built, and the result is
                                // null.
                                data = null;
                                break;
                            }
                        }
                    }
                    // Closed only after a full or cancelled read; a caught exception skips it.
                    this.source.close();
                } catch (OutOfMemoryError | IllegalArgumentException | PDFIOException e) {
                    // Any of these failures drops the data and leads to null below.
                    data = null;
                }
                if (data != null) {
                    try {
                        PngWriter pw = new PngWriter(this.width, this.height, bpc, nC);
                        ByteArrayOutputStream rawBuf = new ByteArrayOutputStream(1024);
                        byte[] colors = null;
                        if (nC == 1) {
                            // Gray palette sized by depth as in encodePredictedImage, or by the
                            // highest index for indexed spaces.
                            int nc = 256;
                            if (bpc == 4) {
                                nc = 16;
                            } else if (bpc == 1) {
                                nc = 2;
                            }
                            if (this.colorSpace.colorSpace instanceof IndexedColorSpace) {
                                nc = Math.abs((int) this.colorSpace.domainSpan[0]) + 1;
                            }
                            colors = new byte[nc * 3];
                            int pos = 0;
                            byte[] val = new byte[1];
                            for (int i = 0; i < nc; i++) {
                                val[0] = (byte) i;
                                Color2 vec = this.colorSpace.mapSamples(val);
                                colors[pos++] = (byte) (FixedPointVector.toByte(vec.red) & 0xff);
                                colors[pos++] = (byte) (FixedPointVector.toByte(vec.green) & 0xff);
                                colors[pos++] = (byte) (FixedPointVector.toByte(vec.blue) & 0xff);
                            }
                        }
                        // The decoded rows go in with the fourth argument false, together with the
                        // palette if any.
                        pw.write(new DataOutputStream(rawBuf), data, data.length, false, colors, null, false, false);
                        byte[] pngBytes = rawBuf.toByteArray();
                        // The final argument is false here, unlike most other RenderedBitmap calls
                        // in this class.
                        return new RenderedBitmap(pngBytes, this.width, this.height, screenWidth, screenHeight, false);
                    } catch (IllegalArgumentException | IOException | OutOfMemoryError e) {
                    }
                    return null;
                }
            } else {
                if (nC == 1) {
                    // One-component images at 2, 4, 8 or 16 bits.
                    return decodeIndexedImage(resizable, screenWidth, screenHeight, progressStart, progressEnd);
                }
                if (nC == 3) {
                    // Three 8-bit channels with optional decode, key or CMYK-alternate complement.
                    return decodeRgbImage(resizable, screenWidth, screenHeight, progressStart, progressEnd);
                }
                if (nC == 4) {
                    // Four 8-bit channels converted from CMYK.
                    return decodeCmykImage(resizable, screenWidth, screenHeight, progressStart, progressEnd);
                }
            }
            // Other component counts produce nothing.
            proxy = null;
        }
        return proxy;
    }

    /**
     * Renders 1-bit images as grayscale coverage. Horizontal and vertical factors from 1 to 4 come
     * from the image resolution relative to the page and are capped by the requested reduction.
     * Each cell sums weighted black bits over its rows, and a 256-entry shade table maps the sum
     * to a color between two end colors, taken from the indexed palette or from black and white.
     * With xFactor 1, pixels are copied as pure black or white.
     */
    private RenderedBitmap decodeBilevelImage(Resizable resizable, int pageWidth, int pageHeight, int screenWidth,
                                              int screenHeight, int progressStart, int progressEnd) {
        int lastProgress = 0;
        // Packed bytes per source row, rounded up.
        int rowBytes = (this.width + 7) / 8;
        RenderedBitmap proxy = null;
        try {
            if (this.source instanceof Jbig2Decoder) {
                ((Jbig2Decoder) this.source).rewind(resizable);
            } else {
                this.source.reset();
            }
            // Horizontal resolution estimate on a 300-unit scale, as in decodeDctImage.
            int dpi = this.width * 300 / pageWidth;
            // Vertical estimate on a 100-unit scale, used only for the aspect ratio.
            int verticalDpi = this.height * 100 / pageHeight;
            // Ratio of horizontal to vertical resolution in percent; 100 when the vertical
            // estimate is 0.
            int aspect = verticalDpi > 0 ? this.width * 100 / pageWidth * 100 / verticalDpi : 100;
            int xFactor = 2;
            int yFactor = 2;
            if (dpi > 320) {
                xFactor = 4;
                yFactor = 4;
            } else if (dpi > 210) {
                xFactor = 3;
                yFactor = 3;
            }
            // Width 400 on pageWidth 612 gives dpi 196, so factor 2. 65 per 100 horizontally
            // against 25 vertically (height 200 on pageHeight 792) gives aspect 260, so rows are
            // not combined.
            if (xFactor == 2 && aspect > 150) {
                yFactor = 1;
            }
            // The requested reduction caps both factors; passing 1 turns reduction off.
            if (xFactor > screenHeight) {
                xFactor = screenHeight;
            }
            if (yFactor > screenHeight) {
                yFactor = screenHeight;
            }
            // Ceiling sizes; width 1000 at xFactor 3 gives 334.
            int outWidth = (this.width + (xFactor - 1)) / xFactor;
            int outHeight = (this.height + (yFactor - 1)) / yFactor;
            // Recovers the horizontal factor from the output width.
            this.subsampling = (this.width + outWidth - 1) / outWidth;
            // One accumulator per output cell, with seven spare entries for the unrolled byte
            // loops.
            int[] coverage = new int[outWidth + 7];
            // Bits of the last byte in a row that belong to the image.
            byte lastByteMask = (byte) (255 << ((this.width & 7) == 0 ? 0 : 8 - (this.width & 7)));
            int[] pixels = new int[outWidth + 7];
            Bitmap img = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
            // A nonzero decode minimum makes set bits count as black.
            boolean setBitIsBlack = this.colorSpace.domainMin[0] != 0.0;
            int red0;
            int green0;
            int blue0;
            boolean blackWhite;
            int lowBlue;
            int lowGreen;
            int lowRed;
            // For an indexed space the colors of indices 0 and 1 are looked up; blackWhite is true
            // only if they are pure black and pure white, in either order.
            if (this.colorSpace.colorSpace instanceof IndexedColorSpace) {
                byte[] val = {0};
                Color2 v0 = this.colorSpace.mapSamples(val);
                red0 = FixedPointVector.toByte(v0.red) & 0xff;
                green0 = FixedPointVector.toByte(v0.green) & 0xff;
                blue0 = FixedPointVector.toByte(v0.blue) & 0xff;
                val[0] = 1;
                Color2 v1 = this.colorSpace.mapSamples(val);
                lowRed = FixedPointVector.toByte(v1.red) & 0xff;
                lowGreen = FixedPointVector.toByte(v1.green) & 0xff;
                lowBlue = FixedPointVector.toByte(v1.blue) & 0xff;
                int color0 = -16777216 + (red0 << 16) + (green0 << 8) + blue0;
                int color1 = -16777216 + (lowRed << 16) + (lowGreen << 8) + lowBlue;
                blackWhite = color0 == -16777216 && color1 == -1 || color0 == -1 && color1 == -16777216;
            } else {
                // Other spaces use black for index 0 and white for index 1.
                blackWhite = true;
                lowBlue = 255;
                lowGreen = 255;
                lowRed = 255;
                blue0 = 0;
                green0 = 0;
                red0 = 0;
            }
            int highBlue;
            int highGreen;
            int highRed;
            // For black-and-white pairs the darker color becomes low. In every other case index 0
            // is low and index 1 high.
            if (blackWhite && (lowRed < red0 || lowGreen < green0 || lowBlue < blue0)) {
                highBlue = blue0;
                highGreen = green0;
                highRed = red0;
            } else {
                highBlue = lowBlue;
                highGreen = lowGreen;
                highRed = lowRed;
                lowBlue = blue0;
                lowGreen = green0;
                lowRed = red0;
            }
            // Per-channel distance from low to high, which can be negative for arbitrary palette
            // pairs.
            int rangeRed = highRed - lowRed;
            int rangeGreen = highGreen - lowGreen;
            int rangeBlue = highBlue - lowBlue;
            // Maps an accumulated coverage value to a color between the two ends.
            int[] shades = new int[256];
            // With rows kept whole and two columns per cell, a cell sums to at most 127, so the
            // table spans 0 to 127. 0 gives the high color, 127 the low color and 64 a value about
            // halfway.
            if (yFactor == 1 && xFactor == 2) {
                shades[0] = highBlue + ((highGreen << 8) + ((highRed << 16) - 16777216));
                for (int i = 1; i < 128; i++) {
                    shades[i] = ((127 - i) * 2 * rangeRed / 255 + lowRed << 16) - 16777216
                            + ((127 - i) * 2 * rangeGreen / 255 + lowGreen << 8) + ((127 - i) * 2 * rangeBlue / 255 + lowBlue);
                }
            } else if (blackWhite) {
                // Black and white: coverage 0 gives high (white) and moves toward low (black), so
                // 128 gives 127 per channel. Entries 252 to 255 are set to low, since full 3 x 3
                // and 4 x 4 cells sum to 252 and 2 x 2 cells to 254.
                for (int i = 0; i < 252; i++) {
                    shades[i] = ((255 - i) * rangeRed / 255 + lowRed << 16) - 16777216 + ((255 - i) * rangeGreen / 255 + lowGreen << 8)
                            + ((255 - i) * rangeBlue / 255 + lowBlue);
                }
                int low = -16777216 + (lowRed << 16) + (lowGreen << 8) + lowBlue;
                shades[255] = low;
                shades[254] = low;
                shades[253] = low;
                shades[252] = low;
            } else {
                // Otherwise coverage runs the other way, from low at 0 to high at 252 and above.
                for (int i = 0; i < 252; i++) {
                    shades[i] = (rangeRed * i / 255 + lowRed << 16) - 16777216 + (rangeGreen * i / 255 + lowGreen << 8)
                            + (rangeBlue * i / 255 + lowBlue);
                }
                int high = highBlue + ((highGreen << 8) + ((highRed << 16) - 16777216));
                shades[255] = high;
                shades[254] = high;
                shades[253] = high;
                shades[252] = high;
            }
            if (this.source instanceof Jbig2Decoder) {
                // Jbig2Decoder output uses the opposite bit sense from other sources.
                setBitIsBlack = !setBitIsBlack;
            }
            // One packed source row, reused across rows.
            byte[] line = new byte[rowBytes];
            // Height rounded up to a multiple of yFactor so that the last partial cell is emitted.
            // Height 10 with yFactor 3 gives 12, and the two extra rows reuse the last line read.
            int paddedHeight = this.height % yFactor != 0 ? this.height + (yFactor - this.height % yFactor) : this.height;
            int outRow = 0;
            for (int y = 0; y < paddedHeight; y++) {
                if (y < this.height) {
                    this.source.read(line, 0, rowBytes);
                    // The mask keeps the image bits of the last byte; width 10 leaves 2 bits and
                    // mask 0xC0, while width 16 gives 0xFF. When those image bits are all 0, the
                    // padding bits are cleared too.
                    if (lastByteMask != 0) {
                        if ((line[rowBytes - 1] & lastByteMask) == 0) {
                            line[rowBytes - 1] &= lastByteMask;
                        } else if ((line[rowBytes - 1] & lastByteMask) == ~lastByteMask) {
                            line[rowBytes - 1] |= ~lastByteMask;
                        }
                    }
                }
                int out = 0;
                // Factor 1 copies bits directly: the row starts white and black pixels are set
                // where the bits say so.
                if (xFactor == 1) {
                    Arrays.fill(pixels, -1);
                    // Here set bits are black, and zero bytes are skipped whole.
                    if (setBitIsBlack) {
                        for (int i = 0; i < rowBytes; i++) {
                            byte bits = line[i];
                            if (bits != 0) {
                                if ((bits & 0x80) != 0) {
                                    pixels[out] = -16777216;
                                }
                                if ((bits & 0x40) != 0) {
                                    pixels[out + 1] = -16777216;
                                }
                                if ((bits & 0x20) != 0) {
                                    pixels[out + 2] = -16777216;
                                }
                                if ((bits & 0x10) != 0) {
                                    pixels[out + 3] = -16777216;
                                }
                                if ((bits & 8) != 0) {
                                    pixels[out + 4] = -16777216;
                                }
                                if ((bits & 4) != 0) {
                                    pixels[out + 5] = -16777216;
                                }
                                if ((bits & 2) != 0) {
                                    pixels[out + 6] = -16777216;
                                }
                                if ((bits & 1) != 0) {
                                    pixels[out + 7] = -16777216;
                                }
                            }
                            // Eight pixels per source byte, so out moves by 8.
                            out += 8;
                        }
                    } else {
                        // Here 0 bits are black and a byte of all ones is skipped.
                        for (int i = 0; i < rowBytes; i++) {
                            byte bits = line[i];
                            if (bits != -1) {
                                if ((bits & 0x80) == 0) {
                                    pixels[out] = -16777216;
                                }
                                if ((bits & 0x40) == 0) {
                                    pixels[out + 1] = -16777216;
                                }
                                if ((bits & 0x20) == 0) {
                                    pixels[out + 2] = -16777216;
                                }
                                if ((bits & 0x10) == 0) {
                                    pixels[out + 3] = -16777216;
                                }
                                if ((bits & 8) == 0) {
                                    pixels[out + 4] = -16777216;
                                }
                                if ((bits & 4) == 0) {
                                    pixels[out + 5] = -16777216;
                                }
                                if ((bits & 2) == 0) {
                                    pixels[out + 6] = -16777216;
                                }
                                if ((bits & 1) == 0) {
                                    pixels[out + 7] = -16777216;
                                }
                            }
                            out += 8;
                        }
                    }
                    // For other color pairs each pure pixel is remapped: white's low byte 0xFF
                    // gives shades[255], and black's 0x00 gives shades[0].
                    if (!blackWhite) {
                        for (int x = 0; x < outWidth; x++) {
                            pixels[x] = shades[pixels[x] & 0xff];
                        }
                    }
                    // Every source row is an output row at factor 1.
                    img.setPixels(pixels, 0, outWidth, 0, outRow, outWidth, 1);
                    outRow++;
                } else {
                    // Each source byte covers four cells of two pixels, with weights 64 + 63 = 127
                    // per row, so two rows sum to 254.
                    if (xFactor == 2) {
                        if (setBitIsBlack) {
                            for (int i = 0; i < rowBytes; i++) {
                                byte bits = line[i];
                                if (bits != 0) {
                                    if ((bits & 0x80) != 0) {
                                        coverage[out] += 64;
                                    }
                                    if ((bits & 0x40) != 0) {
                                        coverage[out] += 63;
                                    }
                                    // Two bits per cell, so the cell index moves after every
                                    // second bit.
                                    out++;
                                    if ((bits & 0x20) != 0) {
                                        coverage[out] += 64;
                                    }
                                    if ((bits & 0x10) != 0) {
                                        coverage[out] += 63;
                                    }
                                    out++;
                                    if ((bits & 8) != 0) {
                                        coverage[out] += 64;
                                    }
                                    if ((bits & 4) != 0) {
                                        coverage[out] += 63;
                                    }
                                    out++;
                                    if ((bits & 2) != 0) {
                                        coverage[out] += 64;
                                    }
                                    if ((bits & 1) != 0) {
                                        coverage[out] += 63;
                                    }
                                    out++;
                                } else {
                                    // A byte with no black pixels skips its four cells.
                                    out += 4;
                                }
                            }
                        } else {
                            for (int i = 0; i < rowBytes; i++) {
                                byte bits = line[i];
                                if (bits != -1) {
                                    if ((bits & 0x80) == 0) {
                                        coverage[out] += 64;
                                    }
                                    if ((bits & 0x40) == 0) {
                                        coverage[out] += 63;
                                    }
                                    out++;
                                    if ((bits & 0x20) == 0) {
                                        coverage[out] += 64;
                                    }
                                    if ((bits & 0x10) == 0) {
                                        coverage[out] += 63;
                                    }
                                    out++;
                                    if ((bits & 8) == 0) {
                                        coverage[out] += 64;
                                    }
                                    if ((bits & 4) == 0) {
                                        coverage[out] += 63;
                                    }
                                    out++;
                                    if ((bits & 2) == 0) {
                                        coverage[out] += 64;
                                    }
                                    if ((bits & 1) == 0) {
                                        coverage[out] += 63;
                                    }
                                    out++;
                                } else {
                                    out += 4;
                                }
                            }
                        }
                    } else if (xFactor == 3) {
                        // Three source pixels per cell; the cell boundary shifts within each byte.
                        int phase = 0;
                        // phase is the byte's offset within the 3-pixel cell pattern, cycling 0,
                        // 1, 2. A byte at phase 0 moves to the next cell after bits 3 and 6,
                        // leaving 2 bits in a partial cell; phase 1 finishes that cell with its
                        // first bit. Three bytes cover exactly eight cells, and each black pixel
                        // adds 28, so a full 3 x 3 cell reaches 252.
                        int pos = 0;
                        if (setBitIsBlack) {
                            for (int i = 0; i < rowBytes; i++) {
                                byte bits = line[i];
                                if (bits != 0) {
                                    if ((bits & 0x80) != 0) {
                                        coverage[pos] += 28;
                                    }
                                    if (phase == 1) {
                                        pos++;
                                    }
                                    if ((bits & 0x40) != 0) {
                                        coverage[pos] += 28;
                                    }
                                    if (phase == 2) {
                                        pos++;
                                    }
                                    if ((bits & 0x20) != 0) {
                                        coverage[pos] += 28;
                                    }
                                    if (phase == 0) {
                                        pos++;
                                    }
                                    if ((bits & 0x10) != 0) {
                                        coverage[pos] += 28;
                                    }
                                    if (phase == 1) {
                                        pos++;
                                    }
                                    if ((bits & 8) != 0) {
                                        coverage[pos] += 28;
                                    }
                                    if (phase == 2) {
                                        pos++;
                                    }
                                    if ((bits & 4) != 0) {
                                        coverage[pos] += 28;
                                    }
                                    if (phase == 0) {
                                        pos++;
                                    }
                                    if ((bits & 2) != 0) {
                                        coverage[pos] += 28;
                                    }
                                    if (phase == 1) {
                                        pos++;
                                    }
                                    if ((bits & 1) != 0) {
                                        coverage[pos] += 28;
                                    }
                                    if (phase == 2) {
                                        pos++;
                                    }
                                } else if (phase == 0) {
                                    // A skipped byte moves pos by the number of cell boundaries it
                                    // crosses: 2 at phase 0, 3 otherwise.
                                    pos += 2;
                                } else {
                                    pos += 3;
                                }
                                // Phase advances once per byte whether or not the byte was
                                // skipped.
                                phase++;
                                if (phase == 3) {
                                    phase = 0;
                                }
                            }
                        } else {
                            for (int i = 0; i < rowBytes; i++) {
                                byte bits = line[i];
                                if (bits != -1) {
                                    if ((bits & 0x80) == 0) {
                                        coverage[pos] += 28;
                                    }
                                    if (phase == 1) {
                                        pos++;
                                    }
                                    if ((bits & 0x40) == 0) {
                                        coverage[pos] += 28;
                                    }
                                    if (phase == 2) {
                                        pos++;
                                    }
                                    if ((bits & 0x20) == 0) {
                                        coverage[pos] += 28;
                                    }
                                    if (phase == 0) {
                                        pos++;
                                    }
                                    if ((bits & 0x10) == 0) {
                                        coverage[pos] += 28;
                                    }
                                    if (phase == 1) {
                                        pos++;
                                    }
                                    if ((bits & 8) == 0) {
                                        coverage[pos] += 28;
                                    }
                                    if (phase == 2) {
                                        pos++;
                                    }
                                    if ((bits & 4) == 0) {
                                        coverage[pos] += 28;
                                    }
                                    if (phase == 0) {
                                        pos++;
                                    }
                                    if ((bits & 2) == 0) {
                                        coverage[pos] += 28;
                                    }
                                    if (phase == 1) {
                                        pos++;
                                    }
                                    if ((bits & 1) == 0) {
                                        coverage[pos] += 28;
                                    }
                                    if (phase == 2) {
                                        pos++;
                                    }
                                } else if (phase == 0) {
                                    pos += 2;
                                } else {
                                    pos += 3;
                                }
                                phase++;
                                if (phase == 3) {
                                    phase = 0;
                                }
                            }
                        }
                    } else if (xFactor == 4) {
                        // Two cells per byte, with weights 16 + 16 + 16 + 15 = 63 per row, so four
                        // rows make 252.
                        if (setBitIsBlack) {
                            for (int i = 0; i < rowBytes; i++) {
                                byte bits = line[i];
                                if (bits != 0) {
                                    if ((bits & 0x80) != 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((bits & 0x40) != 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((bits & 0x20) != 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((bits & 0x10) != 0) {
                                        coverage[out] += 15;
                                    }
                                    out++;
                                    if ((bits & 8) != 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((bits & 4) != 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((bits & 2) != 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((bits & 1) != 0) {
                                        coverage[out] += 15;
                                    }
                                    out++;
                                } else {
                                    out += 2;
                                }
                            }
                        } else {
                            for (int i = 0; i < rowBytes; i++) {
                                byte bits = line[i];
                                if (bits != -1) {
                                    if ((bits & 0x80) == 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((bits & 0x40) == 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((bits & 0x20) == 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((bits & 0x10) == 0) {
                                        coverage[out] += 15;
                                    }
                                    out++;
                                    if ((bits & 8) == 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((bits & 4) == 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((bits & 2) == 0) {
                                        coverage[out] += 16;
                                    }
                                    if ((bits & 1) == 0) {
                                        coverage[out] += 15;
                                    }
                                    out++;
                                } else {
                                    out += 2;
                                }
                            }
                        }
                    }
                    // After the last row of each group the sums are mapped through shades and
                    // written.
                    if (y % yFactor == yFactor - 1) {
                        for (int x = 0; x < outWidth; x++) {
                            // Each cell's sum indexes the shade table directly.
                            pixels[x] = shades[coverage[x]];
                        }
                        img.setPixels(pixels, 0, outWidth, 0, outRow, outWidth, 1);
                        outRow++;
                        // Sums are cleared so the next group starts from zero.
                        Arrays.fill(coverage, 0);
                    }
                }
                if (y % 8 == 0) {
                    // Progress and the cancel check run every eight source rows, padded rows
                    // included.
                    lastProgress = reportProgress(resizable, y, this.height, lastProgress, progressStart, progressEnd);
                    if (resizable != null && resizable.isReady()) {
                        img.recycle();
                        img = null;
                        break;
                    }
                }
            }
            // Closed after both a full and a cancelled loop.
            this.source.close();
            if (img != null) {
                // The scaled size divides the screen values by xFactor.
                int scaledWidth = (int) Math.ceil((float) screenWidth / xFactor);
                int scaledHeight = Math.max(screenHeight / xFactor, 1);
                return new RenderedBitmap(img, Bitmap.CompressFormat.PNG, 80, outWidth, outHeight, scaledWidth, scaledHeight, true);
            }
            return null;
        } catch (IllegalArgumentException | IOException | OutOfMemoryError e) {
        }
        // Each caught exception leaves proxy null.
        return proxy;
    }

    /**
     * Renders one-component images at 2, 4, 8 or 16 bits from a generic stream. It builds a
     * palette, keeps every factor-th sample of every factor-th row and writes an opaque RGB_565
     * bitmap. 1-bit data never reaches here, since decodeFlateImage sends it to decodeBilevelImage
     * first.
     */
    private RenderedBitmap decodeIndexedImage(Resizable resizable, int screenWidth, int screenHeight, int progressStart, int progressEnd) {
        int lastProgress = 0;
        int bpc = this.colorSpace.bitsPerComponent;
        int nC = this.colorSpace.numComponents;
        RenderedBitmap proxy = null;
        // Packed row size rounded up to whole bytes.
        int rowBytes = (nC * this.width * bpc + 7) / 8;
        int outWidth = this.width;
        int outHeight = this.height;
        try {
            // Rewound so reading starts at the first row.
            this.source.reset();
            Bitmap img = null;
            // The larger screen value is the reduction factor, as in the other row decoders.
            int factor = Math.max(screenWidth, screenHeight);
            // 2^bpc entries, so 65536 at 16 bits, unless the space is indexed.
            int nc = 1 << bpc;
            if (this.colorSpace.colorSpace instanceof IndexedColorSpace) {
                nc = Math.abs((int) this.colorSpace.domainSpan[0]) + 1;
            }
            int[] palette = new int[nc];
            // Up to 8 bits, each index goes through mapSamples.
            if (bpc <= 8) {
                byte[] val = new byte[1];
                for (int i = 0; i < nc; i++) {
                    val[0] = (byte) i;
                    Color2 vec = this.colorSpace.mapSamples(val);
                    int redGreen = ((FixedPointVector.toByte(vec.red) & 0xff) << 16) + ((FixedPointVector.toByte(vec.green) & 0xff) << 8);
                    palette[i] = (FixedPointVector.toByte(vec.blue) & 0xff) + redGreen;
                }
            } else if (bpc == 16) {
                // 16-bit samples map to a gray ramp on their high byte.
                for (int i = 0; i < nc; i++) {
                    // The high byte of the 16-bit index is the gray level; index 0x8040 gives
                    // 0x80, packed as 0x808080.
                    int gray = i >> 8;
                    palette[i] = gray + ((gray << 16) + (gray << 8));
                }
            }
            // Other depths leave img null, and the result is null.
            if (bpc == 8 || bpc == 16 || bpc == 4 || bpc == 2) {
                outWidth = (this.width + (factor - 1)) / factor;
                outHeight = (this.height + (factor - 1)) / factor;
                int[] rowPixels = new int[outWidth];
                // RGB_565, as this path has no color key handling.
                img = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
                int outRow = 0;
                // One spare byte beyond the packed row.
                byte[] line = new byte[rowBytes + 1];
                int skip = factor - 1;
                for (int y = 0; y < this.height; y++) {
                    // Every row is read, dropped ones included, to stay on row boundaries.
                    this.source.read(line, 0, rowBytes);
                    if (y % factor == 0) {
                        int out = 0;
                        int in = 0;
                        if (bpc == 8) {
                            for (int x = 0; x < outWidth; x++) {
                                // Subtracting 0x01000000 makes the palette entry opaque.
                                rowPixels[out] = palette[line[in] & 0xff] - 16777216;
                                in = in + 1 + skip;
                                out++;
                            }
                        } else if (bpc == 16) {
                            for (int x = 0; x < outWidth; x++) {
                                int low = in + 1;
                                // Two bytes per sample, high byte first; the index then steps over
                                // 2 x skip bytes of dropped samples.
                                rowPixels[out] = palette[(line[in] << 8 & 0xff00) + (line[low] & 0xff)] - 16777216;
                                in = low + 1 + skip * 2;
                                out++;
                            }
                        } else if (bpc == 4) {
                            // 4-bit unpacking, the same as in decodeIndexedBitmap: high nibble
                            // first, with the skip loop fetching a byte when it passes a high
                            // nibble.
                            byte current = 0;
                            boolean highNibble = true;
                            for (int x = 0; x < outWidth; x++) {
                                if (highNibble) {
                                    current = line[in++];
                                    rowPixels[out++] = palette[current >>> 4 & 0xf] - 16777216;
                                    highNibble = false;
                                } else {
                                    rowPixels[out++] = palette[current & 0xf] - 16777216;
                                    highNibble = true;
                                }
                                for (int s = skip; s > 0; s--) {
                                    if (highNibble) {
                                        current = line[in++];
                                    }
                                    highNibble = !highNibble;
                                }
                            }
                        } else if (bpc == 2) {
                            // 2-bit unpacking: phase picks the field from the top bits down, and a
                            // byte is fetched each time phase 0 comes up.
                            byte current = 0;
                            int phase = 0;
                            for (int x = 0; x < outWidth; x++) {
                                switch (phase) {
                                    case 0:
                                        current = line[in++];
                                        rowPixels[out++] = palette[current >>> 6 & 3] - 16777216;
                                        phase++;
                                        break;
                                    case 1:
                                        rowPixels[out++] = palette[current >>> 4 & 3] - 16777216;
                                        phase++;
                                        break;
                                    case 2:
                                        rowPixels[out++] = palette[current >>> 2 & 3] - 16777216;
                                        phase++;
                                        break;
                                    default:
                                        rowPixels[out++] = palette[current & 3] - 16777216;
                                        phase = 0;
                                        break;
                                }
                                for (int s = skip; s > 0; s--) {
                                    if (phase == 0) {
                                        current = line[in++];
                                    }
                                    phase = phase + 1 & 3;
                                }
                            }
                        }
                        // Only kept rows reach the bitmap and advance outRow.
                        img.setPixels(rowPixels, 0, outWidth, 0, outRow, outWidth, 1);
                        outRow++;
                    }
                    // Progress and the cancel check run every eight source rows.
                    if (y % 8 == 0) {
                        lastProgress = reportProgress(resizable, y, this.height, lastProgress, progressStart, progressEnd);
                        if (resizable != null && resizable.isReady()) {
                            img.recycle();
                            img = null;
                            break;
                        }
                    }
                }
            }
            // Closed after both a full and a cancelled loop.
            this.source.close();
            if (img != null) {
                int scaledWidth = (int) Math.ceil((float) screenWidth / factor);
                int scaledHeight = Math.max(screenHeight / factor, 1);
                // PNG at quality 80 with the size divided by the factor.
                proxy = new RenderedBitmap(img, Bitmap.CompressFormat.PNG, 80, outWidth, outHeight, scaledWidth, scaledHeight, true);
            } else {
                proxy = null;
            }
        } catch (IllegalArgumentException | OutOfMemoryError | IOException e) {
        }
        return proxy;
    }

    /**
     * Renders three-component images from a generic stream, one byte per channel, reduced by the
     * factor. Without a key, a non-identity decode is applied per channel as sample * domainSpan +
     * domainMin with clamping, and DeviceN-over-CMYK data is complemented. With a key, pixels
     * inside all ranges lose their alpha and neither adjustment is made.
     */
    private RenderedBitmap decodeRgbImage(Resizable resizable, int screenWidth, int screenHeight, int progressStart, int progressEnd) {
        int lastProgress = 0;
        int bpc = this.colorSpace.bitsPerComponent;
        int nC = this.colorSpace.numComponents;
        RenderedBitmap proxy = null;
        try {
            boolean applyDecode;
            float scaleBlue;
            float scaleGreen;
            float scaleRed;
            float offsetBlue;
            float offsetGreen;
            float offsetRed;
            // The scale and offset come straight from the map's decode domain.
            if (this.decodeInverted) {
                offsetRed = (float) this.colorSpace.domainMin[0];
                offsetGreen = (float) this.colorSpace.domainMin[1];
                offsetBlue = (float) this.colorSpace.domainMin[2];
                scaleRed = (float) this.colorSpace.domainSpan[0];
                scaleGreen = (float) this.colorSpace.domainSpan[1];
                scaleBlue = (float) this.colorSpace.domainSpan[2];
                applyDecode = true;
            } else {
                applyDecode = false;
                scaleBlue = 1.0F;
                scaleGreen = 1.0F;
                scaleRed = 1.0F;
                offsetBlue = 0.0F;
                offsetGreen = 0.0F;
                offsetRed = 0.0F;
            }
            // Rewound so reading starts at the first row.
            this.source.reset();
            int factor = Math.max(screenWidth, screenHeight);
            int rowBytes = (this.width * nC * bpc + 7) / 8;
            int outWidth = (this.width + (factor - 1)) / factor;
            int outHeight = (this.height + (factor - 1)) / factor;
            int[] rowPixels = new int[outWidth];
            int maxBlue;
            int minBlue;
            int maxGreen;
            int minGreen;
            int maxRed;
            int minRed;
            Bitmap img;
            // Without a key the bitmap is opaque and the bounds are placeholders.
            if (this.colorKey == null) {
                img = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
                maxBlue = 0;
                minBlue = 0;
                maxGreen = 0;
                minGreen = 0;
                maxRed = 0;
                minRed = 0;
            } else {
                img = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_4444);
                minRed = this.colorKey[0];
                maxRed = this.colorKey[1];
                minGreen = this.colorKey[2];
                maxGreen = this.colorKey[3];
                minBlue = this.colorKey[4];
                maxBlue = this.colorKey[5];
            }
            ColorSpace cs = this.colorSpace.colorSpace;
            // DeviceN with a CMYK alternate gets its RGB bits complemented in the plain no-key
            // path.
            boolean invertColors = cs instanceof DeviceNSpace && ((DeviceNSpace) cs).alternateSpace instanceof CmykColorSpace;
            byte[] line = new byte[rowBytes];
            int outRow = 0;
            int skipBytes = nC * (factor - 1);
            for (int y = 0; y < this.height; y++) {
                int out = 0;
                Arrays.fill(rowPixels, 0);
                // Every row is read, dropped ones included, to stay on row boundaries.
                this.source.read(line, 0, rowBytes);
                if (y % factor == 0) {
                    int in = 0;
                    if (this.colorKey == null) {
                        if (applyDecode) {
                            for (int x = 0; x < outWidth; x++) {
                                int color = -16777216;
                                // domainSpan 0.5 with domainMin 10 turns sample 200 into 110
                                // (0x6E). Results above 255 clamp to 255, and results at or below
                                // 0 leave the channel at 0.
                                float red = (line[in] & 0xff) * scaleRed + offsetRed;
                                if (red > 255.0F) {
                                    // -65536 is 0xFFFF0000: opaque, with red at 255.
                                    color = -65536;
                                } else if (red > 0.0F) {
                                    // The byte cast and mask keep 8 bits; 200.0 becomes 0xC80000
                                    // in the red slot.
                                    color = 0xff000000 | (byte) (int) red << 16 & 0xff0000;
                                }
                                float green = (line[in + 1] & 0xff) * scaleGreen + offsetGreen;
                                if (green > 255.0F) {
                                    color |= 0xff00;
                                } else if (green > 0.0F) {
                                    color |= (byte) (int) green << 8 & 0xff00;
                                }
                                float blue = (line[in + 2] & 0xff) * scaleBlue + offsetBlue;
                                if (blue > 255.0F) {
                                    color |= 0xff;
                                } else if (blue > 0.0F) {
                                    color |= (byte) (int) blue & 0xff;
                                }
                                rowPixels[out++] = color;
                                in = in + 3 + skipBytes;
                            }
                        } else {
                            for (int x = 0; x < outWidth; x++) {
                                // The masks after each shift remove the sign bits carried by the
                                // byte.
                                int color = 0xff000000 | line[in] << 16 & 0xff0000;
                                color = color | line[in + 1] << 8 & 0xff00;
                                color = color | line[in + 2] & 0xff;
                                if (invertColors) {
                                    color ^= 0xffffff;
                                }
                                rowPixels[out++] = color;
                                in = in + 3 + skipBytes;
                            }
                        }
                    } else {
                        for (int x = 0; x < outWidth; x++) {
                            // The key test uses the stored bytes, before any decode or complement.
                            int red = line[in] & 0xff;
                            int green = line[in + 1] & 0xff;
                            int blue = line[in + 2] & 0xff;
                            int color = 0xff000000 | red << 16 & 0xff0000 | green << 8 & 0xff00 | blue & 0xff;
                            rowPixels[out++] = red >= minRed && red <= maxRed && green >= minGreen && green <= maxGreen && blue >= minBlue && blue <= maxBlue
                                    ? color & 0xffffff : color;
                            in = in + 3 + skipBytes;
                        }
                    }
                }
                // Only kept rows reach the bitmap and advance outRow.
                if (y % factor == 0) {
                    img.setPixels(rowPixels, 0, outWidth, 0, outRow, outWidth, 1);
                    outRow++;
                }
                if (y % 8 == 0) {
                    lastProgress = reportProgress(resizable, y, this.height, lastProgress, progressStart, progressEnd);
                    if (resizable != null && resizable.isReady()) {
                        img.recycle();
                        img = null;
                        break;
                    }
                }
            }
            // Closed after both a full and a cancelled loop.
            this.source.close();
            if (img != null) {
                int scaledWidth = (int) Math.ceil((float) screenWidth / factor);
                int scaledHeight = Math.max(screenHeight / factor, 1);
                return new RenderedBitmap(img, Bitmap.CompressFormat.PNG, 80, outWidth, outHeight, scaledWidth, scaledHeight, true);
            }
            return null;
        } catch (IllegalArgumentException | OutOfMemoryError | IOException e) {
        }
        return proxy;
    }

    /**
     * Renders four-component 8-bit CMYK from a generic stream with no predictor handling. Colors
     * are red = 255 - C - K, green = 255 - M - K and blue = 255 - Y - K, each floored at 0. Pixels
     * inside all four key ranges lose their alpha.
     */
    private RenderedBitmap decodeCmykImage(Resizable resizable, int screenWidth, int screenHeight, int progressStart, int progressEnd) {
        int lastProgress = 0;
        int bpc = this.colorSpace.bitsPerComponent;
        int nC = this.colorSpace.numComponents;
        RenderedBitmap proxy = null;
        try {
            this.source.reset();
            // The larger screen value is the reduction factor.
            int factor = Math.max(screenWidth, screenHeight);
            int outWidth = (this.width + (factor - 1)) / factor;
            int outHeight = (this.height + (factor - 1)) / factor;
            // Packed row size; at 8 bits this is four bytes per pixel.
            int rowBytes = (bpc * (this.width * nC) + 7) / 8;
            int[] rowPixels = new int[outWidth];
            int maxBlack;
            int minBlack;
            int maxYellow;
            int minYellow;
            int maxMagenta;
            int minMagenta;
            int maxCyan;
            int minCyan;
            Bitmap img;
            if (this.colorKey == null) {
                // Opaque RGB_565 without a key; the key bounds are placeholders.
                img = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
                maxBlack = 0;
                minBlack = 0;
                maxYellow = 0;
                minYellow = 0;
                maxMagenta = 0;
                minMagenta = 0;
                maxCyan = 0;
                minCyan = 0;
            } else {
                img = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_4444);
                minCyan = this.colorKey[0];
                maxCyan = this.colorKey[1];
                minMagenta = this.colorKey[2];
                maxMagenta = this.colorKey[3];
                minYellow = this.colorKey[4];
                maxYellow = this.colorKey[5];
                minBlack = this.colorKey[6];
                maxBlack = this.colorKey[7];
            }
            // Sixteen spare bytes beyond the packed row.
            byte[] line = new byte[rowBytes + 16];
            int outRow = 0;
            int skipBytes = nC * (factor - 1);
            for (int y = 0; y < this.height; y++) {
                int out = 0;
                Arrays.fill(rowPixels, 0);
                // Both branches read the row the same way and differ only in the key test.
                if (this.colorKey == null) {
                    this.source.read(line, 0, rowBytes);
                    if (y % factor == 0) {
                        int in = 0;
                        for (int x = 0; x < outWidth; x++) {
                            int c = line[in] & 0xff;
                            int m = line[in + 1] & 0xff;
                            int ye = line[in + 2] & 0xff;
                            int k = line[in + 3] & 0xff;
                            int color = -16777216;
                            // C 30 with K 20 gives red 205; any sum above 255 leaves red at 0.
                            int red = 255 - c - k;
                            if (red > 0) {
                                color = -16777216 + (red << 16);
                            }
                            int green = 255 - m - k;
                            if (green > 0) {
                                color += green << 8;
                            }
                            int blue = 255 - ye - k;
                            if (blue > 0) {
                                color += blue;
                            }
                            rowPixels[out++] = color;
                            in = in + 4 + skipBytes;
                        }
                    }
                } else {
                    this.source.read(line, 0, rowBytes);
                    if (y % factor == 0) {
                        int in = 0;
                        for (int x = 0; x < outWidth; x++) {
                            int c = line[in] & 0xff;
                            int m = line[in + 1] & 0xff;
                            int ye = line[in + 2] & 0xff;
                            int k = line[in + 3] & 0xff;
                            int color = -16777216;
                            int red = 255 - c - k;
                            if (red > 0) {
                                color = -16777216 + (red << 16);
                            }
                            int green = 255 - m - k;
                            if (green > 0) {
                                color += green << 8;
                            }
                            int blue = 255 - ye - k;
                            if (blue > 0) {
                                color += blue;
                            }
                            // All four stored bytes inside their ranges clear alpha.
                            if (c >= minCyan && c <= maxCyan && m >= minMagenta && m <= maxMagenta && ye >= minYellow && ye <= maxYellow
                                    && k >= minBlack && k <= maxBlack) {
                                color &= 0xffffff;
                            }
                            rowPixels[out++] = color;
                            in = in + 4 + skipBytes;
                        }
                    }
                }
                // Only kept rows reach the bitmap and advance outRow.
                if (y % factor == 0) {
                    img.setPixels(rowPixels, 0, outWidth, 0, outRow, outWidth, 1);
                    outRow++;
                }
                if (y % 8 == 0) {
                    lastProgress = reportProgress(resizable, y, this.height, lastProgress, progressStart, progressEnd);
                    if (resizable != null && resizable.isReady()) {
                        img.recycle();
                        img = null;
                        break;
                    }
                }
            }
            // Closed after both a full and a cancelled loop.
            this.source.close();
            if (img != null) {
                int scaledWidth = (int) Math.ceil((float) screenWidth / factor);
                int scaledHeight = Math.max(screenHeight / factor, 1);
                return new RenderedBitmap(img, Bitmap.CompressFormat.PNG, 80, outWidth, outHeight, scaledWidth, scaledHeight, true);
            }
            return null;
        } catch (IllegalArgumentException | OutOfMemoryError | IOException e) {
        }
        return proxy;
    }

    /**
     * Re-encodes 8-bit Flate rows as a PNG without building a bitmap. Each decoded row is placed
     * after a zero filter byte, optionally passed through the per-channel decode, and deflated
     * into a buffer. PngWriter then wraps those bytes, with a palette for one-component images,
     * and RenderedBitmap decodes the PNG for display.
     */
    private RenderedBitmap encodeFlateRgbImage(int displayWidth, int displayHeight) {
        RenderedBitmap proxy = null;
        try {
            float offsetRed = 0.0F;
            int nC = this.colorSpace.numComponents;
            float scaleBlue;
            float scaleGreen;
            float scaleRed;
            float offsetBlue;
            float offsetGreen;
            // The same scale and offset as decodeRgbImage, taken from the map's decode domain.
            if (this.decodeInverted) {
                offsetRed = (float) this.colorSpace.domainMin[0];
                offsetGreen = (float) this.colorSpace.domainMin[1];
                offsetBlue = (float) this.colorSpace.domainMin[2];
                scaleRed = (float) this.colorSpace.domainSpan[0];
                scaleGreen = (float) this.colorSpace.domainSpan[1];
                scaleBlue = (float) this.colorSpace.domainSpan[2];
            } else {
                scaleBlue = 1.0F;
                scaleGreen = 1.0F;
                scaleRed = 1.0F;
                offsetBlue = 0.0F;
                offsetGreen = 0.0F;
            }
            FlateStream flate = (FlateStream) this.source;
            // Rewound so reading starts at the first row.
            flate.reset();
            // One byte per component, since the dispatcher sends only 8-bit images here.
            int rowLength = this.width * nC;
            // Byte 0 of every row stays 0, the PNG "None" filter type.
            byte[] line = new byte[rowLength + 2];
            // Capacity guess: the compressed source length plus two bytes per row.
            ByteArrayOutputStream rawBuf = new ByteArrayOutputStream(this.source.getSource().getLength() + this.height * 2);
            // Rows are compressed as they are produced, so the decoded image is never held whole.
            DeflaterOutputStream deflater = new DeflaterOutputStream(rawBuf);
            for (int y = 0; y < this.height; y++) {
                // Reading at offset 1 leaves line[0] as the filter byte.
                flate.read(line, 1, rowLength);
                // decodeInverted is set only for three-component maps, so stepping three bytes per
                // pixel matches the row.
                if (this.decodeInverted) {
                    int pos = 1;
                    for (int x = 0; x < this.width; x++) {
                        // Scale 0.5 with offset 10 turns sample 200 into 110. Results above 255
                        // become 0xFF (-1 as a byte), and results below 0 become 0.
                        float red = (line[pos] & 0xff) * scaleRed + offsetRed;
                        if (red > 255.0F) {
                            line[pos] = -1;
                        } else if (red < 0.0F) {
                            line[pos] = 0;
                        } else {
                            line[pos] = (byte) ((int) red & 0xff);
                        }
                        pos++;
                        float green = (line[pos] & 0xff) * scaleGreen + offsetGreen;
                        if (green > 255.0F) {
                            line[pos] = -1;
                        } else if (green < 0.0F) {
                            line[pos] = 0;
                        } else {
                            line[pos] = (byte) ((int) green & 0xff);
                        }
                        pos++;
                        float blue = (line[pos] & 0xff) * scaleBlue + offsetBlue;
                        if (blue > 255.0F) {
                            line[pos] = -1;
                        } else if (blue < 0.0F) {
                            line[pos] = 0;
                        } else {
                            line[pos] = (byte) ((int) blue & 0xff);
                        }
                        pos++;
                    }
                }
                // The filter byte plus the row data, rowLength + 1 bytes.
                deflater.write(line, 0, rowLength + 1);
            }
            // finish flushes the remaining compressed data before the buffer is read below.
            deflater.finish();
            deflater.close();
            flate.close();
            int bpc = this.colorSpace.bitsPerComponent;
            byte[] colors = null;
            // With 8 bits the count is 256 unless the space is indexed.
            int nc = 256;
            if (bpc == 4) {
                nc = 16;
            } else if (bpc == 1) {
                nc = 2;
            }
            if (this.colorSpace.colorSpace instanceof IndexedColorSpace) {
                nc = Math.abs((int) this.colorSpace.domainSpan[0]) + 1;
            }
            // Only gray images get a palette; RGB passes null.
            if (nC == 1) {
                colors = new byte[nc * 3];
                int pos = 0;
                byte[] val = new byte[nC];
                for (int i = 0; i < nc; i++) {
                    for (int k = 0; k < nC; k++) {
                        val[k] = (byte) i;
                    }
                    Color2 vec = this.colorSpace.mapSamples(val);
                    colors[pos++] = (byte) (FixedPointVector.toByte(vec.red) & 0xff);
                    colors[pos++] = (byte) (FixedPointVector.toByte(vec.green) & 0xff);
                    colors[pos++] = (byte) (FixedPointVector.toByte(vec.blue) & 0xff);
                }
            }
            // The complete deflated rows become the PNG's image data.
            byte[] compressed = rawBuf.toByteArray();
            // Depth 8 is fixed, since only 8-bit images come here.
            PngWriter pw = new PngWriter(this.width, this.height, 8, nC);
            ByteArrayOutputStream pngBuf = new ByteArrayOutputStream(compressed.length + 1024);
            // The true fourth argument matches encodePredictedImage.
            pw.write(new DataOutputStream(pngBuf), compressed, compressed.length, true, colors, null, false, false);
            byte[] pngBytes = pngBuf.toByteArray();
            proxy = pngBytes != null ? new RenderedBitmap(pngBytes, this.width, this.height, displayWidth, displayHeight, true) : null;
        } catch (IOException | OutOfMemoryError e) {
        }
        return proxy;
    }

    /**
     * Maps done out of total onto progressStart to progressEnd and calls setSize(8, position) only
     * when the step changes, returning the step for the caller's next call. With range 20 to 100
     * and 50 of 200 done, the step is 20 and the position 40. A null Resizable or a non-positive
     * end turns reporting off and returns lastStep unchanged.
     */
    public static int reportProgress(Resizable resizable, int done, int total, int lastStep, int progressStart, int progressEnd) {
        if (resizable != null && progressEnd > 0) {
            int step = (progressEnd - progressStart) * done / total;
            // Comparing with the last step avoids calling setSize again for the same position.
            if (step != lastStep) {
                resizable.setSize(8, progressStart + step);
                lastStep = step;
            }
        }
        return lastStep;
    }

    /**
     * Adds the set bits of one 1-bit row into a row of coverage bytes reduced by the given factor (2, 3 or 4).
     */
    public static void accumulateScaledRow(byte[] src, int srcOffset, int bitCount, byte[] dst, int dstOffset, int factor, boolean invert) {
        // Whole bytes per row; every bit of the last byte is added, including bits past bitCount.
        int rowBytes = (bitCount + 7) / 8;
        // Factor 2: two bits per coverage byte, adding 64 + 63 = 127 per row. Two rows give 254,
        // which still fits an unsigned byte, and zero bytes skip four cells.
        if (factor == 2) {
            for (int i = 0; i < rowBytes; i++) {
                byte bits = src[i + srcOffset];
                if (bits != 0) {
                    if ((bits & 0x80) != 0) {
                        dst[dstOffset] += 64;
                    }
                    if ((bits & 0x40) != 0) {
                        dst[dstOffset] += 63;
                    }
                    int pos = dstOffset + 1;
                    if ((bits & 0x20) != 0) {
                        dst[pos] += 64;
                    }
                    if ((bits & 0x10) != 0) {
                        dst[pos] += 63;
                    }
                    pos++;
                    if ((bits & 8) != 0) {
                        dst[pos] += 64;
                    }
                    if ((bits & 4) != 0) {
                        dst[pos] += 63;
                    }
                    pos++;
                    if ((bits & 2) != 0) {
                        dst[pos] += 64;
                    }
                    if ((bits & 1) != 0) {
                        dst[pos] += 63;
                    }
                    // The offset carries across bytes.
                    dstOffset = pos + 1;
                } else {
                    dstOffset += 4;
                }
            }
        } else if (factor == 3) {
            // Factor 3 tracks each byte's phase as in decodeBilevelImage: 28 per bit, eight cells
            // per three bytes, and 9 x 28 = 252 for a full cell.
            int phase = 0;
            for (int i = 0; i < rowBytes; i++) {
                byte bits = src[i + srcOffset];
                if (bits != 0) {
                    if ((bits & 0x80) != 0) {
                        dst[dstOffset] += 28;
                    }
                    if (phase == 1) {
                        dstOffset++;
                    }
                    if ((bits & 0x40) != 0) {
                        dst[dstOffset] += 28;
                    }
                    if (phase == 2) {
                        dstOffset++;
                    }
                    if ((bits & 0x20) != 0) {
                        dst[dstOffset] += 28;
                    }
                    if (phase == 0) {
                        dstOffset++;
                    }
                    if ((bits & 0x10) != 0) {
                        dst[dstOffset] += 28;
                    }
                    if (phase == 1) {
                        dstOffset++;
                    }
                    if ((bits & 8) != 0) {
                        dst[dstOffset] += 28;
                    }
                    if (phase == 2) {
                        dstOffset++;
                    }
                    if ((bits & 4) != 0) {
                        dst[dstOffset] += 28;
                    }
                    if (phase == 0) {
                        dstOffset++;
                    }
                    if ((bits & 2) != 0) {
                        dst[dstOffset] += 28;
                    }
                    if (phase == 1) {
                        dstOffset++;
                    }
                    if ((bits & 1) != 0) {
                        dst[dstOffset] += 28;
                    }
                    if (phase == 2) {
                        dstOffset++;
                    }
                } else if (phase == 0) {
                    // A zero byte moves the offset by the number of cell boundaries it spans: 2 at
                    // phase 0, 3 otherwise.
                    dstOffset += 2;
                } else {
                    dstOffset += 3;
                }
                phase++;
                if (phase == 3) {
                    phase = 0;
                }
            }
        } else if (factor == 4) {
            // Factor 4: 63 per row per cell, 252 over four rows. Other factors add nothing.
            for (int i = 0; i < rowBytes; i++) {
                byte bits = src[i + srcOffset];
                if (bits != 0) {
                    if ((bits & 0x80) != 0) {
                        dst[dstOffset] += 16;
                    }
                    if ((bits & 0x40) != 0) {
                        dst[dstOffset] += 16;
                    }
                    if ((bits & 0x20) != 0) {
                        dst[dstOffset] += 16;
                    }
                    if ((bits & 0x10) != 0) {
                        dst[dstOffset] += 15;
                    }
                    int pos = dstOffset + 1;
                    if ((bits & 8) != 0) {
                        dst[pos] += 16;
                    }
                    if ((bits & 4) != 0) {
                        dst[pos] += 16;
                    }
                    if ((bits & 2) != 0) {
                        dst[pos] += 16;
                    }
                    if ((bits & 1) != 0) {
                        dst[pos] += 15;
                    }
                    dstOffset = pos + 1;
                } else {
                    // A zero byte skips its two cells.
                    dstOffset += 2;
                }
            }
        }
    }

    /**
     * Renders stencil masks. Run-length and Jbig2Decoder sources use the coverage decoders in mask
     * mode. Other sources are read into a packed 1-bit buffer and written as a 1-bit PNG colored
     * with the first three color-key entries.
     */
    private RenderedBitmap decodeStencilImage(Resizable resizable, int pageWidth, int pageHeight, int screenWidth,
                                              int screenHeight, int progressStart, int progressEnd) {
        // Stays null unless the run-length or Jbig2Decoder branch assigns it.
        RenderedBitmap proxy = null;
        try {
            if (this.source instanceof ImageInfo) {
                // Run-length masks go through the coverage decoder with isMask true, giving alpha
                // over the key color.
                proxy = decodeRunLengthImage(resizable, pageWidth, pageHeight, true, screenWidth, screenHeight, progressStart, progressEnd);
            } else if (this.source instanceof Jbig2Decoder) {
                // Jbig2Decoder masks use the coverage decoder in mask mode.
                proxy = decodeDctImage(resizable, pageWidth, true, screenWidth, screenHeight, progressStart, progressEnd);
            } else {
                if (!(this.source instanceof NullStream)) {
                    // One bit per pixel, rows rounded up to whole bytes.
                    int rowBytes = (this.width + 7) / 8;
                    int total = rowBytes * this.height;
                    // Bit sense starts from the inverted field and is passed to PngWriter below.
                    boolean invert = this.inverted;
                    int w = this.width;
                    int h = this.height;
                    byte[] data;
                    // LZW data is read byte by byte when a decoder is attached, and otherwise in
                    // one bulk read of total bytes.
                    if (this.source instanceof LzwStream) {
                        LzwStream inline = (LzwStream) this.source;
                        inline.reset();
                        data = new byte[total];
                        if (inline.decoder != null) {
                            for (int i = 0; i < total; i++) {
                                data[i] = (byte) inline.read();
                            }
                        } else {
                            inline.read(data, 0, total);
                        }
                        inline.close();
                    } else if (this.source instanceof Jbig2Decoder) {
                        ((Jbig2Decoder) this.source).rewind(resizable);
                        data = new byte[total];
                        this.source.read(data, 0, total);
                        this.source.close();
                        // Jbig2Decoder bits have the opposite sense, as in decodeBilevelImage.
                        invert = !invert;
                    } else if (this.source instanceof FileStream) {
                        // FileStream data is taken whole; fewer bytes than total gives no image.
                        FileStream byteStream = (FileStream) this.source;
                        byteStream.reset();
                        byte[] all = byteStream.readAll();
                        byteStream.close();
                        data = all.length < total ? null : all;
                    } else {
                        // Other streams are read byte by byte, each int kept as its low byte.
                        this.source.reset();
                        data = new byte[total];
                        int pos = 0;
                        for (int y = 0; y < this.height; y++) {
                            for (int i = 0; i < rowBytes; i++) {
                                data[pos++] = (byte) this.source.read();
                            }
                        }
                        this.source.close();
                    }
                    byte[] pngBytes;
                    if (data != null) {
                        // A 1-bit, one-component PNG at the full image size.
                        PngWriter pw = new PngWriter(w, h, 1, 1);
                        ByteArrayOutputStream rawBuf = new ByteArrayOutputStream(1024);
                        // The key's first three entries form the single palette color; the last
                        // two flags are true and invert.
                        pw.write(new DataOutputStream(rawBuf), data, total, false,
                                new byte[]{(byte) this.colorKey[0], (byte) this.colorKey[1], (byte) this.colorKey[2]}, null, true, invert);
                        pngBytes = rawBuf.toByteArray();
                    } else {
                        pngBytes = null;
                    }
                    if (pngBytes != null) {
                        // The final argument is false, as for the other decoded-row PNGs.
                        return new RenderedBitmap(pngBytes, w, h, screenWidth, screenHeight, false);
                    }
                }
                // A NullStream or a short FileStream ends here with null.
                proxy = null;
            }
        } catch (IllegalArgumentException | IOException | OutOfMemoryError e) {
        }
        return proxy;
    }

    /**
     * Decodes Flate CMYK at 1 bit per component, each byte holding two pixels as two groups of
     * four bits (C, M, Y, K from the high bit down). Data is read in chunks after a leading byte,
     * with four running sums restarted at each chunk. For each output column the source column
     * target = width * x / outWidth is reached by walking columns. Each component bit becomes 0 or
     * 255, and CMYK converts to RGB as elsewhere.
     */
    private RenderedBitmap decodeCmykBitImage(Resizable resizable, int screenWidth, int screenHeight, int progressStart, int progressEnd) {
        // Running sums for the four byte positions, selected by index, which cycles 0 to 3.
        int[] sums = new int[4];
        int index = 0;
        int cyan = 0;
        int magenta = 0;
        int yellow = 0;
        int black = 0;
        int lastProgress = 0;
        RenderedBitmap proxy = null;
        FlateStream flate = (FlateStream) this.source;
        // Columns 10 gives halfRow (80 + 1) / 2 = 40 and chunk 41.
        int halfRow = (flate.columns * 8 + 1) / 2;
        int chunk = halfRow + 1;
        // The larger screen value is the reduction factor.
        int factor = Math.max(screenWidth, screenHeight);
        int outWidth = (this.width + (factor - 1)) / factor;
        int outHeight = (this.height + (factor - 1)) / factor;
        try {
            int outRow = 0;
            flate.reset();
            int[] rowPixels = new int[outWidth];
            // Opaque RGB_565; this path has no key handling.
            Bitmap img = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
            byte[] line = new byte[halfRow + 16];
            // Starting at chunk forces a read before the first column.
            int pos = chunk;
            for (int y = 0; y < this.height; y++) {
                int column = 0;
                int out = 0;
                // Dropped rows still walk the data to keep position and sums, but write no pixels.
                boolean visible = y % factor == 0;
                if (visible) {
                    Arrays.fill(rowPixels, 0);
                }
                for (int x = 0; x < outWidth; x++) {
                    // Width 100 with outWidth 50 makes x = 1 target column 2.
                    int target = this.width * x / outWidth;
                    boolean found = false;
                    do {
                        int next;
                        // A new chunk: byte 0 is skipped, data starts at index 1 and all sums
                        // restart at 0.
                        if (pos == chunk) {
                            flate.read(line, 0, chunk);
                            next = 1;
                            sums[3] = 0;
                            sums[2] = 0;
                            sums[1] = 0;
                            sums[0] = 0;
                            index = 0;
                        } else {
                            next = pos;
                        }
                        // Even columns read a new byte holding two pixels; odd columns use its low nibble.
                        if (column % 2 == 0) {
                            int previous = sums[index];
                            pos = next + 1;
                            // The byte is added to the sum for its position, wrapping like 8-bit
                            // deltas; index then moves to the next position.
                            sums[index] = line[next] + previous;
                            if (target == column) {
                                if (visible) {
                                    int value = sums[index];
                                    // Each high-nibble bit selects full ink (255) or none for one
                                    // component.
                                    if ((value & 0x80) == 0) {
                                        cyan = 0;
                                    } else {
                                        cyan = 255;
                                    }
                                    if ((value & 0x40) == 0) {
                                        magenta = 0;
                                    } else {
                                        magenta = 255;
                                    }
                                    if ((value & 0x20) == 0) {
                                        yellow = 0;
                                    } else {
                                        yellow = 255;
                                    }
                                    if ((value & 0x10) == 0) {
                                        black = 0;
                                    } else {
                                        black = 255;
                                    }
                                }
                                found = true;
                            }
                            index++;
                            if (index == 4) {
                                index = 0;
                            }
                        } else if (target == column) {
                            if (visible) {
                                int value = sums[index];
                                // Low-nibble bits select the components for odd columns; pos does
                                // not advance for them.
                                if ((value & 8) == 0) {
                                    cyan = 0;
                                } else {
                                    cyan = 255;
                                }
                                if ((value & 4) == 0) {
                                    magenta = 0;
                                } else {
                                    magenta = 255;
                                }
                                if ((value & 2) == 0) {
                                    yellow = 0;
                                } else {
                                    yellow = 255;
                                }
                                if ((value & 1) == 0) {
                                    black = 0;
                                } else {
                                    black = 255;
                                }
                            }
                            found = true;
                            pos = next;
                        } else {
                            pos = next;
                        }
                        // The walk stops at the target column, so each output pixel reads exactly
                        // one source column.
                        column++;
                    } while (!found);
                    if (visible) {
                        // Cyan 255 with black 0 gives red 0, green 255 and blue 255; black 255
                        // sends every channel to 0.
                        int color = -16777216;
                        int red = 255 - cyan - black;
                        if (red > 0) {
                            color = -16777216 + (red << 16);
                        }
                        int green = 255 - magenta - black;
                        if (green > 0) {
                            color += green << 8;
                        }
                        int blue = 255 - yellow - black;
                        rowPixels[out++] = blue > 0 ? color + blue : color;
                    }
                }
                // The remaining columns of the row are walked so that pos, index and sums stay
                // aligned for the next row.
                while (column < this.width) {
                    int next;
                    if (column % 2 == 0) {
                        int previous = sums[index];
                        next = pos + 1;
                        sums[index] = previous + line[pos];
                        index++;
                        if (index == 4) {
                            index = 0;
                        }
                    } else {
                        next = pos;
                    }
                    column++;
                    pos = next;
                }
                if (visible) {
                    // Only kept rows reach the bitmap and advance outRow.
                    img.setPixels(rowPixels, 0, outWidth, 0, outRow, outWidth, 1);
                    outRow++;
                }
                // Progress and the cancel check run every eight source rows.
                if (y % 8 == 0) {
                    lastProgress = reportProgress(resizable, y, this.height, lastProgress, progressStart, progressEnd);
                    if (resizable != null && resizable.isReady()) {
                        img.recycle();
                        img = null;
                        break;
                    }
                }
            }
            // Closed after both a full and a cancelled loop.
            flate.close();
            if (img != null) {
                int scaledWidth = (int) Math.ceil((float) screenWidth / factor);
                int scaledHeight = Math.max(screenHeight / factor, 1);
                return new RenderedBitmap(img, Bitmap.CompressFormat.PNG, 80, outWidth, outHeight, scaledWidth, scaledHeight, true);
            }
            return null;
        } catch (IllegalArgumentException | OutOfMemoryError | IOException e) {
        }
        return proxy;
    }

    public final void setCachedImage(RenderedBitmap image) {
        // The previous result is released before the new one replaces it; passing null just drops
        // the cache.
        if (this.cachedImage != null) {
            this.cachedImage.release();
        }
        this.cachedImage = image;
    }

    /**
     * Memory used by the cached result as RenderedBitmap reports it, or 0 when nothing is cached.
     */
    public final int getByteCount() {
        return this.cachedImage == null ? 0 : this.cachedImage.getByteCount();
    }

    /**
     * Frees the cached result's resources; the field keeps its reference afterwards.
     */
    public final void releaseImage() {
        if (this.cachedImage != null) {
            this.cachedImage.release();
        }
    }
}
