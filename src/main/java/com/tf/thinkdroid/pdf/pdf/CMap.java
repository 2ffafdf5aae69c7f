/*
 * Holds code-to-Unicode mappings in an array that grows as codes are added. parse fills a map from
 * the bfchar and bfrange sections of CMap text, using toCode to turn source strings into codes and
 * toUnicode to turn destination strings into values. lookup and map then read the table.
 * CMapRegistry keeps maps parsed from collection files, and matches tells whether a map was made
 * for a given encoding and stream.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Maps character codes to Unicode values: the ToUnicode map of a font, or a Unicode map of a
 * character collection. entries[code] holds the values of a code, or null where it has none.
 */
public final class CMap
{
  /** The name of the encoding or collection the map was made for, and its stream (or null). */
  String name;
  PdfRef ref;
  int[][] entries;

  CMap(String name, PdfRef ref, int size)
  {
    this.name = name;
    this.ref = ref;
    // The table always has at least one slot, so the doubling in setMapping always starts from a
    // nonzero size.
    this.entries = new int[Math.max(size, 1)][];
  }

  /** Whether this map was made for the given encoding name and stream. */
  final boolean matches(String encName, PdfRef otherRef)
  {
    boolean sameName = this.name == null ? encName == null : this.name.equals(encName);
    // A map made without a stream matches only a null ref; otherwise both refs must match.
    boolean sameRef = this.ref == null ? otherRef == null : otherRef != null && this.ref.matches(otherRef);
    return sameName && sameRef;
  }

  /** Writes the Unicode values of code into out; returns their count, 0 for none. */
  final int lookup(int code, int[] out)
  {
    if (code < 0 || code >= this.entries.length || this.entries[code] == null)
      return 0;
    int[] values = this.entries[code];
    int n = Math.min(values.length, out.length);
    System.arraycopy(values, 0, out, 0, n);
    return n;
  }

  /** The code whose Unicode value is unicode; unicode itself where no code maps to it. */
  public final int map(int unicode)
  {
    // This is a linear scan, so the lowest code whose first value equals unicode wins.
    for (int code = 0; code < this.entries.length; code++)
      if (this.entries[code] != null && this.entries[code].length > 0 && this.entries[code][0] == unicode)
        return code;
    return unicode;
  }

  /**
   * Sets the first n values of u as the Unicode of code. Codes the table can't hold (negative,
   * or 2^30 and above, where its doubling size would overflow) are skipped.
   */
  final void setMapping(int code, int[] u, int n)
  {
    if (code < 0 || code >= 1 << 30)
      return;
    if (code >= this.entries.length)
    {
      int size = this.entries.length;
      // Doubling from 256 to fit code 1000 gives 512 and then 1024.
      while (size <= code)
        size *= 2;
      int[][] grown = new int[size][];
      System.arraycopy(this.entries, 0, grown, 0, this.entries.length);
      this.entries = grown;
    }
    int[] values = new int[n];
    System.arraycopy(u, 0, values, 0, n);
    this.entries[code] = values;
  }

