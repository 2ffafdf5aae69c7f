/*
 * Models a one-byte font. The constructor reads the font dictionary into per-code tables of glyph
 * names, Unicode values and widths, which decodeChar and getCharWidths then index by the low byte
 * of each character. The encoding is a base table overlaid with /Differences; Unicode comes from
 * the glyph names, with the font's ToUnicode map consulted first at decode time; widths come from
 * /Widths or from the standard metrics. For TrueType programs loadCodeToGid maps codes to glyph
 * ids, and for Type3 fonts prepareGlyphs records each glyph procedure once into glyphTable and
 * marks it in glyphKinds.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.fofi.FontFile;
import java.nio.charset.Charset;
import java.util.Hashtable;

/**
 * A simple font: one-byte codes, each named by the encoding (charNames) and given a width by
 * /Widths or, for the standard fonts, by their metrics. Type1, TrueType and Type3 fonts.
 */
public final class PdfFont extends Font
{
  /** The glyph name of each code, or null. */
  public String[] charNames = new String[256];
  /** Whether the encoding is the font's own (symbolic) one. */
  public boolean useSymbolic;
  /** The advance of each code, in thousandths of the text size. */
  public float[] widths = new float[256];
  /**
   * The code of the first /Widths item; 0 when /FirstChar is absent.
   */
  int firstChar;
  /** The Unicode of each code, 0 where unknown. */
  private int[] unicode = new int[256];

  // Type3 glyphs: the elements recorded from each code's glyph procedure
  /** 0 not recorded, 1 recorded without drawable content, 2 recorded with content. */
  public byte[] glyphKinds = new byte[256];
  public Type3Glyph[] glyphTable = new Type3Glyph[256];
  PDFDict charProcs;
  PDFDict resources;

  /** The elements a Type3 glyph procedure drew. */
  public static final class Type3Glyph
  {
    /**
     * Filled once from the recorder's elements; empty when the procedure drew nothing or failed
     * before drawing.
     */
    public final java.util.Vector entries = new java.util.Vector();
  }

  /**
   * Makes the glyphs of a Type3 font ready for drawing: each glyph not yet recorded runs its glyph
   * procedure (the /CharProcs stream of its name) through a nested content interpreter, whose
   * elements (paths and images in glyph space, scale units to the em, y up) become the glyph's
   * entries; kind 2 when it drew something, 1 when not.
   */
  public final void prepareGlyphs(char[] glyphIds, int count, int pageType)
  {
    for (int i = 0; i < count && i < glyphIds.length; i++)
    {
      char id = glyphIds[i];
      // Codes of 256 or more and glyphs already marked are skipped, so each glyph procedure runs
      // at most once for the shared tables.
      if (id < 256 && this.glyphKinds[id] == 0)
        this.glyphKinds[id] = recordGlyph(id) ? (byte) 2 : (byte) 1;
    }
  }

  private boolean recordGlyph(int code)
  {
    // The procedure is looked up by the code's glyph name with a '/' added, so a code named "A"
    // reads /CharProcs /A. A missing name, a missing /CharProcs or a value that is not a stream
    // gives false, and glyphTable is left untouched.
    Object proc = this.charProcs != null && this.charNames[code] != null ? this.charProcs.lookup(("/" + this.charNames[code]).intern()) : null;
    if (!(proc instanceof PdfStream))
      return false;
    // The renderer records elements instead of drawing. The interpreter gets the font's resources,
    // a 72 by 72 resolution and a 100000 by 100000 box.
    CachingRenderer recorder = new CachingRenderer(null);
    GraphicsInterpreter canvas = new GraphicsInterpreter(this.charProcs.xref, recorder, 0, this.resources, 72, 72,
        new PdfRect(0, 0, 100000, 100000), null, 0);
    canvas.nested = true;
    // glyph space scaled so that the text size is scale units, as TextRun.drawGlyphShapes replays it
    float[] m = canvas.state.matrix;
    // The state matrix is reset to identity before the font matrix is applied, so recorded
    // coordinates are glyph space times the font matrix and scale and nothing else; a font matrix
    // of 0.001 with a scale of 1000 gives one recorded unit per glyph unit.
    m[0] = 1.0F; m[1] = 0.0F; m[2] = 0.0F; m[3] = 1.0F; m[4] = 0.0F; m[5] = 0.0F;
    float[] fm = this.fontMatrix;
    float k = this.scale;
    canvas.state.concatMatrix(fm[0] * k, fm[1] * k, fm[2] * k, fm[3] * k, fm[4] * k, fm[5] * k);
    // The recorder takes the same matrix and no clip bounds, so recorded paths are not clipped.
    recorder.setMatrix(m);
    recorder.state.clipBounds = null;
    try
    {
      canvas.display(proc, false);
      // Flushing adds any path still pending to elements before they are copied.
      recorder.flushPendingPath();
    }
    catch (RuntimeException e)
    {
      // A failure inside the procedure is logged, and whatever was recorded before it is still
      // kept.
      PdfLog.log(canvas.getPos(), e.getMessage());
    }
    Type3Glyph glyph = new Type3Glyph();
    glyph.entries.addAll(recorder.elements);
    this.glyphTable[code] = glyph;
    // An empty entry list yields kind 1 in prepareGlyphs.
    return !glyph.entries.isEmpty();
  }

