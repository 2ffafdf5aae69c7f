/*
 * Lays out one text paragraph into lines. layout first builds the display string: it Arabic-shapes
 * the paragraph text, normalizes and mirrors characters, applies all-caps, and remaps letters in
 * symbol fonts. It then calls layoutLine repeatedly, once per line, and each call fills a pooled
 * ParagraphView. layoutLine walks the paragraph's character elements, measures each character
 * against the remaining width, and decides where the line breaks. It groups the characters into
 * TextRun objects placed in bidi visual order, and sets the line's width, height, spacing and
 * margins. The ParagraphView and TextRun objects come from static pools that every instance
 * shares, and recycle and recycleLine return them there.
 */
package com.tf.thinkdroid.show.text;

import android.icu.text.ArabicShaping;
import com.tf.show.doc.text.TextFrameOptions;
import android.text.AndroidCharacter;

import com.tf.common.font.FontManager;
import com.tf.common.i18n.CharTypeClassifier;
import com.tf.common.i18n.LocaleIds;
import com.tf.common.util.algo.SparseArray;
import com.tf.drawing.IShape;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.AbstractDocument;
import com.tf.show.doc.text.BadLocationException;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.TextDocumentModel;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextNode;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.TextFormatUtil;
import com.tf.thinkdroid.common.util.LayoutDirectionUtil;
import com.tf.thinkdroid.common.util.SymbolFontUtils;
import com.tf.thinkdroid.show.ShowUtils;

import java.text.Bidi;
import java.util.ArrayList;
import java.util.Locale;

public final class TextContent extends AbstractCompositeView {

  /**
   * Display characters after shaping and the per-character mapping in layout; index i holds the
   * character at document offset element start plus i.
   */
  StringBuilder text = null; // Character sequence used for layout
  
  int alignment;
  /**
   * Holds whether the paragraph's bullet is on (set from isBulletOn); layoutLine uses it to decide
   * whether the first line reserves room for a bullet or number.
   */
  boolean justified;
  boolean wrapping;
  float hangingIndent;
  float leftIndent;
  boolean rightToLeft;
  IShape shape;
  FontCollection fontCollection;
  int defaultProperty;
  int defaultLocale;
  TextNode paragraph;
  /**
   * Document offset where this paragraph element starts; layoutLine subtracts it to turn document
   * offsets into paragraph-relative indexes.
   */
  int startOffset;

  /**
   * Bidi analyses of the same paragraph text, one with a right-to-left base direction and one
   * left-to-right; each run picks one by its locale to read its embedding level.
   */
  private Bidi rtlBidi = null;
  private Bidi ltrBidi = null;
  /**
   * Per-line maps keyed by a run's index relative to the line start; layoutLine clears them at the
   * start of each line and reads them back when it measures the line.
   */
  SparseArray heights = new SparseArray(); // line height of each run
  SparseArray ascents = new SparseArray();
  SparseArray descents = new SparseArray();
  
  // extra width added in line width calculations.
  public static final float indentWidth = ShowUtils.scaleFromDevice(10);

  /**
   * Pools shared by every TextContent across threads and guarded by synchronizing on the list
   * itself; obtainEntry and obtainLine take from the front, and recycle and recycleLine add at the
   * end.
   */
  static ArrayList entryPool = new ArrayList();
  static ArrayList linePool = new ArrayList();
  
  /**
   * get substring from displayed text.
   */
  public final String getSubstring(int offset, int length) {
    // offset is an absolute document offset; subtracting the element start turns it into an index
    // into text. For a range outside text, the error is printed and an empty string is returned.
    int startInd = offset - getElement().getStartOffset();
    String result = "";
    try {
      result = text.substring(startInd, startInd + length);
    } catch (Throwable e) {
      e.printStackTrace();
    }
    return result;
  }