  /**
   * Reads the bfchar and bfrange sections of a ToUnicode CMap; codes have up to nBits bits.
   * Mappings are added to base when it is given.
   */
  static CMap parse(byte[] data, int nBits, CMap base, String name, PdfRef ref)
  {
    // With a base map, new mappings are written into it and override codes it already has.
    CMap map = base != null ? base : new CMap(name, ref, 256);
    PdfParser parser = new PdfParser(null, new ObjectLexer(null, new MemoryStream(data, 0, data.length, null)), false);
    int[] u = new int[64];
    while (true)
    {
      Object obj = parser.nextObject();
      // Only a null object together with the end token stops the loop; other nulls are passed
      // over.
      if (obj == null && parser.token.type == ObjectLexer.EOF)
        break;
      if (obj == "beginbfchar")
      {
        while (true)
        {
          Object src = parser.nextObject();
          // The pairs run until a non-string, such as the endbfchar keyword, which ends the
          // section.
          if (!(src instanceof PDFString))
            break;
          Object dst = parser.nextObject();
          int code = toCode(((PDFString) src).value);
          if (dst instanceof PDFString)
            map.setMapping(code, u, toUnicode(((PDFString) dst).value, u));
          else if (dst instanceof String && ((String) dst).startsWith("/"))
            setFromName(map, code, ((String) dst).substring(1), u);
        }
      }
      else if (obj == "beginbfrange")
      {
        while (true)
        {
          Object lo = parser.nextObject();
          if (!(lo instanceof PDFString))
            break;
          Object hi = parser.nextObject();
          Object dst = parser.nextObject();
          if (!(hi instanceof PDFString))
            break;
          int low = toCode(((PDFString) lo).value);
          int high = toCode(((PDFString) hi).value);
          // Ranges of more than 65536 codes are skipped, which bounds the work for a bad range.
          if (high - low > 0xFFFF)
            continue;
          if (dst instanceof PDFString)
          {
            int n = toUnicode(((PDFString) dst).value, u);
            for (int code = low; code <= high && n > 0; code++)
            {
              map.setMapping(code, u, n);
              // Raising the last value gives each code the next Unicode value: <0041> <0043>
              // <0061> maps codes 0x41..0x43 to 0x61..0x63. An empty destination maps nothing.
              u[n - 1]++;
            }
          }
          else if (dst instanceof PDFArray)
          {
            PDFArray array = (PDFArray) dst;
            // Array items go to low, low + 1 and so on; extra items past high are ignored, and
            // items that are not strings leave their code unmapped.
            for (int i = 0; i < array.size() && low + i <= high; i++)
            {
              Object item = array.getItem(i);
              if (item instanceof PDFString)
                map.setMapping(low + i, u, toUnicode(((PDFString) item).value, u));
            }
          }
        }
      }
    }
    return map;
  }

  private static void setFromName(CMap map, int code, String glyphName, int[] u)
  {
    // Only uniXXXX names with exactly four hex digits are mapped; other glyph names leave the code
    // unmapped.
    if (glyphName.startsWith("uni") && glyphName.length() == 7)
    {
      try
      {
        u[0] = Integer.parseInt(glyphName.substring(3), 16);
        map.setMapping(code, u, 1);
      }
      catch (NumberFormatException e)
      {
        // not a uniXXXX name
      }
    }
  }

  /** The big-endian value of the bytes of a string. */
  static int toCode(String s)
  {
    int code = 0;
    // Only the first four bytes count, so the code fits an int: the bytes 01 02 give 0x0102.
    for (int i = 0; i < s.length() && i < 4; i++)
      code = (code << 8) | (s.charAt(i) & 0xFF);
    return code;
  }

  /** The UTF-16BE text of a string as Unicode values (surrogate pairs joined); returns their count. */
  static int toUnicode(String s, int[] out)
  {
    int n = 0;
    for (int i = 0; i + 1 < s.length() && n < out.length; i += 2)
    {
      int c = ((s.charAt(i) & 0xFF) << 8) | (s.charAt(i + 1) & 0xFF);
      // A high surrogate joins with the next two bytes: D83D DE00 gives 0x10000 + (0x3D << 10) +
      // 0x200 = 0x1F600.
      if (c >= 0xD800 && c < 0xDC00 && i + 3 < s.length())
      {
        int low = ((s.charAt(i + 2) & 0xFF) << 8) | (s.charAt(i + 3) & 0xFF);
        c = 0x10000 + ((c - 0xD800) << 10) + (low - 0xDC00);
        i += 2;
      }
      out[n++] = c;
    }
    // The loop needs two bytes, so a one-byte string maps to its own byte value instead.
    if (s.length() == 1 && n < out.length)
      out[n++] = s.charAt(0) & 0xFF;
    return n;
  }
}
