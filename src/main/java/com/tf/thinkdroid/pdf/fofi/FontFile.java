/*
 * Reads a TrueType font program from memory and builds an android.graphics.Path for every glyph
 * once, at construction, so later calls only look values up. The constructor runs parseTables,
 * which walks the table directory and reads head, maxp and hhea metrics into the inherited fields.
 * It then fills the per-glyph arrays from loca and glyf, recursing through composite glyphs, and
 * last reads glyph names from a format 2 post table. A read past the data while parsing tables
 * leaves the font invalid, while a bounds failure inside one glyph only leaves that glyph's Path
 * null and its flag false. Code lookups go through mapCode and lookupCmap on demand, reading cmap
 * directly each time.
 */
package com.tf.thinkdroid.pdf.fofi;

import android.graphics.Path;
import java.util.Hashtable;

/**
 * A TrueType (or OpenType with TrueType outlines) font program: its glyph outlines as Paths in
 * font units (y up), its character maps, and the glyph names of its 'post' table. scale is the
 * font's units per em.
 */
public final class FontFile extends FontFileBase
{
  /**
   * Set only at the very end of parseTables, so it stays false for short or non-TrueType data, for
   * a missing head, maxp, loca or glyf, or for any bounds failure while parsing tables.
   */
  private boolean valid;
  /**
   * From head: 0 means loca holds halved 16-bit offsets, and any other value means 32-bit offsets
   * (see glyphOffset).
   */
  private int indexToLocFormat;
  /**
   * Table offsets taken from the directory; -1 marks a table that was not found.
   */
  private int locaOffset = -1;
  private int glyfOffset = -1;
  /**
   * The glyf length from the directory; a glyph whose loca start lies at or past it is treated as
   * empty.
   */
  private int glyfLength;
  private int cmapOffset = -1;
  /**
   * Maps a post-table name to a glyph id; where several glyphs share a name the highest id wins,
   * because later puts overwrite earlier ones.
   */
  private final Hashtable<String, Integer> nameToGlyph = new Hashtable<String, Integer>();
  /** The standard Macintosh glyph names, indices 0 to 257 of a format 2 'post' table. */
  private static final String[] MAC_NAMES = (".notdef .null nonmarkingreturn space exclam quotedbl"
      + " numbersign dollar percent ampersand quotesingle parenleft parenright asterisk plus comma"
      + " hyphen period slash zero one two three four five six seven eight nine colon semicolon less"
      + " equal greater question at A B C D E F G H I J K L M N O P Q R S T U V W X Y Z bracketleft"
      + " backslash bracketright asciicircum underscore grave a b c d e f g h i j k l m n o p q r s t"
      + " u v w x y z braceleft bar braceright asciitilde Adieresis Aring Ccedilla Eacute Ntilde"
      + " Odieresis Udieresis aacute agrave acircumflex adieresis atilde aring ccedilla eacute egrave"
      + " ecircumflex edieresis iacute igrave icircumflex idieresis ntilde oacute ograve ocircumflex"
      + " odieresis otilde uacute ugrave ucircumflex udieresis dagger degree cent sterling section"
      + " bullet paragraph germandbls registered copyright trademark acute dieresis notequal AE Oslash"
      + " infinity plusminus lessequal greaterequal yen mu partialdiff summation product pi integral"
      + " ordfeminine ordmasculine Omega ae oslash questiondown exclamdown logicalnot radical florin"
      + " approxequal Delta guillemotleft guillemotright ellipsis nonbreakingspace Agrave Atilde"
      + " Otilde OE oe endash emdash quotedblleft quotedblright quoteleft quoteright divide lozenge"
      + " ydieresis Ydieresis fraction currency guilsinglleft guilsinglright fi fl daggerdbl"
      + " periodcentered quotesinglbase quotedblbase perthousand Acircumflex Ecircumflex Aacute"
      + " Edieresis Egrave Iacute Icircumflex Idieresis Igrave Oacute Ocircumflex apple Ograve Uacute"
      + " Ucircumflex Ugrave dotlessi circumflex tilde macron breve dotaccent ring cedilla hungarumlaut"
      + " ogonek caron Lslash lslash Scaron scaron Zcaron zcaron brokenbar Eth eth Yacute yacute Thorn"
      + " thorn minus multiply onesuperior twosuperior threesuperior onehalf onequarter threequarters"
      + " franc Gbreve gbreve Idotaccent Scedilla scedilla Cacute cacute Ccaron ccaron dcroat").split(" ");