  /**
   * Each pass of the loop below makes one line: layoutLine fills a ParagraphView, the view is
   * stacked at the running y position, and startOffset advances to the line's end until it reaches
   * the element end.
   */
  @Override
  public final void layout(float width) {
    TextElement element = getElement();
    paragraph = element.getContent();

    this.startOffset = element.getStartOffset();
    this.alignment = TextPropertyUtil.getAlignment(paragraph);
    this.justified = TextPropertyUtil.isBulletOn(paragraph);
    this.wrapping = TextPropertyUtil.isLatinLineBreak(paragraph);
    // An odd direction value marks the paragraph as right-to-left, so both 1 and 3 give true.
    this.rightToLeft = TextPropertyUtil.getRightToLeft(paragraph) % 2 != 0;
    this.leftIndent = TextPropertyUtil.getLeftMargin(paragraph);
    this.hangingIndent = TextPropertyUtil.getIndent(paragraph);
    DefaultStyledDocument document = getDocument();
    this.shape = document.shape;
    this.fontCollection = TextStyleApplier.getFontCollection(document);
    // The shape-level text direction; layoutLine copies it onto every run style.
    this.defaultProperty = shape.getTextFormat().getIntProperty(TextFormat.TEXT_DIRECTION);
    
    int startOffset = this.startOffset;
    // The raw paragraph text from the model; everything built from it below keeps one character
    // per document offset, so text indexes stay aligned with the element.
    String textStr = ShowTextUtil.getTextRange((TextDocumentModel) document, startOffset, element.getEndOffset() - startOffset);
    
    // Both base directions are computed up front, because a paragraph can mix runs whose locales
    // differ in direction.
    ltrBidi = new Bidi(textStr, Bidi.DIRECTION_LEFT_TO_RIGHT);
    rtlBidi = new Bidi(textStr, Bidi.DIRECTION_RIGHT_TO_LEFT);
    
    final int shapeOptions = 9;
    ArabicShaping shaper = new ArabicShaping(shapeOptions);
    
    char[] arabicText = textStr.toCharArray();

    char[] newText;

    // If shaping is set to deshape and to expand, we need to allocate twice
    // the size
    if ((shapeOptions & 0x10003) == 0
        && (shapeOptions & 0x18) == 16)
      newText = new char[arabicText.length * 2];
    else
      newText = arabicText;

    // Argument checks of the shaper
    int sourceLength = arabicText.length;
    // When the doubling branch above is not taken, newText is the same array as arabicText, so
    // shaping writes its result over the source characters.
    int destSize = newText.length;
    if (arabicText == null) {
      throw new IllegalArgumentException("source can not be null");
    }
    if (sourceLength < 0 || sourceLength > arabicText.length) {
      throw new IllegalArgumentException("bad source start (0) or length (" + sourceLength
          + ") for buffer of length " + arabicText.length);
    }
    if (newText == null && destSize != 0) {
      throw new IllegalArgumentException("null dest requires destSize == 0");
    }
    if (destSize != 0 && (destSize < 0 || destSize > newText.length)) {
      throw new IllegalArgumentException("bad dest start (0) or size (" + destSize
          + ") for buffer of length " + newText.length);
    }
    if ((shapeOptions & 0xE0000) > 0 && (shapeOptions & 0xE0000) != 0x40000 && (shapeOptions & 0xE0000) != 0x60000
        && (shapeOptions & 0xE0000) != 0x80000 && (shapeOptions & 0xE0000) != 0xC0000) {
      throw new IllegalArgumentException("Wrong Tashkeel argument");
    }
    if ((shapeOptions & 0x10003) > 0 && (shapeOptions & 0x10003) != 3 && (shapeOptions & 0x10003) != 2
        && (shapeOptions & 0x10003) != 0 && (shapeOptions & 0x10003) != 0x10000 && (shapeOptions & 0x10003) != 1) {
      throw new IllegalArgumentException("Wrong Lam Alef argument");
    }
    if ((shapeOptions & 0xE0000) > 0 && (shapeOptions & 0x18) == 16) {
      throw new IllegalArgumentException("Tashkeel replacement should not be enabled in deshaping mode ");
    }

    try {
      shaper.shape(arabicText, 0, sourceLength, newText, 0, destSize);
    } catch (android.icu.text.ArabicShapingException e) {
      // Text that cannot be shaped is laid out as it is.
      System.arraycopy(arabicText, 0, newText, 0, sourceLength);
    }

    // Characters are handled one at a time because language, capitalization and font can change
    // between character elements.
    for (int charIndex = 0; charIndex < newText.length; charIndex++) {
      AbstractDocument.AbstractElement elmn = (AbstractDocument.AbstractElement) element.getChild(element.getChildIndex(startOffset + charIndex));
      
      // -1 means the element sets no language, and then defaultLocale is used.
      int localePtr = TextPropertyUtil.getLanguageID(elmn); 
      if(localePtr == -1){
        localePtr = defaultLocale;
      }
      Locale locale = LocaleIds.getLocale(localePtr);
      
      // orgChar keeps the shaped character before any mapping. The mirror and symbol tests below
      // test it, not the normalized value.
      char orgChar = newText[charIndex];
      newText[charIndex] = TextFormatUtil.normalizeArabicForm(orgChar);
      if(Character.isMirrored(orgChar) 
          && locale != null && LayoutDirectionUtil.isRtlLocale(locale)){
        newText[charIndex] = AndroidCharacter.getMirror(orgChar);
      }
      
      //Handle capitalization
      int capitalization = TextPropertyUtil.getCapitalization(elmn);
      // Case 2 uppercases orgChar, so for all-caps text the result replaces any mirror or
      // normalized form set just above.
      switch(capitalization){
      case 2: // all caps
        newText[charIndex] = Character.toUpperCase(orgChar);
        break;
      default:
        break;
      }
      
      String fontName = TextFormatUtil.getFontName(elmn, fontCollection, (ShowAutoShape) shape);
      // Symbol fonts address their glyphs in the U+F0xx range, so an ASCII letter is moved there;
      // for example 'A' (0x41) becomes 0xF041.
      if (SymbolFontUtils.isSymbolFontName(fontName) && 
         ((orgChar >= 'a' && orgChar <= 'z')
         ||(orgChar >= 'A' && orgChar <= 'Z'))) {
        newText[charIndex] = (char) (orgChar | 0xF000);
      }
    }
    // store the constructed text.
    this.text = new StringBuilder(String.valueOf(newText));
        
    float lineY = 0;
    boolean first = true;
    
    try {
      // lineY accumulates the heights of the lines laid out so far, so each new line is placed
      // directly below the previous one.
      do {
        ParagraphView entry = obtainEntry();
        entry.init(this, getElement());
        layoutLine(first, startOffset, width, entry);
        if(isWrapDisabled()){
          // With wrapping disabled, the line is widened to the full layout width plus indentWidth.
          entry.setWidth(indentWidth + width);
        }
        
        first = false;
        entry.positionY = lineY;
        lineY += entry.getHeight();
        addChild(entry);

        int offset = entry.getEndOffset();
        
        // A line ending in a vertical tab (0x0B), a soft line break, keeps the unclamped element
        // end as the loop limit.
        boolean newline = (getSubstring(offset - 1, 1).charAt(0) == 0xb);
        
        // When layoutLine consumed nothing (its end equals where it started), the start is pushed
        // one character on, so the loop always makes progress.
        startOffset = (startOffset == offset) ? offset + 1 : offset;
        entry.measureLines();
        
        int divisionEnd = getElement().getEndOffset();
        // Without a soft break, the loop limit is clamped to the document length, so the last
        // paragraph can't run past the end of the document.
        if(!newline)
          divisionEnd = Math.min(document.getLength(), getElement().getEndOffset());
        
        if(startOffset >= divisionEnd)
          break;
      } while (true);
    } catch (BadLocationException e) {
      e.printStackTrace();
    }
    
  }

