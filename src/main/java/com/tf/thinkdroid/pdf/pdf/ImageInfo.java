/*
 * Builds its run-length code tables once, at class load, from bit-string text; RunDecoder looks
 * codes up in them, while this class pulls raw bits through the decoder's shared buffer with
 * lookBits and eatBits. readRunLine chooses one- or two-dimensional decoding per row and builds
 * the changes in codingLine through addChange. It then copies them to refLine as the reference for
 * the next row. The stream methods call readRunLine only when the packed row is used up. reset
 * must run before decoding again: it re-points the bit reader at the inner stream and clears every
 * row counter.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Decodes CCITT Group 3 (one- or two-dimensional, K >= 0) and Group 4 (K < 0) fax data.
 * readRunLine decodes one row into runs: the positions where the colour changes, from 0 (the
 * start of the first, white, run) to columns. As a stream it gives the rows packed one bit a
 * pixel, black 0 unless blackIs1.
 */
final class ImageInfo extends FilterStream
{
  // code tables for RunDecoder: each entry is {code length, run length}; -1 is the end of line
  static final short[][] whiteCodes = new short[512][2];
  /**
   * Codes starting with seven zeros (the common make-ups and EOL) are read through a 12-bit window
   * and indexed by its low five bits, since the leading zeros are implied.
   */
  static final short[][] whiteLongCodes = new short[32][2];
  static final short[][] blackShortCodes = new short[64][2];
  /**
   * Codes with four but not six leading zeros, read through a 12-bit window: bit 5 or bit 4 of the
   * low eight is set, so those eight bits are at least 64, and 64 is taken off to give 192 slots.
   */
  static final short[][] blackMidCodes = new short[192][2];
  /**
   * Codes with six leading zeros, 10 to 13 bits long, read through a 13-bit window and indexed by
   * its low seven bits.
   */
  static final short[][] blackLongCodes = new short[128][2];

  private static final String WHITE_CODES =
      "0:00110101 1:000111 2:0111 3:1000 4:1011 5:1100 6:1110 7:1111 8:10011 9:10100 10:00111 11:01000 "
      + "12:001000 13:000011 14:110100 15:110101 16:101010 17:101011 18:0100111 19:0001100 20:0001000 "
      + "21:0010111 22:0000011 23:0000100 24:0101000 25:0101011 26:0010011 27:0100100 28:0011000 "
      + "29:00000010 30:00000011 31:00011010 32:00011011 33:00010010 34:00010011 35:00010100 36:00010101 "
      + "37:00010110 38:00010111 39:00101000 40:00101001 41:00101010 42:00101011 43:00101100 44:00101101 "
      + "45:00000100 46:00000101 47:00001010 48:00001011 49:01010010 50:01010011 51:01010100 52:01010101 "
      + "53:00100100 54:00100101 55:01011000 56:01011001 57:01011010 58:01011011 59:01001010 60:01001011 "
      + "61:00110010 62:00110011 63:00110100 64:11011 128:10010 192:010111 256:0110111 320:00110110 "
      + "384:00110111 448:01100100 512:01100101 576:01101000 640:01100111 704:011001100 768:011001101 "
      + "832:011010010 896:011010011 960:011010100 1024:011010101 1088:011010110 1152:011010111 "
      + "1216:011011000 1280:011011001 1344:011011010 1408:011011011 1472:010011000 1536:010011001 "
      + "1600:010011010 1664:011000 1728:010011011";

