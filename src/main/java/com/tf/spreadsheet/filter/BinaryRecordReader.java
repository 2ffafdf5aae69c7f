/*
 * Reads little-endian values from the byte array m_bBuf. Sequential reads start at the cursor
 * m_nOffset and move it past the bytes read; the overloads that take an index read there and leave
 * the cursor alone. getPos and setPos save and restore the cursor. Nothing checks lengths, so
 * reading past the end of the array throws ArrayIndexOutOfBoundsException.
 */
package com.tf.spreadsheet.filter;

import com.tf.spreadsheet.doc.util.DocumentUtil;

import java.awt.Color;

public class BinaryRecordReader {
    /**
     * m_nOffset is the shared read cursor; m_nRecordType and m_nRecordLength are only stored here
     * and returned by the getters.
     */
    public int m_nOffset, m_nRecordType, m_nRecordLength;
    public byte[] m_bBuf;

    /**
     * Masking yields 0 to 255 instead of a signed byte.
     */
    public final int readByte() {
        return m_bBuf[m_nOffset++] & 0xff;
    }

    /**
     * Same as readByte, but leaves m_nOffset unchanged.
     */
    public final int peakByte() {
        return m_bBuf[m_nOffset] & 0xff;
    }
    
    public final int readByte(int index) {
        return m_bBuf[index] & 0xff;
    }


    public final byte[] read(int len) {
        byte[] data = new byte[len];
        System.arraycopy(m_bBuf, m_nOffset, data, 0, len);
        m_nOffset += len;
        return data;
    }

    /**
     * Unsigned 16-bit result from 0 to 65535: bytes 0x34, 0x12 give 0x1234.
     */
    public final int readShort() {
        int x = (m_bBuf[m_nOffset] & 0xff) | ((m_bBuf[m_nOffset + 1] & 0xff) << 8);

        m_nOffset += 2;

        return x;
    }
    
    public final int readShort(int index) {
        int x = (m_bBuf[index] & 0xff) | ((m_bBuf[index+1] & 0xff) << 8);

        return x;
    }

    public final int readInt() {
        int x = (m_bBuf[m_nOffset] & 0xff) | (m_bBuf[m_nOffset + 1] & 0xff) << 8 | (m_bBuf[m_nOffset + 2] & 0xff) << 16 | (m_bBuf[m_nOffset + 3] & 0xff) << 24;
        m_nOffset += 4;

        return x;
    }

    public final int readInt(int index) {
        int x = (m_bBuf[index] & 0xff) | (m_bBuf[index + 1] & 0xff) << 8 | (m_bBuf[index + 2] & 0xff) << 16 | (m_bBuf[index + 3] & 0xff) << 24;        return x;
    }
    
    /**
     * Decodes an RK number. Example: n = 502 has bit 1 set and bit 0 clear, so d = 502 >> 2 = 125;
     * n = 503 also has bit 0 set and gives 1.25.
     */
    public final double readRK() {
        int n = readInt();
        double d;

        if ((n & 2) != 0) {
            // The arithmetic shift keeps the sign of the 30-bit integer.
            d = (double)(n >> 2);
        } else {
            // Clearing the two flag bits leaves the top 30 bits as the high word of a double whose
            // low word is zero.
            d = Double.longBitsToDouble(((long)(n & 0xfffffffc)) << 32);
        }
        if ((n & 1) != 0) {
            d /= 100d;
        }

        return d;
    }

    public final double readDouble() {
        double d = Double.longBitsToDouble(readLong());

        // NaN is returned unchanged; every other value passes through
        // DocumentUtil.cleanFloatingError.
        if (!Double.isNaN(d)) {
          d = DocumentUtil.cleanFloatingError(d);
        }

        return d;
    }

    public final long readLong() {
        long x
          = (m_bBuf[m_nOffset] & 0xffL) 
          | (m_bBuf[m_nOffset + 1] & 0xffL) << 8 
          | (m_bBuf[m_nOffset + 2] & 0xffL) << 16 
          | ((long)m_bBuf[m_nOffset + 3]) << 24 ;
          
        // Casting byte 3 to long sign-extends it, so the mask keeps only the low 32 bits before
        // the two halves are joined.
        x = x & 0xffffffffL ;

        long y
          = (m_bBuf[m_nOffset + 4] & 0xffL) 
          | (m_bBuf[m_nOffset + 5] & 0xffL) << 8 
          | (m_bBuf[m_nOffset + 6] & 0xffL) << 16 
          | ((long) m_bBuf[m_nOffset + 7]) << 24;

        // The sign-extended bits in y are shifted out of the long, so y needs no mask.
        long l = (y << 32) | x;

        m_nOffset += 8;

        return l; 
    }

    public int readRow() {
        return readShort();
    }

    public int readCol() {
        return readShort();
    }

    /**
     * Reads four bytes: red, green, blue and one skipped byte. java.awt.Color sets alpha to 255,
     * so the top byte of the result is 0xFF.
     */
    public final int readRGB() {
        int r, g, b;

        r = readByte() & 0xff;
        g = readByte() & 0xff;
        b = readByte() & 0xff;
        skip(1);

        return new Color(r, g, b).getRGB();
    }

    public final void skip(int n) {
        // a negative count skips forward by its absolute value
        m_nOffset += n <= 0 ? -n : n;
    }


    protected boolean isNotEOF() {
        return m_nRecordLength + 4 <= m_nOffset;
    }
	
	/**
	 * Method for auxiliary purpose.
	 * 
	 * This returns current position of marker.
	 * @return position
	 */
	public int getPos() {
		return m_nOffset;
	}
	
	/**
	 * Method for auxiliary purpose.
	 * 
	 * This changes to position of marker to designated.
	 * @param offset position of marker.
	 */
	public void setPos(int offset){
		// No range check is made; a later read fails if offset lies outside m_bBuf.
		m_nOffset = offset;
	}
    
    public int getRecordType() {
        return m_nRecordType;
    }
    
    public int getRecordLength() {
        return m_nRecordLength;
    }
    
    /**
     * Returns the array itself, not a copy of the current record.
     */
    public byte[] getRecord() {
        return m_bBuf;
    }
    
}
