/*
 * Static lookups for the spopup page indicator: a fixed drawable pair, and a margin turned from
 * density-independent units into pixels.
 */
package com.tf.thinkdroid.spopup;

import android.content.Context;

import com.tf.thinkdroid.common.R;

/**
 * The resources of the spopup's page buttons.
 */
public final class SPopupResources {

    private static final float PAGE_BUTTON_MARGIN_DP = 3f;

    private SPopupResources() {
    }

    /** The selected page button's drawable, then the normal one's. */
    public static int[] getPageButtonDrawableIds() {
        return new int[] {R.drawable.indicator1, R.drawable.indicator2};
    }

    /** The margin around each page button, in pixels. */
    public static float getPageButtonMargin(Context context) {
        // Scales by display density: 3 dp on a density of 2.0 gives 6 px.
        return PAGE_BUTTON_MARGIN_DP * context.getResources().getDisplayMetrics().density;
    }
}
