/*
 * Turns LZW codes into bytes one string at a time: readCode pulls codes most significant bit first
 * from the inner stream, decodeNext expands each into seq using the prefix, suffix and lengths
 * tables, and getRawChar2 hands out seq byte by byte. reset sets up the table, the code width and,
 * for predictor values above 1, a fresh PredictorDecoder, so it comes before the first read; read
 * and peek then go through that decoder when there is one.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Decodes LZW data (codes of 9 to 12 bits, 256 clears the table, 257 ends the data); with a
 * predictor above 1 the decoded rows then go through a PredictorDecoder.
 */
final class LzwStream extends FilterStream
{
  /**
   * Added to nextCode before the code width is chosen, so 1 widens codes one code early.
   */
  private final int earlyChange;
  private final int predictor;
  private final int columns;
  private final int colors;
  private final int bitsPerComponent;
  PredictorDecoder decoder;

  /**
   * Indexed by code: the code of the string minus its last byte, that last byte, and the string's
   * length; 4096 is the last slot addEntry fills.
   */
  private final int[] prefix = new int[4097];
  private final int[] suffix = new int[4097];
  private final int[] lengths = new int[4097];
  /**
   * The current expanded string; seqIndex is the next byte to hand out and seqLength its end.
   */
  private final int[] seq = new int[4097];
  private int seqLength;
  private int seqIndex;
  private int nextCode;
  private int codeBits;
  private int previous;
  /**
   * True right after a clear: the next code must be a literal byte and adds no entry.
   */
  private boolean first;
  private boolean eof;
  private int bitBuffer;
  private int bitCount;

  LzwStream(PdfStream source, int predictor, int columns, int colors, int bitsPerComponent, int earlyChange)
  {
    super(source);
    this.predictor = predictor;
    this.columns = columns;
    this.colors = colors;
    this.bitsPerComponent = bitsPerComponent;
    this.earlyChange = earlyChange;
  }

  @Override
  public final void reset()
  {
    this.inner.reset();
    this.eof = false;
    this.bitBuffer = 0;
    this.bitCount = 0;
    this.seqIndex = this.seqLength = 0;
    clearTable();
    this.decoder = this.predictor > 1
        ? new PredictorDecoder(this, this.predictor, this.columns, this.colors, this.bitsPerComponent) : null;
  }

  private void clearTable()
  {
    this.nextCode = 258;
    this.codeBits = 9;
    this.first = true;
  }

  private int readCode()
  {
    // Bytes are shifted in below the unread bits; a code cut off by the end of data returns -1,
    // which ends decoding.
    while (this.bitCount < this.codeBits)
    {
      int c = this.inner.read();
      if (c == -1)
        return -1;
      this.bitBuffer = (this.bitBuffer << 8) | c;
      this.bitCount += 8;
    }
    // Takes the oldest codeBits bits: with 9-bit codes and two bytes read, the top 9 of the 16
    // bits are the code and 7 wait for the next one.
    int code = (this.bitBuffer >> (this.bitCount - this.codeBits)) & ((1 << this.codeBits) - 1);
    this.bitCount -= this.codeBits;
    return code;
  }

  private boolean decodeNext()
  {
    if (this.eof)
      return false;
    int code;
    while (true)
    {
      code = readCode();
      if (code == -1 || code == 257)
      {
        this.eof = true;
        return false;
      }
      if (code == 256)
      {
        clearTable();
        continue;
      }
      break;
    }
    // A full table restarts at code 258 with 9-bit codes even without a clear code.
    if (this.nextCode >= 4097)
      clearTable();
    int next;
    if (this.first || code < 256)
    {
      // A clear must be followed by a literal; any other code ends the data.
      if (code >= 256 && this.first)
      {
        this.eof = true;
        return false;
      }
      this.seq[0] = code;
      this.seqLength = 1;
      if (!this.first)
        addEntry(this.previous, code);
      this.first = false;
    }
    else
    {
      if (code < this.nextCode)
      {
        this.seqLength = expand(code);
        addEntry(this.previous, this.seq[0]);
      }
      else if (code == this.nextCode)
      {
        // The code being defined right now: the previous string plus its own first byte, so a
        // previous "ab" gives "aba".
        int len = expand(this.previous);
        this.seq[len] = this.seq[0];
        this.seqLength = len + 1;
        addEntry(this.previous, this.seq[0]);
      }
      else
      {
        this.eof = true;
        return false;
      }
    }
    this.previous = code;
    this.seqIndex = 0;
    // With earlyChange 1, nextCode 511 already gives 10-bit codes; with 0 the switch waits for
    // 512.
    next = this.nextCode + this.earlyChange;
    if (next >= 4096)
      this.codeBits = 12;
    else if (next >= 2048)
      this.codeBits = 12;
    else if (next >= 1024)
      this.codeBits = 11;
    else if (next >= 512)
      this.codeBits = 10;
    else
      this.codeBits = 9;
    return true;
  }

  private void addEntry(int prefixCode, int firstChar)
  {
    if (this.nextCode > 4096)
      return;
    this.prefix[this.nextCode] = prefixCode;
    this.suffix[this.nextCode] = firstChar;
    // One byte longer than the prefix string; a literal prefix counts as length 1.
    this.lengths[this.nextCode] = (prefixCode < 256 ? 1 : this.lengths[prefixCode]) + 1;
    this.nextCode++;
  }

  /** Writes the bytes of code into seq, and returns their count. */
  private int expand(int code)
  {
    int len = code < 256 ? 1 : this.lengths[code];
    int j = len - 1;
    // Fills seq back to front by following the prefix chain down to a literal byte.
    while (code >= 256)
    {
      this.seq[j--] = this.suffix[code];
      code = this.prefix[code];
    }
    this.seq[j] = code;
    return len;
  }

  @Override
  int getRawChar2()
  {
    if (this.seqIndex >= this.seqLength && !decodeNext())
      return -1;
    return this.seq[this.seqIndex++];
  }

  @Override
  final int read()
  {
    if (this.decoder != null)
      return this.decoder.valid ? this.decoder.read() : -1;
    return getRawChar2();
  }

  @Override
  final int peek()
  {
    if (this.decoder != null)
      return this.decoder.valid ? this.decoder.peek() : -1;
    if (this.seqIndex >= this.seqLength && !decodeNext())
      return -1;
    return this.seq[this.seqIndex];
  }
}
