/*
 * Reads records one after another from an InputStream into a fixed buffer inherited from
 * RichStringReader. readHeader fills bytes 0–3 and decodes the type and length; readRecordData
 * fills the body from offset 4. When m_decryptSource is set, the body bytes are replaced with the
 * matching span of that array, located by the stream's position.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.base.TFLog;
import com.tf.io.Seekable;
import com.tf.spreadsheet.filter.RecordInput;
import com.tf.spreadsheet.filter.RichStringReader;

import java.io.IOException;
import java.io.InputStream;

public class RecordStream extends RichStringReader implements RecordInput {

    protected byte m_decryptSource[];
    public InputStream m_istream;

  public RecordStream() {
  }

  public RecordStream(InputStream inputstream, int bufferSize) {
    init(inputstream, bufferSize);
  }

  protected void init(InputStream inputstream, int bufferSize) {
    m_istream = inputstream;
    // The buffer must hold 4 header bytes plus the longest record body that will be read.
    m_bBuf = new byte[bufferSize];
  }

  @Override
  public void readRecord() throws IOException {
    readHeader();
    readRecordData(m_nRecordLength);
  }

  public void readHeader() throws IOException {
    read(m_bBuf, 0, 4);

    m_nRecordType = (short)((m_bBuf[0] & 0xff) | ((m_bBuf[1] & 0xff) << 8));
    m_nRecordLength = (m_bBuf[2] & 0xff) | ((m_bBuf[3] & 0xff) << 8);
  }

  public void readRecordData(int length) throws IOException {
    m_nOffset = 4;
    read(m_bBuf, m_nOffset, length);
    // Records of type 2057 keep the bytes read from the stream. The replacement needs m_istream to
    // be Seekable, because its position after the read marks the end of the span.
    if(m_decryptSource != null && m_nRecordType != 2057)
      System.arraycopy(m_decryptSource, (int)(((Seekable)m_istream).getPosition() - length), m_bBuf, 4, length);
  }

  public void read(byte src[], int offset, int length) throws IOException {
    m_istream.read(src, offset, length);
  }

  public boolean hasMoreElement() {
    // The offset counts the 4-byte header, so data remains while it is below the length plus 4.
    if(m_nOffset < m_nRecordLength + 4) {
      return true;
    } else {
      TFLog.trace(TFLog.Category.CALC, (new StringBuilder("offset = ")).append(m_nOffset).append(", recordLength = ").append(m_nRecordLength).toString());
      return false;
    }
  }
}
