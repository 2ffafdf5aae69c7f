/*
 * Holds a packed ARGB color with alpha in the top byte, plus shared constants for common opaque
 * shades.
 */
package com.tf.common.imageutil.mf.data;

public final class Color2 {

    public static final Color2 WHITE = new Color2(0xFFFFFFFF);
    public static final Color2 BLACK = new Color2(0xFF000000);
    public static final Color2 GRAY = new Color2(0xFF888888);
    public static final Color2 LIGHT_GRAY = new Color2(0xFFCCCCCC);
    public static final Color2 DARK_GRAY = new Color2(0xFF444444);

    public int argb;

    public Color2(int argb) {
        this.argb = argb;
    }

    public Color2(int red, int green, int blue) {
        // Forces full alpha and packs the components; e.g. 0x12, 0x34, 0x56 gives 0xFF123456.
        this.argb = 0xff000000 | (red << 16) | (green << 8) | blue;
    }

    @Override
    public final String toString() {
        // Prints all eight hex digits with alpha first, e.g. #FF123456.
        return String.format("#%08X", argb);
    }

}