  /** Reads the font program held by a file. */
  public FontFile(String fileName)
  {
    this(readOrEmpty(fileName));
  }

  private FontFile(byte[] bytes)
  {
    super(bytes, bytes.length);
    this.length = bytes.length;
    try
    {
      // Any FoFiBoundsException from table parsing is absorbed here, so construction never fails
      // and callers must check isValid.
      parseTables();
    }
    catch (FoFiBoundsException e)
    {
      this.valid = false;
    }
  }

  private static byte[] readOrEmpty(String fileName)
  {
    // A null name or a null read result gives an empty array, which parseTables rejects at once
    // (fewer than 12 bytes), so the font ends up invalid rather than the constructor failing.
    byte[] bytes = fileName != null ? readFile(fileName) : null;
    return bytes != null ? bytes : new byte[0];
  }

  /** Reads a font program from its first len bytes. */
  public static FontFile parse(byte[] bytes, int len)
  {
    // Null data gives an empty, invalid font.
    if (bytes == null)
      return new FontFile(new byte[0]);
    // A copy of the first len bytes is made only when len differs from the array length, so
    // parsing never sees bytes past len, and a negative len gives an empty font; with an equal
    // length the caller's array is used as it is.
    if (len != bytes.length)
    {
      byte[] copy = new byte[Math.max(0, len)];
      System.arraycopy(bytes, 0, copy, 0, copy.length);
      bytes = copy;
    }
    return new FontFile(bytes);
  }

  @Override
  public boolean isValid()
  {
    return this.valid;
  }

  private void parseTables() throws FoFiBoundsException
  {
    // 12 bytes is the smallest sfnt header: version, table count and the search fields.
    if (this.length < 12)
      return;
    int version = readInt(0);
    // Only these two TrueType-outline versions are accepted; any other version returns with valid
    // still false.
    if (version != 0x00010000 && version != 0x74727565 /* 'true' */)
      return;
    int numTables = readUnsignedShort(4);
    int headOffset = -1;
    int maxpOffset = -1;
    int postOffset = -1;
    int hheaOffset = -1;
    // Directory entries are 16 bytes each, from byte 12: tag, checksum, offset, length. A tag that
    // appears twice keeps its last entry.
    for (int i = 0; i < numTables; i++)
    {
      int entry = 12 + i * 16;
      String tag = readString(entry, 4);
      int offset = readInt(entry + 8);
      int len = readInt(entry + 12);
      if (tag.equals("head"))
        headOffset = offset;
      else if (tag.equals("maxp"))
        maxpOffset = offset;
      else if (tag.equals("loca"))
        this.locaOffset = offset;
      else if (tag.equals("glyf"))
      {
        this.glyfOffset = offset;
        this.glyfLength = len;
      }
      else if (tag.equals("cmap"))
        this.cmapOffset = offset;
      else if (tag.equals("post"))
        postOffset = offset;
      else if (tag.equals("hhea"))
        hheaOffset = offset;
    }
    // Without these four tables no outline can be read, so the font stays invalid; cmap, post and
    // hhea are optional.
    if (headOffset < 0 || maxpOffset < 0 || this.locaOffset < 0 || this.glyfOffset < 0)
      return;
    // head holds unitsPerEm at byte 18 and indexToLocFormat at byte 50; maxp holds the glyph count
    // at byte 4.
    this.unitsPerEm = readUnsignedShort(headOffset + 18);
    this.indexToLocFormat = readShort(headOffset + 50);
    this.numGlyphs = readUnsignedShort(maxpOffset + 4);
    // A zero unitsPerEm falls back to 1000 for scale, and ascent and descent are then left unset.
    this.scale = this.unitsPerEm > 0 ? this.unitsPerEm : 1000;
    if (hheaOffset >= 0 && this.unitsPerEm > 0)
    {
      // Ascender and descender are scaled to 1000 units per em with integer division: 1638 in a
      // 2048-unit font gives 1638000 / 2048 = 799.
      this.ascent = readShort(hheaOffset + 4) * 1000 / this.unitsPerEm;
      this.descent = readShort(hheaOffset + 6) * 1000 / this.unitsPerEm;
    }
    this.count = this.numGlyphs;
    this.names = new String[this.numGlyphs];
    this.indices = new int[this.numGlyphs];
    this.flags = new boolean[this.numGlyphs];
    this.glyphPaths = new Path[this.numGlyphs];
    // Every glyph is outlined now. An empty glyph gives a null Path with its flag true; a read
    // past the data gives a null Path with its flag false.
    for (int gid = 0; gid < this.numGlyphs; gid++)
    {
      this.indices[gid] = gid;
      try
      {
        this.glyphPaths[gid] = readGlyph(gid, 0);
        this.flags[gid] = true;
      }
      catch (FoFiBoundsException e)
      {
        this.glyphPaths[gid] = null;
      }
    }
    // Names are read before valid is set, so a bounds failure in post leaves the whole font
    // invalid even though the outlines were read.
    if (postOffset >= 0)
      readPostNames(postOffset);
    this.valid = true;
  }

