/*
 * Two stateless linear mappings from a 0..100 slider value.
 */
package com.tf.drawing.util;

/**
 * Converts the picture brightness and contrast percentages (0 to 100, 50 unchanged) into the
 * values a BlipFormat holds, as the binary format stores them: brightness from -0.5 to 0.5 and
 * contrast as a factor, 1.0 unchanged.
 */
public final class ImageEffectUtil {

    private ImageEffectUtil() {
    }

    public static double toBrightness(int percent) {
        // 50 gives 0.0, 0 gives -0.5, 100 gives 0.5 and 75 gives 0.25; values outside 0..100 are
        // not clamped.
        return (percent - 50) / 100.0;
    }

    public static double toContrast(int percent) {
        if (percent <= 50) {
            // The lower half scales linearly up to 1.0: 25 gives 0.5 and 0 gives 0.0.
            return percent / 50.0;
        }
        // The upper half grows as 50 / (100 − percent): 75 gives 2.0 and 90 gives 5.0. At 100 or
        // above, where the division would fail or turn negative, the result is capped at
        // Integer.MAX_VALUE / 65536.0, just under 32768.
        return percent >= 100 ? Integer.MAX_VALUE / 65536.0 : 50.0 / (100 - percent);
    }
}
