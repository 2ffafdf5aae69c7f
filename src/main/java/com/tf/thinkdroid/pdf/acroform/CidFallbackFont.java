/*
 * Emits a Type0 composite font for the Droid Sans Fallback face as four numbered PDF objects: the
 * font dictionary, its CIDFontType0 descendant, a font descriptor and a /W widths array. writeData
 * takes an index from 0 to 3 and writes the matching object. The fontRefs entry at that same index
 * supplies the object number, and fontRefs entries also supply the references between the objects.
 * Passing index 1 to the builders nests every child inline, while index 2 makes them point at the
 * other objects through fontRefs. fontKey picks both the Japan1 or Korea1 ordering and which
 * widths table is parsed.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PDFArray;
import com.tf.thinkdroid.pdf.pdf.PDFDict;
import com.tf.thinkdroid.pdf.pdf.PDFString;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.pdf.PdfNumber;
import com.tf.thinkdroid.pdf.pdf.PdfRef;
import com.tf.thinkdroid.pdf.render.RenderedFont;

import java.io.DataOutputStream;
import java.io.IOException;

final class CidFallbackFont extends PdfFont2
{

  /**
   * Width table used when fontKey is UniJIS-UCS2-H, in /W syntax: a starting CID followed by a
   * bracketed run of widths for consecutive CIDs.
   */
  private static String widthsJapan =
      "1[261 269 402 644 550 824 703 226 300 300 550 550 250 320 269 375 550 550 550 550 550 550 550 550 550 550 269 269 550 550 550 425 867 609 621 601 683 527 492 691 703 339 269 578 492 871 730 742 578 742 589 519 519 699 566 882 546 527 539 304] 62[304 531 410 578 531 585 464 585 535 328 519 589 257 257 496 257 894 589 578 585 585 398 453 339 589 480 746 500 488 441 355 550 355 550] 97[375] 101[269] 107[550] 117[269] 126[425] 129[410] 134[207] 139[851 332] 142[742] 144[351 832] 148[578] 150[601 320] 154[832] 157[332 332] 160[332 738 738 738] 179[683] 192[578 531 531] 200[535 535 535] 204[257 257] 208[578] 210[578 578] 216[589 589] 219[589] 221[585] 645[578] 647[578] 694[550 550 550] 707[429] 720[484] 778[656]";
  /**
   * Width table for every other fontKey, in the same syntax and parsed by the same code.
   */
  private static String widthsDefault =
      "1[261 269 402 644 550 824 703 226 300 300 550 550 250 320 269 375 550 550 550 550 550 550 550 550 550 550 269 269 550 550 550 425 867 609 621 601 683 527 492 691 703 339 269 578 492 871 730 742 578 742 589 519 519 699 566 882 546 527 539 304 375 304 531 410 578 531 585 464 585 535 328 519 589 257 257 496 257 894 589 578 585 585 398 453 339 589 480 746 500 488 441 355 550 355 550] 107[578] 130[550 550 550] 138[429] 155[484] 199[578] 206[207] 208[269 425] 214[550] 244[656] 666[851 683 332] 673[742] 675[351 578] 748[738] 751[738 738] 757[832] 759[578] 766[578] 768[601 585] 842[332 332 332]";

  @Override
  protected final void writeData(int index, DataOutputStream output) throws IOException {

    // Stays null for an index outside 0 to 3, so only those four indices may be passed.
    Object sub = null;

    if (index == 0){
      // Index 2 makes the font dictionary refer to the descendant through fontRefs.get(1) rather
      // than nesting it, since that object is written separately under index 1.
      sub = buildDictionary(2);
    } else if (index == 1){
      // Likewise refers to the descriptor and widths through fontRefs 2 and 3, which this method
      // writes under those indices.
      sub = createDescendantFont(2);
    } else if (index == 2){
      sub = createFontDescriptor();
    } else if (index == 3){
      sub = createWidths();
    }

    // The header has the form "12 0 obj", taken from the reference at the same index, so fontRefs
    // must hold at least index + 1 entries.
    output.writeBytes(Integer.toString(fontRefs.get(index).objectNumber));
    output.write(' ');
    output.writeBytes(Integer.toString(fontRefs.get(index).generation));
    output.writeBytes(" obj\n");
    output.writeBytes(sub.toString());
    output.writeBytes("\nendobj\n");
  }

  @Override
  protected final PDFDict buildDictionary(int index) {
    // Builds the top-level Type0 dictionary; its /Encoding is the CMap name taken from fontKey, so
    // a fontKey of UniJIS-UCS2-H gives /UniJIS-UCS2-H.
    PDFDict fontDict = new PDFDict(null);
    PdfNumber number = new PdfNumber();
    number.type = 5;
    number.value = "/Font";
    fontDict.put("/Type", number);

    number.value = "/Type0";
    fontDict.put("/Subtype", number);

    number.value = "/DroidSansFallback";
    fontDict.put("/BaseFont", number);

    number.value = "/" + fontKey;
    fontDict.put("/Encoding", number);

    PDFArray descendants = new PDFArray(null);
    Object descendantFont;
    // Only index 1 nests the full descendant chain inline; any other value emits a reference to
    // the separately written descendant object.
    if (index == 1){
      descendantFont = createDescendantFont(1);
    } else {
      descendantFont = fontRefs.get(1);
    }
    descendants.addItem(descendantFont);
    // The DescendantFonts entry is a one-element array, as a Type0 font has a single descendant.
    putObject(fontDict, "/DescendantFonts", descendants);
    return fontDict;
  }

  CidFallbackFont(RenderedFont renderFont, PageRenderer renderer) {
    super(renderFont, renderer);
  }

  CidFallbackFont(String name, float size, int flags, String encoding, PageRenderer renderer) {
    super(name, size, flags, encoding, renderer);
  }

  private PDFDict createDescendantFont(int index){
    // Descendant CIDFont with a default width of 1000 for CIDs absent from /W, and a CIDSystemInfo
    // naming the Adobe registry, supplement 4 and an ordering chosen from fontKey.
    PDFDict fontDict = new PDFDict(null);
    PdfNumber number = new PdfNumber();
    number.type = 5;
    number.value = "/Font";
    fontDict.put("/Type", number);

    number.value = "/CIDFontType0";
    fontDict.put("/Subtype", number);

    number.value = "/DroidSansFallback";
    fontDict.put("/BaseFont", number);

    number.type = 1;
    number.intValue = 1000;
    fontDict.put("/DW", number);

    PDFDict systemInfo = new PDFDict(null);
    number.intValue = 4;
    systemInfo.put("/Supplement", number);

    number.type = 6;
    // Only the Japanese CMap key selects Japan1; every other fontKey falls back to Korea1.
    if (fontKey.equals("UniJIS-UCS2-H")){
      number.value = new PDFString("Japan1");
    } else {
      number.value = new PDFString("Korea1");
    }
    systemInfo.put("/Ordering", number);

    number.value = new PDFString("Adobe");
    systemInfo.put("/Registry", number);

    // With type 8 the PdfNumber carries the systemInfo dictionary itself as its value.
    number.type = 8;
    number.value = systemInfo;
    fontDict.put("/CIDSystemInfo", number);

    Object fontDescriptor;
    // As in buildDictionary, index 1 nests the descriptor and widths; other indices point at
    // fontRefs 2 and 3.
    if (index == 1){
      fontDescriptor = createFontDescriptor();
    } else {
      fontDescriptor = fontRefs.get(2);
    }
    putObject(fontDict, "/FontDescriptor", fontDescriptor);

    Object widths;
    if (index == 1){
      widths = createWidths();
    } else {
      widths = fontRefs.get(3);
    }
    putObject(fontDict, "/W", widths);
    return fontDict;
  }

  private PDFDict createFontDescriptor(){
    // Fixed metrics for the fallback face; /FontName comes from getFontName, while every other
    // value is a constant.
    PDFDict fontDesc = new PDFDict(null);

    PdfNumber number = new PdfNumber();
    number.type = 5;
    number.value = "/FontDescriptor";
    fontDesc.put("/Type", number);

    number.value = "/" + getFontName();
    fontDesc.put("/FontName", number);

    number.value = "/Normal";
    fontDesc.put("/FontStretch", number);

    number.type = 6;
    number.value = "(Droid Sans Fallback)";
    fontDesc.put("/FontFamily", number);

    number.type = 1;
    number.intValue = 60;
    fontDesc.put("/StemV", number);

    number.intValue = 400;
    fontDesc.put("/FontWeight", number);

    number.intValue = 32;
    fontDesc.put("/Flags", number);

    number.intValue = -265;
    fontDesc.put("/Descent", number);

    number.intValue = 1042;
    fontDesc.put("/Ascent", number);

    number.intValue = 535;
    fontDesc.put("/XHeight", number);

    number.intValue = 714;
    fontDesc.put("/CapHeight", number);

    number.intValue = 0;
    fontDesc.put("/ItalicAngle", number);

    // Font bounding box as lower-left x and y followed by upper-right x and y.
    PDFArray bBox = new PDFArray(null);
    bBox.addItem(-207);
    bBox.addItem(-265);
    bBox.addItem(1218);
    bBox.addItem(1042);
    number.type = 7;
    number.value = bBox;
    fontDesc.put("/FontBBox", number);

    return fontDesc;
  }

  private PDFArray createWidths(){
    // Parses the selected table into an array in which bare numbers are added directly and
    // bracketed groups become nested arrays; "1[261 269] 62[304]" gives [1 [261 269] 62 [304]].
    PDFArray writeWidths = new PDFArray(null);
    String widths = null;
    if (fontKey.equals("UniJIS-UCS2-H")){
      widths = widthsJapan;
    } else {
      widths = widthsDefault;
    }


    int index = 0;
    PDFArray current = writeWidths;
    while (index < widths.length()){
      char first = widths.charAt(index);
      if (first == '['){
        current = new PDFArray(null);
        index++;
        continue;
      }
      if (first == ']'){
        writeWidths.addItem(current);
        index++;
        // Brackets never nest in the tables, so once a group closes, numbers go back to the outer
        // array.
        current = writeWidths; // reset back to parent
        continue;
      }
      if (first == ' '){
        index++;
        continue;
      }

      int end;
      int oldindex = index;

      // A number ends at the first space, '[' or ']' after it, or at the end of the string; in
      // "1[261" the '[' at offset 1 cuts the token to "1".
      end = widths.indexOf(' ', index);
      if (end == -1){
        end = widths.length();
      }

      int other = widths.indexOf('[', index);
      if (other == -1){
        other = widths.length();
      }
      end = Math.min(end, other);

      other = widths.indexOf(']', index);
      if (other == -1){
        other = widths.length();
      }

      end = Math.min(end, other);
      // Any other character reaching this point makes Integer.parseInt throw
      // NumberFormatException.
      current.addItem(Integer.parseInt(widths.substring(oldindex, end)));
      index = end;

    }

    return writeWidths;
  }

  @Override
  final int getLineHeight(int index) {
    return getFontSize();
  }

  @Override
  public final int getFlags(){
    return 0x00000004;
  }

  @Override
  final String getDisplayName(){
    // Joins font name and CMap key with a hyphen; FontCache.find compares names against this
    // string and checks whether it contains its extraInfo argument.
    return fontName + "-" + fontKey;
  }
}
