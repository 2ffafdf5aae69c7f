/*
 * Static painting helpers shared by cell and chart drawing: font setup on a Paint, layout of rich
 * text into lines of segments, placement of text in a box by alignment flags, and drawing of
 * borders and pattern fills. Most text methods first set the font with applyFontStyle and then
 * place the text through startX and startY. Several methods fill the one static metrics object
 * just before reading it, so each reads only what it has just filled.
 */
package com.tf.thinkdroid.calcchart.view.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.spreadsheet.doc.text.StyleRun;
import com.tf.spreadsheet.filter.FormulaTables;
import com.tf.thinkdroid.common.text.FontTypefaceMapper;

import java.util.ArrayList;

/**
 * Paints the text of cells and chart labels on a Canvas: applies a sheet font to a Paint, lays a
 * rich text out into lines of TextSegments, and draws text into a box with the cell alignment
 * flags (horizontal: 0x800000 left, 0x1000000 centre, 0x2000000 right; vertical, under the mask
 * 0x780000: 0 top, 0x80000 centre, 0x100000 bottom), as GeometryMath.getFillFlag and
 * getBorderFlag give them for chart text.
 */
public final class PaintUtils {

    /**
     * The horizontal flags are tested as single bits; left alignment is the case where neither bit
     * is set.
     */
    private static final int ALIGN_CENTER = 0x1000000;
    private static final int ALIGN_RIGHT = 0x2000000;
    /**
     * The vertical value under this mask is compared exactly, so any value other than the centre
     * and bottom flags draws at the top.
     */
    private static final int VALIGN_MASK = 0x780000;
    private static final int VALIGN_CENTER = 0x80000;
    private static final int VALIGN_BOTTOM = 0x100000;

    /**
     * A shared scratch object, filled by getFontMetrics right before each use.
     */
    private static final Paint.FontMetrics metrics = new Paint.FontMetrics();

    private PaintUtils() {
    }

    /**
     * Sets the typeface, style and pixel size of the font at the zoom on the paint; its colour is
     * left to the caller.
     */
    public static void applyFontStyle(Paint paint, FontFormat font, float zoom) {
        // A font with no name uses the default typeface.
        Typeface base = font.fontName == null ? Typeface.DEFAULT : FontTypefaceMapper.getTypeface(font.fontName);
        int style = (font.isBold() ? Typeface.BOLD : 0) | (font.isItalic() ? Typeface.ITALIC : 0);
        // Typeface.create is called only for bold or italic; both together give style 3, bold
        // italic.
        paint.setTypeface(style == 0 ? base : Typeface.create(base, style));
        paint.setTextSize(font.getScaledSize(zoom));
        // Any non-zero underline kind is drawn as a single underline.
        paint.setUnderlineText(font.getUnderline() != 0);
        paint.setStrikeThruText(font.isStrikethrough());
    }

    /**
     * The margin kept between a cell's (or label's) edge and its text: half a space of the
     * paint's font, which already carries the scale.
     */
    public static float getIndentWidth(Paint paint, float scale) {
        // The result depends only on the paint's current font and size; for example, a space 10 px
        // wide gives 5.
        return paint.measureText(" ") / 2f;
    }

    /** How far a superscript is raised: half the (negative) ascent. */
    public static float getHalfAscent(Paint.FontMetrics fontMetrics) {
        // Since ascent is negative, so is the result: ascent -12 gives -6, an upward offset.
        return fontMetrics.ascent / 2f;
    }

    /** How far a subscript is lowered: the height of the line below its baseline. */
    public static float getLineHeight(Paint.FontMetrics fontMetrics) {
        return fontMetrics.descent;
    }