  private int glyphOffset(int gid) throws FoFiBoundsException
  {
    // Short offsets are stored halved: an entry of 0x0010 means byte 16 of glyf.
    if (this.indexToLocFormat == 0)
      return readUnsignedShort(this.locaOffset + gid * 2) * 2;
    return readInt(this.locaOffset + gid * 4);
  }

  /** The outline of a glyph; null for an empty glyph. */
  private Path readGlyph(int gid, int depth) throws FoFiBoundsException
  {
    // The depth limit ends composite chains nested deeper than 8 levels, including a component
    // that refers back to its own glyph; such a component then contributes nothing.
    if (gid < 0 || gid >= this.numGlyphs || depth > 8)
      return null;
    int start = glyphOffset(gid);
    // loca has numGlyphs + 1 entries, so the next entry gives the end even for the last glyph; an
    // end not past the start marks an empty glyph.
    int end = glyphOffset(gid + 1);
    if (end <= start || start >= this.glyfLength)
      return null;
    int pos = this.glyfOffset + start;
    // The glyph header is a signed contour count followed by the bounding box, 10 bytes in all; a
    // negative count marks a composite glyph.
    int contours = readShort(pos);
    Path path = new Path();
    if (contours >= 0)
      readSimpleGlyph(pos, contours, path);
    else
      readCompositeGlyph(pos + 10, path, depth);
    return path;
  }

