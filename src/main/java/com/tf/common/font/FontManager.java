/*
 * Static facade that forwards four calls to the IFontManager passed to setFontManager.
 * setFontManager must run first, because each method dereferences the field with no null check.
 */
package com.tf.common.font;

/**
 * Static access to the installed IFontManager (the application installs AndroidFontManager).
 */
public final class FontManager {

    /**
     * A plain static field with no synchronization. A later setFontManager replaces it for all
     * callers.
     */
    private static IFontManager fontManager;

    private FontManager() {
    }

    public static void setFontManager(IFontManager manager) {
        fontManager = manager;
    }

    public static void addFontInfo(String fontName, int scriptCode, int family) {
        fontManager.addFontInfo(fontName, scriptCode, family);
    }

    public static FontInfo getFontInfo(String fontName) {
        return fontManager.getFontInfo(fontName);
    }

    public static String getDefaultFontNameForCalc() {
        return fontManager.getDefaultFontNameForCalc();
    }

    public static String getDefaultFontNameForShow() {
        return fontManager.getDefaultFontNameForShow();
    }
}
