/*
 * Undoes PNG-style and TIFF predictors on bytes from a PdfStream and hands them out one at a time.
 * fillBuffer decodes one row into buffer. The first rowBytes entries of buffer stay zero and act
 * as left neighbours of the first pixel. The rest still hold the previous row, which the up,
 * average and Paeth cases read before overwriting it. peek and read refill only when the position
 * reaches bufferSize, and fillBuffer moves the position past the zero prefix, so callers check
 * valid first.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Arrays;

final class PredictorDecoder
{
    private PdfStream stream;

    int predictor;

    private int rows;

    private int colors;

    int bitsPerComponent;

    boolean valid;

    private int sampleCount;

    private int rowBytes;

    private int bufferSize;

    int[] buffer;

    private int bufferPos;

    PredictorDecoder(PdfStream str, int prd, int rws, int cols, int bpc)
    {
        stream = str;
        predictor = prd;
        rows = rws;
        colors = cols;
        bitsPerComponent = bpc;
        valid = false;
        sampleCount = rows * colors;
        // Rejects non-positive sizes and any colors*bitsPerComponent or
        // rows*colors*bitsPerComponent product that would pass Integer.MAX_VALUE; on rejection
        // valid stays false and no buffer is made.
        if (rows <= 0 || colors <= 0 || bitsPerComponent <= 0 || colors >= (Integer.MAX_VALUE / bitsPerComponent)
                || rows >= (Integer.MAX_VALUE / colors / bitsPerComponent) || (sampleCount * bitsPerComponent + 7) < 0)
        {
            return;
        }
        // rowBytes is the byte count for colors components, rounded up, and bufferSize adds one
        // row; e.g. rows 100, colors 3 and 8 bits give rowBytes 3 and bufferSize 3 + 300 = 303.
        rowBytes = (colors * bitsPerComponent + 7) >> 3;
        bufferSize = rowBytes + ((sampleCount * bitsPerComponent + 7) >> 3);
        if (bufferSize <= 0)
        {
            return;
        }
        buffer = new int[bufferSize];
        bufferPos = bufferSize;
        valid = true;
    }

    private boolean fillBuffer()
    {
        // up shifts in each previous-row byte just before it is replaced, so up[rowBytes] is the
        // byte above and rowBytes to the left, the Paeth upper-left; it is zeroed for every row.
        int[] up = new int[65];
        int curPredictor; // current per-row predictor
        // With predictor 10 or more every row starts with a tag byte added to 10, so tag 2 selects
        // case 12; smaller predictors copy bytes through the default case.
        if (predictor >= 10)
        {
            int n;
            if ((n = stream.getRawChar2()) == -1)
                return false;
            curPredictor = 10 + n;
        }
        else
        {
            curPredictor = predictor;
        }
        int i;
        Arrays.fill(up, 0);
        // read the row
        int output = rowBytes;
        int ch;
        while (true)
        {
            if (output >= bufferSize)
                break;
            for (i = rowBytes; i > 0; --i)
                up[i] = up[i - 1];
            up[0] = buffer[output];
            // End of stream before the row's first byte returns false, so peek and read give -1;
            // after at least one byte the partial row is kept and the rest of buffer holds the
            // previous row.
            if ((ch = stream.getRawChar2()) == -1)
            {
                if (output <= rowBytes)
                    return false;
                break;
            }
            switch (curPredictor)
            {
            case 11:
                // left value
                buffer[output] = (buffer[output - rowBytes] + ch) & 0xff;
                ++output;
                break;
            case 12:
                // up value
                buffer[output] = (buffer[output] + ch) & 0xff;
                ++output;
                break;
            case 13:
                // average
                buffer[output] = ((((buffer[output - rowBytes] + buffer[output]) >>> 1) + ch)) & 0xff;
                ++output;
                break;
            case 14:
                // Paeth
                int p, pa, pb, pc;
                int a = buffer[output - rowBytes];
                int b = buffer[output];
                int c = up[rowBytes];
                p = a + b - c;
                pa = p - a;
                if (pa < 0)
                    pa = -pa;
                pb = p - b;
                if (pb < 0)
                    pb = -pb;
                pc = p - c;
                if (pc < 0)
                    pc = -pc;
                if (pa <= pb && pa <= pc)
                    p = a;
                else if (pb <= pc)
                    p = b;
                else
                    p = c;
                buffer[output] = (p + ch) & 0xff;
                ++output;
                break;
            case 10:
            default:
                buffer[output++] = ch;
                
            }
        }
        // TIFF predictor
        if (predictor == 2)
        {
            if (bitsPerComponent == 1 && colors == 1)
            {
                // each bit is its difference from the bit before it: a running xor, carried
                // from byte to byte in the top bit of ch
                ch = buffer[rowBytes - 1];
                // E.g. byte 0x80 with no carry becomes 0xFF, and its low bit carries as 0x80 into
                // the next byte; ch starts from a prefix entry that is never written and so is
                // zero.
                for (i = rowBytes; i < bufferSize; ++i)
                {
                    ch ^= buffer[i];
                    ch ^= ch >> 1;
                    ch ^= ch >> 2;
                    ch ^= ch >> 4;
                    buffer[i] = ch;
                    ch = (ch & 1) << 7;
                }
            }
            else if (bitsPerComponent == 8)
            {
                // With 8 bits rowBytes equals colors, so each byte adds the byte colors places
                // back and the first pixel adds the zero prefix.
                for (i = rowBytes; i < bufferSize; ++i)
                    buffer[i] = (buffer[i] + buffer[i - colors]) & 0xff;
            }
            else
            {
                // Other depths unpack components from the top bits down, keep a running sum per
                // color in up masked to bitsPerComponent bits, and repack them; e.g. 4 bits,
                // colors 1 and bytes 0x12 0x34 give sums 1, 3, 6, 10, packed as 0x13 0x6A.
                Arrays.fill(up, 0);
                int inputBuf = 0;
                int inputBits = 0;
                int outputBuf = 0;
                int outputBits = 0;
                int inCol, mask;
                mask = (1 << bitsPerComponent) - 1;
                int in = rowBytes;
                output = rowBytes;
                for (int row = 0; row < rows; ++row)
                {
                    for (inCol = 0; inCol < colors; ++inCol)
                    {
                        if (inputBits < bitsPerComponent)
                        {
                            inputBuf = (inputBuf << 8) | ((buffer[in])&0xFF);
                            inputBits += 8;
                            ++in;
                        }
                        up[inCol] = (up[inCol] + (inputBuf >> (inputBits - bitsPerComponent))) & mask & 0xFF;
                        inputBits -= bitsPerComponent;
                        outputBuf = (outputBuf << bitsPerComponent) | up[inCol];
                        outputBits += bitsPerComponent;
                        if (outputBits >= 8)
                        {
                            buffer[output] = (outputBuf >> (outputBits - 8)) & 0xFF;
                            outputBits -= 8;
                            ++output;
                        }
                    }
                }
                // A trailing partial byte gets its decoded bits at the top and keeps the low bits
                // of the last input byte.
                if (outputBits > 0)
                {
                    buffer[output] = ((outputBuf << (8 - outputBits)) + (inputBuf & ((1 << (8 - outputBits)) - 1))) & 0xFF;
                }
            }
        }
        bufferPos = rowBytes;
        return true;
    }

    final int peek()
    {
       // Gives the next byte without advancing, refilling first when the row is used up, or -1
       // once the stream ends.
       return (bufferPos >= bufferSize && !fillBuffer()) ? -1 : buffer[bufferPos];
    }

    final int read()
    {
        return (bufferPos >= bufferSize && !fillBuffer()) ? -1 : buffer[bufferPos++];
    }
}
