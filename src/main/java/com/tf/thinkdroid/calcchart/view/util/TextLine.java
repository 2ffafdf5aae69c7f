package com.tf.thinkdroid.calcchart.view.util;

import android.graphics.Paint;

import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.thinkdroid.drawing.view.ShapePaints;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Represents a line of the text that could consist of more than one TextSegment. 
 */
public final class TextLine implements CharSequence {
    
    /**
     * Shared, unsynchronized pool of reusable lines, capped at 10 in recycle(); it must be used
     * from one thread only.
     */
    private static ArrayList pool = new ArrayList();

    /** The text segments it contains. */
    public ArrayList segments;

    /** The total width of this line. */
    float width;
    
    /** The ascent(line height) of this line. */
    float ascent;
    
    /** The baseline offset of this line. */
    float baseline;
    
    /** The font metric object which is used to calculate the ascent and baseline. */ 
    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    
    /** The default Paint to be used in creation of the TextSegment. However the TextSegment
     * creates its own paint object by copying the default one. */
    Paint paint;
    
    /** The zoom factor of this line. */
    float zoom;

    /**
     * Creates a TextLine.
     * 
     * @param baseFont       the base font.  If null, a new instance will be allocated.
     * @param zoomFactor  the zoom factor.
     */
    public TextLine(Paint baseFont, float zoomFactor) {
        zoom = zoomFactor;
        segments = new ArrayList();
        this.paint = baseFont == null ? ShapePaints.createPaint() : baseFont;
    }
    
    public final void appendText(String content, FontFormat cellFont) {
        appendSegment(TextSegment.obtain(paint, content, cellFont, zoom));
    }
    
    public final void appendSegment(TextSegment textSegment) {
        // Every segment is brought to this line's zoom so that width and ascent are summed on one
        // scale.
        if (textSegment.zoom != zoom) {
            textSegment.setZoom(zoom);
        }
        segments.add(textSegment);
        updateMetrics(textSegment);
    }

	final void appendLine(TextLine textLine) {
		// Changes the zoom of the source line and of its segments. The segments are then shared
		// with this line, not copied.
		textLine.setZoom(zoom);
		int size = textLine.segments.size();
		for (int i = 0; i < size; i ++) {
			appendSegment(textLine.getSegment(i));
		}
	}
	
    /**
     * Updates the font metrics related values.
     * 
     * @param textSegment  the target string.
     */
    private void updateMetrics(TextSegment textSegment) {
        width += textSegment.width;
        // The tallest segment sets ascent, and the baseline is taken from that segment's descent.
        // Widths always add up.
        if (textSegment.lineHeight > ascent) {
            ascent = textSegment.lineHeight;
            Paint.FontMetrics metrics = fontMetrics;
            textSegment.paint.getFontMetrics(metrics);
            baseline = ascent - metrics.descent;
        }
    }
    
    public final void clear() {
        segments.clear();
        width    = 0;
        ascent   = 0;
        baseline = 0;
    }
    
    /******************************************************************************************
     * java.lang.CharSequence implementation
     ******************************************************************************************/

    public final CharSequence subSequence(int start, int end) {
        
        if (end < 0 || start > end) {
            throw new IndexOutOfBoundsException();
        }
        
        int cursor           = 0;
        int segIndex         = 0;
        int segmentSize      = segments.size();
        TextSegment curr=null;

        // skip the text segments of which region is not included in the subsequence
        outer:
        for (; segIndex < segmentSize; segIndex++) {
            curr = (TextSegment)segments.get(segIndex);
            
            cursor += curr.length();
            
            // Stops at the segment that holds start. The cursor is moved back to that segment's
            // first char, so start - cursor is an offset inside it.
            if (cursor > start) {
                cursor -= curr.length();
                break outer;
            }
        }
        
        if (segIndex >= segmentSize) {
            throw new IndexOutOfBoundsException();
        }
 
        TextLine newLine = TextLine.obtain(paint, zoom);
        
        // The range goes past the current segment: the head of this segment, any whole middle
        // segments and the head of the last one are joined.
        if (cursor + curr.length() < end) {
            TextSegment prev = curr.substringFrom(start - cursor);
            
            TextSegment target = prev;
            
            // reaches out of the range, appends until end
            cursor += curr.length();
            
            while (cursor < end) {
                newLine.appendSegment(prev);
                prev = (TextSegment)segments.get(++segIndex);
                target = prev;
                
                cursor += target.length();
                
                // Throws if the segments run out before end is reached.
                if (segIndex + 1 >= segmentSize && cursor < end) {
                    throw new IndexOutOfBoundsException();
                }
            }
            
            // cause the cursor moved before applying the substring,
            // step back.
            int offset = cursor - target.length();
            TextSegment appending = target.substring(0, end - offset);
            newLine.appendSegment(appending);
                
        } else {
            TextSegment appending = curr.substring(start - cursor, end - cursor);
            newLine.appendSegment(appending);
        }
        
        return newLine;
    }
    
