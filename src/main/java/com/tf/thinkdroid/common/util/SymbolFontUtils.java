package com.tf.thinkdroid.common.util;

/**
 * Utility class to handle symbol font.
 */
public final class SymbolFontUtils {

    /**
     * Check font name is symbol font.
     *
     * @param fontName the font name
     * @return true, if fontName is symbol font
     */
    public static boolean isSymbolFontName(String fontName) {
        // Names are compared exactly and case-sensitively, so "symbol" does not match.
        return fontName != null &&
                (fontName.equals("Symbol")
                || fontName.equals("Webdings")
                || fontName.equals("Wingdings")
                || fontName.equals("Wingdings 2")
                || fontName.equals("Wingdings 3"));
    }

    /**
     * Apply symbol offset.
     *
     * @param chars the chars
     * @param start the start offset
     * @param count the count
     * @return the applied characters
     */
    public static char[] applySymbolOffset(char[] chars, int start, int count) {
        /*
         * The symbol font uses the PUA-area(0xF000 ~ 0xF0FF), so the
         * characters in the given range are moved into that area.
         */
        char[] appliedChars = chars.clone();
        // The range start to start+count-1 must lie inside chars, otherwise
        // ArrayIndexOutOfBoundsException is thrown.
        for (int i = start; i < start + count; i++) {
            char ch = chars[i];
            // The OR sets the high byte to 0xF0. For example 'A' (0x41) becomes 0xF041; a
            // character already above 0xFF keeps its own high bits ORed in.
            appliedChars[i] = (char) (0xf000 | ch);
        }
        return appliedChars;
    }
}
