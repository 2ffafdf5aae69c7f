/*
 * Parses a CFF font program from a private copy of its bytes, and turns every glyph's Type 2
 * charstring into an Android Path at construction time. parse walks the header and the Name, Top
 * DICT, String and Global Subr INDEXes, then reads the first Top DICT, the charset and the local
 * or per-FD subroutines. Last, it runs the interpreter on each glyph. The interpreter keeps its
 * operand stack and pen position in fields shared by all glyphs, so drawGlyph resets them before
 * each one. Malformed data makes parse throw; the constructor then marks the font invalid, and
 * create refuses it.
 */
package com.tf.thinkdroid.pdf.fofi;

import android.graphics.Path;

/**
 * A CFF font program (FontFile3 /Type1C or /CIDFontType0C): its Type 2 charstrings drawn as Paths
 * in font units (y up), its glyph names (names) and, for a CID font, the glyph of each CID
 * (indices). scale is the font's units per em, from its FontMatrix.
 */
public final class CffFontFile extends FontFileBase
{
  private final byte[] bytes;
  /**
   * These start empty, so a font without subroutines still has arrays to look up.
   */
  private byte[][] globalSubrs = new byte[0][];
  private byte[][] localSubrs = new byte[0][];
  /**
   * Set only for CID fonts with both an FD array and an FD select table. fdSelect[gid] picks the
   * fdSubrs entry whose local subroutines the glyph uses.
   */
  private byte[][][] fdSubrs;
  private int[] fdSelect;
  private boolean valid;

  // charstring interpreter state
  private final float[] stack = new float[48];
  private int sp;
  /**
   * Stems seen so far in the current glyph. The count sets how many mask bytes hintmask and
   * cntrmask skip.
   */
  private int hintCount;
  /**
   * Set once the first stack-clearing operator has had its chance to carry the advance width.
   */
  private boolean widthDone;
  private float x;
  private float y;
  /**
   * True while a contour has been started and not yet closed.
   */
  private boolean open;
  private Path path;

  private CffFontFile(byte[] data)
  {
    super(data, data.length);
    this.bytes = data;
    this.length = data.length;
    try
    {
      parse();
      // The font is valid only when glyphPaths is non-null after parse, and parse assigns it only
      // in its glyph loop. The early returns for a missing Top DICT or charstrings entry leave it
      // unassigned.
      this.valid = this.glyphPaths != null;
    }
    catch (RuntimeException e)
    {
      // Truncated or malformed data surfaces here as an index out of range or a negative array
      // size. Either one marks the font invalid instead of reaching the caller.
      this.valid = false;
    }
  }

  /** Reads a CFF font program from its first len bytes; null when it is not one. */
  public static CffFontFile create(byte[] data, int len)
  {
    // Fewer than four bytes cannot hold a header. A len larger than the array is clipped to the
    // array's length.
    if (data == null || len < 4)
      return null;
    // Because of the copy, later changes to the caller's buffer cannot alter the parsed font.
    byte[] copy = new byte[Math.min(len, data.length)];
    System.arraycopy(data, 0, copy, 0, copy.length);
    CffFontFile font = new CffFontFile(copy);
    return font.valid ? font : null;
  }

  @Override
  public boolean isValid()
  {
    return this.valid;
  }

  private int u8(int p) { return this.bytes[p] & 0xff; }

  private int uN(int p, int n)
  {
    // Big-endian: uN(p, 2) over bytes 0x01 0x2C gives 300.
    int v = 0;
    for (int i = 0; i < n; i++)
      v = (v << 8) | u8(p + i);
    return v;
  }

  /** Reads an INDEX at p into items; returns the offset after it. */
  private int readIndex(int p, java.util.List<byte[]> items)
  {
    // An INDEX is a 2-byte count, a 1-byte offset size and count+1 offsets starting at 1. base is
    // therefore the byte before the data, and item i spans base+off[i] up to base+off[i+1].
    // Example: count 2, offSize 1 and offsets 1,4,6 give base p+5, items of 3 and 2 bytes, and a
    // return value of p+11. An empty INDEX is only its 2-byte count.
    int count = uN(p, 2);
    if (count == 0)
      return p + 2;
    int offSize = u8(p + 2);
    int base = p + 3 + (count + 1) * offSize - 1;
    int prev = uN(p + 3, offSize);
    for (int i = 1; i <= count; i++)
    {
      int next = uN(p + 3 + i * offSize, offSize);
      byte[] item = new byte[next - prev];
      System.arraycopy(this.bytes, base + prev, item, 0, item.length);
      items.add(item);
      prev = next;
    }
    return base + prev;
  }