  /**
   * Row i is standard font i: the standard name comes first, then the aliases that share its
   * metrics. Rows 12 and 13 are Symbol and ZapfDingbats, which the constructor tests by index.
   */
  private static final String[][] STANDARD_NAMES = {
    { "Courier", "CourierNew", "Courier New" },
    { "Courier-Bold", "CourierNew,Bold", "CourierNew-Bold" },
    { "Courier-BoldOblique", "CourierNew,BoldItalic", "CourierNew-BoldItalic" },
    { "Courier-Oblique", "CourierNew,Italic", "CourierNew-Italic" },
    { "Helvetica", "Arial", "ArialMT" },
    { "Helvetica-Bold", "Arial,Bold", "Arial-BoldMT" },
    { "Helvetica-BoldOblique", "Arial,BoldItalic", "Arial-BoldItalicMT" },
    { "Helvetica-Oblique", "Arial,Italic", "Arial-ItalicMT" },
    { "Times-Roman", "TimesNewRoman", "TimesNewRomanPSMT" },
    { "Times-Bold", "TimesNewRoman,Bold", "TimesNewRomanPS-BoldMT" },
    { "Times-BoldItalic", "TimesNewRoman,BoldItalic", "TimesNewRomanPS-BoldItalicMT" },
    { "Times-Italic", "TimesNewRoman,Italic", "TimesNewRomanPS-ItalicMT" },
    { "Symbol" },
    { "ZapfDingbats" }
  };

  /** Names of glyphs whose Unicode is not found through WinAnsiEncoding. */
  private static final Hashtable<String, Integer> EXTRA_UNICODE = new Hashtable<String, Integer>();

  static
  {
    // Names and code points alternate; the loop below reads them two at a time.
    Object[] pairs = { "fi", 0xFB01, "fl", 0xFB02, "fraction", 0x2044, "dotlessi", 0x0131, "Lslash", 0x0141,
        "lslash", 0x0142, "breve", 0x02D8, "dotaccent", 0x02D9, "ring", 0x02DA, "hungarumlaut", 0x02DD,
        "ogonek", 0x02DB, "caron", 0x02C7, "minus", 0x2212, "quoteright", 0x2019, "quoteleft", 0x2018,
        "alpha", 0x03B1, "beta", 0x03B2, "gamma", 0x03B3, "delta", 0x03B4, "epsilon", 0x03B5, "zeta", 0x03B6,
        "eta", 0x03B7, "theta", 0x03B8, "iota", 0x03B9, "kappa", 0x03BA, "lambda", 0x03BB, "nu", 0x03BD,
        "xi", 0x03BE, "omicron", 0x03BF, "pi", 0x03C0, "rho", 0x03C1, "sigma", 0x03C3, "tau", 0x03C4,
        "upsilon", 0x03C5, "phi", 0x03C6, "chi", 0x03C7, "psi", 0x03C8, "omega", 0x03C9, "Delta", 0x2206,
        "Omega", 0x2126, "mu", 0x00B5, "bullet", 0x2022, "ellipsis", 0x2026, "emdash", 0x2014,
        "endash", 0x2013, "trademark", 0x2122, "Euro", 0x20AC };
    for (int i = 0; i < pairs.length; i += 2)
      EXTRA_UNICODE.put((String) pairs[i], (Integer) pairs[i + 1]);
  }

  PdfFont()
  {
  }

