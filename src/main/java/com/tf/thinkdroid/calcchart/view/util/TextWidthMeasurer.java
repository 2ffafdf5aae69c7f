package com.tf.thinkdroid.calcchart.view.util;

import android.graphics.Paint;

/**
 * Provides a way to measure the width of a long string.
 * A string longer than the chunk size is broken into small strings
 * which are measured separately, and the widths are summed up.
 * 
 * It consists of two functions:
 * - setPaint()
 * - measureWidth()
 * 
 * To use the measurer:
 * 1. setPaint()
 *    : The setPaint() should be invoked when the paint or the font is changed.
 * 2. measureWidth()
 *    : The measureWidth() returns the width of the given string. 
 * 
 * Thread-Safety
 * - The setPaint() and the measureWidth() use the same variables,
 *   so they cannot be used at the same time in different threads. 
 */

public final class TextWidthMeasurer {

    private Paint paint;
    private int chunkSize;
    
    /**
     * Initialize the measurer with the given paint object.
     * The measurer calculates the limit of the string. 
     * 
     * @param paint 
     *        the paint which will be used in measurement.
     */
    public final void setPaint(Paint paint) {
        if (paint == null) {
            throw new NullPointerException("null parameter");
        }
        // twice the width of "W", rounded
        int increasedWidth = (int)(paint.measureText("W") * 2f + 0.5f);
        chunkSize = 32767/increasedWidth;
        this.paint = paint;
    }
    
    /**
     * Measures the width of the string.
     * 
     * Use the setPaint() in the same thread before calling the measureWidth().
     * 
     * @param text       the string to be measured.
     * @return           the width of the string.
     */
    public final float measureWidth(String text) {
        float w;
        int strLen = text.length();
        int limit = this.chunkSize;
        Paint paint = this.paint;
        int numSubParts;
        int startIndex;
        int endIndex;

        if (strLen < limit) {
            // break string is not needed in this case
            w = paint.measureText(text);
            
        } else {
            // break string into small little strings
            w = 0;
            // Measures whole chunks, then the remainder. For example, 5000 chars with a limit of
            // 2184 gives 2 chunks plus 632 chars.
            numSubParts = strLen/limit;
            startIndex = 0;
            for (int i = 0; i < numSubParts; i ++) {
                endIndex = startIndex + limit;
                float width = paint.measureText(text, startIndex, endIndex);
                w += width;
                startIndex = endIndex;
            }
            w += paint.measureText(text, startIndex, strLen);
        }
        
        return w;
    }
}