  private void readSimpleGlyph(int pos, int contours, Path path) throws FoFiBoundsException
  {
    int[] endPoints = new int[contours];
    int p = pos + 10;
    for (int i = 0; i < contours; i++, p += 2)
      endPoints[i] = readUnsignedShort(p);
    // The point count is one past the last contour's end point. Zero contours give no points, but
    // the instruction length is still read and skipped.
    int points = contours > 0 ? endPoints[contours - 1] + 1 : 0;
    int instructionLength = readUnsignedShort(p);
    p += 2 + instructionLength;
    int[] pointFlags = new int[points];
    // Flag bit 3 (8) means the next byte repeats this flag that many more times; repeats beyond
    // the point count are dropped.
    for (int i = 0; i < points;)
    {
      int f = readUnsignedByte(p++);
      pointFlags[i++] = f;
      if ((f & 8) != 0)
      {
        int repeat = readUnsignedByte(p++);
        for (int r = 0; r < repeat && i < points; r++)
          pointFlags[i++] = f;
      }
    }
    int[] xs = new int[points];
    int[] ys = new int[points];
    int v = 0;
    // X values are deltas from the previous point. Bit 1 (2) means a one-byte magnitude whose sign
    // comes from bit 4 (16): byte 5 gives +5 with bit 4 and -5 without. Without bit 1, bit 4 means
    // the same x as before, and its absence means a signed 16-bit delta.
    for (int i = 0; i < points; i++)
    {
      int f = pointFlags[i];
      if ((f & 2) != 0)
      {
        int d = readUnsignedByte(p++);
        v += (f & 16) != 0 ? d : -d;
      }
      else if ((f & 16) == 0)
      {
        v += readShort(p);
        p += 2;
      }
      xs[i] = v;
    }
    // Y values follow all the x values and use bits 2 (4) and 5 (32) in the same way; v restarts
    // at 0 because the first point is relative to the origin.
    v = 0;
    for (int i = 0; i < points; i++)
    {
      int f = pointFlags[i];
      if ((f & 4) != 0)
      {
        int d = readUnsignedByte(p++);
        v += (f & 32) != 0 ? d : -d;
      }
      else if ((f & 32) == 0)
      {
        v += readShort(p);
        p += 2;
      }
      ys[i] = v;
    }
    // Each contour runs from one past the previous end point to its own end point.
    int first = 0;
    for (int c = 0; c < contours; c++)
    {
      addContour(path, xs, ys, pointFlags, first, endPoints[c]);
      first = endPoints[c] + 1;
    }
  }

  /** Adds one closed contour of quadratic B-spline points (bit 0 of a flag: on the curve). */
  private static void addContour(Path path, int[] xs, int[] ys, int[] pointFlags, int first, int last)
  {
    int n = last - first + 1;
    // End points that do not increase give n at or below 0, and that contour is skipped.
    if (n <= 0)
      return;
    // start at an on-curve point, or at the middle of the first two off-curve points
    int startIndex = -1;
    for (int i = 0; i < n; i++)
      if ((pointFlags[first + i] & 1) != 0)
      {
        startIndex = i;
        break;
      }
    float sx;
    float sy;
    if (startIndex >= 0)
    {
      sx = xs[first + startIndex];
      sy = ys[first + startIndex];
    }
    else
    {
      // With no on-curve point the contour starts at the midpoint of its first two points, which
      // lies on the implied curve; a single off-curve point starts at itself.
      startIndex = 0;
      sx = (xs[first] + xs[first + (n > 1 ? 1 : 0)]) / 2.0F;
      sy = (ys[first] + ys[first + (n > 1 ? 1 : 0)]) / 2.0F;
    }
    path.moveTo(sx, sy);
    float ctrlX = 0;
    float ctrlY = 0;
    boolean haveCtrl = false;
    // Visits the remaining points and then the start again, wrapping with modulo n. Two off-curve
    // points in a row imply an on-curve midpoint: for off A then off B, a curve ends at (A+B)/2
    // with A as its control, and B becomes the next control.
    for (int k = 1; k <= n; k++)
    {
      int i = first + (startIndex + k) % n;
      float x = xs[i];
      float y = ys[i];
      boolean on = (pointFlags[i] & 1) != 0;
      if (on)
      {
        if (haveCtrl)
          path.quadTo(ctrlX, ctrlY, x, y);
        else
          path.lineTo(x, y);
        haveCtrl = false;
      }
      else
      {
        if (haveCtrl)
        {
          float mx = (ctrlX + x) / 2.0F;
          float my = (ctrlY + y) / 2.0F;
          path.quadTo(ctrlX, ctrlY, mx, my);
        }
        ctrlX = x;
        ctrlY = y;
        haveCtrl = true;
      }
    }
    // Only reached when the contour started at an implied midpoint, because an on-curve start is
    // visited last and clears haveCtrl; this final curve returns to that midpoint.
    if (haveCtrl)
      path.quadTo(ctrlX, ctrlY, sx, sy);
    path.close();
  }

