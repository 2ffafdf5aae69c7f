/*
 * Classifies image bytes into an int format code, or returns -1 when nothing matches. Cheap header
 * tests run first on at most the first ten bytes. Only if they all fail do the slower tests run on
 * the whole binary, ending with a look inside gzip data for a compressed metafile. The first
 * matching test wins, so the order of the checks decides the code for data that could pass more
 * than one test.
 */
package com.tf.common.imageutil.util;

import com.tf.base.DebugLog;
import com.tf.common.imageutil.util.ImageHeaderParser;
import com.tf.common.util.GzipUtil;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * Detects the format type of image data.
 * 
 */
public final class ImageFormatDetector {

    /**
     * Timing probe wrapped around each detectFormat call; the null checks let detection run even
     * when create returned null.
     */
    private static com.tf.base.measure.TimeMeasure tracer = com.tf.base.measure.TimeMeasure
            .create("TFImageFormatManager.getImageFormatType");

    public static final byte[] gifHeaderPrefix = new byte[] { 'F', '8', '9', 'a' };

    public static int detectFormat(RoBinary binary) {
        if (tracer != null) {
            tracer.start();
        }

        RoBinary binary1 = binary;
        // Debug log prevention.(limiting size)
        boolean isVerbose = DebugLog.verbose;
        // A file-backed binary longer than ten bytes gives the first-pass tests a ten-byte
        // in-memory copy, so they need not read the file; shorter or in-memory binaries are tested
        // as they are.
        boolean needHead = binary1.isFileBacked() && binary1.length() > 10;
        if (needHead) {
            // Turn off debug log
            DebugLog.verbose = false;
            byte[] header = binary.copyRange(0, 10);
            binary1 = new ByteArrayRoBinary(header);
            // restore property
            DebugLog.verbose = isVerbose;
        }

        int format = -1;
        if (ImageHeaderParser.isJpeg(binary1)) {
            format = 1;
        } else if (ImageHeaderParser.isPng(binary1)) {
            format = 0;
        } else if (ImageHeaderParser.isGif(binary1)) {
            format = 3;
        } else if (ImageHeaderParser.isBmp(binary1)) {
            format = 4;
        } else if (ImageHeaderParser.isWmf(binary1)) {
            format = 2;
        }

        // These tests get the full original binary rather than the ten-byte copy.
        if (format == -1) {
            if (ImageHeaderParser.isEmf(binary)) {
                format = 7;
            } else if (ImageHeaderParser.isTiff(binary)) {
                format = 9;
            } else if (ImageHeaderParser.isPict(binary)) {
                format = 8;
            } else if (GzipUtil.isGzipped(binary)) {
                // compressed metafile: inspect the start of the uncompressed data
                try {
                    InputStream wrapInput = binary.openStream();
                    GZIPInputStream uncompressInput = new GZIPInputStream(wrapInput);
                    ByteArrayOutputStream uncompressedOutput = new ByteArrayOutputStream();
                    byte[] data = new byte[1024];
                    uncompressInput.read(data);
                    uncompressedOutput.write(data, 0, 50);
                    uncompressInput.close();
                    uncompressedOutput.close();
                    wrapInput.close();
                    // Only the first fifty bytes of uncompressed data are tested; an EMF match
                    // gives 12 and a WMF match gives 11, the two codes LazyImageReader opens
                    // through GZIPInputStream.
                    ByteArrayRoBinary markStream = RoBinary.wrap(uncompressedOutput.toByteArray());

                    if (ImageHeaderParser.isEmf(markStream)) {
                        format = 12;
                    } else if (ImageHeaderParser.isWmf(markStream)) {
                        format = 11;
                    }
                } catch (IOException ie) {
                    if (DebugLog.isDebugEnabled()) {
                        ie.printStackTrace();
                    }
                }
            }
        }

        if (tracer != null) {
            tracer.stop();
        }
        return format;
    }

}
