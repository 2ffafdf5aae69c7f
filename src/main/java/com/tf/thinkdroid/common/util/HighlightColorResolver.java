/*
 * Returns the platform TextAppearance highlight color, resolved once and kept in a static cache
 * for every later call.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.content.res.TypedArray;

public final class HighlightColorResolver {

    /**
     * Null until the first call; afterwards it holds the resolved color, so later calls ignore
     * their context argument.
     */
    private static Integer cachedHighlightColor = null;

    public static int getHighlightColor(Context context) {
        // default highlight color (0xFFBBDDFF)
        if (cachedHighlightColor == null) {
            // Set before the lookup so that a null context or a style without the attribute still
            // caches the fallback.
            cachedHighlightColor = -4465153;
            if (context != null) {
                TypedArray appearance = context.obtainStyledAttributes(android.R.style.TextAppearance, new int[] {
                        android.R.attr.textColorHighlight
                });
                if (appearance != null) {
                    // Index 0 is the only requested attribute; a count of zero means the style
                    // does not define it.
                    if (appearance.getIndexCount() > 0) {
                        cachedHighlightColor = appearance.getColor(0, -4465153);
                    }
                    appearance.recycle();
                }
            }
        }
        return cachedHighlightColor;
    }
}
