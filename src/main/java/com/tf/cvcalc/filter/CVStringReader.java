/*
 * Decodes a string from a byte array in this order: an option byte, an optional run count and
 * extra-data size, the characters in one- or two-byte form, the formatting runs, then extra data
 * that is skipped. parse resets the fields and moves m_offset forward through the private read
 * helpers. Call parse first; getNextPos then gives the first byte after everything it consumed.
 */
package com.tf.cvcalc.filter;

import com.tf.spreadsheet.doc.TextWithRuns;
import com.tf.spreadsheet.doc.text.StyleRun;

public class CVStringReader {
    /** The byte array */
    private byte[] m_buf;

    /** The offset */
    private int m_offset;

    /** The extracted runs */
    private StyleRun[] m_runs;

    /** The extracted unicode string */
    private String m_unicode;

    public CVStringReader() {
    }

    /**
     *  parse the CompressedUnicodeString
     *  @param  buf         the byte array
     *  @param  cch         Specifies the number of characters in st.string
     *  @param  offset      the offset
     *  @return             the parsed text with its runs, or null on failure
     */
    public TextWithRuns parse(byte[] buf, int cch, int offset) {
        TextWithRuns x = null;
        m_buf = buf;
        m_offset = offset;
        m_unicode = "";
        m_runs = null;

        // Bit 0 selects two bytes per character, bit 2 marks extra data whose size is read as an
        // int, and bit 3 marks formatting runs whose count is read as a short.
        int optionFlags = readByte();
        boolean fHighByte = (optionFlags & 0xFF & 0x01) == 1;
        int fExtSt = ((optionFlags & 0xFF & 0x04) >> 2);
        int fRichStr = ((optionFlags & 0xFF & 0x08) >> 3);

        try {
            if (fExtSt == 1) {
                if (fRichStr == 1) {
                    // The run count is read signed, so a value of 32768 or more becomes negative;
                    // the array creation below then throws and parse returns null.
                    int crun = readShort();
                    int cchExtrst = readInt();
                    if (fHighByte) {
                        // cch counts characters, not bytes, so a two-byte string with cch 3
                        // consumes 6 bytes.
                        for (int i = 0; i < cch * 2; i = i + 2) {
                            // readShort sign-extends, but the char cast keeps the low 16 bits, so
                            // bytes 0xFF 0xFF still give U+FFFF.
                            m_unicode += (char) readShort();
                        }
                    } else {
                        for (int i = 0; i < cch; i++) {
                            m_unicode += (char) readByte();
                        }
                    }

                    // Build the formatting runs
                    m_runs = new StyleRun[crun];
                    // Each run takes 4 bytes: the character index it starts at, then a font index.
                    for (int i = 0; i < crun; i++) {
                        int watHyperText = readShort(); // Store ichar
                        int globalxf = readShort(); // Store ifnt
                        // Font indexes above 4 move down by one (5 becomes 4, 6 becomes 5), while
                        // 0 through 4 are kept.
                        if (globalxf > 4) {
                            globalxf--;
                        }
                        Object se = new StyleRun((short) watHyperText, (short) globalxf);
                        m_runs[i] = (StyleRun) se;
                    }
                    // Skip the extended data
                    m_offset += cchExtrst;
                } else {
                    int cchExtrst = readInt();
                    if (fHighByte) {
                        for (int i = 0; i < cch * 2; i = i + 2) {
                            m_unicode += (char) readShort();
                        }
                    } else {
                        for (int i = 0; i < cch; i++) {
                            m_unicode += (char) readByte();
                        }
                    }
                    // Skip the extended data
                    m_offset += cchExtrst;
                }
            } else if (fRichStr == 1) {
                int crun = readShort();

                if (fHighByte) {
                    for (int i = 0; i < cch * 2; i = i + 2) {
                        m_unicode += (char) readShort();
                    }
                } else {
                    for (int i = 0; i < cch; i++) {
                        m_unicode += (char) readByte();
                    }
                }

                // Build the formatting runs
                m_runs = new StyleRun[crun];
                for (int i = 0; i < crun; i++) {
                    int watHyperText = readShort(); // Store ichar
                    int globalxf = (short) readShort(); // Store ifnt
                    if (globalxf > 4) {
                        globalxf--;
                    }
                    Object se = new StyleRun((short) watHyperText, (short) globalxf);
                    m_runs[i] = (StyleRun) se;
                }
            } else {
                if (fHighByte) {
                    for (int i = 0; i < cch * 2; i = i + 2) {
                        m_unicode += (char) readShort();
                    }
                } else {
                    for (int i = 0; i < cch; i++) {
                        m_unicode += (char) readByte();
                    }
                }
            }
            // m_runs stays null when the option byte marks no runs.
            x = new TextWithRuns(m_unicode, m_runs);
        } catch (Exception e) { // if exception has occurred, just return null.
        }
        return x;

    }

    /**
     *  get the next position that should read
     *  @return the next position to read
     */
    public int getNextPos() {
        return m_offset;
    }

    /** Consume one byte from the byte array */
    private int readByte() {
        // Returns 0 to 255 and advances one byte.
        return m_buf[m_offset++] & 0xFF;
    }

    /** Consume two byte from the byte array */
    private int readShort() {
        // Sign-extended, unlike the converter's readShort: bytes 0xFF 0xFF give -1 here, but 65535
        // there.
        short s = ((short) ((m_buf[m_offset] & 0xFF) | ((m_buf[m_offset + 1] & 0xFF) << 8)));
        m_offset += 2;
        return s;
    }

    /** Consume four byte from the byte array */
    private int readInt() {
        // Little-endian; a set top bit in the fourth byte makes the result negative.
        int i = (m_buf[m_offset] & 0xFF)
                | ((m_buf[m_offset + 1] & 0xFF) << 8)
                | ((m_buf[m_offset + 2] & 0xFF) << 16)
                | ((m_buf[m_offset + 3] & 0xFF) << 24);
        m_offset += 4;
        return i;
    }


}