  /**
   * boudary is the absolute document offset where this line begins. The method measures characters
   * until the width runs out or a newline is reached, then fixes the break point, builds the runs
   * in visual order, and stores the metrics on entry. It relies on text, heights, ascents and
   * descents being set up by layout.
   */
  private void layoutLine(boolean first, int boudary, float width, 
      ParagraphView entry) throws BadLocationException {
    DefaultStyledDocument document = getDocument();
    // Wrap mode 2 leaves lines unwrapped; the available width is multiplied by ten so that breaks
    // almost never happen.
    boolean wrapNone = ((TextFrameOptions) document.shape).getWrapMode() == 2;
    
    // width left for the characters of the line
    float maxWidth = width;
    if(wrapNone){
      maxWidth = 10*width;
    }
    
    int len = 0;
    // start and end are paragraph-relative indexes; end is exclusive and is advanced as characters
    // are accepted.
    int start = boudary - startOffset;
    entry.startOffset  = start;
    float entryWidth = 0.0f;
    int end = start + 1;
    float charWidth;
    char lastChar = '\n';
    
    heights.clear();
    ascents.clear();
    descents.clear();
    SparseArray charWidths = new SparseArray();
    SparseArray runs = new SparseArray(); // char -> style
    
    // lastBreaking is the exclusive end just after the last break character placed on the line,
    // and -1 means none yet; the break fix-up after the loop falls back to it.
    int lastBreaking = -1;
    boolean newline = false;
    // For a title placeholder, only the first line at the very start of the document gets the
    // bullet; for other shapes, the first line of any paragraph with bullets on does.
    boolean justified =
        ( first && this.justified && ShapePlaceholders.isTitle(shape) ?
        boudary == 0 && startOffset == 0 : first && this.justified );
    float x = 0;
    
    float bulWidth = 0.0f;
    float csTotal = 0.0f;

    int lastTab = -1;
    int lastTabStop = -1;
    
    // The paragraph's character elements are walked from the one holding boudary to the last one.
    // boudary moves to each element's end, so the element's remaining text is measured.
    int totalCount = ((AbstractDocument.AbstractElement) getElement()).getElementCount();   // elementCount for text.
    int firstLeaf = getElement().getChildIndex(boudary);    

    int breakPos = -1;
    int ltrPos = 0;
    
    for (int i = firstLeaf; i < totalCount; i++) {
      
      TextStyle style = StyleCache.obtainStyle();
      TextElement elmn = getElement().getChild(i);
      
      if(elmn == null){
        continue;
      }
      TextNode textNode = (TextNode) elmn;
      // A fresh pooled style is filled with this element's character properties; if the element
      // produces a run, the style becomes that run's owner and is recycled together with the run.
      TextStyleApplier.applyCharStyle(textNode, style, fontCollection, (ShowAutoShape) shape);
      style.textDirection = defaultProperty; 
      
      if (i == firstLeaf) {
        if(justified){
          // The bullet is measured with a copy, so the size scaling and font change don't leak
          // into the run's own style.
          TextStyle formattedStyle = style.copy();
          if(formattedStyle.textDirection != 8){
            formattedStyle.textDirection = 0;
          }

          float size = formattedStyle.getFontSizeValue();
          size = TextStyleApplier.scaleByPercent(getElement(), size);
          formattedStyle.setFontSize(size);
          
          String font = null;
          String cs = null;
          
          // Field kind 2 draws a number built from the paragraph's index in the document. Any
          // other kind draws the paragraph's bullet character in its resolved font.
          switch(ShowTextUtil.getFieldKind(getElement().getContent())){
            case 2: // numbered bullet
              font = TextFormatUtil.getFontNameById(textNode, TextStyleApplier.getFontCollection(getDocument()));     
              int seq = getDocument().getParagraphIndex( getElement().getStartOffset());
              int type = TextPropertyUtil.getBulletNumberKind(paragraph);
              cs = TextFormatUtil.formatNumbering(type, seq, rightToLeft);
              break;
            default:
              font = TextFormatUtil.resolveFontName(paragraph, textNode, TextStyleApplier.getFontCollection(getDocument()), this.shape);
              char bulletCode = (char) TextPropertyUtil.getBulletChar(paragraph);
              cs = String.valueOf(bulletCode);
              break;
          }
          
          formattedStyle.setFontName(font);
          
          // Apply symbol offset.
          if(SymbolFontUtils.isSymbolFontName(font)){
            char[] chars = cs.toCharArray();
            cs = String.valueOf(SymbolFontUtils.applySymbolOffset(chars, 0, chars.length));
          }
          
          // csTotal is the bullet's full width; the per-character widths are stored on the entry
          // so the bullet can be painted one character at a time.
          int csLen = cs.length();
          // widths for character string
          SparseArray csWidths = new SparseArray(csLen); 
          char[] charArray = cs.toCharArray(); 
          
          for (int l = 0; l <= csLen - 1; l++) {
            float csWidth = ShowUtils.scaleFromDevice(formattedStyle.measureString(String.valueOf(charArray[l])));
            csTotal += csWidth;
            csWidths.put(l, csWidth);
          }
          entry.symbolWidths = csWidths;

          // When the bullet is wider than the hanging indent, the text starts right after the
          // bullet. For example, leftIndent 20, hangingIndent -10, bullet 15: min(20, 10) + 15 =
          // 25, so x is 25 and 25 comes off maxWidth.
          if (csTotal > Math.abs(hangingIndent)) {
            maxWidth -= Math.min(this.leftIndent,
                this.leftIndent + this.hangingIndent) + csTotal;
            x = Math.min(this.leftIndent, this.leftIndent + this.hangingIndent) + csTotal;
          } else {
            // Otherwise the text starts at the larger of the left indent (pushed right by any
            // negative overhang) and the first-line indent. For example, leftIndent 20,
            // hangingIndent -15, bullet 8: 8 is not over 15, the sum 5 is not negative, so x =
            // max(20, 5) = 20.
            bulWidth = 0;
            if(this.leftIndent + this.hangingIndent < 0){
              bulWidth = Math.abs(this.leftIndent + this.hangingIndent);
            }
            maxWidth = (maxWidth - Math.max(this.leftIndent + bulWidth,
                this.leftIndent + this.hangingIndent));
            x = Math.max(bulWidth + this.leftIndent, this.leftIndent
                + this.hangingIndent);
          }

          // bulWidth is now the bullet's x position: 0 when the first-line indent is negative,
          // otherwise the smaller of the two indents.
          if(this.leftIndent + this.hangingIndent < 0){
            bulWidth = 0;
          } else {
            bulWidth = Math.min(this.leftIndent, this.leftIndent + this.hangingIndent);
          }
        } else if (first) {
          //handle for hanging indent
          float val;
          // A first line without a bullet starts at leftIndent + hangingIndent when positive;
          // otherwise x stays 0. For example, 10 and -10 give 0.
          if (this.leftIndent + this.hangingIndent > 0) {
            val = (this.leftIndent + this.hangingIndent);
            maxWidth -= val;
          } else {
            val = x;
          }
          x = val;
        } else {
          // Lines after the first start at the left indent.
          maxWidth -= this.leftIndent;
          x = this.leftIndent;
        }
      }
      // The rest of this element, from boudary to its end, is measured character by character.
      String text = getSubstring(boudary, elmn.getEndOffset() - boudary);
      // A field's width comes from its displayed text, measured once on the first character, not
      // from its stored characters.
      boolean hasField = !text.equals("\n") && hasFieldAt(boudary);
      String fieldText = null;
      if(hasField){
        fieldText = ShowTextUtil.getFieldText(document, textNode);
      }

      boolean endsWithBreak = false;
      boolean addRun = false;
      boolean iaw = false;

      for (int j = 0; j < text.length(); j++) {
        charWidth = 0;
        char c = text.charAt(j);

        // A leading surrogate character switches the run to the Wingdings font.
        if(j==0){
          iaw = TextFormatUtil.isSurrogate(c);
          if(iaw){
            style.setFontName("Haan wingdings");
          }
        }
        
        // A newline ends the line at once: it is counted in the line with zero width, and no
        // further elements are read.
        final boolean newLine = TextPainter.isNewline(c);
        if (newLine) {
          end = boudary - startOffset + j + 1;
          addRun = true;
          charWidths.put(end - 1 - start, 0f);
          newline = true;
          endsWithBreak = true;
          lastChar = c;
          break;
        }
        final boolean shouldTab = (c == '\t');
        if (shouldTab) {
          // lastTab is the tab's index relative to the line start, and it's compared later with
          // lastBreaking to end a line at that tab.
          lastTab = (boudary - startOffset + j) - start;
          // Before the left indent, a tab only advances to the indent; past it, getTabWidth
          // supplies the distance to the next stop.
          if ((x + entryWidth) < this.leftIndent)
            charWidth = this.leftIndent - (x + entryWidth);
          else
            charWidth = getTabWidth(x + entryWidth, maxWidth);
          // For a tab at the very start of the line, the first-line indent already applied to x is
          // taken off the tab width, when that indent is smaller than the tab.
          if (entryWidth == 0) {
            if (hangingIndent > 0) {
              if ((hangingIndent + leftIndent) < charWidth) {
                charWidth -= (hangingIndent + leftIndent);
              }
            } else if (hangingIndent == 0 && (hangingIndent + leftIndent) < charWidth) {
              charWidth -= (hangingIndent + leftIndent);
            }
          }
          // For centered, right and decimal stops, the tab is shortened so the following text
          // lines up on the stop instead of starting there.
          lastTabStop = getTabAlignment(entryWidth);
          // 1: center, 2: right, 3: decimal
          if(lastTabStop == 1 || lastTabStop == 2 || lastTabStop == 3){
            // Width of the text behind the tab up to the next tab or line end.
            TextStyle style1 = StyleCache.obtainStyle();
            // The text after the tab runs up to the next tab or newline in the whole document, and
            // it's measured run by run with each run's own style.
            int tmpText = boudary + j + 1;
            float objectWidth = 0.0f;
            String tmpFullString = document.getText(0, document.getLength());
            int tmpMax;
            for (tmpMax = boudary + j + 1; tmpMax < tmpFullString.length(); tmpMax++) {
              char tmpChar = tmpFullString.charAt(tmpMax);
              if (tmpChar == '\t'|| tmpChar == '\n')
                break;
            }

            // The text may use up to twice the tab width when centered or decimal-aligned, but
            // only the tab width when right-aligned. Longer text sets overflow, and the tab then
            // gets zero width.
            float tmpLimit;
            if (lastTabStop == 1 || lastTabStop == 3) {
              tmpLimit = charWidth * 2;
            } else {
              tmpLimit = charWidth;
            }
            
            boolean overflow = false;
            while (tmpText < tmpMax) {
              TextElement tmpElm = document.getCharacterElement(tmpText);
              int tmpStartInd = tmpElm.getStartOffset();
              int tmpEndInd = tmpElm.getEndOffset();
              TextStyleApplier.applyCharStyle((TextNode) tmpElm, style1, TextStyleApplier.getFontCollection(document), (ShowAutoShape) document.shape);

              for (; tmpStartInd < Math.min(tmpEndInd, tmpMax); tmpStartInd++) {
                objectWidth += ShowUtils.scaleFromDevice(style1.measureString(String.valueOf(tmpFullString.charAt(tmpStartInd))));
                if (objectWidth > tmpLimit) {
                  overflow = true;
                  break;
                }
              }
              if (overflow) {
                break;
              }
              tmpText = tmpEndInd;
            }
            
            StyleCache.recycle(style1);

            if (!overflow) {
              float alignOffset = 0.0f;
              // For example, a tab 100 wide with 40 of following text becomes 80 for a centered
              // stop (40 / 2 taken off) and 60 for a right stop.
              if (lastTabStop == 1) {
                alignOffset = objectWidth / 2;
              } else if (lastTabStop == 2) {
                alignOffset = objectWidth;
              } else if (lastTabStop == 3) {
                // Width of the text up to the decimal point.
                String decimalText = document.getText(0, document.getLength());
                boolean hasDigit = false;
                int decimalEnd;
                // The decimal scan stops at '.', a tab, a newline, or a space after a digit has
                // been seen; the width up to there is taken off the tab.
                for (decimalEnd = boudary + j + 1; decimalEnd < decimalText.length(); decimalEnd++) {
                  char tmpChar = decimalText.charAt(decimalEnd);
                  if (Character.isDigit(tmpChar)) {
                    hasDigit = true;
                  }
                  if (tmpChar == '.' || tmpChar == '\t' || tmpChar == '\n'
                      || hasDigit && tmpChar == ' ')
                    break;
                }
                TextStyle style2 = StyleCache.obtainStyle();
                int decimalPos = boudary + j + 1;
                String decimalFullString = document.getText(0, document.getLength());
                while (decimalPos < decimalEnd) {
                  TextElement tmpElm = document.getCharacterElement(decimalPos);
                  TextStyleApplier.applyCharStyle((TextNode) tmpElm, style2, TextStyleApplier.getFontCollection(document), (ShowAutoShape) document.shape);
                  int tmpStartInd = tmpElm.getStartOffset();
                  decimalPos = tmpElm.getEndOffset();
                  int tmpEnd = Math.min(decimalPos, decimalEnd);
                  for (; tmpStartInd < tmpEnd; tmpStartInd++) {
                    alignOffset += ShowUtils.scaleFromDevice(style2.measureString(String.valueOf(decimalFullString.charAt(tmpStartInd))));
                  }
                }
                StyleCache.recycle(style2);
              }
              charWidth -= alignOffset;
              // If the aligned text would still pass the line end, the tab is shortened to leave
              // the text plus indentWidth inside maxWidth, or it's dropped to zero width when the
              // text alone doesn't fit.
              if (entryWidth + charWidth + objectWidth > maxWidth) {
                if (maxWidth - entryWidth > objectWidth) {
                  charWidth = maxWidth - entryWidth - (indentWidth + objectWidth);
                } else {
                  charWidth = 0f;
                }
              }
            } else
              charWidth = 0f;
          }
        } else if(style.indianLocale) {
          // For these locales each width is read from a full-run Paint.getTextWidths call, and the
          // j-th entry is taken.
          style.reset();
          float[] widths = new float[text.length()];
          style.paint.getTextWidths(text, 0, text.length(), widths);
          charWidth = ShowUtils.scaleFromDevice(widths[j]);
        } else if (TextFormatUtil.isSurrogate(c)) {
          // We should skip the following surrogate characters.
          if (j % 2 == 0) {
            // Only even positions in the run are measured; odd positions, the second half of a
            // pair, keep zero width.
            charWidth = style.measureChar(c);
            charWidth = ShowUtils.scaleFromDevice(charWidth);
          }
        } else if(fieldText != null){
          if (j == 0) {
            charWidth = ShowUtils.scaleFromDevice(style.measureString(fieldText));
          }
        } else {
          charWidth = ShowUtils.scaleFromDevice(style.measureString(String.valueOf(c)));
        }

        // A character is accepted only if it fits strictly in the remaining width. Its width is
        // stored at its index relative to the line start, and that map is later summed for the
        // line width.
        if ((maxWidth - entryWidth) > charWidth) {
          end = boudary - startOffset + j + 1;
          entryWidth += charWidth;
          charWidths.put(end - start - 1, charWidth);  
          addRun = true;
          if (isBreakChar(c)) {
            lastBreaking = end;
          }
          lastChar = c;
        } else {
          if (shouldTab) {
            // A tab that doesn't fit ends the line right there when a stop exists at the current
            // width. len counts the indexes beyond the measured end, so the width pass leaves them
            // out.
            if (hasTabStopAt(entryWidth)) {
              lastChar = '\t';
              int tabEnd = boudary - startOffset + j + 2;
              addRun = false;
              endsWithBreak = true;
              len = tabEnd - end;
              end = tabEnd;
              break;
            }
          } else if (lastTab != -1 && (lastTab+start == lastBreaking)
              && lastTabStop != 2 && lastTabStop != 1 && lastTabStop != 3) {
            // When the last break point is a left-aligned tab, the line is cut at that tab.
            lastChar = '\t';
            lastBreaking = lastTab + start;
            addRun = true;
            endsWithBreak = true;
            end = lastBreaking;
            boudary = lastBreaking;
            break;
          }
          // A character wider than an empty line is still placed, so every line takes at least one
          // character and layout can't stall.
          if(entryWidth == 0) {
            end = boudary - startOffset + j + 1;
            entryWidth += charWidth;
            charWidths.put(end - start - 1, charWidth);
            addRun = true;
            if (isBreakChar(c)) {
              lastBreaking = end;
            }
            lastChar = c;
          }
          endsWithBreak = true;
          break;
        }
      }
      if (addRun) {
        // runIndex is the run's start relative to the line start; heights, ascents, descents and
        // runs are all keyed by it.
        int runIndex = (boudary - startOffset) - start;

        // The run height is computed from the font size alone, with no font metrics.
        float span = style.getFontSizeValue() / TextStyleApplier.pointScale * 
            20.0f * 1.2f;
        heights.put(runIndex, span);
        
        float ascentRatio = FontManager.getFontInfo(style.getFontName()).getAscentRatio();

        // Ascent and descent are split from one 1024-unit height, so only their ratio matters; the
        // line's ascentRatio is built from their maxima.
        float ascent = ascentRatio * 1024;

        float descent = (1 - ascentRatio) * 1024;
        
        ascents.put(runIndex, ascent);
        descents.put(runIndex, descent);
        
        // Handling style and CHP properly
        runs.put(runIndex, style);
        TextRun line = obtainLine();
        
        // The run's start is clipped to the line start, since the line can begin in the middle of
        // an element.
        line.start = Math.max(start, elmn.getStartOffset() - startOffset);         
        line.end = end;
        Locale locale = style.locale;
        // The embedding level is read from the analysis whose base direction matches the run's
        // locale and stored in the style's extraFlags.
        Bidi b = (locale != null && LayoutDirectionUtil.isRtlLocale(locale))? rtlBidi:ltrBidi;
        int level = style.extraFlags = b.getLevelAt(line.start);
        style.useWingdings = iaw;
        line.owner = style;
        
        TextStyleApplier.applyElementStyle(shape, (AbstractDocument.AbstractElement) elmn, line.owner);
        // A locale decides the run's direction when present; otherwise a bidi level of exactly 1
        // marks it right-to-left.
        boolean rtl = false;
        if(locale != null){
          rtl = LayoutDirectionUtil.isRtlLocale(locale);
        } else {
          rtl = (level == 1);
        }
                
        // In a right-to-left paragraph, RTL runs go to the front, and consecutive LTR runs keep
        // their order after the front one. For example, A(rtl) B(ltr) C(ltr) D(rtl) gives [A],
        // [B,A], [B,C,A], [D,B,C,A].
        if(rightToLeft){
          if(rtl){
            entry.addLine(0, line); 
            breakPos = -1;
          } else if(breakPos == -1){
            breakPos = 0;
            entry.addLine(0, line);
          } else {
            breakPos++;
            entry.addLine(breakPos, line);
          }
        } else {
          // In a left-to-right paragraph, LTR runs are appended and a following group of RTL runs
          // is reversed after them. For example, A(ltr) B(rtl) C(rtl) gives [A], [A,B], [A,C,B].
          if(!rtl){
            entry.lines.add(line);
            ltrPos = entry.lines.size();
          } else {
            entry.addLine(ltrPos, line);  
          } 
        } 

        //record last character
        if(text.length() > 0 && text.charAt(0) != ' '){
          // lastIndex points to the most recently added run whose text doesn't start with a space.
          entry.lastIndex = entry.lines.size() - 1;
        }
      }
      // A newline, a tab break or an overflow stops the walk; otherwise the next element starts
      // where this one ended.
      if (endsWithBreak) {
        break;
      }
      boudary = elmn.getEndOffset();
    }
    
    // Line break position
    if (!TextPainter.isNewline(lastChar)) {
      // The break is adjusted only for lines not ended by a newline. index is the absolute offset
      // of the first character after the line.
      int index  = startOffset + end;
      if(index >= 0 && index < document.getLength() && document.getText(index, 1).length() > 0){
        char nextChar = document.getText(index, 1).charAt(0);
        if(!isBreakChar(lastChar) && !isWideChar(lastChar) && !isBreakChar(nextChar)
            && !isWideChar(nextChar) && lastBreaking >= 0){
          // A break in the middle of a word, with no wide characters on either side, moves back to
          // the last break point. The next test moves it back even for wide characters when Latin
          // line breaking is off.
          end = lastBreaking;
        } else if(!isBreakChar(lastChar) && !isBreakChar(nextChar) && !wrapping && lastBreaking >= 0){
          end = lastBreaking;
        } else if(nextChar == ' '){
          // A space after the break is pulled onto this line, together with any following spaces
          // and one newline after them.
          end++;
          len++;
          index++;
          // Following spaces and a line feed after them stay on this line.
          while(index < document.getLength()){
            nextChar = document.getText(index, 1).charAt(0);
            if(nextChar == ' '){
              end++;
              len++;
              index++;
              continue;
            }
            if(nextChar == '\n'){
              end++;
              len++;
            }
            break;
          }
        }
      }
      
      // If a run starts exactly at the final break, setOffset gets that run's index.
      int lineCount = entry.lines.size();
      int i = 0;
      for(i = 0; i<lineCount; i++){
        TextRun lTmp = entry.getLine(i);
        if(lTmp.start == end){
          break;
        }
      }
      
      if(i != lineCount){
        entry.setOffset(i);         
      }
    }         
    
    // endOffset is the paragraph-relative exclusive end, and layout reads it back as where the
    // next line starts.
    entry.endOffset = end;
    
    // calculate and set width for given line.
    float maxHeight = 0;
    float maxAscent = 0;
    float maxDescent = 0;
    float w = 0;
    float w2 = 0;
    // number of measured characters.
    int count = end - len - start;
    
    // Widths and metric maxima are gathered over the measured characters. The last character is
    // skipped when the line ended with a newline, unless it is the only character.
    for (int i = 0; (i < count) && !(newline && i > 0 && i == count - 1); i++) {
      Float tmp;
      char text = getSubstring(startOffset + start + i, 1).charAt(0);

      float tmpWidth = (Float) charWidths.get(i);
      
      // Width of trailing spaces
      if(text == ' '){
        // w2 holds the width of the trailing run of spaces and resets at any other character; with
        // wrapping disabled it's taken off the line width.
        w2 += tmpWidth;
      }else {
        w2 = 0;
      }

      w += tmpWidth;
      
      // Only run starts have entries in these maps, so the maxima come from the runs on the line.
      tmp = (Float) heights.get(i);
      if (tmp != null) {
        maxHeight = Math.max(maxHeight, tmp);
      }
      
      tmp = (Float) ascents.get(i);
      if (tmp != null) {
        maxAscent = Math.max(maxAscent, tmp);
      }
      tmp = (Float) descents.get(i);
      if (tmp != null) {
        maxDescent = Math.max(maxDescent, tmp);
      }
    }
    
    // With wrapping disabled the entry width is not set here, because layout already set it to the
    // full width plus indentWidth.
    if(!isWrapDisabled()){
      entry.setWidth(w);
    }else{
      // If there are white space in the end of line, reduce them;
      w -= w2;
    }
    entry.indent = w;
    // For example, runs with ascents 800 and 700 give maxAscent 800 and maxDescent 324, so the
    // ratio is 800 / 1124.
    entry.ascentRatio = maxAscent / (maxAscent + maxDescent);
    entry.fontHeight = maxHeight;
    
    // Line spacing, space before and space after calculation
    int entryStart = getElement().getStartOffset();
    // computeLineSpacing returns a multiplier; it's kept on the entry, and the product with
    // maxHeight becomes width2.
    float lineSpacing = computeLineSpacing(maxHeight); // Spacing multiplier
    entry.lineSpacing = lineSpacing;
    
    // Spacing multiplier
    lineSpacing = lineSpacing * maxHeight;
    
    // Line spacing
    if (lineSpacing == 0){
      lineSpacing = 1;
    }
    
    // Space before
    float spaceBefore = 0;
    // Space before applies only to the line that starts at the element start, and never when that
    // start is 0.
    if (entryStart != 0 && entry.getStartOffset() == entryStart){
      spaceBefore = computeSpaceBefore(maxHeight);
    }
    
    // Space after
    float spaceAfter = 0;
    int entryEnd = getElement().getEndOffset();
    // Space after applies only to the line that ends at the element end.
    if(entry.getEndOffset() == entryEnd) {
      spaceAfter = computeSpaceAfter(maxHeight);
    }
    
    entry.width2 = lineSpacing;
    entry.spaceBefore = spaceBefore;
    entry.spaceAfter = spaceAfter;
    if (rightToLeft) {
      
      // On the first line of a right-to-left paragraph, bulWidth becomes the gap left between the
      // bullet position and the text start, minus the bullet width.
      if(first){
        bulWidth = x - bulWidth - csTotal;
      }
      
      if (isWrapDisabled()) {
        float start_x = 0;
        // With wrapping disabled, center alignment (1) places the line at width / 2 - (w + x) / 2
        // and right alignment (2) at width - (w + x). For example, width 200, w 100 and x 20 give
        // 40 and 80.
        if (alignment == 1) {
          start_x = width / 2 - (w + x) / 2;
        } else if (alignment == 2) {
          start_x = (width - (w + x));
        } else if (alignment == 0) {
          start_x = (width - (width - (w + x) + x + w));
        } else if (TextPropertyUtil.getAlignment( paragraph ) == 3) {
          start_x = TextPainter.isNewline( lastChar) ? ( width - ( w + x ) ) : 0;
        } else if (TextPropertyUtil.getAlignment( paragraph ) == 4) {
          start_x = 0;
        } else {
          start_x = x;
        }
        entry.leftMargin = start_x;
      } else {
        // With wrapping enabled, a right-to-left line starts at its indent x.
        entry.leftMargin = x;
      }
    } else {
      // Left-to-right lines get an alignment offset only when wrapping is disabled; the bullet on
      // the first line shifts by the same offset.
      float start_x = 0;
      if (isWrapDisabled()) {
        if (alignment == 1) {
          start_x = width / 2 - (w + x) / 2;
        } else if (alignment == 2) {
          start_x = (width - (w + x));
        } 
      }
      
      // Consider alignment offset for the bullet
      if(first){
        bulWidth += start_x;
      }
      entry.leftMargin = x + start_x;
    }
    
    entry.bulletWidth = bulWidth;
    entry.extraWidth = x;
    entry.charWidths = charWidths;
    entry.decorationWidths = runs;
    entry.endsWithBreak = rightToLeft;
  }
  
