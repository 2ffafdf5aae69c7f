/*
 * Base for all record parsers. Each keeps the reader passed at construction and reads its fields
 * from that reader when parse is called.
 */
package com.tf.spreadsheet.filter.biff;

public abstract class BiffRecord  {
    private BiffReader m_reader;

    public BiffRecord(BiffReader reader) {
        m_reader = reader;
    }

    public abstract void parse();

    public String toString() {
        return super.toString();
    }

    public final BiffReader getReader() {
        return m_reader;
    }
}
