/*
 * Reading contract for binary records: a position that can be read and set, number reads, row and
 * column reads, and string reads in several forms.
 */
package com.tf.spreadsheet.filter;

import com.tf.spreadsheet.doc.TextRunRange;
import com.tf.spreadsheet.doc.TextWithRuns;

import java.io.IOException;

/**
 * This interface provides the most common methods for reading binary records.
 *
 */
public interface RecordInput {
    byte[] getRecord();
    int getPos();
    int getRecordLength();
    void setPos(int offset);
    int readByte();
    int readShort();
    int readShort(int pos);
    int readInt();
    double readDouble();
    int readRow();
    int readCol();
    String readString();
    String readString(int count, String termination);
    String readString(int count);
    void skip(int count);
    String readUnicode();
    String readUnicode(int count);
    /**
     * The only member that declares IOException.
     */
    TextWithRuns readString(boolean isBiff8, int maxLen) throws IOException;
    TextRunRange readEncodedUnicode(int len);
    TextRunRange readEncodedUnicode(int len, int encoding);
}
