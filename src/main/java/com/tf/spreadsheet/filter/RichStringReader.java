/*
 * Reads text values from the record buffer m_bBuf at the cursor m_nOffset inherited from
 * BinaryRecordReader. It handles plain byte strings with an optional charset, length-prefixed
 * strings, and flagged strings. For flagged strings a flags byte says whether characters are one
 * or two bytes wide and whether style runs and an extension block follow. Flagged strings go
 * through read, which takes the text with readRgb, then the runs with readStruns, then the
 * extension with readExtRst, and yields a TextWithRuns. When text or extension data runs past the
 * current record, the subclass's readRecord moves to the next record and reading goes on there.
 * The last text read and its runs are held in two fields that each read overwrites.
 */
package com.tf.spreadsheet.filter;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.TextRunRange;
import com.tf.spreadsheet.doc.TextWithRuns;
import com.tf.spreadsheet.doc.text.StyleRun;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

public abstract class RichStringReader extends BinaryRecordReader{
    
    /**
     * Text produced by the latest _readRgb call; readRgb relies on its recursive call replacing
     * this value, so it can join the first part and the rest.
     */
    private String m_strText;
    /**
     * Style runs of the current flagged string, or null when it has none; read and
     * readString(boolean, int) reset it before each string so runs never carry over.
     */
    private StyleRun[] m_ayRuns;
    
    /**
     * 현재의 위치에서 length의 길이를 읽어서 String으로 반환한다.
     * @return String - 문자열
     */
    public String readString() {
        // The length is the byte at the cursor and the text follows it directly.
        int strLength = readByte();
        return readString(strLength);
    }
    public String readString(int strLength) {
        // Clamping first means a bad length yields a shorter string instead of an index error from
        // the String constructor.
        strLength = boundedLength(strLength);
        // The cursor moves before the String is built, so the start is recovered as m_nOffset -
        // strLength; the bytes are decoded with the platform default charset.
        m_nOffset += strLength;
        return new String(m_bBuf, m_nOffset - strLength, strLength);
    }

    /**
     * Clamps a requested length to the range from 0 to the bytes left in m_bBuf. For example, with
     * 10 bytes, the cursor at 8 and a request of 5 it gives 2; a negative request gives 0, and a
     * cursor past the end gives 0.
     */
    private int boundedLength(int strLength) {
        int remaining = m_bBuf.length - m_nOffset;
        if (strLength > remaining) {
            return remaining < 0 ? 0 : remaining;
        }
        return strLength < 0 ? 0 : strLength;
    }
    
    /** 
     * charsetName 인코딩으로  String을 생성한다.
     * @param strLength  String의 길이
     * @param charsetName  바뀔 인코딩 이름
     * @return String 설명을 참고한다.
     */
    public String readString(int strLength, String charsetName) {
        strLength = boundedLength(strLength);
        m_nOffset += strLength;
        String strResult;
        try {
            strResult = new String(m_bBuf, m_nOffset - strLength, strLength, charsetName);
        } catch (UnsupportedEncodingException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            // An unknown charset name falls back to the default charset over the same bytes, so
            // the cursor has still moved by strLength and the result is never null.
            strResult = new String(m_bBuf, m_nOffset - strLength, strLength);
        }
        
        return strResult;
    }
    
    /**
     * 선택적인 alignment/digit 바이트를 읽은 후 나머지 문자열을 읽는다.
     */
    public TextRunRange readEncodedUnicode(int strLength) {
        int alignment = -1;
        int digit = -1;
        // The alignment byte is consumed only when the byte at the cursor passes isValidAlignment;
        // otherwise alignment and digit both stay -1 and the whole length is text.
        if(TextRunRange.isValidAlignment(readByte(m_nOffset))){
            alignment = readByte();
            // An alignment of 3 does not count against the string length, while any other valid
            // alignment takes one from it; a valid digit byte always takes one.
            if(alignment != 3) {
                strLength--;
            }
            // A digit is looked for only after an alignment was found.
            if(TextRunRange.isValidDigit(readByte(m_nOffset))){
                digit = readByte();
                strLength--;
            }
        }
        
        // The length is floored at 0 in case the prefix bytes used up more than the given length.
        String text = readString(strLength < 0 ? 0 : strLength);
        return new TextRunRange(text, null, alignment, digit);
    }
    