  PdfFont(PdfXrefTable xref, PdfRef ref, String subtype, String baseName, PDFDict dict) throws SyntaxException
  {
    super(ref, subtype);
    // Subtypes are compared with ==, which relies on the interned names the lexer produces; any
    // other subtype, Type1 included, gives fontType 1.
    if (subtype == "/Type3")
      this.fontType = 5;
    else if (subtype == "/TrueType")
      this.fontType = 6;
    else if (subtype == "/Type1C")
      this.fontType = 2;
    else
      this.fontType = 1;
    this.name = baseName != null ? stripSubsetTag(baseName) : null;
    readFontDict(xref, dict);

    int standard = standardIndex(this.name);
    FontMetrics metrics = null;
    // Standard metrics are used only when the font has no embedded file. They supply ascent,
    // descent, any bounding-box values left at zero, and a built-in font program when it is valid.
    if (standard >= 0 && this.fileRef == null && StandardFonts.instance != null)
    {
      metrics = StandardFonts.instance.getFont(standard);
      this.ascent = metrics.ascent;
      this.descent = metrics.descent;
      for (int i = 0; i < 4; i++)
        if (this.fontBBox[i] == 0.0F)
          this.fontBBox[i] = metrics.bbox[i];
      if (metrics.fontFile != null && metrics.fontFile.isValid())
        this.builtinFile = metrics.fontFile;
      // Symbol and ZapfDingbats, indexes 12 and 13, are symbolic.
      if (standard >= 12)
        this.symbolic = true;
    }

    if (this.fontType == 5)
    {
      // Type3 data is read before the widths, because /Widths are scaled by the font matrix that
      // readType3 sets.
      readType3(dict);
    }

    // the encoding: the base, then the differences
    String[] base;
    // The base encoding defaults to the font's own for Symbol and ZapfDingbats and to
    // StandardEncoding otherwise; a named /Encoding or a /BaseEncoding entry replaces it.
    if (standard == 12)
      base = FontEncodings.SYMBOL;
    else if (standard == 13)
      base = FontEncodings.ZAPF_DINGBATS;
    else
      base = FontEncodings.STANDARD;
    Object enc = dict.lookup("/Encoding");
    PDFArray differences = null;
    if (enc instanceof PDFDict)
    {
      Object baseEnc = ((PDFDict) enc).lookup("/BaseEncoding");
      if (baseEnc instanceof String)
        base = namedEncoding((String) baseEnc, base);
      Object diff = ((PDFDict) enc).lookup("/Differences");
      if (diff instanceof PDFArray)
        differences = (PDFArray) diff;
    }
    else if (enc instanceof String)
    {
      base = namedEncoding((String) enc, base);
    }
    else
    {
      // With no /Encoding, an embedded symbolic font uses its own encoding, which makes
      // loadCodeToGid try the (3,0) cmap first.
      this.useSymbolic = this.symbolic && this.fileRef != null;
    }
    // The base is copied, so the differences below change only this font's names and not the
    // shared encoding table.
    System.arraycopy(base, 0, this.charNames, 0, 256);
    if (differences != null)
    {
      int code = 0;
      // An integer sets the current code, and each name after it fills one code and advances it:
      // [32 /space /a 65 /A] sets 32 to space, 33 to a and 65 to A. Names whose code falls outside
      // 0..255 are dropped without advancing it.
      for (int i = 0; i < differences.size(); i++)
      {
        Object item = differences.getItem(i);
        if (item instanceof Integer)
          code = ((Integer) item).intValue();
        else if (item instanceof String && code >= 0 && code < 256)
          this.charNames[code++] = ((String) item).substring(1);
      }
    }

    // Unicode: the font's ToUnicode map first, then the glyph names
    for (int code = 0; code < 256; code++)
      this.unicode[code] = nameToUnicode(this.charNames[code]);
    // The name-derived values are already in unicode; the ToUnicode map is stored separately, and
    // decodeChar consults it first.
    this.toUnicode = readToUnicode(dict, 8, null);

    // widths: /Widths from /FirstChar, else the standard metrics, else the missing width
    Object missing = null;
    Object descObj = dict.lookup("/FontDescriptor");
    if (descObj instanceof PDFDict)
      missing = ((PDFDict) descObj).lookup("/MissingWidth");
    // Codes not given a width keep /MissingWidth from the descriptor, or 0.
    float missingWidth = missing instanceof Number ? ((Number) missing).floatValue() : 0.0F;
    Object first = dict.lookup("/FirstChar");
    this.firstChar = first instanceof Integer ? ((Integer) first).intValue() : 0;
    Object widthsObj = dict.lookup("/Widths");
    for (int code = 0; code < 256; code++)
      this.widths[code] = missingWidth;
    if (widthsObj instanceof PDFArray)
    {
      PDFArray array = (PDFArray) widthsObj;
      // Type3 widths are in glyph space, so they are scaled to thousandths: with fontMatrix[0] at
      // 0.01, a width of 50 becomes 500.
      float unit = this.fontType == 5 ? this.fontMatrix[0] * 1000.0F : 1.0F;
      // Items that would land past code 255, or below code 0 when /FirstChar is negative, are
      // skipped.
      for (int i = 0; i < array.size() && this.firstChar + i < 256; i++)
      {
        Object w = array.getItem(i);
        if (w instanceof Number && this.firstChar + i >= 0)
          this.widths[this.firstChar + i] = ((Number) w).floatValue() * unit;
      }
    }
    else if (metrics != null)
    {
      for (int code = 0; code < 256; code++)
      {
        if (this.charNames[code] == null)
          continue;
        // Without /Widths, standard fonts take each code's width from the metrics by glyph name;
        // codes with no name or an unknown glyph keep the missing width.
        GlyphMetric glyph = metrics.getGlyph(this.charNames[code]);
        if (glyph != null)
          this.widths[code] = glyph.width;
      }
    }
    setupFont();
  }

