/*
 * Reads a font dictionary and its descriptor into the fields every font shares. create picks the
 * subclass, readFontDict fills flags, bounding box, ascent, descent and the embedded program,
 * setupFont fills in a missing bounding box, and readToUnicode loads the code-to-Unicode map. An
 * embedded program is copied into a temporary file whose path is kept in fileName, and an embedded
 * Type 1 program with glyph names is parsed at once into fontFile. Clones share the outline state
 * through copyTo, so recycle on one font clears the made marks of its copies too.
 */
package com.tf.thinkdroid.pdf.pdf;

import android.graphics.Path;
import com.tf.thinkdroid.pdf.fofi.FontFileBase;
import com.tf.thinkdroid.pdf.fofi.Type1FontParser;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A font of a page's resources. Holds what the font dictionary and its descriptor say (type,
 * name, flags, bounding box, matrix, ascent and descent, ToUnicode map, embedded font program)
 * and the state of its glyph outlines for drawing. PdfFont is a simple font of one-byte codes,
 * Type0Font a composite font.
 *
 * fontType: 1 Type1, 2 Type1C (compact), 3 Type1 with an embedded program, 5 Type3, 6 TrueType,
 * 8 CIDFontType0, 9 CIDFontType0C, 11 CIDFontType2.
 */
public abstract class Font implements Cloneable
{
  /** The font dictionary's reference, and its Subtype. */
  PdfRef ref;
  String subtype;
  /** The BaseFont name, without its subset tag, or null. */
  public String name;
  public int fontType;
  /** The descriptor's /Flags: bit 1 fixed pitch, bit 2 serif, bit 3 symbolic, bit 7 italic. */
  int descriptorFlags;
  /**
   * All zero until the descriptor gives four entries; setupFont fills an all-zero box from ascent
   * and descent.
   */
  public float[] fontBBox = new float[4];
  /**
   * Maps 1000 glyph units to one text space unit.
   */
  public float[] fontMatrix = { 0.001F, 0.0F, 0.0F, 0.001F, 0.0F, 0.0F };
  /** Ascent and descent in thousandths of the text size. */
  public int ascent = 950;
  public int descent = -250;
  /** The resource name the font was read under ("/F1"). */
  public String tag;
  /** Glyph space units per em of the font's outlines. */
  public float unitsPerEm = 1000.0F;
  /** The font's own code-to-Unicode map, or null. */
  CMap toUnicode;
  /** The key of a Unicode map the registry holds for this font, or null. */
  String unicodeMapKey;

  // the embedded or built-in font program and the outlines drawn from it
  /** 1 loading, 2 outlines ready, 3 drawn by glyph procedures, 4 drawn as platform text. */
  public byte loadState;
  /**
   * The unresolved reference of the embedded program stream; its object number also goes into the
   * temporary file's name.
   */
  public PdfRef fileRef;
  /** A file that holds the embedded font program, written when the font is read. */
  public String fileName;
  public FontFileBase fontFile;
  public FontFileBase builtinFile;
  /**
   * Made with 256 entries, all zero, when an embedded Type 1 program yields glyph names.
   */
  public int[] codeToGid;
  public Path[] glyphPaths;
  /** Which glyphs have their outlines made (shared with the font program); guards making them. */
  public boolean[] flags;
  /** Font units per text size unit of the outlines. */
  public float scale = 1000.0F;
  /**
   * Set from descriptor flag bit 3 (value 4), and only when /Flags is an integer.
   */
  public boolean symbolic;
  public boolean hasKana;
  /** Text space units per glyph space unit, inverted: 1000 for the usual glyph space. */
  public float scaleFactor = 1000.0F;
  /**
   * Starts at 4, platform text, until setRenderMode is called.
   */
  private int renderMode = 4;

  Font()
  {
  }

  Font(PdfRef ref, String subtype)
  {
    this.ref = ref;
    this.subtype = subtype;
  }