  private static byte[][] toArray(java.util.List<byte[]> l) { return l.toArray(new byte[l.size()][]); }

  /** Parses a DICT into operator (12 x as 1200 + x) to operands. */
  private static java.util.HashMap<Integer, float[]> readDict(byte[] d, int start, int end)
  {
    // Operands pile up in ops, at most 48 with the rest dropped. An operator byte from 0 to 21
    // stores a copy of them under its key and clears the pile. A repeated operator keeps only its
    // last operands. Bytes F7 00 11 push 108 and then store [108] under key 17.
    java.util.HashMap<Integer, float[]> dict = new java.util.HashMap<Integer, float[]>();
    float[] ops = new float[48];
    int n = 0;
    int p = start;
    while (p < end)
    {
      int b = d[p] & 0xff;
      if (b <= 21)
      {
        int op = b;
        p++;
        if (b == 12)
          op = 1200 + (d[p++] & 0xff);
        float[] v = new float[n];
        System.arraycopy(ops, 0, v, 0, n);
        dict.put(op, v);
        n = 0;
      }
      else if (b == 30)
      {
        // A real number is packed as nibbles: 0-9 are digits, a is the point, b an exponent, c a
        // negative exponent, e a minus sign and f the end, while d adds nothing. Bytes 1E 1A 2F
        // read as 1.2. Text that Float.parseFloat rejects counts as 0.
        StringBuilder s = new StringBuilder();
        p++;
        boolean done = false;
        while (!done && p < end)
        {
          int bb = d[p++] & 0xff;
          for (int nib : new int[] {bb >> 4, bb & 15})
          {
            if (nib <= 9) s.append((char) ('0' + nib));
            else if (nib == 10) s.append('.');
            else if (nib == 11) s.append('E');
            else if (nib == 12) s.append("E-");
            else if (nib == 14) s.append('-');
            else if (nib == 15) { done = true; break; }
          }
        }
        float f;
        try { f = Float.parseFloat(s.toString()); } catch (NumberFormatException e) { f = 0; }
        if (n < ops.length) ops[n++] = f;
      }
      else
      {
        int v;
        // Byte 28 starts a signed 16-bit integer and byte 29 a 32-bit one. Bytes 32..246 encode
        // -107..107, 247..250 give 108..1131 and 251..254 give -108..-1131. Any other byte is
        // skipped alone.
        if (b == 28) { v = (short) (((d[p + 1] & 0xff) << 8) | (d[p + 2] & 0xff)); p += 3; }
        else if (b == 29) { v = ((d[p + 1] & 0xff) << 24) | ((d[p + 2] & 0xff) << 16) | ((d[p + 3] & 0xff) << 8) | (d[p + 4] & 0xff); p += 5; }
        else if (b >= 32 && b <= 246) { v = b - 139; p++; }
        else if (b >= 247 && b <= 250) { v = (b - 247) * 256 + (d[p + 1] & 0xff) + 108; p += 2; }
        else if (b >= 251 && b <= 254) { v = -(b - 251) * 256 - (d[p + 1] & 0xff) - 108; p += 2; }
        else { p++; continue; }
        if (n < ops.length) ops[n++] = v;
      }
    }
    return dict;
  }

  private byte[][] readPrivateSubrs(float[] priv)
  {
    // priv holds the Private DICT's size and then its offset. The Subrs operand (key 19) counts
    // from the Private DICT's start, not from the file's start. A missing Private DICT or Subrs
    // entry gives an empty array.
    if (priv == null || priv.length < 2)
      return new byte[0][];
    int size = (int) priv[0];
    int off = (int) priv[1];
    float[] subrs = readDict(this.bytes, off, off + size).get(19);
    if (subrs == null || subrs.length < 1)
      return new byte[0][];
    java.util.ArrayList<byte[]> l = new java.util.ArrayList<byte[]>();
    readIndex(off + (int) subrs[0], l);
    return toArray(l);
  }