  private static final String BLACK_CODES =
      "0:0000110111 1:010 2:11 3:10 4:011 5:0011 6:0010 7:00011 8:000101 9:000100 10:0000100 11:0000101 "
      + "12:0000111 13:00000100 14:00000111 15:000011000 16:0000010111 17:0000011000 18:0000001000 "
      + "19:00001100111 20:00001101000 21:00001101100 22:00000110111 23:00000101000 24:00000010111 "
      + "25:00000011000 26:000011001010 27:000011001011 28:000011001100 29:000011001101 30:000001101000 "
      + "31:000001101001 32:000001101010 33:000001101011 34:000011010010 35:000011010011 36:000011010100 "
      + "37:000011010101 38:000011010110 39:000011010111 40:000001101100 41:000001101101 42:000011011010 "
      + "43:000011011011 44:000001010100 45:000001010101 46:000001010110 47:000001010111 48:000001100100 "
      + "49:000001100101 50:000001010010 51:000001010011 52:000000100100 53:000000110111 54:000000111000 "
      + "55:000000100111 56:000000101000 57:000001011000 58:000001011001 59:000000101011 60:000000101100 "
      + "61:000001011010 62:000001100110 63:000001100111 64:0000001111 128:000011001000 192:000011001001 "
      + "256:000001011011 320:000000110011 384:000000110100 448:000000110101 512:0000001101100 "
      + "576:0000001101101 640:0000001001010 704:0000001001011 768:0000001001100 832:0000001001101 "
      + "896:0000001110010 960:0000001110011 1024:0000001110100 1088:0000001110101 1152:0000001110110 "
      + "1216:0000001110111 1280:0000001010010 1344:0000001010011 1408:0000001010100 1472:0000001010101 "
      + "1536:0000001011010 1600:0000001011011 1664:0000001100100 1728:0000001100101";

  /** The extended make-up codes, the same for both colours, and the end of line. */
  private static final String COMMON_CODES =
      "1792:00000001000 1856:00000001100 1920:00000001101 1984:000000010010 2048:000000010011 "
      + "2112:000000010100 2176:000000010101 2240:000000010110 2304:000000010111 2368:000000011100 "
      + "2432:000000011101 2496:000000011110 2560:000000011111 -1:000000000001";

  /**
   * Each entry is run:bits. The leading zeros of a code choose its table, and the common codes go
   * into both colours' tables, with the EOL stored as run -1.
   */
  static
  {
    for (String entry : (WHITE_CODES + " " + COMMON_CODES).split(" "))
    {
      int colon = entry.indexOf(':');
      int run = Integer.parseInt(entry.substring(0, colon));
      String bits = entry.substring(colon + 1);
      if (bits.startsWith("0000000"))
        fill(whiteLongCodes, bits, 12, 0x1F, 0, run);
      else
        fill(whiteCodes, bits, 9, 0x1FF, 0, run);
    }
    for (String entry : (BLACK_CODES + " " + COMMON_CODES).split(" "))
    {
      int colon = entry.indexOf(':');
      int run = Integer.parseInt(entry.substring(0, colon));
      String bits = entry.substring(colon + 1);
      if (bits.startsWith("000000"))
        fill(blackLongCodes, bits, 13, 0x7F, 0, run);
      else if (bits.startsWith("0000"))
        fill(blackMidCodes, bits, 12, 0xFF, 64, run);
      else
        fill(blackShortCodes, bits, 6, 0x3F, 0, run);
    }
  }

  /** Enters a code into a table read through a window of width bits (index: window & mask, less base). */
  private static void fill(short[][] table, String bits, int width, int mask, int base, int run)
  {
    // Every index whose top len bits equal the code gets the entry, so one lookup of width bits
    // finds a code without knowing its length; for example, white 0111 (run 2) in a 9-bit window
    // fills the 32 slots from 224 to 255.
    int len = bits.length();
    int code = Integer.parseInt(bits, 2);
    int spread = 1 << (width - len);
    for (int s = 0; s < spread; s++)
    {
      // The mask drops the implied leading zeros and base moves the blackMid range down to 0: for
      // black 0000100 (run 10), (4 << 5) & 0xFF = 128, less 64, fills slots 64 to 95.
      int index = (((code << (width - len)) | s) & mask) - base;
      table[index][0] = (short) len;
      table[index][1] = (short) run;
    }
  }

  /**
   * Below zero every row is two-dimensional, at zero every row is one-dimensional, and above zero
   * a tag bit before each row decides.
   */
  private final int k;
  private final boolean endOfBlock;
  private final boolean encodedByteAlign;
  private final int columns;
  private final int rows;
  private final boolean blackIs1;
  /** Whether the first run of a row is to be taken as the colour that is drawn (BlackIs1). */
  final boolean flipped;

  /** The colour changes of the last decoded row: 0, the changes, then columns. */
  short[] runs;
  int lineCount;
  boolean endOfData;

  private final RunDecoder reader = new RunDecoder();
  private int[] refLine;
  private int refCount;
  private int[] codingLine;
  private int rowsDone;
  // the packed bits of the current row, for reading as a stream
  private byte[] rowBytes;
  private int rowPos;