  /**
   * Hyphen, space and tab are where a word can be broken; layoutLine records them in lastBreaking.
   */
  private static boolean isBreakChar(char ch){
    boolean isBreakChar = false;
    if(ch == '-' || ch == ' ' || ch == '\t'){
      isBreakChar = true;
    }
    return isBreakChar;
  }
  
  /**
   * True for characters the classifier reports as type 1; such characters on either side of a
   * break keep the break where the width ran out.
   */
  private static boolean isWideChar(char ch){
    boolean isWideChar = false;
    if(CharTypeClassifier.getCharType(ch) == 1){
      isWideChar = true;
    }
    return isWideChar;
  }
  
  /**
   * The line height multiplier of this paragraph: a positive spacing is a percentage of the
   * line height, a negative one an absolute height in master units (576 a inch; 2.5 layout units
   * each), given here relative to the line height. 0 means single spacing.
   */
  private float computeLineSpacing(float lineHeight) {
    int spacing = TextPropertyUtil.getLineSpacing(paragraph);
    if (spacing >= 0) {
      // For example, 150 gives 1.5, and -288 with a line height of 360 gives 720 / 360 = 2.0.
      return spacing == 0 ? 1f : spacing / 100f;
    }
    return lineHeight > 0 ? (-spacing * 2.5f) / lineHeight : 1f;
  }

