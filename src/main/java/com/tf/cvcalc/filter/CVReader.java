package com.tf.cvcalc.filter;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.TextWithRuns;
import com.tf.spreadsheet.doc.util.DocumentUtil;

import java.awt.Color;
import java.io.UnsupportedEncodingException;

/**
 * Reads little-endian values from m_bBuf at m_nOffset. Methods without a pos argument move the
 * offset forward.
 */
public class CVReader {

    /** 데이터가 저장될 임시 버퍼 */
    public byte[] m_bBuf;

    /** 레코드의 길이 */
    public int m_nRecordLength;

    /** 현재 읽을 위치 */
    public int m_nOffset;

    /** 레코드의 타입 */
    public int m_nRecordType;

    public CVStringReader stringReader; // TextWithRuns파싱도 한다.

    /**
     * 생성자
     */
    public CVReader() {
        stringReader = new CVStringReader();
    }

    /** 현재 Offset에서 1byte읽는다. */
    protected int readByte() {
        return m_bBuf[m_nOffset++] & 0xFF;
    }

    /** 현재 Offset에서 2byte읽는다. */
    protected int readShort() {
        int v = (m_bBuf[m_nOffset] & 0xFF) | ((m_bBuf[m_nOffset + 1] & 0xFF) << 8);
        m_nOffset += 2;
        return v;
    }

    /** 현재 position에서 2byte읽는다. */
    protected int readShort(int pos) {
        int v = (m_bBuf[pos] & 0xFF) | ((m_bBuf[pos + 1] & 0xFF) << 8);
        return v;
    }

    /** 현재 Offset에서 4byte읽는다. */
    protected int readInt() {
        int v = (m_bBuf[m_nOffset] & 0xFF) | ((m_bBuf[m_nOffset + 1] & 0xFF) << 8)
                | ((m_bBuf[m_nOffset + 2] & 0xFF) << 16) | ((m_bBuf[m_nOffset + 3] & 0xFF) << 24);
        m_nOffset += 4;
        return v;
    }

    /** 현재 Position에서 4byte읽는다. */
    protected int readInt(int pos) {
        int v = (m_bBuf[pos] & 0xFF) | ((m_bBuf[pos + 1] & 0xFF) << 8)
                | ((m_bBuf[pos + 2] & 0xFF) << 16) | ((m_bBuf[pos + 3] & 0xFF) << 24);
        return v;
    }

    /**
     * RK를 실수로 변환
     * 
     * @return 변환된 double 값
     */
    protected double readRK() {
        int x = readInt(); // RK value

        double dblRK;
        // With bit 1 set, the top 30 bits are a signed integer; the arithmetic shift keeps the
        // sign.
        if ((x & 0x02) != 0) // RK 값이 정수일 때 signed integer
        {
            dblRK = (x >> 2);
        } else // 하위 2비트를 지운 값을 double의 상위 32bit에 넣는다.
        {
            // Otherwise the upper 30 bits are the high 32 bits of a double with the low bits zero.
            long longBits = (x & 0xFFFFFFFCL) << 32;
            dblRK = Double.longBitsToDouble(longBits);
        }

        // Bit 0 means the value was stored times 100, for example 12345 becomes 123.45.
        if ((x & 0x01) != 0) // 값이 100배로 저장된 경우
            return (dblRK / 100.0);

        return dblRK;
    }

    /**
     * double 값을 읽어서 리턴
     */
    protected double readDouble() {
        // Bytes 3 and 7 are not masked, so the sign spills over, but only the low 32 bits of low
        // are used and high's spill is shifted out.
        long low = ((long) m_bBuf[m_nOffset] & 0xFF)
                | (((long) m_bBuf[m_nOffset + 1] & 0xFF) << 8)
                | (((long) m_bBuf[m_nOffset + 2] & 0xFF) << 16)
                | (((long) m_bBuf[m_nOffset + 3]) << 24);
        long high = ((long) m_bBuf[m_nOffset + 4] & 0xFF)
                | (((long) m_bBuf[m_nOffset + 5] & 0xFF) << 8)
                | (((long) m_bBuf[m_nOffset + 6] & 0xFF) << 16)
                | (((long) m_bBuf[m_nOffset + 7]) << 24);
        long l = (low & 0x0FFFFFFFFL) | (high << 32);

        double d = Double.longBitsToDouble(l);

        // NaN이 아닐 때만 유효 자릿수로 반올림한다.
        if (!Double.isNaN(d)) {
            // The value is rounded to significant digits, so the result may differ from the raw
            // bits.
            d = DocumentUtil.roundSignificant(d);
        }
        m_nOffset += 8;

        return d;
    }

    /**
     * 스트링을 읽는다.
     * 
     * @return 읽은 스트링
     */
    protected String readString() {
        int nChars = readByte(); // 문자열 길이 (char수)
        return readString(nChars);
    }

    /**
     * 스트링을 읽는다.
     * 
     * @return 읽은 스트링
     */
    protected String readString(int bytes) {
        // This uses the platform default charset.
        m_nOffset += bytes;
        return new String(m_bBuf, m_nOffset - bytes, bytes);
    }

    protected String readString(int bytes, String encoding) {
        m_nOffset += bytes;
        try {
            return new String(m_bBuf, m_nOffset - bytes, bytes, encoding);
        } catch (UnsupportedEncodingException e) {
            TFLog.trace(Category.CALC, e.getMessage(), e);
            // On an unsupported encoding the offset is reset and the bytes are decoded with the
            // default charset.
            m_nOffset -= bytes;
            return readString(bytes);
        }
    }

    /**
     * 유니코드 문자열을 읽는다.
     * 
     * @return 읽어들인 유니코드 문자열
     */
    protected final String readUnicode() {
        int nBytes = readByte();
        return readUnicode(nBytes);
    }

    /**
     * 텍스트정보를 파싱한다.
     */
    protected final String readUnicode(int numByte) {
        TextWithRuns source = stringReader.parse(m_bBuf, numByte, m_nOffset);

        // The string reader sets the next position, since its byte use depends on the text's flags
        // and runs.
        m_nOffset = stringReader.getNextPos();

        return source != null ? source.text : null;
    }

    /**
     * row를 읽는다.
     * 
     * @return 읽은 row
     */
    protected int readRow() {
        return readShort();
    }

    /**
     * col을 읽는다.
     * 
     * @return 읽은 col
     */
    protected int readCol() {
        return readShort();
    }

    /**
     * 4바이트에서 rgb색상을 읽는다. (3바이트 data + 1바이트 padding)
     * 
     * @return 읽은 색상 값
     */
    protected int readRGB() {
        int rgb = new Color((readByte() & 0xff), // r
                (readByte() & 0xff), // g
                (readByte() & 0xff)).getRGB();
        // The fourth byte is padding and is skipped.
        skip(1);
        return rgb;
    }

    /**
     * 내부 포인터를 현재위치의 다음cbSkip만큼 이동한다. (단, cbSkip는 음수도 사용할 수 있어 모두 양수로
     * 취급한다.)
     * 
     * @param cbSkip
     *            skip할 크기
     */
    protected void skip(int cbSkip) {
        // skip 할 크기가 음수일수도 있으므로 양수로 취급한다.
        m_nOffset = m_nOffset + ((cbSkip <= 0) ? -cbSkip : cbSkip);
    }
}
