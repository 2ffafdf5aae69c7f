/*
 * Packs bytes from a stream into values of any width, most significant bit first. Bits left over
 * from one call carry into the next, so consecutive fields can cross byte boundaries.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Reads values of any bit width, most significant bit first, from a stream: the vertex and
 * patch data of mesh shadings.
 */
final class BitStream
{
  final PdfStream stream;
  private int bitBuffer;
  private int bitCount;

  BitStream(PdfStream stream)
  {
    this.stream = stream;
    // Rewinding here means the reads always start at the beginning of the stream's data.
    stream.reset();
  }

  /** The next n bits (at most 32) as a value; null at the end of the data. */
  final Long readBits(int n)
  {
    long value = 0;
    while (n > 0)
    {
      if (this.bitCount == 0)
      {
        int c = this.stream.read();
        if (c == -1)
          return null;
        this.bitBuffer = c;
        this.bitCount = 8;
      }
      int take = Math.min(n, this.bitCount);
      // shift is the count of buffered bits left below the ones taken. With 8 bits buffered and n
      // = 3, the top three bits are taken and 5 remain.
      int shift = this.bitCount - take;
      // When the stream runs out partway, the bits gathered so far are dropped and null is
      // returned.
      value = (value << take) | ((this.bitBuffer >> shift) & ((1 << take) - 1));
      this.bitCount -= take;
      n -= take;
    }
    return Long.valueOf(value);
  }

  /** Skips to the next byte boundary. */
  final void align()
  {
    // Dropping the buffered bits makes the next read start with a fresh byte.
    this.bitCount = 0;
  }
}