  /** Space above the paragraph in layout units, read like the line spacing. */
  private float computeSpaceBefore(float lineHeight) {
    return toSpace(TextPropertyUtil.getSpaceAbove(paragraph), lineHeight);
  }

  /** Space below the paragraph in layout units, read like the line spacing. */
  private float computeSpaceAfter(float lineHeight) {
    return toSpace(TextPropertyUtil.getSpaceBelow(paragraph), lineHeight);
  }

  /**
   * A non-negative value is a percentage of the line height, and a negative one is an absolute
   * amount. For example, 50 with a height of 200 gives 100, and -40 gives 100.
   */
  private static float toSpace(int value, float lineHeight) {
    return value >= 0 ? value / 100f * lineHeight : -value * 2.5f;
  }

  @Override
  public final void resetLayout() {
    super.resetLayout();
  }

  /**
   * Each child's runs go back to the line pool and their styles to StyleCache, then each
   * ParagraphView is reset and put in the entry pool.
   */
  public final void recycle() {
    for (int i = 0; i < getChildCount(); i++) {
      ParagraphView pv = (ParagraphView) getChild(i);
      for (int k = 0; k < pv.lines.size(); k++) {
        recycleLine((TextRun) pv.lines.get(k));
      }
      pv.resetLayout();
      synchronized (entryPool) {
        entryPool.add(pv);
      }
    }
  }
  
  /**
   * Reuses a pooled view when one is free and otherwise makes a new one; the caller must init it
   * before use.
   */
  private static ParagraphView obtainEntry(){
    synchronized (entryPool){
      if(entryPool.size()>0){
        return (ParagraphView) entryPool.remove(0);
      }
    }
    return new ParagraphView();
  }
  private static TextRun obtainLine(){
    synchronized (linePool){
      if(linePool.size()>0){
        return (TextRun) linePool.remove(0);
      }
    }
    return new TextRun();
  }
  
  /**
   * Clears the run's offsets and recycles its owner style before pooling it; the style must not be
   * used after this.
   */
  static void recycleLine(TextRun line) {
    synchronized (linePool) {
      line.start = 0;
      line.end = 0;
      line.offsetY = 0;
      line.offsetX = 0;
      StyleCache.recycle(line.owner);
      linePool.add(line);
    }
  }
}