  private void parse()
  {
    // Byte 2 of the header is the header size, so the Name INDEX starts right after the header.
    // The four INDEXes follow each other back to back.
    int p = u8(2);
    java.util.ArrayList<byte[]> names = new java.util.ArrayList<byte[]>();
    p = readIndex(p, names);
    java.util.ArrayList<byte[]> tops = new java.util.ArrayList<byte[]>();
    p = readIndex(p, tops);
    java.util.ArrayList<byte[]> strings = new java.util.ArrayList<byte[]>();
    p = readIndex(p, strings);
    java.util.ArrayList<byte[]> gsubrs = new java.util.ArrayList<byte[]>();
    readIndex(p, gsubrs);
    this.globalSubrs = toArray(gsubrs);
    // Only the first Top DICT is used. Without one, parse never fills glyphPaths and the font
    // stays invalid.
    if (tops.isEmpty())
      return;
    byte[] top = tops.get(0);
    java.util.HashMap<Integer, float[]> dict = readDict(top, 0, top.length);
    float[] matrix = dict.get(1207);
    // A FontMatrix starting with 0.001 gives scale 1000, and one starting with 1/2048 gives 2048.
    // A missing matrix or a zero first entry falls back to 1000.
    this.scale = matrix != null && matrix.length > 0 && matrix[0] != 0 ? Math.round(1 / matrix[0]) : 1000;
    this.unitsPerEm = (int) this.scale;
    float[] cs = dict.get(17);
    if (cs == null)
      return;
    java.util.ArrayList<byte[]> charStrings = new java.util.ArrayList<byte[]>();
    // The charstrings offset counts from the start of the font data, and the number of charstrings
    // is the glyph count.
    readIndex((int) cs[0], charStrings);
    this.numGlyphs = charStrings.size();
    this.count = this.numGlyphs;
    // A key 1230 entry marks the font as CID-keyed.
    boolean cid = dict.containsKey(1230);
    this.localSubrs = readPrivateSubrs(dict.get(18));
    // Each font DICT in the array brings its own Private DICT and local subroutines. When either
    // key is missing, the top-level local subroutines serve every glyph.
    if (cid && dict.containsKey(1236) && dict.containsKey(1237))
    {
      java.util.ArrayList<byte[]> fds = new java.util.ArrayList<byte[]>();
      readIndex((int) dict.get(1236)[0], fds);
      this.fdSubrs = new byte[fds.size()][][];
      for (int i = 0; i < fds.size(); i++)
        this.fdSubrs[i] = readPrivateSubrs(readDict(fds.get(i), 0, fds.get(i).length).get(18));
      this.fdSelect = readFdSelect((int) dict.get(1237)[0]);
    }
    // charset: the SID (or CID) of each glyph
    int[] sids = new int[this.numGlyphs];
    float[] charset = dict.get(15);
    int csOff = charset != null && charset.length > 0 ? (int) charset[0] : 0;
    // Offsets 0, 1 and 2 name predefined charsets, and here they map glyph i to SID i.
    if (csOff > 2)
    {
      int format = u8(csOff);
      int q = csOff + 1;
      // Glyph 0 is never listed in a charset, so it keeps SID 0.
      int gid = 1;
      while (gid < this.numGlyphs)
      {
        if (format == 0)
        {
          sids[gid++] = uN(q, 2);
          q += 2;
        }
        else
        {
          // Range formats give a first SID and a count of further glyphs, one byte wide in format
          // 1 and two bytes otherwise. Example: first 100 with 2 left fills three glyphs with 100,
          // 101 and 102.
          int first = uN(q, 2);
          int left = format == 1 ? u8(q + 2) : uN(q + 2, 2);
          q += format == 1 ? 3 : 4;
          for (int i = 0; i <= left && gid < this.numGlyphs; i++)
            sids[gid++] = first + i;
        }
      }
    }
    else
    {
      for (int gid = 0; gid < this.numGlyphs; gid++)
        sids[gid] = gid;
    }
    this.names = new String[this.numGlyphs];
    // For CID fonts the charset values are CIDs. indices maps each CID to its glyph, a CID that no
    // glyph lists maps to glyph 0, and names stay null. If two glyphs share a CID, the later glyph
    // wins.
    if (cid)
    {
      int maxCid = 0;
      for (int sid : sids)
        maxCid = Math.max(maxCid, sid);
      this.indices = new int[maxCid + 1];
      for (int gid = 0; gid < this.numGlyphs; gid++)
        this.indices[sids[gid]] = gid;
    }
    else
    {
      this.indices = new int[this.numGlyphs];
      for (int gid = 0; gid < this.numGlyphs; gid++)
      {
        this.indices[gid] = gid;
        int sid = sids[gid];
        // A SID below the standard-strings count names a standard string. A higher SID indexes the
        // String INDEX after that count is subtracted, and the bytes are read as ISO-8859-1. A SID
        // beyond both gives null.
        this.names[gid] = sid < CffStandardStrings.NAMES.length ? CffStandardStrings.NAMES[sid]
            : sid - CffStandardStrings.NAMES.length < strings.size()
            ? new String(strings.get(sid - CffStandardStrings.NAMES.length), java.nio.charset.StandardCharsets.ISO_8859_1) : null;
      }
    }
    this.flags = new boolean[this.numGlyphs];
    this.glyphPaths = new Path[this.numGlyphs];
    for (int gid = 0; gid < this.numGlyphs; gid++)
    {
      // A glyph uses its FD's subroutines when fdSelect covers it and points at an existing FD.
      // Otherwise it uses the top-level local subroutines.
      byte[][] local = this.fdSubrs != null && this.fdSelect != null && gid < this.fdSelect.length
          && this.fdSelect[gid] < this.fdSubrs.length ? this.fdSubrs[this.fdSelect[gid]] : this.localSubrs;
      try
      {
        this.glyphPaths[gid] = drawGlyph(charStrings.get(gid), local);
        this.flags[gid] = true;
      }
      catch (RuntimeException e)
      {
        // A charstring that runs off its data loses only that glyph: its path is null and its flag
        // stays false.
        this.glyphPaths[gid] = null;
      }
    }
  }

