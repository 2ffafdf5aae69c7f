/*
 * Lays out a free-text annotation's contents and writes them back out as PDF text operators.
 * getAppearance splits the contents into spans of one script each and gives each span a font from
 * the shared fonts list, creating fonts as needed. It then lays the spans out one after another
 * into wrapped TextRun render objects. Layout also rebuilds the blocks vector of linked CharBox
 * entries, which getCaretRect reads. When the annotation is dirty and text runs past the bottom,
 * layout grows the annotation bounds. writeTo turns the annotation's TextRuns into a content
 * stream, picking Tf fonts by matching render font keys against the same fonts list.
 */
package com.tf.thinkdroid.pdf.acroform;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;

import com.tf.thinkdroid.pdf.blocker.CharBox;
import com.tf.thinkdroid.pdf.pdf.PDFDocEncoding;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.render.MutablePoint;
import com.tf.thinkdroid.pdf.render.RenderObject;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public final class TextContent extends ShapeAnnotation {
    /**
     * One CharBox per laid-out char in text order, each linked to its neighbours; cleared and
     * refilled on every getAppearance call.
     */
    protected Vector blocks = new Vector();
    /**
     * Base font built by initFont; script 1 spans use it, and getDefaultFont falls back to it
     * while fonts is empty.
     */
    PdfFont2 font;
    /**
     * Fonts used by the current contents, reused by display name in findOrCreateRun; the first
     * entry sizes the caret, and writeTextOperators searches the list to pick fonts.
     */
    protected ArrayList fonts = new ArrayList();

    TextContent(PdfAnnotation annotation) {
        super(annotation);
    }

    /**
     * Grows the bounds height by yPos - bottom so the bottom edge reaches yPos, and returns yPos
     * as the new clip bottom; e.g. height 100, bottom 149 and yPos 170 give height 121.
     */
    private int extendBottom(int yPos, int bottom) {
        XYRect xyrect = annotation.getBounds();
        xyrect.height = yPos - bottom + xyrect.height;
        annotation.setBounds(xyrect);
        return yPos;
    }

    /**
     * Stops at the first char index whose code point matches; an empty string gives false.
     */
    private boolean containsIdeograph(String string) {
        boolean flag = false;
        int i = 0;
        int j = string.length();
        while (i < j)
            if (isIdeograph(string.codePointAt(i++))) {
                flag = true;
                break;
            }
        return flag;
    }

    /**
     * Same scan as containsIdeograph, testing isHangul.
     */
    private boolean containsHangul(String string) {
        boolean flag = false;
        int i = 0;
        int j = string.length();
        while (i < j)
            if (isHangul(string.codePointAt(i++))) {
                flag = true;
                break;
            }
        return flag;
    }

    /**
     * Same scan as containsIdeograph, testing isKana.
     */
    private boolean containsKana(String string) {
        boolean flag = false;
        int i = 0;
        int j = string.length();
        while (i < j)
            if (isKana(string.codePointAt(i++))) {
                flag = true;
                break;
            }
        return flag;
    }

    /**
     * Same scan as containsIdeograph, testing isSpecialChar.
     */
    private boolean containsSpecialChar(String string) {
        boolean flag = false;
        int i = 0;
        int j = string.length();
        while (i < j)
            if (isSpecialChar(string.codePointAt(i++))) {
                flag = true;
                break;
            }
        return flag;
    }

    // Hangul Jamo, Hangul Compatibility Jamo and Hangul Syllables
    private static boolean isHangul(int c) {
        return c >= 4352 && c <= 4607 || c >= 12592 && c <= 12687 || c >= 44032 && c <= 55203;
    }

    // CJK Unified Ideographs
    private static boolean isIdeograph(int c) {
        return c >= 19968 && c <= 40959;
    }

    // Hiragana and Katakana
    private static boolean isKana(int c) {
        return c >= 12352 && c <= 12447 || c >= 12448 && c <= 12543;
    }

    // Characters outside the printable ASCII and Latin-1 ranges that PDFDocEncoding cannot represent
    private static boolean isSpecialChar(int i) {
        boolean flag = false;
        // Only code points of 24 or more outside 32..126 and 161..255 are candidates, and a
        // candidate equal to a PDFDocEncoding.table entry at 24..31 or 128..160 still returns
        // false; e.g. 65 and 233 return false without any lookup.
        if (i >= 24 && (i < 32 || i > 126) && (i < 161 || i > 255)) {
            for (int j = 24; j < 32; j++) {
                if (i == PDFDocEncoding.table[j])
                    return flag;
            }
            for (int k = 128; k < 161; k++) {
                if (i == PDFDocEncoding.table[k])
                    return flag;
            }
            flag = true;
        }
        return flag;
    }

    private XYRect getBoundsRect() {
        // Read again after every extendBottom, because growing the bounds changes the inset box.
        return ((FreeTextAnnotation)annotation).insetBounds();
    }

    /**
     * Wraps at the last space or newline before the char that would cross the right edge. pointF
     * carries the pen between spans; on return it holds the end x and the top y of the last line.
     */
    private void layoutLine(String text, PdfFont2 pdffont2, PointF pointF, Vector vector) {
        FreeTextAnnotation freetextannotation =
            (FreeTextAnnotation)annotation;
        // The loop indexes text, codes, charWidths and charXs with the same i, one entry per char.
        char codes[] = pdffont2.encodeText(text, true);
        int totalChars = codes.length;
        int charXs[] = new int[totalChars];
        XYRect outerBounds = getBoundsRect();
        int color =
            freetextannotation.textColor.toArgb();
        // A run that continues a line of a previous run only breaks there on a newline
        boolean continuesLine = vector.size() > 0;
        float width = pointF.x;
        int yBase = (int)pointF.y;
        // Bottom of the current line, compared with clipBottom to decide whether the bounds must
        // grow.
        int yEnd = yBase + pdffont2.getFontSize();
        float charWidths[] = pdffont2.measureChars(codes, 0, totalChars);
        int fontSize = pdffont2.getFontSize();
        int lineGap = pdffont2.getLineHeight(0);
        // Glyphs are placed at the top plus the font's scaled width; writeTextOperators adds the
        // same offset.
        int baseline = yBase + pdffont2.getScaledWidth();
        // Inclusive right and bottom edges of the inset box.
        int clipRight = outerBounds.x + (outerBounds.width - 1);
        int clipBottom = outerBounds.y + (outerBounds.height - 1);
        // Only a dirty annotation grows; otherwise overflowing lines are still laid out and left
        // to clipBounds.
        if (yEnd > clipBottom && freetextannotation.dirty) {
            clipBottom = extendBottom(yEnd, clipBottom);
            outerBounds = getBoundsRect();
        }
        com.tf.thinkdroid.pdf.render.TextRun textrun = new com.tf.thinkdroid.pdf.render.TextRun(new XYRect((int)width, yBase, 0, fontSize), pdffont2.getRenderFont());
        textrun.color = color;
        applyOpacity(textrun);
        textrun.clipBounds = outerBounds;
        int i = 0;
        int lastBreak = 0;
        int breakAt = -1;
        float avgWidth = -1.0F;
        while (i < totalChars) {
            boolean newLine = false;
            char c = text.charAt(i);
            float charWidth = charWidths[i];
            // Zero-width glyphs use the font's average width, computed at most once per call.
            if (charWidth == 0.0F) {
                if (avgWidth == -1.0F)
                    avgWidth = pdffont2.getAverageWidth(charWidths);
                charWidth = avgWidth;
            }
            // x is rounded to the nearest whole unit.
            charXs[i] = (int)(0.5F + width);
            // The break char itself ends the emitted line, so a newline or space stays on the line
            // it closes.
            if (c == '\n') {
                newLine = true;
                breakAt = i;
            } else if (c == ' ')
                breakAt = i;
            // The char's right edge, not its left, is tested against the clip edge.
            if (width + charWidth > (float)clipRight)
                newLine = true;
            if (newLine && (!continuesLine || c == '\n')) {
                // With no space or newline, the line ends just before the overflowing char; e.g.
                // lastBreak 4 and overflow at 9 emit chars 4..8 and resume at 9. The max keeps at
                // least one char per line, so a char wider than the box still moves the loop
                // forward.
                if (breakAt == -1)
                    breakAt = Math.max(i - 1, lastBreak);
                emitChars(text, lastBreak, breakAt + 1, pdffont2,
                    codes, charWidths, charXs, yBase, baseline, textrun);
                vector.addElement(textrun);
                // The next line starts at the inset left edge, one line gap lower.
                width = outerBounds.x;
                baseline += lineGap;
                yBase += lineGap;
                yEnd += lineGap;
                if (yEnd > clipBottom && freetextannotation.dirty) {
                    clipBottom = extendBottom(yEnd, clipBottom);
                    outerBounds = getBoundsRect();
                }
                textrun =
                    new com.tf.thinkdroid.pdf.render.TextRun(new XYRect((int)width, yBase, 0, pdffont2.getFontSize()), pdffont2.getRenderFont());
                textrun.color = color;
                textrun.clipBounds = outerBounds;
                applyOpacity(textrun);
                // Scanning resumes just after the break char, so chars of the abandoned tail are
                // measured and placed again.
                lastBreak = breakAt + 1;
                breakAt = -1;
                i = lastBreak;
            } else {
                width += charWidth;
                i++;
            }
            // Only the first char of a continuing span is exempt from overflow wrapping.
            continuesLine = false;
        }

        // The chars after the last break form the final line; text ending in a newline leaves
        // nothing here.
        if (lastBreak < totalChars) {
            if (yEnd > clipBottom &&
                freetextannotation.dirty) {
                // clipBottom is not updated, since nothing reads it after this point.
                extendBottom(yEnd, clipBottom);
                outerBounds = getBoundsRect();
                textrun.clipBounds = outerBounds;
            }
            emitChars(text, lastBreak, totalChars, pdffont2, codes,
                      charWidths, charXs, yBase, baseline, textrun);
            vector.addElement(textrun);
        }
        // The next span continues on this line from this x.
        pointF.set(width, yBase);
    }

    /**
     * Caret positions come two per char: i / 2 picks the CharBox, and an odd i means after it. An
     * odd position on a newline, or any position past a final newline, gives a 1-wide caret at the
     * first box's x one default line lower. Other in-range positions span the whole char box, and
     * positions past a final non-newline sit at the last box's right edge. With no blocks, the
     * caret sits at the inset centre for alignment 1, the right edge for 2, and otherwise the
     * left.
     */
    public final XYRect getCaretRect(int i) {
        XYRect xyrect = null;
        Vector vector = getBlocks();
        int j = vector.size();
        if (j == 0) {
            XYRect xyrect1 = getBoundsRect();
            int l = xyrect1.x;
            FreeTextAnnotation freetextannotation =
                (FreeTextAnnotation)annotation;
            if (freetextannotation.alignment == 1)
                l = xyrect1.x + xyrect1.width / 2;
            else if (freetextannotation.alignment == 2)
                l = xyrect1.x + xyrect1.width;
            xyrect = new XYRect(l, xyrect1.y, 1, getDefaultFont().getFontSize());
        } else {
            int j1 = i / 2;
            if (j1 < j) {
                com.tf.thinkdroid.pdf.blocker.CharBox charbox =
                    (com.tf.thinkdroid.pdf.blocker.CharBox)vector.elementAt(j1);
                com.tf.thinkdroid.pdf.render.TextRun textrun1 =
                    charbox.font;
                int k = textrun1.bounds.height;
                if (charbox.character == '\n' && i % 2 != 0) {
                    com.tf.thinkdroid.pdf.blocker.CharBox charbox2 =
                        (com.tf.thinkdroid.pdf.blocker.CharBox)vector.elementAt(0);
                    int i2 =
                        getDefaultFont().getLineHeight(0);
                    xyrect =
                        new XYRect(charbox2.x1, textrun1.bounds.y + i2, 1, k);
                } else {
                    xyrect =
                        new XYRect(charbox.x1, textrun1.bounds.y, (charbox.x2 - charbox.x1) + 1, k);
                }
            } else {
                com.tf.thinkdroid.pdf.blocker.CharBox charbox1 =
                    (com.tf.thinkdroid.pdf.blocker.CharBox)vector.elementAt(vector.size() - 1);
                com.tf.thinkdroid.pdf.render.TextRun textrun2 =
                    charbox1.font;
                int l1 = textrun2.bounds.height;
                if (charbox1.character == '\n') {
                    com.tf.thinkdroid.pdf.blocker.CharBox charbox3 =
                        (com.tf.thinkdroid.pdf.blocker.CharBox)vector.elementAt(0);
                    int j2 =
                        getDefaultFont().getLineHeight(0);
                    xyrect =
                        new XYRect(charbox3.x1, textrun2.bounds.y + j2, 1, l1);
                } else {
                    xyrect =
                        new XYRect(charbox1.x2, textrun2.bounds.y, 1, l1);
                }
            }
        }
        return xyrect;
    }

    public final Vector getBlocks() {
        // Calls refreshAppearance only when blocks is empty but the contents are not, then returns
        // whatever blocks holds.
        if (blocks.size() == 0 && annotation.contents.length() > 0) {
            annotation.refreshAppearance();
            if (blocks == null)
                blocks = new Vector();
        }
        return blocks;
    }

    @Override
    public final Vector getAppearance(XYRect r, int bg, boolean fromRender) {
        Vector copy = new Vector();
        // blocks is rebuilt from scratch by the emitChars calls below.
        blocks.removeAllElements();
        String text = annotation.contents;
        if (text.length() != 0) {
            ArrayList arraylist = splitByScript(text);
            XYRect bounds = getBoundsRect();
            // One PointF is shared by all spans, so each span continues where the previous one
            // ended.
            PointF pointf = new PointF(bounds.x, bounds.y);
            for (int i = 0, size = arraylist.size(); i < size; i++) {
                ScriptRun run = (ScriptRun)arraylist.get(i);
                String sub = text.substring(run.start, run.end);
                layoutLine(sub, run.font, pointf, copy);
            }

        }
        // The superclass shape appearance comes first, and the text runs are appended after it.
        Vector result = super.getAppearance(annotation.getBounds(), bg, fromRender);
        for (int j = 0, size = copy.size(); j < size; j++)
            result.addElement(copy.get(j));

        return result;
    }

    final ArrayList getFonts() {
        return fonts;
    }

    final PdfFont2 getDefaultFont() {
        // The first font in fonts wins; the base font is used only while the list is empty.
        return !fonts.isEmpty() ? (PdfFont2)fonts.get(0) : font;
    }

    private int scriptCodeAt(String string, int i) {
        // Tests run in this order: Hangul 2, kana 3, ideograph 4, special 5, and anything else 1.
        int j = 1;
        int k = string.codePointAt(i);
        if (isHangul(k))
            j = 2;
        else if (isKana(k))
            j = 3;
        else if (isIdeograph(k))
            j = 4;
        else if (isSpecialChar(k))
            j = 5;
        return j;
    }

    private ScriptRun findOrCreateRun(int script, int start, int end) {
        // Scripts 3, 4 and 5 look up the same name and are created with the same UniJIS encoding.
        // A new font is found again later only if its display name equals the looked-up name.
        String s;
        if (script == 1)
            s = "Helv";
        else if (script == 2)
            s = "DroidSansFallback-UniKS-UCS2-H";
        else
            s = "DroidSansFallback-UniJIS-UCS2-H";
        for (Iterator iterator = fonts.iterator(); iterator.hasNext();) {
            PdfFont2 existing = (PdfFont2)iterator.next();
            if (existing.getDisplayName().equals(s))
                return new ScriptRun(this, existing, start, end);
        }
        FreeTextAnnotation ftannotation = (FreeTextAnnotation)annotation;
        PdfFont2 newFont;
        if (script == 1) {
            // Script 1 adds the base font itself instead of creating a new one.
            newFont = font;
        } else {
            String encoding = "WinAnsiEncoding";
            if (script == 2)
                encoding = "UniKS-UCS2-H";
            else if (script == 3)
                encoding = "UniJIS-UCS2-H";
            else if (script == 4)
                encoding = "UniJIS-UCS2-H";
            else if (script == 5)
                encoding = "UniJIS-UCS2-H";
            newFont = PdfFont2.createFont("DroidSansFallback", getFontSize(), ftannotation.textColor.toArgb(), encoding, ftannotation.manager.document);
        }
        fonts.add(newFont);
        return new ScriptRun(this, newFont, start, end);
    }

    private float getFontSize() {
        float fontSize = ((FreeTextAnnotation)annotation).fontSize;
        // Rounds to a multiple of 0.24, since 4.1666665 × 0.24 is 1; e.g. 10 gives (int)42.17 =
        // 42, times 0.24 = 10.08.
        return (int)(0.5F + 4.1666665F * fontSize) *
            0.24F;
    }

    final void initFont() {
        FreeTextAnnotation freetextannotation = (FreeTextAnnotation)annotation;
        // Passes an empty key, where findOrCreateRun passes an explicit encoding.
        font = PdfFont2.createFont(freetextannotation.fontName, getFontSize(), freetextannotation.textColor.toArgb(), "", annotation.manager.document);
    }

    final void setFontSize(float size) {
        // Recreates either the lone base font or every entry of fonts at the new size, keeping
        // each font's name and key and taking the current text color.
        if (fonts.isEmpty()) {
            font =
                PdfFont2.createFont(font.fontName, size, ((FreeTextAnnotation)annotation).textColor.toArgb(), font.fontKey, annotation.manager.document);
        } else {
            ArrayList newFonts = new ArrayList();
            int color =
                ((FreeTextAnnotation)annotation).textColor.toArgb();
            PageRenderer pdfrenderer = annotation.manager.document;
            for (int i = 0, size1 = fonts.size(); i < size1; i++) {
                PdfFont2 oldFont = (PdfFont2)fonts.get(i);
                PdfFont2 newFont = PdfFont2.createFont(oldFont.fontName, size, color, oldFont.fontKey, pdfrenderer);
                newFonts.add(newFont);
            }

            // Swapped in whole, so later lookups and writeTextOperators see only fonts of the new
            // size.
            fonts = newFonts;
        }
    }

    private void addCharBlock(char symbol, int x1, int y1, int width, int height, char code, com.tf.thinkdroid.pdf.render.TextRun font) {
        int x2 = x1 + width;
        int y2 = y1 + height;
        CharBox charbox = new CharBox(x1, y1, x2, y2, y2, symbol, code, font);
        // Each new box is linked both ways to the previous last box, and its index is one more
        // than that box's.
        if (!blocks.isEmpty()) {
            CharBox charbox1 = (CharBox)blocks.lastElement();
            charbox.previous = charbox1;
            if (charbox1 != null) {
                charbox1.next = charbox;
                charbox.index = charbox1.index + 1;
            }
        }
        blocks.add(charbox);
    }

    private void emitChars(String s, int i, int j, PdfFont2 pdffont2, char codes[], float widths[], int xs[],
        int lineStart, int baseline, com.tf.thinkdroid.pdf.render.TextRun textrun) {
        int fontSize = pdffont2.getFontSize();
        int k = i;
        char c;
        for (; k < j; k++) {
            float charWidth;
            c = s.charAt(k);
            // A newline is drawn as a space and gets a zero-width box, so the caret can still land
            // on it.
            if (c == '\n') {
                textrun.append(' ', ' ', xs[k], baseline);
                addCharBlock(c, xs[k], lineStart, 0, fontSize, codes[k], textrun);
            } else {
                charWidth = widths[k];
                if (charWidth == 0.0F)
                    charWidth = pdffont2.getAverageWidth(widths);
                textrun.append(c, codes[k], xs[k], baseline);
                addCharBlock(c, xs[k], lineStart, (int)(0.5F + charWidth), fontSize, codes[k], textrun);
            }
        }

        // Stretches the run to the last char's right edge plus one, with height taken from the
        // rounded stroke width.
        float trailWidth = widths[j - 1];
        if (trailWidth == 0.0F)
            trailWidth = pdffont2.getAverageWidth(widths);
        textrun.updateBounds((int)trailWidth + xs[j - 1] + 1, (int)(0.5F + pdffont2.getStrokeWidth()) + lineStart);
    }

    private ArrayList splitByScript(String text) {
        // Text with any ideograph, Hangul or kana char is cut at every change of script code;
        // otherwise it stays one span, script 5 if any special char occurs, else script 1. For
        // example, "ab가나" gives [0,2) as script 1 and [2,4) as script 2.
        ArrayList result = new ArrayList();
        if (containsIdeograph(text) || containsHangul(text) ||
            containsKana(text)) {
            // Starting from the first char's code means the first comparison never cuts, so no
            // empty span is made.
            int curScript = scriptCodeAt(text, 0);
            int runStart = 0;
            int total = text.length();
            for (int i = 0; i < total; i++) {
                int s = scriptCodeAt(text, i);
                if (s != curScript) {
                    ScriptRun run = findOrCreateRun(curScript, runStart, i);
                    result.add(run);
                    runStart = i;
                }
                curScript = s;
            }

            ScriptRun run = findOrCreateRun(curScript, runStart, total);
            result.add(run);
        } else if (containsSpecialChar(text)) {
            ScriptRun run = findOrCreateRun(5, 0, text.length());
            result.add(run);
        } else {
            ScriptRun run = findOrCreateRun(1, 0, text.length());
            result.add(run);
        }
        return result;
    }

    @Override
    protected final void writeGraphicsState(DataOutputStream dataoutputstream) {
    }

    @Override
    protected final void writeTo(DataOutputStream dataoutputstream) throws IOException {
        super.writeTo(dataoutputstream);
        dataoutputstream.writeBytes("q\n");
        // The rotation goes into a cm inside q, so the Q at the end restores the prior state.
        int rotation = annotation.getRotation();
        if (rotation == 90)
            dataoutputstream.writeBytes("0 1 -1 0 0 0 cm\n");
        else if (rotation == 180)
            dataoutputstream.writeBytes("-1 0 0 -1 0 0 cm\n");
        else if (rotation == 270)
            dataoutputstream.writeBytes("0 -1 1 0 0 0 cm\n");
        else
            dataoutputstream.writeBytes("1 0 0 1 0 0 cm\n");
        XYRect contentBounds = annotation.getContentBounds();
        // Edges are scaled down by 100, the same factor used for the Td offsets; e.g. x 1000 and
        // width 500 give left 10.0 and right 14.99.
        float l = contentBounds.x / 100F;
        float t = contentBounds.y / 100F;
        float r = (contentBounds.x + contentBounds.width) - 1;
        float b = (contentBounds.y + contentBounds.height) - 1;
        r /= 100F;
        b /= 100F;
        RectF rectf = new RectF(l, t, r, b);
        Matrix matrix = new Matrix();
        // Maps the rectangle through the opposite of the page rotation written above.
        matrix.postRotate(-annotation.getRotation());
        matrix.mapRect(rectf);
        float padding = annotation.getPadding();
        // Two paddings come off each side, so width and height lose four; e.g. padding 1 on a
        // 20-wide rectangle gives a clip 16 wide starting 2 in.
        float clipX = rectf.left + padding * 2.0F;
        float clipY = rectf.top + padding * 2.0F;
        float clipW = rectf.width() - padding * 4.0F;
        float clipH = rectf.height() - padding * 4.0F;
        dataoutputstream.writeBytes(PdfUtils.formatFloat(clipX, 4));
        dataoutputstream.write(32);
        dataoutputstream.writeBytes(PdfUtils.formatFloat(clipY, 4));
        dataoutputstream.write(32);
        dataoutputstream.writeBytes(PdfUtils.formatFloat(clipW, 4));
        dataoutputstream.write(32);
        dataoutputstream.writeBytes(PdfUtils.formatFloat(clipH, 4));
        dataoutputstream.writeBytes(" re\n");
        // W then n sets the clip without painting; fill, stroke and line width are then reset to
        // black and 1.
        dataoutputstream.writeBytes("W\n");
        dataoutputstream.writeBytes("n\n");
        dataoutputstream.writeBytes("0 g\n");
        dataoutputstream.writeBytes("0 G\n");
        dataoutputstream.writeBytes("1 w\n");
        // Empty contents write no BT/ET block.
        if (annotation.contents.length() > 0) {
            dataoutputstream.writeBytes("BT\n");
            writeTextOperators(matrix, dataoutputstream);
            dataoutputstream.writeBytes("ET\n");
        }
        dataoutputstream.writeBytes("Q\n");
    }

    private void writeTextOperators(Matrix matrix, DataOutputStream out) throws IOException {
        // Emits Tf only when a run's font changes, a colour operator only when its colour changes,
        // and a Td relative to the previous run's position before each Tj.
        PdfFont2 lastFont = null;
        int pageIndex = annotation.getPageIndex();
        float p[] = new float[2];
        // Opaque black to start, matching the 0 g written by writeTo, so black runs add no colour
        // operator.
        int color = 0xff000000;
        int baseline = 0;
        int x = 0;
        int y = 0;
        for (RenderObject obj : (Vector<RenderObject>)annotation.getRenderObjects()) {
            if (obj instanceof com.tf.thinkdroid.pdf.render.TextRun) {
                com.tf.thinkdroid.pdf.render.TextRun run = (com.tf.thinkdroid.pdf.render.TextRun)obj;
                int id = run.style3.key;
                // If no fonts entry matches the run's key, the previous font stays in use.
                PdfFont2 fcontent = lastFont;
                // Switch the font only when the run's font differs from the current one
                for (Iterator fiter = fonts.iterator(); fiter.hasNext();) {
                    PdfFont2 candidate = (PdfFont2)fiter.next();
                    if (candidate.getRenderFont().key == id) {
                        if (lastFont != candidate) {
                            out.writeBytes("/");
                            out.writeBytes(candidate.getDisplayName());
                            out.write(32);
                            out.writeBytes(PdfUtils.formatFloat(candidate.getStrokeWidth(), 2));
                            out.writeBytes(" Tf\n");
                            // baseline keeps the offset of the last selected font and is added to
                            // each run's top y.
                            baseline = candidate.getScaledWidth();
                            fcontent = candidate;
                        }
                        break;
                    }
                }

                if (color != run.color) {
                    color = run.color;
                    out.writeBytes(PdfUtils.strokeColorOperator(new RgbColor(color), false));
                    out.write(10);
                }
                int xPos = run.bounds.x;
                int yPos = run.bounds.y + baseline;
                // Positions go to device space and then through the rotation matrix before the Td
                // offset is taken.
                MutablePoint mp = annotation.manager.document.toDevicePoint(xPos, yPos, pageIndex);
                p[0] = mp.x;
                p[1] = mp.y;
                matrix.mapPoints(p);
                xPos = (int)p[0];
                yPos = (int)p[1];
                out.writeBytes(PdfUtils.formatRatio(xPos - x, 4, 100));
                out.write(32);
                out.writeBytes(PdfUtils.formatRatio(yPos - y, 4, 100));
                out.writeBytes(" Td\n");
                out.writeBytes(PdfUtils.encodeText(new String(run.getText()), fcontent.getRenderFont(), false));
                out.writeBytes(" Tj\n");
                // Td offsets are relative, so the last written position is remembered.
                x = xPos;
                y = yPos;
                lastFont = fcontent;
            }
        }

    }
}