    public final char charAt(int index) {
        if (index < 0) {
            throw new StringIndexOutOfBoundsException(index);
        }
        
        int cursor = 0;
        char ch = 0;
        Iterator iter = segments.iterator();
        while (iter.hasNext()) {
            TextSegment textSegment = (TextSegment)iter.next();
            cursor += textSegment.length();
            if (cursor > index) {
                int offset = cursor - textSegment.length();
                ch = textSegment.charAt(index - offset);
                return ch;
            }
        }
        
        throw new StringIndexOutOfBoundsException(index);
    }
    
    public final int length() {
        int total = 0;
        Iterator iter = segments.iterator();
        while (iter.hasNext()) {
            TextSegment textSegment = (TextSegment)iter.next();
            total += textSegment.length();
        }
        
        return total;
    }
    
    public final String toString() {
        StringBuilder builder = new StringBuilder(); 
        Iterator iterator = segments.iterator();
        while (iterator.hasNext()) {
            TextSegment textSegment = (TextSegment)iterator.next();
            builder.append(textSegment.toString());
        }
        return builder.toString();
    }
    
    public final TextSegment getSegment(int index) {
        return (TextSegment)segments.get(index);
    }
    
    /**
     * Applies the zoom to |this| line.
     * 
     * @param zoomFactor  the zoom factor.
     */
    public final void setZoom(float zoomFactor) {
        if (zoom != zoomFactor) {
            zoom = zoomFactor;
            // Metrics are rebuilt from nothing because every segment's width and height change
            // with the zoom; baseline is recomputed only where a taller segment is found.
            ascent   = 0;
            width    = 0;
            
            Iterator iter = segments.iterator();
            while (iter.hasNext()) {
                TextSegment textSegment = (TextSegment)iter.next();
                textSegment.setZoom(zoomFactor);
                updateMetrics(textSegment);
            }
        }
    }

    public static TextLine obtain(android.graphics.Paint baseFont, float zoomFactor) {
        TextLine instance;
        if (!pool.isEmpty()) {
            // A reused line keeps its old fontMetrics object, but its segments are cleared so it
            // starts out empty.
            instance = (TextLine)pool.remove(pool.size() - 1);
            instance.zoom = zoomFactor;
            instance.paint = baseFont == null ? ShapePaints.createPaint() : baseFont;
            instance.segments.clear();
        } else {
            instance = new TextLine(baseFont, zoomFactor);
        }
        return instance;
    }

    /**
     * Also returns every segment to its pool. A caller must not use those segments afterwards,
     * even when they are shared with another line.
     */
    public static void recycle(TextLine textLine) {
        int n = textLine.segments.size();
        for (int i = 0; i < n; i ++) {
            TextSegment.recycle((TextSegment)textLine.segments.get(i));
        }
        textLine.clear();
        // Lines beyond 10 are not pooled and are left to the garbage collector.
        if (pool.size() < 10) {
            pool.add(textLine);
        }
    }

    public static void recycleAll(List textLineList) {
        Iterator iter = textLineList.iterator();
        while (iter.hasNext()) {
            TextLine textLine = (TextLine)iter.next();
            recycle(textLine);
        }
    }
}
