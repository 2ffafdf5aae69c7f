/*
 * Writes a simple Type 1 font as two numbered objects. writeData index 0 emits the font dictionary
 * and index 1 the result of createFontDescriptor, each headed by the object number and generation
 * from fontRefs at that index. buildDictionary gathers the base font name, display name and
 * encoding from overridable methods, so subclasses can change those parts without rewriting the
 * dictionary. The default encoding is the /WinAnsiEncoding name.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.pdf.PdfNumber;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.render.RenderedFont;

import java.io.DataOutputStream;
import java.io.IOException;

class Type1Font extends PdfFont2
{

  @Override
  protected final void writeData(int index, DataOutputStream output) throws IOException {

    // Stays null for indices other than 0 and 1.
    PDFDict dict = null;
    if (index == 0) {
      // Index 2 is passed so that subclasses honouring it emit references instead of nesting
      // objects.
      dict = buildDictionary(2);
    } else if (index == 1){
      dict = createFontDescriptor();
    }
    output.writeBytes(Integer.toString(fontRefs.get(index).objectNumber));
    output.write(' ');
    output.writeBytes(Integer.toString(fontRefs.get(index).generation));
    output.writeBytes(" obj\n");
    output.writeBytes(dict.toString());
    output.writeBytes("\nendobj\n");
  }

  PDFDict createFontDescriptor(){
    // Unlike CidFallbackFont, each entry here gets a fresh PdfNumber; the metrics and bounding box
    // repeat the fallback face's values.
    PDFDict fontDesc = new PDFDict(null);

    PdfNumber number = new PdfNumber();
    number.type = 5;
    number.value = "/FontDescriptor";
    fontDesc.put("/Type", number);

    number = new PdfNumber();
    number.type = 5;
    number.value = "/" + getFontName();
    fontDesc.put("/FontName", number);

    number = new PdfNumber();
    number.type = 5;
    number.value = "/Normal";
    fontDesc.put("/FontStretch", number);

    number = new PdfNumber();
    number.type = 6;
    number.value = "(Droid Sans Fallback)";
    fontDesc.put("/FontFamily", number);

    number = new PdfNumber();
    number.type = 1;
    number.intValue = 60;
    fontDesc.put("/StemV", number);

    number = new PdfNumber();
    number.type = 1;
    number.intValue = 400;
    fontDesc.put("/FontWeight", number);

    number = new PdfNumber();
    number.type = 1;
    number.intValue = 32;
    fontDesc.put("/Flags", number);

    number = new PdfNumber();
    number.type = 1;
    number.intValue = -265;
    fontDesc.put("/Descent", number);

    number = new PdfNumber();
    number.type = 1;
    number.intValue = 1042;
    fontDesc.put("/Ascent", number);

    number = new PdfNumber();
    number.type = 1;
    number.intValue = 535;
    fontDesc.put("/XHeight", number);

    number = new PdfNumber();
    number.type = 1;
    number.intValue = 714;
    fontDesc.put("/CapHeight", number);

    number = new PdfNumber();
    number.type = 1;
    number.intValue = 0;
    fontDesc.put("/ItalicAngle", number);

    PDFArray bBox = new PDFArray(null);
    bBox.addItem(-207);
    bBox.addItem(-265);
    bBox.addItem(1218);
    bBox.addItem(1042);
    number = new PdfNumber();
    number.type = 7;
    number.value = bBox;
    fontDesc.put("/FontBBox", number);

    return fontDesc;
  }

  Type1Font(RenderedFont renderFont, PageRenderer renderer) {
    super(renderFont, renderer);
  }


  Type1Font(String name, float size, int flags, String encoding, PageRenderer renderer){
    // The encoding argument is dropped and null is passed up; the encoding comes from getEncoding
    // instead.
    super(name, size, flags, null, renderer);
  }

  @Override
  protected final PDFDict buildDictionary(int index){

    PDFDict fontDict = new PDFDict(null);

    PdfNumber number = new PdfNumber();
    number.type = 5;
    number.value = "/Font";
    fontDict.put("/Type", number);

    number = new PdfNumber();
    number.type = 5;
    number.value = "/Type1";
    fontDict.put("/Subtype", number);

    number = new PdfNumber();
    number.type = 5;
    number.value = "/" + getFontName();
    fontDict.put("/BaseFont", number);

    number = new PdfNumber();
    number.type = 5;
    number.value = "/" + getDisplayName();
    fontDict.put("/Name", number);

    // A null encoding leaves /Encoding out, which is how StandardFont2 handles its symbol fonts.
    Object encoding = getEncoding(index);
    if (encoding != null){
      putObject(fontDict, "/Encoding", encoding);
    }

    return fontDict;
  }

  @Override
  public int getFlags()
  {
    return 3;
  }

  /**
   * Returns the name regardless of index; subclasses use index to choose between nesting and
   * referencing.
   */
  protected Object getEncoding(int index){
    String encoding = "/WinAnsiEncoding";
    return encoding;
  }
}
