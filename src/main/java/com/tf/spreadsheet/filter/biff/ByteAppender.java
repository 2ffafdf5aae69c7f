/*
 * Fixed-size byte buffer filled by successive appends. pos marks the next free index and grows by
 * each copied length.
 */
package com.tf.spreadsheet.filter.biff;

public final class ByteAppender {

    public byte data[];
    public int pos;

  public ByteAppender(int size) {
    pos = 0;
    data = new byte[size];
  }

  public final void append(byte data[], int pos, int size) {
    System.arraycopy(data, pos, this.data, this.pos, size);
    this.pos += size;
  }
}
