/*
 * Contract for the platform's font manager, which FontManager calls for adding font info, looking
 * fonts up and getting default font names. Most queries come in pairs: one uses no locale argument
 * and the other takes an explicit Locale.
 */
package com.tf.common.font;

import java.util.Locale;

/**
 * The platform's font manager, installed with FontManager.setFontManager.
 */
public interface IFontManager {

    void addFontInfo(String fontName, int scriptCode, int family);

    String getFamilyName(Locale locale, String familyName);

    String[] getAvailableUserFontFamilyNames();

    String[] getAvailableAsianFontFamilyNames();

    String[] getAvailableFontFamilyNames();

    String[] getAvailableFontFamilyNames(Locale locale);

    /**
     * The default font names are split by use: calc, show and write each have their own pair.
     */
    String getDefaultFontNameForCalc();

    String getDefaultFontNameForCalc(Locale locale);

    String getDefaultFontNameForShow();

    String getDefaultFontNameForShow(Locale locale);

    String getDefaultFontNameForWrite();

    String getDefaultFontNameForWrite(Locale locale);

    /**
     * FontManager.getFontInfo hands this result straight to its callers.
     */
    FontInfo getFontInfo(String fontName);

    String[] getFontFamilyNamesImmediately(Locale locale);

    String[] getSortedAvailableUserFontFamilyNames();

    String[] getUsableFontFamilyNames();

    String[] getUsableFontFamilyNames(Locale locale);

    boolean isSystemFont(String fontName);

    boolean isUserFont(String fontName);
}
