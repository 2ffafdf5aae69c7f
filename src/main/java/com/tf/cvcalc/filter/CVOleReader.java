/*
 * Reads records from an input stream into the m_bBuf buffer inherited from CVReader: a 4-byte
 * header gives type and length, and the body follows at offset 4. When m_decryptSource is set, the
 * body just read is replaced by the bytes at the same stream position in that array, except for
 * records of type 0x809.
 */
package com.tf.cvcalc.filter;

import com.tf.io.Seekable;

import java.io.IOException;
import java.io.InputStream;

public class CVOleReader extends CVReader {

    public InputStream m_istream;

    /** 복호화된 바이트 배열 소스 */
    protected byte[] m_decryptSource;

    /**
     * 생성자
     */
    public CVOleReader() {
    }

    /** 레코드를 읽는다. */
    protected void readRecord() throws IOException {
        readHeader();
        readRecordData(m_nRecordLength);
    }

    /** 레코드의 타입과 길이를 읽는다. */
    protected void readHeader() throws IOException {
        read(m_bBuf, 0, 4);
        // Type and length are each little-endian 16-bit values, so a length is at most 65535.
        m_nRecordType = (short) ((m_bBuf[0] & 0xFF) | ((m_bBuf[1] & 0xFF) << 8));
        m_nRecordLength = (m_bBuf[2] & 0xFF) | ((m_bBuf[3] & 0xFF) << 8);
    }

    /** 레코드의 데이터를 레코드의 길이만큼 읽는다. */
    protected void readRecordData(int nCount) throws IOException {
        // The header bytes stay at the start of the buffer, so body parsing begins at offset 4.
        m_nOffset = 4;
        // A length that would not fit in the buffer after the header raises an IOException before
        // any bytes are read.
        if (nCount < 0 || nCount > m_bBuf.length - m_nOffset) {
            throw new IOException("record length out of range: " + nCount);
        }
        read(m_bBuf, m_nOffset, nCount);
        if (m_decryptSource != null && m_nRecordType != 0x809) { // CS_CMD_BOF_V8
            // m_istream must be Seekable here; its position after the read, minus nCount, is where
            // the body began, and that same index locates the body in m_decryptSource.
            long srcPos = ((Seekable) m_istream).getPosition() - nCount;
            if (srcPos < 0 || srcPos + nCount > m_decryptSource.length) {
                throw new IOException("record position out of range: " + srcPos);
            }
            System.arraycopy(m_decryptSource,
                    (int) srcPos,
                    m_bBuf, 4, nCount);
        }
    }

    protected void read(byte[] b, int off, int len) throws IOException {
        m_istream.read(b, off, len);
    }
}
