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

    PDFDict dict = null;
    if (index == 0) {
      dict = buildDictionary(2);
    } else if (index == 1){
      dict = createFontDescriptor();
    }
    output.writeBytes(Integer.toString(((PdfRef) fontRefs.get(index)).objectNumber));
    output.write(' ');
    output.writeBytes(Integer.toString(((PdfRef) fontRefs.get(index)).generation));
    output.writeBytes(" obj\n");
    output.writeBytes(dict.toString());
    output.writeBytes("\nendobj\n");
  }

  PDFDict createFontDescriptor(){
    PDFDict fontDesc = new PDFDict(null);

    PdfNumber number = new PdfNumber();
    number.type = 5;
    number.value = "/FontDescriptor";
    fontDesc.a("/Type", number);

    number.value = "/" + getFontName();
    fontDesc.a("/FontName", number);

    number.value = "/Normal";
    fontDesc.a("/FontStretch", number);

    number.type = 6;
    number.value = "(Droid Sans Fallback)";
    fontDesc.a("/FontFamily", number);

    number.type = 1;
    number.intValue = 60;
    fontDesc.a("/StemV", number);

    number.intValue = 400;
    fontDesc.a("/FontWeight", number);

    number.intValue = 32;
    fontDesc.a("/Flags", number);

    number.intValue = -265;
    fontDesc.a("/Descent", number);

    number.intValue = 1042;
    fontDesc.a("/Ascent", number);

    number.intValue = 535;
    fontDesc.a("/XHeight", number);

    number.intValue = 714;
    fontDesc.a("/CapHeight", number);

    number.intValue = 0;
    fontDesc.a("/ItalicAngle", number);

    PDFArray bBox = new PDFArray(null);
    bBox.addItem(-207);
    bBox.addItem(-265);
    bBox.addItem(1218);
    bBox.addItem(1042);
    number.type = 7;
    number.value = bBox;
    fontDesc.a("/FontBBox", number);

    return fontDesc;
  }

  Type1Font(RenderedFont renderFont, PageRenderer renderer) {
    super(renderFont, renderer);
  }


  Type1Font(String name, float size, int flags, String encoding, PageRenderer renderer){
    // The encoding argument is dropped; getEncoding decides what the font uses.
    super(name, size, flags, null, renderer);
  }

  @Override
  protected final PDFDict buildDictionary(int index){

    PDFDict fontDict = new PDFDict(null);

    PdfNumber number = new PdfNumber();
    number.type = 5;
    number.value = "/Font";
    fontDict.a("/Type", number);

    number.value = "/Type1";
    fontDict.a("/Subtype", number);

    number.value = "/" + getFontName();
    fontDict.a("/BaseFont", number);

    number.value = "/" + getDisplayName();
    fontDict.a("/Name", number);

    // A null encoding leaves /Encoding out of the dictionary, so the viewer uses the font's
    // built-in encoding.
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

  protected Object getEncoding(int index){
    String encoding = "/WinAnsiEncoding";
    return encoding;
  }
}
