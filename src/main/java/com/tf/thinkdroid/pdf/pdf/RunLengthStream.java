/*
 * Decodes run-length data one run at a time into buffer. read and peek serve bytes from it and
 * refill when it is empty.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.IOException;

/**
 * Decodes run-length data: a length byte n below 128 copies the next n + 1 bytes, above 128
 * repeats the next byte 257 - n times, and 128 ends the data.
 */
final class RunLengthStream extends FilterStream
{
  /**
   * 128 bytes hold the longest run either way: 128 literal bytes (length 127) or 128 repeats
   * (length 129).
   */
  private final byte[] buffer = new byte[128];
  private int pos;
  private int end;
  private boolean eof;

  RunLengthStream(PdfStream source)
  {
    super(source);
  }

  @Override
  public final void reset()
  {
    this.inner.reset();
    this.pos = this.end = 0;
    this.eof = false;
  }

  @Override
  final int read()
  {
    if (this.pos >= this.end && !fill())
      return -1;
    return this.buffer[this.pos++] & 0xFF;
  }

  @Override
  final int peek()
  {
    if (this.pos >= this.end && !fill())
      return -1;
    return this.buffer[this.pos] & 0xFF;
  }

  private boolean fill()
  {
    if (this.eof)
      return false;
    int c = this.inner.read();
    // Both the 128 end marker and the end of the source end the data for good.
    if (c == 128 || c == -1)
    {
      this.eof = true;
      return false;
    }
    int n;
    if (c < 128)
    {
      n = c + 1;
      try
      {
        // A short read keeps just the bytes read; an IOException ends the data.
        n = Math.max(0, this.inner.read(this.buffer, 0, n));
      }
      catch (IOException e)
      {
        this.eof = true;
        n = 0;
      }
    }
    else
    {
      // Example: length byte 254 repeats the next byte 3 times.
      n = 257 - c;
      int b = this.inner.read();
      java.util.Arrays.fill(this.buffer, 0, n, (byte) b);
    }
    this.pos = 0;
    this.end = n;
    // A run that yields no bytes makes read and peek return -1.
    return n > 0;
  }
}