  private int[] readFdSelect(int p)
  {
    // Format 0 lists one FD byte per glyph. Format 3 lists ranges, each a 2-byte first glyph and
    // an FD byte, ending where the next range or the trailing sentinel starts. Ranges 0→FD 0 and
    // 10→FD 1 with sentinel 20 map glyphs 0-9 to FD 0 and 10-19 to FD 1. Any other format leaves
    // every glyph on FD 0.
    int[] fd = new int[this.numGlyphs];
    int format = u8(p);
    if (format == 0)
    {
      for (int i = 0; i < this.numGlyphs; i++)
        fd[i] = u8(p + 1 + i);
    }
    else if (format == 3)
    {
      int ranges = uN(p + 1, 2);
      for (int r = 0; r < ranges; r++)
      {
        int first = uN(p + 3 + r * 3, 2);
        int fdIndex = u8(p + 5 + r * 3);
        int next = uN(p + 6 + r * 3, 2);
        for (int g = first; g < next && g < this.numGlyphs; g++)
          fd[g] = fdIndex;
      }
    }
    return fd;
  }

  private static int bias(int n)
  {
    // The bias depends on the number of subroutines. Below 1240 it is 107, so operand -107 calls
    // subroutine 0; below 33900 it is 1131; otherwise it is 32768.
    return n < 1240 ? 107 : n < 33900 ? 1131 : 32768;
  }

  private Path drawGlyph(byte[] code, byte[][] local)
  {
    // Every glyph must start from an empty stack, no hints, the origin and no open contour.
    // Otherwise the previous glyph's pen position would shift this one.
    this.path = new Path();
    this.sp = 0;
    this.hintCount = 0;
    this.widthDone = false;
    this.x = 0;
    this.y = 0;
    this.open = false;
    run(code, local, 0);
    if (this.open)
      this.path.close();
    return this.path;
  }

  private void moveTo(float dx, float dy)
  {
    // Starting a new contour closes the previous one. All coordinates are relative to the pen, so
    // x and y accumulate.
    if (this.open)
      this.path.close();
    this.x += dx;
    this.y += dy;
    this.path.moveTo(this.x, this.y);
    this.open = true;
  }

  private void lineTo(float dx, float dy)
  {
    this.x += dx;
    this.y += dy;
    this.path.lineTo(this.x, this.y);
  }

  private void curveTo(float dx1, float dy1, float dx2, float dy2, float dx3, float dy3)
  {
    // Each control point is relative to the previous one. From pen (0,0), the deltas 10,0, 10,10
    // and 0,10 give the points (10,0), (20,10) and (20,20).
    float x1 = this.x + dx1, y1 = this.y + dy1;
    float x2 = x1 + dx2, y2 = y1 + dy2;
    this.x = x2 + dx3;
    this.y = y2 + dy3;
    this.path.cubicTo(x1, y1, x2, y2, this.x, this.y);
  }

