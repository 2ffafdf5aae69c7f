package com.tf.cvcalc.filter;

/**
 * Copies formula bytes from m_inFormula to a growing m_toFormula, with little-endian reads and
 * writes.
 */
public class CVFormulaRWriter {

    private static final int INC_LENGTH = 256;

    /** 수식스트링 */
    protected byte[] m_inFormula;

    /** 수식스트링 */
    protected byte[] m_toFormula;

    /** 인덱스 카운트 */
    protected int m_nIndex;

    /** 오프셋 카운트 */
    protected int m_nOffset;

    /** 수식의 맨 마지막 오프셋 */
    protected int m_nEOF;

    /** 오프셋 */
    protected int m_nEndOffset;

    /** 현재 수식 헤더 바이트 */
    protected byte m_header;

    private int m_nArrayLength = INC_LENGTH;

    /**
     * 생성자
     */
    public CVFormulaRWriter() {
        m_toFormula = new byte[m_nArrayLength];
    }

    /**
     * Grows the buffer by INC_LENGTH bytes and keeps the written part.
     */
    private void resizeArray() {
        byte[] temp = new byte[m_nArrayLength];
        System.arraycopy(m_toFormula, 0, temp, 0, m_toFormula.length);
        m_nArrayLength += INC_LENGTH;
        m_toFormula = new byte[m_nArrayLength];
        System.arraycopy(temp, 0, m_toFormula, 0, temp.length);
    }

    /**
     * Uses >= so at least one spare byte stays after the write; a large need loops several times.
     */
    private void checkBuf(int needSize) {
        while ((m_nIndex + needSize) >= m_toFormula.length) {
            resizeArray();
        }
    }

    /**
     * 수식 헤더를 읽어서 저장한다.
     */
    protected void readHeader() {
        // This write has no checkBuf, so it relies on the buffer already having room at m_nIndex.
        m_header = m_inFormula[m_nOffset++];
        m_toFormula[m_nIndex++] = m_header;
    }

    /**
     * 수식의 오프셋에서 1바이트 값을 읽는다.
     * 
     * @return byte
     */
    protected byte readByte() {
        // The mask has no effect once cast back to byte; the result is still signed.
        return (byte) (m_inFormula[m_nOffset++] & 0xFF);
    }

    /**
     * 수식의 오프셋에서 1바이트 값을 읽는다.
     * 
     * @return int
     */
    protected int readLength() {
        return m_inFormula[m_nOffset++] & 0xFF;
    }

    /**
     * 수식의 오프셋에서 2바이트 값을 읽는다.
     * 
     * @return int
     */
    protected int readShort() {
        int v = (m_inFormula[m_nOffset] & 0xFF)
                | ((m_inFormula[m_nOffset + 1] & 0xFF) << 8);
        m_nOffset += 2;
        return v;
    }

    /**
     * 수식의 오프셋에서 4바이트 값을 읽는다.
     * 
     * @return int
     */
    protected int readInt() {
        int v = (m_inFormula[m_nOffset] & 0xFF)
                | ((m_inFormula[m_nOffset + 1] & 0xFF) << 8)
                | ((m_inFormula[m_nOffset + 2] & 0xFF) << 16)
                | ((m_inFormula[m_nOffset + 3] & 0xFF) << 24);
        m_nOffset += 4;
        return v;
    }

    /**
     * 수식의 현재 오프셋을 주어진 길이만큼 앞으로 이동
     * 
     * @param nLen
     *            이동할 길이
     */
    protected void skip(int nLen) {
        m_nOffset += nLen;
    }

    /**
     * 값을 수식 스트림에 기록한다.
     * 
     * @param byteValue
     *            기록될 값
     */
    protected void write(byte byteValue) {
        checkBuf(1);
        m_toFormula[m_nIndex++] = byteValue;
    }

    /**
     * 값을 수식 스트림에 기록한다.
     * 
     * @param shortValue
     *            기록될 값
     */
    protected void write(short shortValue) {
        checkBuf(2);
        m_toFormula[m_nIndex++] = (byte) (shortValue);
        m_toFormula[m_nIndex++] = (byte) (shortValue >> 8);
    }

    /**
     * 값을 수식 스트림에 기록한다.
     * 
     * @param pos
     *            인덱스
     * @param shortValue
     *            기록될 값
     */
    protected void write(int pos, short shortValue) {
        // Overwrites bytes already written at pos, for example a length filled in afterwards, and
        // does not grow the buffer.
        m_toFormula[pos] = (byte) (shortValue);
        m_toFormula[pos + 1] = (byte) (shortValue >> 8);
    }

    /**
     * 값을 수식 스트림에 기록한다.
     * 
     * @param pos
     *            인덱스
     * @param intValue
     *            기록될 값
     */
    protected void write(int pos, int intValue) {
        // checkBuf tests room at m_nIndex, not at pos; only the low two bytes of intValue are
        // written.
        checkBuf(2);
        m_toFormula[pos] = (byte) (intValue);
        m_toFormula[pos + 1] = (byte) (intValue >> 8);
    }

    /**
     * 값을 수식 스트림에 기록한다.
     * 
     * @param intValue
     *            기록될 값
     */
    protected void write(int intValue) {
        checkBuf(4);
        m_toFormula[m_nIndex++] = (byte) (intValue);
        m_toFormula[m_nIndex++] = (byte) (intValue >> 8);
        m_toFormula[m_nIndex++] = (byte) (intValue >> 16);
        m_toFormula[m_nIndex++] = (byte) (intValue >> 24);
    }

    /**
     * 스트링 값을 수식 스트림에 기록한다.
     * 
     * @param strValue
     *            기록될 스트링 값
     */
    protected void write(String strValue) {
        checkBuf(1);
        byte[] bytes = strValue.getBytes();
        // The length prefix is one byte, so over 255 bytes it wraps; bytes use the platform
        // default charset.
        m_toFormula[m_nIndex++] = (byte) bytes.length;
        write(bytes);
    }

    /**
     * 바이트배열 값을 수식 스트림에 기록한다.
     * 
     * @param bytes
     *            기록될 바이트 배열
     */
    protected void write(byte[] bytes) {
        write(bytes, bytes.length);
    }

    /**
     * 바이트배열 값을 길이만큼 수식 스트림에 기록한다.
     * 
     * @param bytes
     *            기록될 바이트 배열
     */
    protected void write(byte[] bytes, int length) {
        checkBuf(length);
        System.arraycopy(bytes, 0, m_toFormula, m_nIndex, length);
        m_nIndex += length;
    }

    /**
     * 원본 스트림의 레코드를 정해진 길이만큼 복사해서 붙여넣는다.
     * 
     * @param nCount
     *            복사할 바이트 길이
     */
    protected void writeRecord(int nCount) {
        checkBuf(nCount);
        System.arraycopy(m_inFormula, m_nOffset, m_toFormula, m_nIndex, nCount);
        m_nOffset += nCount;
        m_nIndex += nCount;
    }

    /**
     * 입력된 int값을 boolean 으로 변환한다.
     * 
     * @param nValue
     *            1또는 0
     */
    protected boolean i2b(int nValue) {
        // Only 1 is true; any other value, including 2 or -1, is false.
        if (nValue == 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 현재 오프셋이 수식 범위 안에 있는지 확인한다.
     * 
     * @return boolean
     */
    protected boolean isEOF() {
        // Offset 0 counts as outside, so this is false before the first read.
        return (m_nOffset > 0) && (m_nOffset < m_nEOF);
    }
}