  /**
   * The font of a font dictionary: a Type0Font for /Type0, else a PdfFont. Returns null, after
   * logging, where the dictionary can't be read.
   */
  public static Font create(PdfXrefTable xref, String tag, PdfRef ref, PDFDict dict)
  {
    Object subtype = dict.lookup("/Subtype");
    Object baseFont = dict.lookup("/BaseFont");
    // The BaseFont's leading slash is dropped; a missing BaseFont, or one that isn't a name, gives
    // null.
    String name = baseFont instanceof String ? ((String) baseFont).substring(1) : null;
    try
    {
      Font font;
      // A Type0Font gets the name without its subset tag, or an empty string, while PdfFont gets
      // the name as read and /Type1 where the Subtype isn't a name.
      if (subtype == "/Type0")
        font = new Type0Font(xref, ref, name != null ? stripSubsetTag(name) : "", dict);
      else
        font = new PdfFont(xref, ref, subtype instanceof String ? (String) subtype : "/Type1", name, dict);
      // The tag is set only after construction, so constructors can't see it.
      font.tag = tag;
      return font;
    }
    catch (SyntaxException e)
    {
      // A dictionary that raises SyntaxException gives null rather than a font, so callers must
      // check the result.
      PdfLog.log(-1, "Couldn't read font '" + tag + "': " + e.getMessage());
      return null;
    }
  }

  /** "ABCDEF+Times-Roman" becomes "Times-Roman". */
  static String stripSubsetTag(String name)
  {
    // The tag must be exactly six uppercase letters A to Z and a '+', with something after it;
    // "abcdef+Arial" and "ABCDEF+" come back unchanged.
    if (name.length() > 7 && name.charAt(6) == '+')
    {
      for (int i = 0; i < 6; i++)
        if (name.charAt(i) < 'A' || name.charAt(i) > 'Z')
          return name;
      return name.substring(7);
    }
    return name;
  }

  /**
   * Reads the font descriptor: flags, bounding box, ascent and descent, and the embedded font
   * program (/FontFile, /FontFile2 or /FontFile3), which also settles fontType.
   */
  final void readFontDict(PdfXrefTable xref, PDFDict dict)
  {
    Object base = dict.lookup("/BaseFont");
    // A name that is already set is kept.
    if (base instanceof String && this.name == null)
      this.name = stripSubsetTag(((String) base).substring(1));
    Object descObj = dict.lookup("/FontDescriptor");
    // Without a descriptor nothing else is read, and fontType keeps its value.
    if (!(descObj instanceof PDFDict))
      return;
    PDFDict desc = (PDFDict) descObj;
    Object obj = desc.lookup("/Flags");
    if (obj instanceof Integer)
    {
      this.descriptorFlags = ((Integer) obj).intValue();
      this.symbolic = (this.descriptorFlags & 4) != 0;
    }
    obj = desc.lookup("/FontBBox");
    // Needs exactly four entries; an entry that isn't a number keeps its previous value.
    if (obj instanceof PDFArray && ((PDFArray) obj).size() == 4)
    {
      for (int i = 0; i < 4; i++)
      {
        Object v = ((PDFArray) obj).getItem(i);
        if (v instanceof Number)
          this.fontBBox[i] = ((Number) v).floatValue();
      }
    }
    obj = desc.lookup("/Ascent");
    // A zero ascent is ignored, so the default 950 stays.
    if (obj instanceof Number && ((Number) obj).intValue() != 0)
      this.ascent = ((Number) obj).intValue();
    obj = desc.lookup("/Descent");
    if (obj instanceof Number)
    {
      int d = ((Number) obj).intValue();
      // a positive descent is taken as a misplaced sign
      this.descent = d > 0 ? -d : d;
    }
    // Only the first key that holds an indirect reference to a stream is used; the break at the
    // end stops the search.
    String[] keys = { "/FontFile", "/FontFile2", "/FontFile3" };
    for (int k = 0; k < keys.length; k++)
    {
      // get keeps the reference, which becomes fileRef, while lookup resolves the stream itself.
      Object raw = desc.get(keys[k]);
      if (!(raw instanceof PdfRef))
        continue;
      Object stream = desc.lookup(keys[k]);
      if (!(stream instanceof PdfStream))
        continue;
      this.fileRef = (PdfRef) raw;
      if (k == 0)
      {
        // FontFile only turns a plain Type1 (1) into an embedded one (3); every other type stays
        // as it was.
        if (this.fontType == 1)
          this.fontType = 3;
      }
      else if (k == 1)
      {
        // Simple fonts (types below 8) become TrueType 6 and CID fonts become 11, so a
        // CIDFontType0 (8) with a FontFile2 ends as 11.
        if (this.fontType < 8)
          this.fontType = 6;
        else
          this.fontType = 11;
      }
      else
      {
        // The stream's own Subtype settles the type; an unknown Subtype leaves fontType as it was,
        // and OpenType splits the same way as FontFile2.
        Object sub = ((PdfStream) stream).getDictionary().lookup("/Subtype");
        if (sub == "/Type1C")
          this.fontType = 2;
        else if (sub == "/CIDFontType0C")
          this.fontType = 9;
        else if (sub == "/OpenType")
          this.fontType = this.fontType < 8 ? 6 : 11;
      }
      // Every embedded program is written out, whatever its type; a failed write leaves fileName
      // null, which also skips the Type 1 parse below.
      this.fileName = writeFontFile(this.fileRef, (PdfStream) stream);
      if (this.fontType == 3 && this.fileName != null)
      {
        // an embedded Type 1 program: its glyph names give the codes their glyphs
        byte[] bytes = FontFileBase.readFile(this.fileName);
        if (bytes != null)
        {
          Type1FontParser program = new Type1FontParser(bytes, bytes.length);
          program.getEncoding();
          // When the encoding yields no glyph names, fontFile and codeToGid stay unset.
          if (program.names != null)
          {
            this.fontFile = program;
            this.codeToGid = new int[256];
          }
        }
      }
      break;
    }
  }

