package com.tf.thinkdroid.common.system;

import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;

/**
 * A collection of utility methods for this device's display.
 */
public final class DisplayUtils {

    /**
     * Determines whether the device is oriented in portrait view.
     * @return true if the display is portrait(세로보기), else false (landscape(가로보기))
     */
    public static boolean isPortrait(Display display) {
        // Only ROTATION_0 counts as portrait; a device rotated 180 degrees reports landscape.
        return display.getOrientation() == Surface.ROTATION_0;
    }

    /**
     * Returns density * 160 for the fallback profile; otherwise the display width in
     * pixels divided by the ratio of the profile's display size to 1440.
     */
    public static float getDisplayWidthDp(Display display) {
        // Reference size that the profile's display size is compared against.
        float displayMagicFactor = 1440.0F;
        final float mDisplayWidth;
        if (DeviceProfile.isFallback()) {
            DisplayMetrics mMetrics = new DisplayMetrics();
            display.getMetrics(mMetrics);
            float density = mMetrics.density;
            // Density 2.0 gives 320; this ignores the actual pixel width.
            mDisplayWidth = density * 160.0f;
        } else {
            // In portrait the profile width is the side that matches the screen width, and in
            // landscape it is the height.
            final int currentMagicSize = isPortrait(display)
                ? DeviceProfile.getDisplayWidth()
                : DeviceProfile.getDisplayHeight();
            // Ratio of the profile's side to 1440, for example 2556 / 1440 = 1.775; a width of
            // 1775 pixels then gives 1000.
            float scale = currentMagicSize / displayMagicFactor;
            DisplayMetrics mMetrics = new DisplayMetrics();
            display.getMetrics(mMetrics);
            mDisplayWidth = mMetrics.widthPixels / scale;
        }
        return mDisplayWidth;
    }
}