  ImageInfo(PdfStream source, int k, boolean endOfBlock, boolean encodedByteAlign, int columns, int rows,
      boolean unused, boolean blackIs1)
  {
    super(source);
    this.k = k;
    this.endOfBlock = endOfBlock;
    this.encodedByteAlign = encodedByteAlign;
    this.columns = Math.max(1, columns);
    this.rows = rows;
    this.blackIs1 = blackIs1;
    this.flipped = blackIs1;
    // There is room for the leading 0, the changes and the closing columns entry; readRunLine
    // stops copying changes before the last slot.
    this.runs = new short[this.columns + 3];
    this.refLine = new int[this.columns + 3];
    this.codingLine = new int[this.columns + 3];
    this.reader.stream = source;
  }

  @Override
  public final void reset()
  {
    // A null rowBytes forces the next read to decode a fresh row, and a refCount of 0 makes the
    // first reference row all white, since refAt then gives columns.
    this.inner.reset();
    this.reader.stream = this.inner;
    this.reader.reset();
    this.endOfData = false;
    this.lineCount = 0;
    this.rowsDone = 0;
    this.refCount = 0;
    this.rowBytes = null;
    this.rowPos = 0;
  }

  // ---- bits ----

  private int lookBits(int n)
  {
    RunDecoder r = this.reader;
    // Tops up the buffer one byte at a time; n is at most 24 here, so at most 31 bits are ever
    // held in the int.
    while (r.bitsLeft < n)
    {
      int c = r.stream.read();
      if (c == -1)
      {
        // Returns -1 only when the source is done and no bits are held. A partial tail reads as if
        // zero bits followed, without counting them, so eatBits then clamps at zero.
        if (r.bitsLeft == 0)
          return -1;
        // pad the end with zero bits
        return (r.buffer << (n - r.bitsLeft)) & ((1 << n) - 1);
      }
      r.buffer = (r.buffer << 8) | c;
      r.bitsLeft += 8;
    }
    return (r.buffer >> (r.bitsLeft - n)) & ((1 << n) - 1);
  }

  private void eatBits(int n)
  {
    RunDecoder r = this.reader;
    r.bitsLeft = Math.max(0, r.bitsLeft - n);
    // Keeps only the unread bits, so the next top-up shifts in cleanly.
    r.buffer &= (1 << r.bitsLeft) - 1;
  }

  /** A one-dimensional run of the given colour: make-up codes, then a terminating code. */
  private int readRun(boolean black)
  {
    int total = 0;
    while (true)
    {
      int code = black ? this.reader.readBlackCode() : this.reader.readWhiteCode();
      if (code < 0)
        return total;
      total += code;
      // Make-up codes (64 and up) add to the total and the loop goes on; for example, white 64
      // then 3 gives 67. A negative code ends the run with what was read so far.
      if (code < 64)
        return total;
    }
  }

  /** The next two-dimensional mode: 0 pass, 1 horizontal, 2..8 vertical -3..+3, -1 error or EOL. */
  private int readMode()
  {
    // Seven bits cover the longest mode code, and the tests go from the shortest code up; for
    // example, 0110000 matches 011 (VR1) and returns 6, so decode2D puts a1 at b1 + 1.
    int b = lookBits(7);
    if (b < 0)
      return -1;
    if ((b & 0x40) != 0) { eatBits(1); return 5; }          // 1: V0
    if ((b & 0x70) == 0x30) { eatBits(3); return 6; }       // 011: VR1
    if ((b & 0x70) == 0x20) { eatBits(3); return 4; }       // 010: VL1
    if ((b & 0x70) == 0x10) { eatBits(3); return 1; }       // 001: horizontal
    if ((b & 0x78) == 0x08) { eatBits(4); return 0; }       // 0001: pass
    if ((b & 0x7E) == 0x06) { eatBits(6); return 7; }       // 000011: VR2
    if ((b & 0x7E) == 0x04) { eatBits(6); return 3; }       // 000010: VL2
    if (b == 0x03) { eatBits(7); return 8; }                // 0000011: VR3
    if (b == 0x02) { eatBits(7); return 2; }                // 0000010: VL3
    return -1;
  }