  /** Drops the advance width that may lead the first stack-clearing operator. */
  private int args(boolean evenExpected, int expected)
  {
    // Returns 1 when a width operand leads the stack and 0 otherwise, checking only at the first
    // stack-clearing operator. With a fixed count (expected >= 0), a width is present when more
    // operands than expected are on the stack: 21 with 3 operands skips s[0]. With expected < 0
    // the operands come in pairs, so an odd count means there is a width.
    int first = 0;
    if (!this.widthDone)
    {
      this.widthDone = true;
      if (expected >= 0 ? this.sp > expected : evenExpected == (this.sp % 2 == 1))
        first = 1;
    }
    return first;
  }

  /** Returns true at endchar. */
  private boolean run(byte[] c, byte[][] local, int depth)
  {
    // Nesting deeper than 10 is cut off by reporting endchar, which stops the whole glyph.
    if (depth > 10)
      return true;
    int p = 0;
    while (p < c.length)
    {
      int b = c[p++] & 0xff;
      // Byte 28 and bytes 32..255 are operands. 255 starts a 16.16 fixed value, so FF 00 01 80 00
      // pushes 1.5.
      if (b >= 32 || b == 28)
      {
        float v;
        if (b == 28) { v = (short) (((c[p] & 0xff) << 8) | (c[p + 1] & 0xff)); p += 2; }
        else if (b <= 246) v = b - 139;
        else if (b <= 250) v = (b - 247) * 256 + (c[p++] & 0xff) + 108;
        else if (b <= 254) v = -(b - 251) * 256 - (c[p++] & 0xff) - 108;
        else { v = (((c[p] & 0xff) << 24) | ((c[p + 1] & 0xff) << 16) | ((c[p + 2] & 0xff) << 8) | (c[p + 3] & 0xff)) / 65536f; p += 4; }
        if (this.sp < this.stack.length)
          this.stack[this.sp++] = v;
        continue;
      }
      float[] s = this.stack;
      int i;
      switch (b)
      {
        case 1: case 3: case 18: case 23: // stems
          i = args(true, -1);
          // Each pair of operands is one stem. The count tells hintmask how long its mask is.
          this.hintCount += (this.sp - i) / 2;
          this.sp = 0;
          break;
        case 19: case 20: // hintmask, cntrmask
          i = args(true, -1);
          this.hintCount += (this.sp - i) / 2;
          // The mask follows the operator with one bit per stem: 5 stems need 1 byte and 9 need 2.
          // Operands given before the mask are counted as stems first, so the length includes
          // them.
          p += (this.hintCount + 7) / 8;
          this.sp = 0;
          break;
        case 21:
          i = args(false, 2);
          // Operator 21 moves by both operands, 22 only horizontally and 4 only vertically, each
          // after any width.
          moveTo(s[i], s[i + 1]);
          this.sp = 0;
          break;
        case 22:
          i = args(false, 1);
          moveTo(s[i], 0);
          this.sp = 0;
          break;
        case 4:
          i = args(false, 1);
          moveTo(0, s[i]);
          this.sp = 0;
          break;
        case 5:
          // Pairs of operands give successive lines, and a lone leftover operand is ignored.
          for (i = 0; i + 1 < this.sp; i += 2)
            lineTo(s[i], s[i + 1]);
          this.sp = 0;
          break;
        case 6: case 7:
        {
          // Lines alternate direction: 6 starts horizontal and 7 vertical. So 6 with 10 20 30
          // moves x by 10, then y by 20, then x by 30.
          boolean horizontal = b == 6;
          for (i = 0; i < this.sp; i++, horizontal = !horizontal)
            lineTo(horizontal ? s[i] : 0, horizontal ? 0 : s[i]);
          this.sp = 0;
          break;
        }
        case 8:
          // Six operands make each curve, and a remainder of fewer than six is dropped.
          for (i = 0; i + 5 < this.sp; i += 6)
            curveTo(s[i], s[i + 1], s[i + 2], s[i + 3], s[i + 4], s[i + 5]);
          this.sp = 0;
          break;
        case 24:
          // Curves use all but the last two operands, which draw a final line. Eight operands give
          // one curve and then one line.
          for (i = 0; i + 5 < this.sp - 2; i += 6)
            curveTo(s[i], s[i + 1], s[i + 2], s[i + 3], s[i + 4], s[i + 5]);
          lineTo(s[i], s[i + 1]);
          this.sp = 0;
          break;
        case 25:
          // Lines use all but the last six operands, which draw the final curve. Eight operands
          // give one line and then one curve.
          for (i = 0; i + 1 < this.sp - 6; i += 2)
            lineTo(s[i], s[i + 1]);
          curveTo(s[i], s[i + 1], s[i + 2], s[i + 3], s[i + 4], s[i + 5]);
          this.sp = 0;
          break;
        case 26: // vvcurveto
          i = 0;
          float dx1 = 0;
          // An odd count adds an extra horizontal delta at the start of the first curve only; each
          // curve otherwise starts and ends vertical.
          if (this.sp % 2 == 1)
            dx1 = s[i++];
          for (; i + 3 < this.sp; i += 4, dx1 = 0)
            curveTo(dx1, s[i], s[i + 1], s[i + 2], 0, s[i + 3]);
          this.sp = 0;
          break;
        case 27: // hhcurveto
          i = 0;
          float dy1 = 0;
          // An odd count adds an extra vertical delta at the start of the first curve only; each
          // curve otherwise starts and ends horizontal.
          if (this.sp % 2 == 1)
            dy1 = s[i++];
          for (; i + 3 < this.sp; i += 4, dy1 = 0)
            curveTo(s[i], dy1, s[i + 1], s[i + 2], s[i + 3], 0);
          this.sp = 0;
          break;
        case 30: case 31:
        {
          // Curves alternate between starting horizontal and starting vertical, and 31 starts
          // horizontal. When exactly five operands remain, the fifth becomes the last curve's
          // final delta in the other direction.
          boolean horizontal = b == 31;
          for (i = 0; i + 3 < this.sp; i += 4, horizontal = !horizontal)
          {
            float last = this.sp - i == 5 ? s[i + 4] : 0;
            if (horizontal)
              curveTo(s[i], 0, s[i + 1], s[i + 2], last, s[i + 3]);
            else
              curveTo(0, s[i], s[i + 1], s[i + 2], s[i + 3], last);
          }
          this.sp = 0;
          break;
        }
        case 10: case 29:
        {
          if (this.sp < 1)
            break;
          byte[][] subrs = b == 10 ? local : this.globalSubrs;
          // The subroutine number is popped and biased by the size of the chosen list, and numbers
          // outside the list are ignored. The subroutine works on the caller's stack, so operands
          // it leaves stay there for the caller.
          int n = (int) s[--this.sp] + bias(subrs.length);
          if (n >= 0 && n < subrs.length && run(subrs[n], local, depth + 1))
            return true;
          break;
        }
        case 11:
          // Return ends only the subroutine; false lets the caller continue.
          return false;
        case 14:
          // endchar may carry the width, and its true result unwinds every calling level.
          args(false, 0);
          this.sp = 0;
          return true;
        case 12:
        {
          int op = c[p++] & 0xff;
          // The flex operators draw their two curves directly and ignore the flex depth operand.
          // Any other escaped operator, or a flex operator with too few operands, only clears the
          // stack.
          if (op == 35 && this.sp >= 12)
          {
            curveTo(s[0], s[1], s[2], s[3], s[4], s[5]);
            curveTo(s[6], s[7], s[8], s[9], s[10], s[11]);
          }
          else if (op == 34 && this.sp >= 7)
          {
            // The second curve's middle control point and its end are placed at the starting
            // height, so the pair starts and ends at the same y.
            float y0 = this.y;
            curveTo(s[0], 0, s[1], s[2], s[3], 0);
            curveTo(s[4], 0, s[5], y0 - this.y, s[6], 0);
          }
          else if (op == 36 && this.sp >= 9)
          {
            float y0 = this.y;
            curveTo(s[0], s[1], s[2], s[3], s[4], 0);
            // The last delta brings the end back to the starting y.
            curveTo(s[5], 0, s[6], s[7], s[8], y0 - this.y - s[7]);
          }
          else if (op == 37 && this.sp >= 11)
          {
            float x0 = this.x, y0 = this.y;
            curveTo(s[0], s[1], s[2], s[3], s[4], s[5]);
            float dx = s[0] + s[2] + s[4] + s[6] + s[8];
            float dy = s[1] + s[3] + s[5] + s[7] + s[9];
            // Whichever of the total dx and dy is larger decides the direction of the last
            // operand. The end moves along that axis while the other coordinate returns to its
            // start.
            if (Math.abs(dx) > Math.abs(dy))
              curveTo(s[6], s[7], s[8], s[9], s[10], y0 - this.y - s[7] - s[9]);
            else
              curveTo(s[6], s[7], s[8], s[9], x0 - this.x - s[6] - s[8], s[10]);
          }
          this.sp = 0;
          break;
        }
        default:
          // Operators not handled above drop their operands.
          this.sp = 0;
          break;
      }
    }
    return false;
  }
}