    /**
     * Fills the line with one segment per style run of the text (text before the first run takes
     * the given font). Returns the text split into lines at its line breaks, or null when it has
     * none.
     */
    public static ArrayList layoutRuns(TextLine line, FontFormatList fonts, FontFormat font, String text,
            StyleRun[] runs, float scale) {
        // Only text that contains a break gets the separate list of lines; line receives the whole
        // text in either case.
        ArrayList lines = text.indexOf('\n') >= 0 ? new ArrayList() : null;
        TextLine current = lines == null ? null : TextLine.obtain(line.paint, scale);
        int start = 0;
        FontFormat runFont = font;
        for (int i = 0; i <= runs.length; i++) {
            // Run i starts at its charIndex, clamped to the text length. The extra pass with i
            // equal to runs.length takes the text to its end.
            int end = i < runs.length ? Math.min(runs[i].charIndex, text.length()) : text.length();
            // Runs that start at the same index, or out of order, give an empty part and add
            // nothing.
            if (end > start) {
                String part = text.substring(start, end);
                // The whole part, breaks included, also goes into line, which therefore holds the
                // text as a single line.
                line.appendText(part, runFont);
                if (lines != null) {
                    // a break ends the current line; the rest of the run starts the next one
                    int from = 0;
                    int brk;
                    // For example, the part ab\ncd adds ab, closes that line, and leaves cd to
                    // start the next one.
                    while ((brk = part.indexOf('\n', from)) >= 0) {
                        // A break at the start of a part, or two breaks in a row, closes a line
                        // that has nothing added to it.
                        if (brk > from) {
                            current.appendText(part.substring(from, brk), runFont);
                        }
                        lines.add(current);
                        current = TextLine.obtain(line.paint, scale);
                        from = brk + 1;
                    }
                    if (from < part.length()) {
                        current.appendText(part.substring(from), runFont);
                    }
                }
                start = end;
            }
            if (i < runs.length) {
                // The font changes only after the text before run i has been written, so run i's
                // font applies from its charIndex on. A formatIndex past the end of the list falls
                // back to font 0.
                runFont = (FontFormat) fonts.get(runs[i].formatIndex < fonts.size() ? runs[i].formatIndex : 0);
            }
        }
        if (lines != null) {
            // The last line is always added, so text ending in a break gives a trailing empty
            // line.
            lines.add(current);
        }
        return lines;
    }

    /**
     * Draws one laid-out line in the box, each segment in its own font and colour, and returns the
     * line's width.
     */
    public static float drawTextLine(Canvas canvas, Paint paint, TextLine line, FontFormat font, ColorPalette palette,
            float scale, int indent, float minSpan, int alignment, int verticalAlign, int x, int y, int width, int height,
            boolean wrapText, boolean lastLine, boolean isRtl) {
        // The line's ascent alone serves as its height when it is placed vertically in the box.
        float top = startY(verticalAlign, y, height, line.ascent);
        drawSegments(canvas, line, palette, startX(alignment, paint, indent, minSpan, x, width, line.width), top + line.baseline);
        return line.width;
    }

    /** Draws the lines one below the other in the box. */
    public static void drawLineListWrapped(Canvas canvas, Paint paint, ArrayList lines, FontFormat font,
            ColorPalette palette, float scale, int indent, float minSpan, int alignment, int verticalAlign, int x, int y,
            int width, int height, boolean wrapText, boolean isRtl) {
        float total = 0;
        for (int i = 0; i < lines.size(); i++) {
            // The block height is the sum of the lines' ascents, the same step used to move down
            // from one line to the next.
            total += ((TextLine) lines.get(i)).ascent;
        }
        float top = startY(verticalAlign, y, height, total);
        for (int i = 0; i < lines.size(); i++) {
            TextLine line = (TextLine) lines.get(i);
            // Each line is aligned horizontally on its own width, so lines of different lengths
            // line up by the alignment flag.
            drawSegments(canvas, line, palette, startX(alignment, paint, indent, minSpan, x, width, line.width),
                top + line.baseline);
            top += line.ascent;
        }
    }