  /** Skips an end-of-line code (and fill bits before it); true where one was there. */
  private boolean skipEol()
  {
    boolean found = false;
    while (true)
    {
      // A 12-bit window of value 1 is an EOL, and an all-zero window is fill, dropped one bit at a
      // time. At the end of the data lookBits gives -1, which stops the loop.
      int b = lookBits(12);
      if (b == 1)
      {
        eatBits(12);
        found = true;
        continue;
      }
      if (b == 0)
      {
        // fill bits before an EOL
        eatBits(1);
        continue;
      }
      return found;
    }
  }

  /**
   * Decodes the next row into runs; returns the count of its entries (0, the changes, columns),
   * or -1 at the end of the data.
   */
  final int readRunLine()
  {
    // A positive rows value caps the row count; otherwise rows are read until the data runs out.
    if (this.endOfData || (this.rows > 0 && this.rowsDone >= this.rows))
    {
      this.endOfData = true;
      return -1;
    }
    // Group 4 with byte alignment starts every row on a byte boundary.
    if (this.encodedByteAlign && this.k < 0)
      eatBits(this.reader.bitsLeft & 7);
    boolean hadEol = skipEol();
    // one-dimensional lines: their fill bits come before the EOL, which ends on a byte boundary;
    // without EOLs the line itself starts on one
    if (this.encodedByteAlign && this.k == 0 && !hadEol)
      eatBits(this.reader.bitsLeft & 7);
    if (lookBits(1) < 0)
    {
      this.endOfData = true;
      return -1;
    }
    boolean twoD;
    if (this.k > 0)
    {
      if (this.encodedByteAlign)
        eatBits(this.reader.bitsLeft & 7);
      // A tag bit of 0 marks a two-dimensional row, and 1 a one-dimensional one.
      twoD = lookBits(1) == 0;
      eatBits(1);
    }
    else
    {
      twoD = this.k < 0;
    }
    // In Group 4, an EOL followed at once by a second one is the end-of-block mark.
    if (hadEol && this.endOfBlock && this.k < 0 && lookBits(12) == 1)
    {
      this.endOfData = true;
      return -1;
    }
    // Any failure ends the data for good, as only reset clears endOfData.
    int n = twoD ? decode2D() : decode1D();
    if (n < 0)
    {
      this.endOfData = true;
      return -1;
    }
    // this row is the reference for the next one
    System.arraycopy(this.codingLine, 0, this.refLine, 0, n);
    this.refCount = n;
    this.rowsDone++;
    int count = 0;
    this.runs[count++] = 0;
    // For example, 8 columns with changes at 3 and 5 give runs {0, 3, 5, 8} and a count of 4:
    // white 0..2, black 3..4, white 5..7.
    for (int i = 0; i < n && count < this.runs.length - 1; i++)
      this.runs[count++] = (short) this.codingLine[i];
    this.runs[count++] = (short) this.columns;
    return count;
  }

  /**
   * After the rows read so far: skips the end-of-block code (EOFB, two EOLs) that follows them,
   * if it is there, and returns the position of the next whole byte in the source (the bit
   * planes of a JBIG2 halftone region follow one another so).
   */
  final int endOfBlock()
  {
    // The pattern 0x001001 is two 12-bit EOLs back to back. Whole bytes still in the bit buffer
    // are unread, so they are taken off the source position.
    if (lookBits(24) == 0x001001)
      eatBits(24);
    return this.reader.stream.getPosition() - this.reader.bitsLeft / 8;
  }

  /** Adds a colour change at position a; returns the new count. Changes never go back. */
  private int addChange(int n, int a)
  {
    // Clamps a into 0..columns, never before the last change.
    if (a > this.columns)
      a = this.columns;
    if (n > 0 && a < this.codingLine[n - 1])
      a = this.codingLine[n - 1];
    // A change at the right edge is implied by the closing columns entry, so it is not stored.
    if (a >= this.columns)
      return n;
    // A change equal to the last one means a zero-length run, so the two cancel and the colours on
    // either side join; changes 3 then 3 leave none.
    if (n > 0 && a == this.codingLine[n - 1])
      return n - 1;
    this.codingLine[n] = a;
    return n + 1;
  }

