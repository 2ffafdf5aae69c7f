/*
 * Reads little-endian EMF values from a buffered byte stream and can cap how many bytes
 * single-byte reads may use. setLimit arms a byte budget that every read() spends; going past it
 * throws InvalidMetaFileException. skipRemaining throws away what is left of the budget and turns
 * it off. All typed readers build their values from read(), so they all count against the budget.
 */
package com.tf.common.imageutil.metafile;

import com.tf.common.imageutil.mf.data.Color2;
import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.data.Point2;
import com.tf.common.imageutil.mf.data.PointF2;
import com.tf.common.imageutil.mf.data.Rect2;
import com.tf.common.imageutil.mf.data.RectF2;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

public final class EmfInputStream extends BufferedInputStream {

    /**
     * Bytes left in the current budget; only meaningful while limitEnabled is true, and a negative
     * setLimit leaves it unchanged.
     */
    public int limit;
    private boolean limitEnabled = false;

    public EmfInputStream(InputStream input) {
        super(input);
    }
    
    /**
     * The budget is spent before the byte is fetched, so with a limit of 4 the first four calls
     * succeed and the fifth drives limit to -1 and throws. Only this single-byte read is counted;
     * the inherited bulk read and skip methods are not.
     */
    @Override
    public final int read() throws IOException {
        int read;
        
        if (limitEnabled) {
            limit--;
            
            if (limit < 0) {
                throw new InvalidMetaFileException("Limit exceed!");
            }
        
            read = super.read();
            
        } else {
            read = super.read();
        }
        
        return read;
    }
    
    /**
     * A negative value turns the budget off; zero arms it so the very next read() throws.
     */
    public final void setLimit(int limit) {
        if (limit < 0) {
            limitEnabled = false;
        
        } else {
            limitEnabled = true;
            this.limit = limit;
        }
    }
    
    /**
     * BufferedInputStream.skip does not pass through read(), so its returned count is subtracted
     * here by hand. If skip returns 0, as at end of stream, the loop stops with bytes still owed.
     * The budget is always off afterwards.
     */
    public final void skipRemaining() throws IOException {
        if (limitEnabled) {
            while (limit != 0) {
                int count = (int)skip(limit);
                if (count != 0) {
                    limit -= count;
                } else {
                    break;
                }
            }
        }

        limitEnabled = false;
    }

    public final byte readByte() throws IOException {
        int ch = read();
        if (ch < 0) {
            throw new EOFException();
        }
        return (byte)ch;
    }
    
    public final int readUnsignedByte() throws IOException {
        int ch = read();
        if (ch < 0) {
            throw new EOFException();
        }
        return ch;
    }
    
    public final byte[] readBytes(int length) throws IOException {
    	byte[] bytes = new byte[length];
    	for(int i = 0; i < bytes.length; i++) bytes[i] = readByte();
    	return bytes;
    }
    
    public final boolean readBoolean() throws IOException {
        return readByte() != 0;
    }
    
    /**
     * Low byte first: bytes 0x34, 0x12 give 0x1234. OR-ing the two results is negative only when
     * either read returned -1 at end of stream.
     */
    public final short readShort() throws IOException {
        int ch1 = read();
        int ch2 = read();
        if ((ch1 | ch2) < 0) {
            throw new EOFException();
        }
        return (short)((ch1 << 0) + (ch2 << 8));
    }
    
    /**
     * Low byte first: bytes 0x01, 0x00, 0x00, 0x80 give 0x80000001, which is negative as an int.
     */
    public final int readInt() throws IOException {
        int ch1 = read();
        int ch2 = read();
        int ch3 = read();
        int ch4 = read();
        if ((ch1 | ch2 | ch3 | ch4) < 0) {
            throw new EOFException();
        }
        return (ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24);
    }

    /**
     * Masking to 32 bits undoes sign extension, so an int of -1 becomes 4294967295.
     */
    public final long readUnsignedInt() throws IOException {
        final long i = (long)readInt();
        return ((i) & 0xFFFFFFFFL);
    }
    
    public final float readFloat() throws IOException {
        final float f = Float.intBitsToFloat(readInt());
        return f;
    }
    
    public final Rect2 readRect() throws IOException {
        final int x = readInt();
        final int y = readInt();
        final int width = readInt();
        final int height = readInt();
        return new Rect2(x, y, width, height);
    }
    
    public final RectF2 readBounds() throws IOException {
        final int l = readInt();
        final int t = readInt();
        final int r = readInt();
        final int b = readInt();
        return new RectF2(l, t, r, b);
    }
    
    public final Point2 readSize() throws IOException {
        final int width = readInt();
        final int height = readInt();
        return new Point2(width, height);
    }
    
    public final PointF2 readPoint() throws IOException {
        final int x = readInt();
        final int y = readInt();
        return new PointF2(x, y);
    }
    
    /**
     * Each coordinate is a sign-extended 16-bit value, so bytes 0xFF, 0xFF read as -1.
     */
    public final PointF2 readPointShort() throws IOException {
        final short x = readShort();
        final short y = readShort();
        return new PointF2(x, y);
    }
    
    public final Dim readDim() throws IOException {
        final int x = readInt();
        final int y = readInt();
        return new Dim(x, y);
    }
    
    /**
     * Red, green and blue come first; the fourth byte is read only to keep the stream aligned.
     * Bytes 0xFF, 0x80, 0x00, 0x00 give red 255, green 128, blue 0.
     */
    public final Color2 readColor() throws IOException {
        final int red = readUnsignedByte();
        final int green = readUnsignedByte();
        final int blue = readUnsignedByte();
        readByte();
        return new Color2(red, green, blue);
    }
    
    /**
     * Goes byte by byte through readByte, so each byte counts against the budget, and an early end
     * throws EOFException with part of the buffer already filled.
     */
    public final void readFully(byte[] buffer) throws IOException {
        for (int i=0,l=buffer.length; i<l; i++) {
            buffer[i] = readByte();
        }
    }
}