  private void readCompositeGlyph(int p, Path path, int depth) throws FoFiBoundsException
  {
    // Each component record is a flag word, a glyph id, two offsets and an optional transform;
    // flag 0x20 says that another record follows.
    while (true)
    {
      int f = readUnsignedShort(p);
      int component = readUnsignedShort(p + 2);
      p += 4;
      float dx;
      float dy;
      // Flag bit 0 selects 16-bit offsets over signed bytes; the two values are always used as the
      // x and y translation of the component.
      if ((f & 1) != 0)
      {
        dx = readShort(p);
        dy = readShort(p + 2);
        p += 4;
      }
      else
      {
        dx = readSignedByte(p);
        dy = readSignedByte(p + 1);
        p += 2;
      }
      // Transform values are 2.14 fixed point, so 16384 is 1.0 and 8192 is 0.5. Flag 8 gives one
      // scale for both axes, 0x40 separate x and y scales, and 0x80 a full 2 by 2 matrix; with
      // none of them the component is not transformed.
      float a = 1;
      float b = 0;
      float c = 0;
      float d = 1;
      if ((f & 8) != 0)
      {
        a = d = readShort(p) / 16384.0F;
        p += 2;
      }
      else if ((f & 0x40) != 0)
      {
        a = readShort(p) / 16384.0F;
        d = readShort(p + 2) / 16384.0F;
        p += 4;
      }
      else if ((f & 0x80) != 0)
      {
        a = readShort(p) / 16384.0F;
        b = readShort(p + 2) / 16384.0F;
        c = readShort(p + 4) / 16384.0F;
        d = readShort(p + 6) / 16384.0F;
        p += 8;
      }
      // The component is read afresh one level deeper, so transforming it does not touch the Path
      // stored for that glyph.
      Path part = readGlyph(component, depth + 1);
      if (part != null)
      {
        android.graphics.Matrix m = new android.graphics.Matrix();
        // In Android's value order this maps a point to x' = a*x + c*y + dx and y' = b*x + d*y +
        // dy.
        m.setValues(new float[] { a, c, dx, b, d, dy, 0, 0, 1 });
        part.transform(m);
        path.addPath(part);
      }
      if ((f & 0x20) == 0)
        break;
    }
  }

  private void readPostNames(int post) throws FoFiBoundsException
  {
    int format = readInt(post);
    // Only format 2.0 carries per-glyph names; any other format leaves every name null.
    if (format != 0x00020000)
      return;
    // Format 2 stores its glyph count at byte 32, then one 16-bit name index per glyph from byte
    // 34, then length-prefixed names.
    int n = readUnsignedShort(post + 32);
    int[] index = new int[n];
    for (int i = 0; i < n; i++)
      index[i] = readUnsignedShort(post + 34 + 2 * i);
    int p = post + 34 + 2 * n;
    java.util.Vector<String> extra = new java.util.Vector<String>();
    int maxIndex = 0;
    for (int i = 0; i < n; i++)
      maxIndex = Math.max(maxIndex, index[i]);
    // Only as many names are read as the largest index needs: a largest index of 260 reads 3
    // names, for indices 258 to 260. Reading also stops at the end of the data.
    while (extra.size() < maxIndex - 257 && p < this.length)
    {
      int len = readUnsignedByte(p);
      extra.add(readString(p + 1, len));
      p += 1 + len;
    }
    for (int gid = 0; gid < n && gid < this.numGlyphs; gid++)
    {
      // An index beyond the names actually read gives no name, and that glyph stays unnamed.
      String name = index[gid] < 258 ? MAC_NAMES[index[gid]]
          : index[gid] - 258 < extra.size() ? extra.get(index[gid] - 258) : null;
      if (name != null)
      {
        this.names[gid] = name;
        this.nameToGlyph.put(name, Integer.valueOf(gid));
      }
    }
  }

  /** Outlines are made when the font is read: this only marks the glyph as made. */
  @Override
  public void setOffset(int gid)
  {
    // Ids out of range, or a font whose tables were never parsed, are ignored.
    if (this.flags != null && gid >= 0 && gid < this.flags.length)
      this.flags[gid] = true;
  }