  /** Writes the decoded font program into a file of the temporary folder; its path, or null. */
  private static String writeFontFile(PdfRef ref, PdfStream stream)
  {
    try
    {
      // The object number goes into the file's prefix, and the file is removed when the virtual
      // machine exits.
      File file = File.createTempFile("pdffont" + ref.objectNumber + "_", ".bin");
      file.deleteOnExit();
      FileOutputStream out = new FileOutputStream(file);
      try
      {
        // Reset first, so the copy starts at the beginning of the stream even if the stream was
        // read before.
        stream.reset();
        byte[] buf = new byte[4096];
        int n;
        while ((n = stream.read(buf, 0, buf.length)) > 0)
          out.write(buf, 0, n);
      }
      finally
      {
        // The file and the stream are both closed even when a read or a write fails.
        out.close();
        stream.close();
      }
      return file.getPath();
    }
    catch (IOException e)
    {
      // An I/O failure gives null, so fileName stays null for this font.
      PdfLog.log(-1, "Couldn't keep the embedded font program: " + e.getMessage());
      return null;
    }
  }

  /** Derives what the dictionary leaves out: the bounding box from ascent and descent. */
  void setupFont()
  {
    // Only an all-zero box is replaced; with the default metrics it becomes [0 -250 1000 950].
    if (this.fontBBox[0] == 0.0F && this.fontBBox[1] == 0.0F && this.fontBBox[2] == 0.0F && this.fontBBox[3] == 0.0F)
    {
      this.fontBBox[1] = this.descent;
      this.fontBBox[2] = 1000.0F;
      this.fontBBox[3] = this.ascent;
    }
  }

  /** The font's /ToUnicode CMap, added to base where base is given; null where it has none. */
  final CMap readToUnicode(PDFDict fontDict, int nBits, CMap base)
  {
    // The raw entry is kept so that CMap.parse gets the map's reference when /ToUnicode is
    // indirect.
    Object raw = fontDict.get("/ToUnicode");
    Object obj = fontDict.lookup("/ToUnicode");
    // A missing entry, or one that isn't a stream, gives null, and base isn't passed on.
    if (!(obj instanceof PdfStream))
      return null;
    PdfStream stream = (PdfStream) obj;
    stream.reset();
    java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
    byte[] buf = new byte[4096];
    int n;
    try
    {
      while ((n = stream.read(buf, 0, buf.length)) > 0)
        bytes.write(buf, 0, n);
    }
    catch (IOException e)
    {
      PdfLog.log(-1, "Couldn't read the ToUnicode map: " + e.getMessage());
      return null;
    }
    stream.close();
    return CMap.parse(bytes.toByteArray(), nBits, base, "ToUnicode", raw instanceof PdfRef ? (PdfRef) raw : null);
  }

  /** Copies the values common to all fonts into a clone. */
  final void copyTo(Font other)
  {
    // The bounding box and matrix arrays are copied, but the outline state (fontFile, codeToGid,
    // glyphPaths, flags) and toUnicode are shared, so outlines made through one font serve its
    // clones as well.
    other.ref = this.ref;
    other.subtype = this.subtype;
    other.name = this.name;
    other.fontType = this.fontType;
    other.descriptorFlags = this.descriptorFlags;
    other.fontBBox = this.fontBBox.clone();
    other.fontMatrix = this.fontMatrix.clone();
    other.ascent = this.ascent;
    other.descent = this.descent;
    other.toUnicode = this.toUnicode;
    other.unicodeMapKey = this.unicodeMapKey;
    other.loadState = this.loadState;
    other.fileRef = this.fileRef;
    other.fileName = this.fileName;
    other.fontFile = this.fontFile;
    other.builtinFile = this.builtinFile;
    other.codeToGid = this.codeToGid;
    other.glyphPaths = this.glyphPaths;
    other.flags = this.flags;
    other.scale = this.scale;
    other.symbolic = this.symbolic;
    other.hasKana = this.hasKana;
    other.scaleFactor = this.scaleFactor;
    other.renderMode = this.renderMode;
  }

