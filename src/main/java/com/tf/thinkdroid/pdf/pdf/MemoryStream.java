/*
 * Serves bytes from a shared array between start and start + length, with pos as the read cursor;
 * streams opened from it use the same array, and only getData copies.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * A stream over bytes held in memory: length bytes of data from start on.
 */
public final class MemoryStream extends AbstractPdfStream
{
  private final byte[] data;
  private int start;
  private int length;
  private int pos;

  public MemoryStream(byte[] data, int start, int length, PDFDict dict)
  {
    super(dict);
    this.data = data;
    this.start = start;
    this.length = length;
    this.pos = start;
  }

  @Override
  PdfStream openStream(int newStart, boolean limited, int newLength, PDFDict dict)
  {
    // Without a limit, or when the limit runs past the end, the new stream ends where this one
    // does: start 100 and length 50 with newStart 140 and newLength 20 give 10 bytes; a newStart
    // past 150 gives 0.
    int end = this.start + this.length;
    if (!limited || newStart + newLength > end)
      newLength = Math.max(0, end - newStart);
    return new MemoryStream(this.data, newStart, newLength, dict);
  }

  @Override
  void seek(int delta)
  {
    // Moves the start forward by delta, shortens the stream by as much, then rewinds to the new
    // start.
    this.start += delta;
    this.length -= delta;
    this.pos = this.start;
  }

  @Override
  int getStart()
  {
    return this.start;
  }

  @Override
  int getLength()
  {
    return this.length;
  }

  @Override
  public void reset()
  {
    this.pos = this.start;
  }

  /** whence 0 counts from the start of the data, a negative whence back from its end. */
  @Override
  void setPos(int position, int whence)
  {
    int end = this.start + this.length;
    int p = whence >= 0 ? position : end - position;
    // Clamped to the stream's bounds: with end 150, position 10 and whence -1 give 140.
    this.pos = Math.max(this.start, Math.min(end, p));
  }

  @Override
  int read()
  {
    return this.pos < this.start + this.length ? this.data[this.pos++] & 0xFF : -1;
  }

  @Override
  int peek()
  {
    return this.pos < this.start + this.length ? this.data[this.pos] & 0xFF : -1;
  }

  @Override
  public int read(byte[] buffer, int off, int len)
  {
    int n = Math.min(len, this.start + this.length - this.pos);
    // A zero len reads nothing without signalling the end; otherwise nothing left gives -1.
    if (n <= 0)
      return len == 0 ? 0 : -1;
    System.arraycopy(this.data, this.pos, buffer, off, n);
    this.pos += n;
    return n;
  }

  @Override
  int getPosition()
  {
    return this.pos;
  }

  /** The bytes of the stream, from its start to its end. */
  final byte[] getData()
  {
    byte[] copy = new byte[this.length];
    System.arraycopy(this.data, this.start, copy, 0, this.length);
    return copy;
  }
}
