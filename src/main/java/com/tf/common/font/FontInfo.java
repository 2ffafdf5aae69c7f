/*
 * Every field is final and set only by the constructor, so an instance never changes once it is
 * built.
 */
package com.tf.common.font;

/**
 * What the font manager knows of one font face: its name, the scripts it covers (a bit mask read by
 * FontInfoUtils), its generic family and the share of its height that lies above the baseline.
 */
public class FontInfo {

    /**
     * Codes for the family field. ANY_FAMILY is 0.
     */
    public static final int ANY_FAMILY = 0;
    public static final int SERIF = 1;
    public static final int SANS_SERIF = 2;
    public static final int MONOSPACE = 3;
    public static final int FANTASY = 4;

    public final String name;
    public final int charsets;
    public final int family;
    /**
     * Stored exactly as given, with no range check.
     */
    public final int regularIndex;
    public final int boldIndex;
    public final int italicIndex;
    /**
     * Kept private behind getAscentRatio. For example, 0.8 puts four fifths of the height above
     * the baseline.
     */
    private final float ascentRatio;

    public FontInfo(String name, int charsets, int family, int regularIndex, int boldIndex,
            int italicIndex, float ascentRatio) {
        this.name = name;
        this.charsets = charsets;
        this.family = family;
        this.regularIndex = regularIndex;
        this.boldIndex = boldIndex;
        this.italicIndex = italicIndex;
        this.ascentRatio = ascentRatio;
    }

    public float getAscentRatio() {
        return ascentRatio;
    }
}