    /**
     * Draws the strings one below the other in the box, in the font and the paint's colour; with
     * wrapText each is broken at its spaces to the box width.
     */
    public static void drawStringArray(Canvas canvas, Paint paint, String[] lines, FontFormat font, float zoom,
            int indent, float minSpan, int alignment, int verticalAlign, int x, int y, int width, int height,
            boolean wrapText, boolean isRtl) {
        // The font stays set on the paint after this returns.
        applyFontStyle(paint, font, zoom);
        if (wrapText) {
            // The wrap width is the box less a margin on each side; for example, width 100 with a
            // 3 px margin gives 94.
            lines = wrapLines(paint, lines, width - 2 * getIndentWidth(paint, 1f));
        }
        paint.getFontMetrics(metrics);
        // The step from one line to the next includes the font's leading.
        float lineHeight = metrics.descent - metrics.ascent + metrics.leading;
        // Subtracting the negative ascent moves from the top of the block down to the first
        // baseline.
        float baseline = startY(verticalAlign, y, height, lineHeight * lines.length) - metrics.ascent;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], startX(alignment, paint, indent, minSpan, x, width, paint.measureText(lines[i])),
                baseline, paint);
            baseline += lineHeight;
        }
    }

    /**
     * Draws one line of text in the box, turned by the given angle (degrees, counter-clockwise)
     * about the box centre when it is not 0, and returns its width; a wrapping text wider than
     * the box is drawn as lines broken at its spaces.
     */
    public static float drawTextInCell(Canvas canvas, Paint paint, String text, FontFormat font, float zoom,
            int indent, float minSpan, int alignment, int verticalAlign, int x, int y, int width, int height,
            boolean wrapText, boolean lastLine, boolean isNumber, boolean isRtl, short rotation) {
        applyFontStyle(paint, font, zoom);
        paint.getFontMetrics(metrics);
        float textWidth = paint.measureText(text);
        float lineHeight = metrics.descent - metrics.ascent;
        // Rotated text never wraps, and text that fits the box is drawn on one line even with
        // wrapText set.
        if (wrapText && rotation == 0 && textWidth > width) {
            drawStringArray(canvas, paint, new String[] { text }, font, zoom, indent, minSpan, alignment,
                verticalAlign, x, y, width, height, true, isRtl);
            // After wrapping, the box width is returned rather than the text width.
            return width;
        }
        if (rotation != 0) {
            // Rotation turns about the box centre and the text is always centred, so the alignment
            // flags are not used; restoreToCount undoes the rotation before returning.
            int count = canvas.save();
            canvas.rotate(-rotation, x + width / 2f, y + height / 2f);
            canvas.drawText(text, x + (width - textWidth) / 2f, y + (height - lineHeight) / 2f - metrics.ascent, paint);
            canvas.restoreToCount(count);
        } else {
            canvas.drawText(text, startX(alignment, paint, indent, minSpan, x, width, textWidth),
                startY(verticalAlign, y, height, lineHeight) - metrics.ascent, paint);
        }
        return textWidth;
    }

    /** The lines broken at the spaces, each holding the words that fit the width (at least one). */
    private static String[] wrapLines(Paint paint, String[] lines, float width) {
        ArrayList<String> wrapped = new ArrayList<>();
        for (String line : lines) {
            // The limit -1 keeps the empty strings that come from double or trailing spaces, so
            // that spacing survives the wrap.
            String[] words = line.split(" ", -1);
            StringBuilder current = new StringBuilder(words[0]);
            for (int i = 1; i < words.length; i++) {
                // A line always holds at least one word, even one wider than the width. For
                // example, with room only for aa bb, the text aa bb cc gives aa bb and cc.
                if (paint.measureText(current + " " + words[i]) > width) {
                    wrapped.add(current.toString());
                    current.setLength(0);
                } else {
                    current.append(' ');
                }
                current.append(words[i]);
            }
            wrapped.add(current.toString());
        }
        return wrapped.toArray(new String[0]);
    }

    private static void drawSegments(Canvas canvas, TextLine line, ColorPalette palette, float left, float baseline) {
        for (int i = 0; i < line.segments.size(); i++) {
            TextSegment segment = line.getSegment(i);
            // Each segment's own paint takes the colour of its font's colour index and keeps that
            // colour afterwards.
            segment.paint.setColor(palette.getRgb(segment.cellFont.colorIndex));
            canvas.drawText(segment.text, left, baseline + segment.offset, segment.paint);
            // Segments sit side by side, each starting where the previous one's width ends.
            left += segment.width;
        }
    }

    /** The left end of a text of the width in the box, by the horizontal alignment flag. */
    private static float startX(int alignment, Paint paint, int indent, float minSpan, int x, int width,
            float textWidth) {
        // The margin is half a space. For example, with a margin of 3, a space of 6 and indent 2,
        // left-aligned text starts at x + max(3 + 36, minSpan).
        float margin = getIndentWidth(paint, 1f);
        if ((alignment & ALIGN_CENTER) != 0) {
            // Centred text uses neither the margin nor the indent.
            return x + (width - textWidth) / 2f;
        } else if ((alignment & ALIGN_RIGHT) != 0) {
            // Right-aligned text keeps the margin from the right edge, but the indent is not
            // applied.
            return x + width - margin - textWidth;
        }
        // left: past the margin and the indent (each level the width of three spaces), or the
        // span the caller keeps free
        return x + Math.max(margin + indent * 3 * paint.measureText(" "), minSpan);
    }

    /** The top of a text block of the height in the box, by the vertical alignment flag. */
    private static float startY(int verticalAlign, int y, int height, float blockHeight) {
        switch (verticalAlign & VALIGN_MASK) {
            case VALIGN_CENTER:
                // Centring can give a top above y when the block is taller than the box.
                return y + (height - blockHeight) / 2f;
            case VALIGN_BOTTOM:
                return y + height - blockHeight;
            default:
                return y;
        }
    }

    // ---- the calc viewer's cell painting ----

    /**
     * Draws one cell border line from (x1, y1) to (x2, y2) in a border style of the model, the line
     * codes of FormulaTables.tokenTypes (1 thin, 2 medium, 33 dashed, 25 dotted, 3 thick, 10 double,
     * 17 hair, 42 medium dashed, 49 dash-dot, 50 medium dash-dot, 57 dash-dot-dot, 58 medium
     * dash-dot-dot, 66 slanted dash-dot), which the switches below take by their BIFF index 1..13;
     * 0 draws nothing.
     */
    public static void drawBorderStyle(Canvas canvas, Paint paint, byte style, int x1, int y1, int x2, int y2) {
        // The style code is matched against tokenTypes and replaced by its position there. The
        // loop does not stop at the first match, so if a code appears twice the last position
        // wins; a code that is not listed gives 0 and nothing is drawn.
        int code = style;
        style = 0;
        for (int i = 1; i < FormulaTables.tokenTypes.length; i++) {
            if (FormulaTables.tokenTypes[i] == code) {
                style = (byte) i;
            }
        }
        if (style <= 0) {
            return;
        }
        // Widths and dash lengths are in pixels and do not depend on the zoom.
        float width;
        switch (style) {
            case 2: case 8: case 10: case 12: case 13:
                width = 2f;
                break;
            case 5:
                width = 3f;
                break;
            default:
                width = 1f;
        }
        float[] dashes;
        // The dash arrays scale with the width; for example, index 8 at width 2 gives 6 on and 2
        // off.
        switch (style) {
            case 3: case 8:
                dashes = new float[] { 3 * width, width };
                break;
            case 4: case 7:
                dashes = new float[] { width, width };
                break;
            case 9: case 10: case 13:
                dashes = new float[] { 3 * width, width, width, width };
                break;
            case 11: case 12:
                dashes = new float[] { 3 * width, width, width, width, width, width };
                break;
            default:
                dashes = null;
        }
        // The paint's style, width and path effect are saved here and restored at the end, so the
        // caller gets its paint back unchanged.
        Paint.Style oldStyle = paint.getStyle();
        float oldWidth = paint.getStrokeWidth();
        android.graphics.PathEffect oldEffect = paint.getPathEffect();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
        paint.setPathEffect(dashes != null ? new android.graphics.DashPathEffect(dashes, 0) : null);
        if (style == 6) {
            // double: two thin lines one pixel either side of the border
            boolean horizontal = Math.abs(x2 - x1) >= Math.abs(y2 - y1);
            int dx = horizontal ? 0 : 1;
            int dy = horizontal ? 1 : 0;
            canvas.drawLine(x1 - dx, y1 - dy, x2 - dx, y2 - dy, paint);
            canvas.drawLine(x1 + dx, y1 + dy, x2 + dx, y2 + dy, paint);
        } else {
            canvas.drawLine(x1, y1, x2, y2, paint);
        }
        paint.setPathEffect(oldEffect);
        paint.setStrokeWidth(oldWidth);
        paint.setStyle(oldStyle);
    }

    /**
     * Fills the cell box with the format's pattern (mode: the pattern type, extra: the foreground colour,
     * kind: the background colour): solid (1) in the fill colour; the shaded patterns as the
     * fill colour over the other colour at the pattern's density.
     */
    public static void drawCellFill(Canvas canvas, Paint paint, CellFormat format, ColorPalette palette, int x, int y,
            int width, int height) {
        int pattern = format.mode;
        // A mode of 0 or less draws no fill and leaves the paint untouched.
        if (pattern <= 0) {
            return;
        }
        Paint.Style oldStyle = paint.getStyle();
        int oldColor = paint.getColor();
        paint.setStyle(Paint.Style.FILL);
        int fill = palette.getRgb(format.extra);
        if (pattern == 1) {
            paint.setColor(fill);
            canvas.drawRect(x, y, x + width, y + height, paint);
        } else {
            // The background colour is laid down first, at full strength.
            paint.setColor(palette.getRgb(format.kind));
            canvas.drawRect(x, y, x + width, y + height, paint);
            int density;
            switch (pattern) {
                // Densities are alpha values out of 255; for example, pattern 3 lays the fill
                // colour at alpha 192 over the background, and unlisted patterns use 128.
                case 3: density = 192; break;
                case 4: density = 64; break;
                case 17: density = 32; break;
                case 18: density = 16; break;
                default: density = 128;
            }
            paint.setColor(fill);
            // The alpha is set after setColor because setColor replaces the alpha with the
            // colour's own.
            paint.setAlpha(density);
            canvas.drawRect(x, y, x + width, y + height, paint);
        }
        // Restoring the colour also restores its alpha.
        paint.setColor(oldColor);
        paint.setStyle(oldStyle);
    }

    /**
     * A general-aligned (generalFlag) text that starts with a right-to-left character is drawn
     * right aligned; any other alignment is kept.
     */
    public static int resolveTextDirection(String text, boolean generalFlag, boolean isRight, boolean isLeft,
            int alignment) {
        // The text applies only when generalFlag is set and neither isRight nor isLeft is, and
        // only its first character is tested.
        if (generalFlag && !isRight && !isLeft && text != null && text.length() > 0
                && TextLineIterator.isRtlChar(text.charAt(0))) {
            // Only the right flag is returned, so any other bits of alignment, the vertical ones
            // included, are dropped.
            return ALIGN_RIGHT;
        }
        return alignment;
    }

    /**
     * The full-width currency signs that the document fonts draw (won U+FFE6, yen U+FFE5) are
     * drawn as their ordinary forms, which the device fonts hold.
     */
    public static String adjustCurrencyText(String text) {
        if (text == null) {
            return null;
        }
        // Every occurrence of each sign is replaced, not just the first.
        return text.replace('\uFFE6', '\u20A9').replace('\uFFE5', '\u00A5');
    }

    /** Draws the text centred in the box, in the paint's font and colour. */
    public static void drawCenteredText(Canvas canvas, Paint paint, String text, int x, int y, int width,
            int height) {
        paint.getFontMetrics(metrics);
        float textWidth = paint.measureText(text);
        // The text is centred on both axes, using the paint's own font metrics.
        canvas.drawText(text, x + (width - textWidth) / 2f,
            y + (height - (metrics.descent - metrics.ascent)) / 2f - metrics.ascent, paint);
    }

    /** The ascent of the font's text above the baseline (positive). */
    public static float getAscentWithStyle(Paint.FontMetrics fontMetrics, FontFormat font) {
        // The value comes from the metrics alone, whatever the font.
        return -fontMetrics.ascent;
    }

    /** The descent of the font's text below the baseline. */
    public static float getDescentWithStyle(Paint.FontMetrics fontMetrics, FontFormat font) {
        return fontMetrics.descent;
    }

    /**
     * Where a text of the width starts in a cell of the width, by the horizontal alignment flag:
     * centred, right (a margin of minSpan from the right edge) or left (past minSpan and the
     * indent, each level three spaces of about two minSpan each). minSpan is already at the zoom.
     */
    public static float computeTextStartX(float textWidth, int width, int alignment, byte indent, float minSpan,
            float zoom) {
        if ((alignment & ALIGN_CENTER) != 0) {
            return (width - textWidth) / 2f;
        } else if ((alignment & ALIGN_RIGHT) != 0) {
            return width - minSpan - textWidth;
        }
        // The result is measured from the cell's left edge, not in absolute coordinates; for
        // example, minSpan 2 and indent 1 give 2 + 12 = 14.
        return minSpan + indent * 6 * minSpan;
    }

    /**
     * The width in pixels of a cell indent of the given levels at the zoom: each level is three
     * spaces of the default font, as startX indents the text.
     */
    public static float scaleToPixels(byte indent, float zoom) {
        // A new Paint at the default font height is made on each call; for example, indent 2 with
        // a 4 px space gives 24.
        Paint paint = new Paint();
        paint.setTextSize(FontFormat.toPixels(FontFormatList.defaultHeight, zoom));
        return indent * 3 * paint.measureText(" ");
    }
}
