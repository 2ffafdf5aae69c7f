package com.tf.thinkdroid.calcchart.view.util;

import android.graphics.Paint;

import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.thinkdroid.drawing.view.ShapePaints;

import java.util.ArrayList;

/**
 * Represents a partial part of the text of which format is the same. A TextSegment
 * is used by a TextLine object. 
 */
public final class TextSegment implements CharSequence {
    
    /**
     * One measurer and one pool are shared by all segments without locking, so segments must be
     * used from one thread.
     */
    private static TextWidthMeasurer measurer = new TextWidthMeasurer();
    private static ArrayList pool = new ArrayList();

    /** Contains the text content of this TextSegment instance. */
    String text;
    
    /** The offset which is used to implement the Subscript or Shadow style. */
    float offset;
    
    /** The width of this TextSegment with the applied font and style. */
    float width;
    
    /** The line height of this TextSegment. */
    float lineHeight;
    
    /** The zoom value for this TextSegment. The layout-related values should be adjusted
     * using this value.*/
    float zoom;

    /** The font metrics */
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    
    public Paint paint;
    public FontFormat cellFont;

    
    /**
     * Creates a TextSegment instance.
     * @param baseFont       the base font.
     * @param content        the text content string.
     * @param cellFont       the applying spreadsheet-style font.
     * @param zoom           the zoom value.
     */
    public TextSegment(Paint baseFont, String content, FontFormat cellFont, float zoom) {
        validateArgs(baseFont, content, cellFont, zoom);

        this.text      = content;
        this.cellFont  = cellFont;
        
        // the TextSegment makes a copy of the paint argument
        this.paint = ShapePaints.createPaint();
        this.paint.set(baseFont);

        setZoom(zoom);
    }

    private static void validateArgs(Paint baseFont, String content, FontFormat cellFont, float zoom) {
        if (baseFont == null) {
            throw new IllegalArgumentException("baseFont is null");
        }
        
        if (content == null) {
            throw new IllegalArgumentException("content is null");
        }

        if (cellFont == null) {
            throw new IllegalArgumentException("cellFont is null");
        }

        if (zoom <= 0) {
            throw new IllegalArgumentException("invalid zoomFactor: " + zoom);
        }
    }
    
    final TextSegment substringFrom(int start) {
        if (start == 0) {
            // Returns this same instance, not a copy, when nothing is cut off; recycling one
            // therefore affects the other.
            return this;
        }
        return obtain(paint, text.substring(start), cellFont, zoom);
    }
    
    final TextSegment substring(int start, int end) {
        if (start == 0 && end == text.length()) {
            return this;
        }
        return obtain(paint, text.substring(start, end), cellFont, zoom);
    }    
    
    public final CharSequence subSequence(int start, int end) {
        TextSegment sub = this;
        // Unlike substring(), this copies the paint and the font format, so the result does not
        // share state with this segment.
        if (start != 0 || end != text.length()) {
            Paint copiedPaint = ShapePaints.createPaint();
            copiedPaint.set(paint);
            FontFormat copiedFont = (FontFormat)cellFont.clone();
            sub = obtain(copiedPaint, text.substring(start, end), copiedFont, zoom);
        }
        return sub;
    }

    public final char charAt(int index) {
        return text.charAt(index);
    }
    
    public final int length() {
        return text.length();
    }
    
    public final String toString() {
        return text;
    }
    
    /**
     * Applies the zoom factor.
     * @param zoomFactor  the zoom factor
     */
    public final void setZoom(float zoomFactor) {
        zoom = zoomFactor;
        // Apply FontFormat
        PaintUtils.applyFontStyle(paint, cellFont, zoom);
        
        // calc width
        measurer.setPaint(paint);
        width = measurer.measureWidth(text);
        
        // calc line height
        Paint.FontMetrics metrics = fontMetrics;
        paint.getFontMetrics(fontMetrics);
        // For example, ascent -10, descent 3 and leading 1 give a line height of 14.
        lineHeight = metrics.leading + metrics.descent - metrics.ascent;
        
        // calc offset
        if (cellFont.isShadow()) {
            offset = PaintUtils.getHalfAscent(metrics);
        } else if (cellFont.isSubscript()) {
            offset = PaintUtils.getLineHeight(metrics);
        } else {
            offset = 0;
        }
    }

    public static TextSegment obtain(Paint paint, String content, FontFormat cellFont, float zoom) {
        TextSegment textSegment;
        if (!pool.isEmpty()) {
            textSegment = (TextSegment)pool.remove(pool.size() - 1);
            // Checked before any field is overwritten, so invalid arguments leave the pooled
            // instance untouched, though it has already been removed from the pool.
            validateArgs(paint, content, cellFont, zoom);
            textSegment.text = content;
            textSegment.cellFont = cellFont;
            textSegment.paint.set(paint);
            textSegment.setZoom(zoom);
        } else {
            textSegment = new TextSegment(paint, content, cellFont, zoom);
        }
        return textSegment;
    }

    public static void recycle(TextSegment textSegment) {
        // At most 50 segments are kept; the rest are left to the garbage collector.
        if (pool.size() < 50) {
            pool.add(textSegment);
        }
    }
}