  /** An identity of the font's object: its reference, or its name for a font without one. */
  public final String getId()
  {
    // A font with neither reference nor name gives the string "null".
    return this.ref != null ? this.ref.toString() : String.valueOf(this.name);
  }

  public final int getFlags()
  {
    return this.descriptorFlags;
  }

  /** 1 bold (descriptor flag ForceBold), 2 italic (flag Italic), 3 both. */
  public final int getStyle()
  {
    // Flag 0x40000 gives 1 and flag 0x40 gives 2, so /Flags 262208 (0x40040) gives 3.
    return ((this.descriptorFlags & 0x40000) != 0 ? 1 : 0) | ((this.descriptorFlags & 0x40) != 0 ? 2 : 0);
  }

  public final String getSubtype()
  {
    return this.subtype;
  }

  /** The ToUnicode map; null where the font has none. */
  public final CMap getCMap()
  {
    return this.toUnicode;
  }

  /** The height from descender to ascender, in thousandths of the em. */
  public final int getMaxHeight()
  {
    // With the defaults, 950 - (-250) gives 1200.
    return this.ascent - this.descent;
  }

  /** The average advance of the printable ASCII codes, in thousandths of the em. */
  public final float getAverageWidth()
  {
    // Asks for the widths of codes 32 to 126 at size 1000 and averages only those above zero; when
    // none is above zero the result is 500.
    char[] chars = new char[95];
    float[] widths = new float[95];
    for (int i = 0; i < 95; i++)
      chars[i] = (char) (32 + i);
    getCharWidths(chars, 0, 95, 1000, widths);
    float sum = 0;
    int n = 0;
    for (int i = 0; i < 95; i++)
      if (widths[i] > 0)
      {
        sum += widths[i];
        n++;
      }
    return n > 0 ? sum / n : 500;
  }

  public final int getFontType()
  {
    return this.fontType;
  }

  public final PdfRef getRef()
  {
    return this.ref;
  }

  public final int getAscent()
  {
    return this.ascent;
  }

  public final int getDescent()
  {
    return this.descent;
  }

  public final boolean isSymbolic()
  {
    return this.symbolic;
  }

  /** Whether the font asks for a serif face: the descriptor's serif flag, or a Times name. */
  public final boolean isSerifCandidate()
  {
    // Flag value 2 is descriptor bit 2; a name starting with "Times" also counts, even without
    // that flag.
    return (this.descriptorFlags & 2) != 0 || (this.name != null && this.name.startsWith("Times"));
  }

  /** 2: glyphs are drawn from their outlines; 3: from their recorded glyph procedures (Type3); 4: as platform text. */
  public final int getRenderMode()
  {
    return this.renderMode;
  }

  public final void setRenderMode(int mode)
  {
    this.renderMode = mode;
  }

  /** The first code the font has a width for. */
  public int getFirstCharCode()
  {
    return 0;
  }

  /** Makes the outline of glyph gid from the font program (into glyphPaths), and marks it made. */
  public final void loadGlyph(int gid)
  {
    // Does nothing without a font program; otherwise it only calls setOffset(gid) on it.
    if (this.fontFile != null)
      this.fontFile.setOffset(gid);
  }

  /** Forgets the outlines made so far; they are made again when next drawn. */
  public final void recycle()
  {
    // Because copyTo shares flags, this also clears the marks of every clone; a font without flags
    // is left as it is.
    if (this.flags != null)
      java.util.Arrays.fill(this.flags, false);
  }

  /** Reads one character code of a string at offset: its length, Unicode and metrics. */
  abstract void decodeChar(GlyphInfo glyphInfo, String string, int offset, int textLength);

  /** The advances of chars[offset..offset+length) at text size size, into widths. */
  public abstract void getCharWidths(char[] chars, int offset, int length, int size, float[] widths);

  public abstract int getWritingMode();

  public abstract boolean isDoubleByte();

  @Override
  public abstract Object clone();
}