  /** The glyph of a name; 0 where the font has no such name. */
  public final int findGlyph(String name)
  {
    Integer gid = this.nameToGlyph.get(name);
    return gid == null ? 0 : gid.intValue();
  }

  /**
   * The glyph of a code through the character map of the given platform and encoding; 0 where
   * the font has no such map or the map has no such code.
   */
  public final int mapCode(int platform, int encoding, int code)
  {
    // An invalid font, or one without cmap, maps every code to 0.
    if (!this.valid || this.cmapOffset < 0)
      return 0;
    try
    {
      // The cmap header holds the subtable count at byte 2, followed by 8-byte records of
      // platform, encoding and a subtable offset from the start of cmap.
      int n = readUnsignedShort(this.cmapOffset + 2);
      for (int i = 0; i < n; i++)
      {
        int rec = this.cmapOffset + 4 + i * 8;
        if (readUnsignedShort(rec) != platform || readUnsignedShort(rec + 2) != encoding)
          continue;
        int table = this.cmapOffset + readInt(rec + 4);
        // Only the first matching record is used: a 0 from its subtable is returned without trying
        // any later record.
        return lookupCmap(table, code);
      }
    }
    catch (FoFiBoundsException e)
    {
      // A subtable that reaches past the data maps the code to 0.
      return 0;
    }
    return 0;
  }

  private int lookupCmap(int table, int code) throws FoFiBoundsException
  {
    int format = readUnsignedShort(table);
    if (format == 0)
      return code >= 0 && code < 256 ? readUnsignedByte(table + 6 + code) : 0;
    if (format == 6)
    {
      int firstCode = readUnsignedShort(table + 6);
      int entries = readUnsignedShort(table + 8);
      // Format 6 is a dense range: with firstCode 32, code 65 reads entry 33, at table + 10 + 66.
      int i = code - firstCode;
      return i >= 0 && i < entries ? readUnsignedShort(table + 10 + 2 * i) : 0;
    }
    if (format == 4)
    {
      // Format 4 stores twice the segment count. End codes start at byte 14, then come a 2-byte
      // pad, the start codes, the deltas and the range offsets, each with segCount entries.
      int segCount = readUnsignedShort(table + 6) / 2;
      int ends = table + 14;
      int starts = ends + 2 * segCount + 2;
      int deltas = starts + 2 * segCount;
      int rangeOffsets = deltas + 2 * segCount;
      for (int s = 0; s < segCount; s++)
      {
        int end = readUnsignedShort(ends + 2 * s);
        // Segments are ordered by end code, so the first segment ending at or after code is the
        // only one that can hold it; a code below that segment's start is unmapped.
        if (code > end)
          continue;
        int start = readUnsignedShort(starts + 2 * s);
        if (code < start)
          return 0;
        int delta = readShort(deltas + 2 * s);
        int rangeOffset = readUnsignedShort(rangeOffsets + 2 * s);
        if (rangeOffset == 0)
          return (code + delta) & 0xFFFF;
        // A nonzero range offset is a byte distance from this segment's own range-offset entry
        // into the glyph array, indexed by the code's distance from start; a 0 read there means
        // unmapped, and no delta is applied.
        int glyph = readUnsignedShort(rangeOffsets + 2 * s + rangeOffset + 2 * (code - start));
        return glyph == 0 ? 0 : (glyph + delta) & 0xFFFF;
      }
      return 0;
    }
    if (format == 12)
    {
      // Format 12 holds its group count at byte 12 and 12-byte groups from byte 16: first code,
      // last code, first glyph. A group 0x20 to 0x7E starting at glyph 3 maps 0x41 to 3 + 33 = 36.
      int groups = readInt(table + 12);
      for (int g = 0; g < groups; g++)
      {
        int rec = table + 16 + g * 12;
        int start = readInt(rec);
        int end = readInt(rec + 4);
        if (code >= start && code <= end)
          return readInt(rec + 8) + (code - start);
      }
    }
    // Any other format maps every code to 0.
    return 0;
  }
}
