/*
 * Turns base-85 text from the inner stream into bytes, one group at a time. peek decodes a new
 * group once the bytes of the previous one are used up, and read takes the byte that peek shows
 * and moves past it. reset rewinds the inner stream and clears the group and the end flag.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Decodes ASCII base-85 data: groups of five characters '!'..'u' give four bytes, 'z' gives four
 * zero bytes, and "~>" ends the data.
 */
final class Ascii85Stream extends FilterStream
{
  /**
   * The five digits of the group being decoded.
   */
  private final int[] chars = new int[5];
  /**
   * The bytes of the current group; count says how many of them are valid, index which one comes
   * next.
   */
  private final int[] bytes = new int[4];
  private int index;
  private int count;
  private boolean eof;

  Ascii85Stream(PdfStream source)
  {
    super(source);
  }

  @Override
  public final void reset()
  {
    this.inner.reset();
    this.index = 0;
    this.count = 0;
    this.eof = false;
  }

  @Override
  final int read()
  {
    int c = peek();
    this.index++;
    return c;
  }

  @Override
  final int peek()
  {
    // index reaches count after the last byte of a group, so the next group is decoded only when
    // it is needed.
    if (this.index >= this.count)
    {
      if (this.eof || !decodeGroup())
        return -1;
    }
    return this.bytes[this.index];
  }

  private int nextChar()
  {
    int c;
    do
    {
      c = this.inner.read();
    }
    while (ObjectLexer.isWhitespace(c));
    return c;
  }

  private boolean decodeGroup()
  {
    this.index = 0;
    this.count = 0;
    int c = nextChar();
    // nextChar skips whitespace, so '~' alone ends the data and the '>' after it is never read.
    if (c == '~' || c == -1)
    {
      this.eof = true;
      return false;
    }
    if (c == 'z')
    {
      this.bytes[0] = this.bytes[1] = this.bytes[2] = this.bytes[3] = 0;
      this.count = 4;
      return true;
    }
    int n = 0;
    this.chars[n++] = c;
    while (n < 5)
    {
      c = nextChar();
      if (c == '~' || c == -1)
      {
        this.eof = true;
        break;
      }
      this.chars[n++] = c;
    }
    // A single character left before the end can't make a byte, so the data ends there; eof is
    // already set.
    if (n < 2)
      return false;
    // Padding a short group with 'u', the highest digit, and keeping n - 1 bytes rounds the cut
    // value correctly: three characters give two bytes.
    for (int k = n; k < 5; k++)
      this.chars[k] = 'u';
    // A long is used because five digits reach 85^5 - 1, which is more than an int holds; only the
    // low 32 bits become bytes.
    long value = 0;
    for (int k = 0; k < 5; k++)
      value = value * 85 + (this.chars[k] - '!');
    for (int k = 3; k >= 0; k--)
    {
      this.bytes[k] = (int) (value & 0xFF);
      value >>= 8;
    }
    this.count = n - 1;
    return true;
  }
}