  private void readType3(PDFDict dict)
  {
    Object obj = dict.lookup("/FontMatrix");
    if (obj instanceof PDFArray && ((PDFArray) obj).size() == 6)
    {
      for (int i = 0; i < 6; i++)
      {
        Object v = ((PDFArray) obj).getItem(i);
        if (v instanceof Number)
          this.fontMatrix[i] = ((Number) v).floatValue();
      }
    }
    // scaleFactor is 1/|fontMatrix[0]|, so the usual 0.001 gives 1000; a zero there leaves it
    // unchanged.
    if (this.fontMatrix[0] != 0.0F)
      this.scaleFactor = 1.0F / Math.abs(this.fontMatrix[0]);
    obj = dict.lookup("/FontBBox");
    if (obj instanceof PDFArray && ((PDFArray) obj).size() == 4)
    {
      for (int i = 0; i < 4; i++)
      {
        Object v = ((PDFArray) obj).getItem(i);
        if (v instanceof Number)
          this.fontBBox[i] = ((Number) v).floatValue();
      }
    }
    obj = dict.lookup("/CharProcs");
    if (obj instanceof PDFDict)
      this.charProcs = (PDFDict) obj;
    obj = dict.lookup("/Resources");
    if (obj instanceof PDFDict)
      this.resources = (PDFDict) obj;
  }

  private static String[] namedEncoding(String name, String[] fallback)
  {
    // Names are compared with ==, as in the constructor; unrecognised names keep the fallback.
    if (name == "/WinAnsiEncoding")
      return FontEncodings.WIN_ANSI;
    if (name == "/StandardEncoding" || name == "/MacRomanEncoding" || name == "/PDFDocEncoding")
      return FontEncodings.STANDARD;
    return fallback;
  }

  /** The index of a standard font (0..13) by its name or a common alias; -1 for others. */
  static int standardIndex(String fontName)
  {
    if (fontName == null)
      return -1;
    // Matches are exact and case sensitive, and the first row that holds the name wins.
    for (int i = 0; i < STANDARD_NAMES.length; i++)
      for (int j = 0; j < STANDARD_NAMES[i].length; j++)
        if (STANDARD_NAMES[i][j].equals(fontName))
          return i;
    return -1;
  }

  /** The Unicode value of a glyph name; 0 where it is not known. */
  static int nameToUnicode(String glyphName)
  {
    if (glyphName == null)
      return 0;
    // The lookup order is WinAnsiEncoding's names, then the extra table, then the uniXXXX form and
    // the u form of four to six hex digits.
    int c = FontEncodingLookup.winAnsiUnicode(glyphName);
    if (c != 0)
      return c;
    Integer extra = EXTRA_UNICODE.get(glyphName);
    if (extra != null)
      return extra.intValue();
    try
    {
      // "uni0041" gives 0x41 and "u1F600" gives 0x1F600; a name such as "union" fails to parse and
      // yields 0.
      if (glyphName.startsWith("uni") && glyphName.length() == 7)
        return Integer.parseInt(glyphName.substring(3), 16);
      if (glyphName.startsWith("u") && glyphName.length() >= 5 && glyphName.length() <= 7)
        return Integer.parseInt(glyphName.substring(1), 16);
    }
    catch (NumberFormatException e)
    {
      // not a Unicode name
    }
    return 0;
  }

  /** The Unicode of WinAnsiEncoding's glyph names. */
  private static final class FontEncodingLookup
  {
    private static final Hashtable<String, Integer> TABLE = new Hashtable<String, Integer>();

