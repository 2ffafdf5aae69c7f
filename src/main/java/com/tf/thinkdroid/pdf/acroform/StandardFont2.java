/*
 * Writes one of the fourteen standard Type 1 fonts, accepting either a full name or its
 * abbreviation as fontName. The two name tables are parallel, so index i of one matches index i of
 * the other, and getFontName and getDisplayName translate through that shared index. For
 * non-symbol fonts an encoding dictionary with a /Differences array is built. It is written as the
 * second object because createFontDescriptor returns it, and the font dictionary points at it
 * through fontRefs.get(1). Symbol and ZapfDingbats get no encoding entry.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.pdf.PdfNumber;
import com.tf.thinkdroid.pdf.render.RenderedFont;

final class StandardFont2 extends Type1Font
{
  private static String[] standardFontNames = new String[] {
    "Courier", "Courier-Bold", "Courier-Oblique", "Courier-BoldOblique",
    "Helvetica", "Helvetica-Bold", "Helvetica-Oblique", "Helvetica-BoldOblique"  ,
    "Times", "Times-Bold", "Times-Italic", "Times-BoldItalic",
    "Symbol", "ZapfDingbats"};

  /**
   * The abbreviation at each position pairs with the full name at the same position in
   * standardFontNames; "Times" appears in both tables.
   */
  public static String[] abbreviations = new String[] {
    "Cour", "CoBl", "CoOb", "CoBO",
    "Helv", "HeBl", "HeOb", "HeBO",
    "Times", "TiBl", "TiIt", "TiBI",
    "Symb", "ZaDb"};

  /**
   * Differences entries: a number sets the next character code and each following name takes
   * consecutive codes, so "24" followed by /breve and /caron puts those glyphs at codes 24 and 25.
   */
  private static String[] encodingEntries ={
    "24",
    "/breve",
    "/caron",
    "/circumflex",
    "/dotaccent",
    "/hungarumlaut",
    "/ogonek",
    "/ring"  ,
    "/tilde",
    "39",
    "/quotesingle",
    "96",
    "/grave"  ,
    "128",
    "/bullet",
    "/dagger",
    "/daggerdbl",
    "/ellipsis",
    "/emdash",
    "/endash",
    "/florin"  ,
    "/fraction",
    "/guilsinglleft",
    "/guilsinglright",
    "/minus",
    "/perthousand",
    "/quotedblbase",
    "/quotedblleft",
    "/quotedblright",
    "/quoteleft",
    "/quoteright"  ,
    "/quotesinglbase",
    "/trademark",
    "/fi",
    "/fl",
    "/Lslash",
    "/OE",
    "/Scaron",
    "/Ydieresis",
    "/Zcaron",
    "/dotlessi",
    "/lslash",
    "/oe" ,
    "/scaron",
    "/zcaron",
    "160",
    "/Euro",
    "164",
    "/currency",
    "166",
    "/brokenbar",
    "168",
    "/dieresis",
    "/copyright",
    "/ordfeminine"  ,
    "172",
    "/logicalnot",
    "/.notdef",
    "/registered",
    "/macron",
    "/degree",
    "/plusminus",
    "/twosuperior",
    "/threesuperior",
    "/acute",
    "/mu",
    "183",
    "/periodcentered",
    "/cedilla",
    "/onesuperior",
    "/ordmasculine",
    "188",
    "/onequarter",
    "/onehalf",
    "/threequarters",
    "192",
    "/Agrave",
    "/Aacute",
    "/Acircumflex",
    "/Atilde",
    "/Adieresis",
    "/Aring",
    "/AE",
    "/Ccedilla",
    "/Egrave",
    "/Eacute",
    "/Ecircumflex",
    "/Edieresis",
    "/Igrave",
    "/Iacute",
    "/Icircumflex",
    "/Idieresis",
    "/Eth",
    "/Ntilde",
    "/Ograve",
    "/Oacute",
    "/Ocircumflex",
    "/Otilde",
    "/Odieresis",
    "/multiply",
    "/Oslash",
    "/Ugrave",
    "/Uacute",
    "/Ucircumflex",
    "/Udieresis",
    "/Yacute",
    "/Thorn",
    "/germandbls",
    "/agrave",
    "/aacute",
    "/acircumflex",
    "/atilde",
    "/adieresis",
    "/aring",
    "/ae",
    "/ccedilla",
    "/egrave",
    "/eacute",
    "/ecircumflex",
    "/edieresis",
    "/igrave",
    "/iacute",
    "/icircumflex",
    "/idieresis",
    "/eth",
    "/ntilde",
    "/ograve",
    "/oacute",
    "/ocircumflex",
    "/otilde",
    "/odieresis",
    "/divide",
    "/oslash",
    "/ugrave",
    "/uacute",
    "/ucircumflex",
    "/udieresis",
    "/yacute",
    "/thorn",
    "/ydieresis"
  };

  private PDFDict createEncoding(){
    PDFArray encoding = null;
    if ( !fontName.equals("Symbol") && !fontName.equals("ZapfDingbats")
        && !fontName.equals("Symb") && !fontName.equals("ZaDb")){
      encoding = new PDFArray(null);
      for (String element : encodingEntries){
        // Numeric entries become Integer items and names are added as strings, matching the
        // Differences layout.
        if (Character.isDigit(element.charAt(0))){
          encoding.addItem(new Integer(element));
        } else {
          encoding.addItem(element);
        }
      }

    }
    PDFDict encodingRef = null;
    if (encoding != null){
      encodingRef = new PDFDict(null);
      PdfNumber number = new PdfNumber();
      // A new PdfNumber is made for every key, and its value and type must be set before the
      // matching put() call.
      number.value = "/Encoding";
      number.type = 5;
      encodingRef.put("/Type", number);
      number = new PdfNumber();
      number.value = encoding;
      number.type = 7;
      encodingRef.put("/Differences", number);
    }
    return encodingRef;
  }

  StandardFont2(RenderedFont renderFont, PageRenderer renderer) {
    super(renderFont, renderer);
  }

  StandardFont2(String name, float size, int flags, PageRenderer renderer){
    // The encoding argument is always null for standard fonts.
    super(name, size, flags, null, renderer);
  }

  static boolean isStandardFont(String name){
    int index = indexOfFont(name);
    return index != -1;
  }

  private static int indexOfFont(String name){
    // Both tables have 14 entries, so this loop bound must change along with them.
    for (int index = 0; index < 14; index++ ){
      if (name.equals(standardFontNames[index]) || name.equals(abbreviations[index])){
        return index;
      }
    }
    return -1;
  }

  @Override
  public final int getFlags(){
    int flags = 0;
    // Symbol fonts return 1 and all others 2; both full and abbreviated names are checked.
    if (fontName.equals("Symbol") || fontName.equals("ZapfDingbats")
        || fontName.equals("Symb") || fontName.equals("ZaDb")){
      flags = 1;
    } else {
      flags = 2;
    }
    return flags;
  }

  @Override
  protected final Object getEncoding(int index){
    Object ret = null;
    String name = fontName;
    if (!name.equals("Symbol") && !name.equals("ZapfDingbats")
        && !name.equals("Symb") && !name.equals("ZaDb")){
    Object encodingDict;
    // Index 1 nests the encoding dictionary inline; otherwise it is referenced as the separately
    // written object fontRefs.get(1).
    if (index == 1){
      encodingDict = createEncoding();
    } else {
      encodingDict = fontRefs.get(1);
    }
      ret = encodingDict;
    }
    return ret; // no encoding when using built-in font encoding
  }

  @Override
  final String getFontName(){
    // fontName must be a standard name or abbreviation; otherwise indexOfFont returns -1 and this
    // lookup throws ArrayIndexOutOfBoundsException.
    return standardFontNames[indexOfFont(fontName)];
  }

  @Override
  final String getDisplayName(){
    return abbreviations[indexOfFont(fontName)];
  }

  @Override
  final PDFDict createFontDescriptor(){
    // Type1Font.writeData writes createFontDescriptor's result as object 1, so here that object is
    // the encoding dictionary that getEncoding refers to.
    return createEncoding();
  }
}