  private int decode1D()
  {
    int n = 0;
    int a0 = 0;
    boolean black = false;
    while (a0 < this.columns)
    {
      int run = readRun(black);
      a0 += run;
      if (a0 < this.columns)
        n = addChange(n, a0);
      black = !black;
      // Stops at the end of the data instead of looping on empty reads.
      if (lookBits(1) < 0)
        break;
    }
    return n;
  }

  /** The first change b1 of the reference row right of a0 to the colour opposite black (-1 start). */
  private int findB1(int a0, boolean black)
  {
    for (int i = 0; i < this.refCount; i++)
    {
      int pos = this.refLine[i];
      // Since every row begins white, changes at even indexes turn white to black. b1 is the first
      // change right of a0 that turns to the colour other than the current one, and none gives
      // refCount, which refAt reads as the right edge.
      boolean toBlack = (i & 1) == 0;
      if (pos > a0 || (a0 < 0 && pos >= 0))
      {
        if (toBlack != black)
          return i;
      }
    }
    return this.refCount;
  }

  private int refAt(int i)
  {
    return i < this.refCount ? this.refLine[i] : this.columns;
  }

  private int decode2D()
  {
    int n = 0;
    // -1 is the imaginary position just before the first pixel, so a change at 0 can still be
    // found as b1.
    int a0 = -1;
    boolean black = false;
    while (a0 < this.columns)
    {
      int mode = readMode();
      // A bad or missing mode ends the row with the changes so far, or ends the data if there are
      // none.
      if (mode < 0)
        return n > 0 ? n : -1;
      int b1i = findB1(a0, black);
      int b1 = refAt(b1i);
      switch (mode)
      {
      case 0: // pass
        // Pass mode moves a0 to b2, the change after b1, and keeps the colour.
        a0 = refAt(b1i + 1);
        break;
      case 1: // horizontal
      {
        // Horizontal mode gives two runs, first in the current colour and then in the other, from
        // a0 (or 0 at the row start), so the colour is unchanged afterwards.
        int start = Math.max(a0, 0);
        int a1 = start + readRun(black);
        int a2 = a1 + readRun(!black);
        n = addChange(n, a1);
        n = addChange(n, a2);
        a0 = a2;
        break;
      }
      default: // vertical: a1 = b1 + (mode - 5)
      {
        // mode - 5 is the offset -3..+3 from b1; for example, mode 2 (VL3) with b1 at 10 puts a1
        // at 7.
        int a1 = b1 + (mode - 5);
        if (a1 < 0)
          a1 = 0;
        n = addChange(n, a1);
        a0 = a1;
        black = !black;
        break;
      }
      }
      if (a0 >= this.columns)
        break;
    }
    return n;
  }

  // ---- reading as a stream ----

  private boolean fillRow()
  {
    int count = readRunLine();
    if (count < 0)
      return false;
    // For example, 10 columns pack into 2 bytes, and the 6 spare bits keep the background fill.
    int bytes = (this.columns + 7) / 8;
    if (this.rowBytes == null || this.rowBytes.length != bytes)
      this.rowBytes = new byte[bytes];
    // white is 1 unless blackIs1
    java.util.Arrays.fill(this.rowBytes, this.blackIs1 ? (byte) 0 : (byte) 0xFF);
    // Each odd-indexed runs entry starts a drawn run that ends at the next entry.
    for (int i = 1; i + 1 < count; i += 2)
    {
      for (int x = this.runs[i]; x < this.runs[i + 1]; x++)
      {
        if (this.blackIs1)
          this.rowBytes[x >> 3] |= (byte) (0x80 >> (x & 7));
        else
          this.rowBytes[x >> 3] &= (byte) ~(0x80 >> (x & 7));
      }
    }
    this.rowPos = 0;
    return true;
  }

  @Override
  final int read()
  {
    // A new row is decoded only once the current one has been fully read.
    if ((this.rowBytes == null || this.rowPos >= this.rowBytes.length) && !fillRow())
      return -1;
    return this.rowBytes[this.rowPos++] & 0xFF;
  }

  @Override
  final int peek()
  {
    if ((this.rowBytes == null || this.rowPos >= this.rowBytes.length) && !fillRow())
      return -1;
    return this.rowBytes[this.rowPos] & 0xFF;
  }
}