    static
    {
      // Decoding the bytes 0..255 as windows-1252 gives each code's Unicode value, which is then
      // keyed by WinAnsiEncoding's glyph name for that code.
      String decoded = new String(cp1252Bytes(), Charset.forName("windows-1252"));
      for (int code = 0; code < 256; code++)
      {
        String glyph = FontEncodings.WIN_ANSI[code];
        // When several codes share a glyph name, the value of the lowest code is kept.
        if (glyph != null && !TABLE.containsKey(glyph))
          TABLE.put(glyph, Integer.valueOf(decoded.charAt(code)));
      }
    }

    private static byte[] cp1252Bytes()
    {
      byte[] b = new byte[256];
      for (int i = 0; i < 256; i++)
        b[i] = (byte) i;
      return b;
    }

    static int winAnsiUnicode(String glyphName)
    {
      Integer c = TABLE.get(glyphName);
      return c == null ? 0 : c.intValue();
    }
  }

  /** The glyph of each code in a TrueType font program: by (3,0), (3,1) or (1,0) cmap, or name. */
  public final int[] loadCodeToGid(FontFile file)
  {
    int[] map = new int[256];
    for (int code = 0; code < 256; code++)
    {
      int gid = 0;
      // Each step runs only while no glyph has been found (id 0): the (3,0) cmap at 0xF000 plus
      // the code for symbolic fonts, then (3,1) by Unicode, then (1,0) by the raw code, then the
      // glyph name. In a symbolic font, code 0x41 is tried as 0xF041 first.
      if (this.useSymbolic || this.symbolic)
        gid = file.mapCode(3, 0, 0xF000 + code);
      if (gid == 0 && this.unicode[code] != 0)
        gid = file.mapCode(3, 1, this.unicode[code]);
      if (gid == 0)
        gid = file.mapCode(1, 0, code);
      if (gid == 0 && this.charNames[code] != null)
        gid = file.findGlyph(this.charNames[code]);
      map[code] = gid;
    }
    return map;
  }

  @Override
  public final int getFirstCharCode()
  {
    return this.firstChar;
  }

  @Override
  final void decodeChar(GlyphInfo glyphInfo, String string, int offset, int textLength)
  {
    // Each code is one byte: the low eight bits of the character.
    int code = string.charAt(offset) & 0xFF;
    glyphInfo.code = code;
    glyphInfo.length = 1;
    // The ToUnicode map wins, and the name-derived value is used only when the map gives nothing;
    // unicodeCount stays 0 when neither knows the code.
    int n = this.toUnicode != null ? this.toUnicode.lookup(code, glyphInfo.unicode) : 0;
    if (n == 0 && this.unicode[code] != 0)
    {
      glyphInfo.unicode[0] = this.unicode[code];
      n = 1;
    }
    glyphInfo.unicodeCount = n;
    // The width is truncated to a whole number of thousandths.
    glyphInfo.width = (int) this.widths[code];
    glyphInfo.w1y = 0;
    glyphInfo.vx = 0;
    glyphInfo.vy = 0;
  }

  /** The advance of a code in thousandths of the text size. */
  final float getWidth(int code)
  {
    // Codes outside 0..255 have width 0.
    return code >= 0 && code < 256 ? this.widths[code] : 0.0F;
  }

  @Override
  public final void getCharWidths(char[] chars, int offset, int length, int size, float[] out)
  {
    int[] letters = new int[8];
    for (int i = offset; i < offset + length; i++)
    {
      // a code shown as several letters (a ligature) gives each letter its share of the advance
      int n = this.toUnicode != null ? this.toUnicode.lookup(chars[i] & 0xFF, letters) : 0;
      // A width of 500 at size 12 gives 6, and if the code maps to two letters, each gets 3. out
      // is indexed like chars, so it must cover offset plus length.
      out[i] = getWidth(chars[i] & 0xFF) * size / 1000.0F / Math.max(n, 1);
    }
  }

  @Override
  public final int getWritingMode()
  {
    return 0;
  }

  @Override
  public final boolean isDoubleByte()
  {
    return false;
  }

  @Override
  public final Object clone()
  {
    PdfFont clone = new PdfFont();
    copyTo(clone);
    clone.charNames = this.charNames.clone();
    clone.useSymbolic = this.useSymbolic;
    clone.widths = this.widths.clone();
    clone.firstChar = this.firstChar;
    clone.unicode = this.unicode.clone();
    // The per-code tables are copied, but the Type3 glyph records are shared, so glyphs recorded
    // through either font are seen by both.
    clone.glyphKinds = this.glyphKinds;
    clone.glyphTable = this.glyphTable;
    clone.charProcs = this.charProcs;
    clone.resources = this.resources;
    return clone;
  }
}