    /**
     * 현재의 위치에서 length의 길이를 읽어서 String으로 반환한다.
     * @return String - 문자열
     *         null(읽기에 실패한 경우)
     */
    public final String readUnicode() {
        // Reads a length byte; readUnicode(int) then reads the flags byte that follows it, and
        // then the text.
        int strLength = readByte();
        return readUnicode(strLength);
    }
    public final String readUnicode(int length){
        // The flags byte is consumed here, so callers of readUnicode(int, int) must already have
        // read it.
        byte flags = m_bBuf[m_nOffset++];
        return readUnicode(length, flags);
    }
    public final String readUnicode(int length, int flags) {
        String str = null;
        // read returns null when any step throws, so a failed read gives null here as well.
        TextWithRuns run = read(length, flags);
        if(run != null){
            str = run.text;
        }
        return str;
    }
    
    /**
     * 선택적인 alignment/digit 값(flags에 따라 short 또는 byte)을 읽은 후 나머지 문자열을 읽는다.
     */
    public TextRunRange readEncodedUnicode(int strLength, int flags) {
        TextRunRange range = null;
        // Bit 0 of flags selects two-byte prefix values and characters; the same flags are passed
        // on, so the text is read with the same width without consuming another flags byte.
        boolean isUnicode = isHighByte(flags);
        int alignment = -1;
        int digit = -1;
        if(isUnicode){
            // Each prefix value found takes one from the character count; unlike the one-argument
            // form, a digit is looked for even when no alignment is found.
            if(TextRunRange.isValidAlignment(readShort(m_nOffset))){
                alignment = readShort();
                strLength--;
            }
            if(TextRunRange.isValidDigit(readShort(m_nOffset))){
                digit = readShort();
                strLength--;
            }
        }else{
            if(TextRunRange.isValidAlignment(readByte(m_nOffset))){
                alignment = readByte();
                strLength--;
            }
            if(TextRunRange.isValidDigit(readByte(m_nOffset))){
                digit = readByte();
                strLength--;
            }
        }
        String text = readUnicode(strLength, flags);
        range = new TextRunRange(text, null, alignment, digit);
        
        
        return range;
    }
    
    public boolean isHighByte(int flags){
        // Tests bit 0x01 of the low byte; when set, each character, and each prefix value in
        // readEncodedUnicode, is read as a short.
        return (((flags & 0xFF) & 0x01) == 0x01);
    }
    
    public boolean isExtStr(int flags){
        // Tests bit 0x04; when set, read takes an int extension length and skips that many bytes
        // after the text.
        return (((((flags & 0xFF) & 0x04) >> 2) ==1));
    }
    
    public boolean isRichStr(int flags){
        // Tests bit 0x08; when set, read takes a short run count before the text and that many run
        // pairs after it.
        return (((((flags & 0xFF) & 0x08) >> 3) ==1));
    }
    
    /**
     * String을 읽어서 TextWithRuns 을 반환한다.
     * @param isHighByte: Unicode이면 true, ASCII이면 false
     * @param length: string의 길이
     * @return TextWithRuns: 읽은 String과 StyleRun을 반환
     * @throws IOException
     */
    public TextWithRuns readString(boolean isHighByte, int length) throws IOException{
        // Unlike read, this form reads no flags, runs or extension, and lets IOException from a
        // record change reach the caller.
        m_ayRuns = null;
        readRgb(isHighByte, length);
        return new TextWithRuns(m_strText, m_ayRuns);
    }
    
    public TextWithRuns readUnicodeString(int length){
        TextWithRuns run = null;
        byte flags = m_bBuf[m_nOffset++];
        run = read(length, flags);
        return run;
    }
    
    /**
     * The input order depends on the flags: the run count (short) if rich, then the extension
     * length (int) if extended, then the text, then the run pairs, then the extension bytes. For
     * example, flags 0x0D mean two-byte characters with both runs and an extension.
     */
    public TextWithRuns read(int length, int flags){
        TextWithRuns run = null;
        m_ayRuns = null;
        
        boolean isUnicode = isHighByte(flags);
        boolean isExtStr = isExtStr(flags);
        boolean isRichStr = isRichStr(flags);
        
        try{
            if(isExtStr){
                int nExtRstLen;
                if(isRichStr){
                    int cRun = readShort();
                    nExtRstLen = readInt();
                    readRgb(isUnicode, length);
                    // readRecord is called only while isNotEOF() reports true, before runs and
                    // before the extension are read.
                    if(isNotEOF()) {
                        readRecord();
                    }
                    readStruns(length, cRun);
                }else{
                    nExtRstLen = readInt();
                    readRgb(isUnicode, length);
                }
                
                if(isNotEOF()) {
                    readRecord();
                }
                
                readExtRst(nExtRstLen);

            }else if(isRichStr){
                int cRun = readShort();
                readRgb(isUnicode, length);
                if(isNotEOF()) {
                    readRecord();
                }
                readStruns(length, cRun);
            }else{
                readRgb(isUnicode, length);
            }

            // Any exception in these steps is logged and null is returned, leaving the cursor
            // wherever the failure happened.
            run = new TextWithRuns(m_strText.toString(), m_ayRuns);
        } catch(Exception e) {
            // 읽기를 실패한 경우 null을 반환한다.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);

        }
        
        return run;
        
    }

    
    /**
     * Reads the part of length that fits before the record end. If that is short, readRecord moves
     * on, a fresh flags byte is read, and the remainder is read by a recursive call. Any nonzero
     * flags value means two-byte characters for the remainder. The recursive call may itself
     * continue into further records.
     */
    private void readRgb(boolean isUnicode, int length) throws IOException {
        int availableLength = availableLength(isUnicode, length);
        // 항시 읽어야할 총길이 중 현재레코드에서 읽을수 있는량
        _readRgb(isUnicode, availableLength);
        if(availableLength < length) {
            // 나머지는 다음 레코드에서 읽는다.
            StringBuffer strText = new StringBuffer(m_strText);
            readRecord();
            byte flags = (byte) readByte();
            boolean isHighByte = (flags != 0x00);
            readRgb(isHighByte, length - availableLength);
            strText = strText.append(m_strText);
            m_strText = strText.toString();
        }
    }
    
    /**
     * Reads exactly availableLength characters with no record check; two-byte characters come from
     * readShort, one-byte ones from readByte, and a length of 0 yields an empty string.
     */
    private void _readRgb(boolean isUnicode, int availableLength) {
        int nOffset = 0;
        char[] achars = new char[availableLength];
        if(isUnicode){
            int nLength = availableLength * 2;
            for(int i = 0; i < nLength; i += 2){
                achars[nOffset++] = (char)readShort();
            }
        }else{
            for(int i = 0; i < availableLength; i++){
                achars[nOffset++] = (char)readByte();
            }
        }
        m_strText = new String(achars);
    }
    
    /**
     * Fills cRun slots with (character position, font index) pairs read as two shorts. A pair
     * whose position is past textlen is dropped and the array shrinks by one, keeping the slots
     * already filled. If every pair is dropped, the runs become null.
     */
    private void readStruns(int textlen, int cRun) throws IOException{

        m_ayRuns = new StyleRun[cRun];
        for(int j = 0; j < cRun; j++){
            if(isNotEOF()) {
                readRecord();
            }
            int ichFmt = readShort();
            int ifnt = readShort();
            if(ichFmt > textlen) {
                // 텍스트 범위를 벗어난 run은 버리고 배열을 줄인다.
                j--;
                cRun--;
                if(cRun == 0) {
                    m_ayRuns = null;
                } else {
                    StyleRun[] runs = new StyleRun[cRun];
                    System.arraycopy(m_ayRuns, 0, runs, 0, cRun);
                    m_ayRuns = runs;
                }
                continue;
            }
            
            // Font indexes above 4 are shifted down by one, so 5 becomes 4 and 7 becomes 6, while
            // 0 through 4 stay as read.
            if(ifnt > 4) { // Empty StyleRun Exceptional Handling
                ifnt--;
            }
                
            m_ayRuns[j] = new StyleRun((short)ichFmt, (short)ifnt);
        }
    }

    private void readExtRst(int nExtRstLen) throws IOException {
        // ExtRst가 현재 레코드를 넘어가면 다음 레코드에서 이어서 읽는다. 내용은 사용하지 않으므로 건너뛴다.
        int availableLength = availableLength(false, nExtRstLen);
        // 항시 읽어야할 총길이 중 현재레코드에서 읽을수 있는량
        skip(availableLength);
        if(availableLength < nExtRstLen) {
            readRecord();
            skip(nExtRstLen - availableLength);
        }
    }
    

    /**
     * Gives how many of length characters end before the record end, which lies at m_nRecordLength
     * plus the 4-byte header. With m_nOffset 40 and m_nRecordLength 50 the end is 54. Ten two-byte
     * characters need 20 bytes, overrunning by 6, so 7 fit; twenty one-byte characters overrun by
     * 6, so 14 fit.
     */
    private int availableLength(boolean isUnicode, int length) {
        int availableLength = length;
        int restLen = (isUnicode) ? length * 2 : length;
        int overLen = (m_nOffset + restLen) - (m_nRecordLength + 4/*header*/);
        if(overLen > 0) {
            availableLength = length - (isUnicode ? overLen / 2 : overLen);
        }
        return availableLength;
    }
    
    /**
     * Called whenever data continues past the current record; subclasses decide how the next
     * record is loaded into the buffer and cursor.
     */
    public abstract void readRecord() throws IOException;
}
