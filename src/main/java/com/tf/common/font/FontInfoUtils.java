/*
 * Static facade over one installed implementation: each static isX method forwards to the matching
 * protected isXImpl of the instance passed to setFontInfoUtils. setFontInfoUtils must therefore
 * run before any query. The instance is a plain static field with no locking, so a later call
 * replaces it for every caller. A subclass has to implement every abstract check, whether or not a
 * static method here forwards to it.
 */
package com.tf.common.font;

/**
 * Tells which scripts a font covers; the platform installs its implementation
 * (ThinkDroidFontInfoUtils) with setFontInfoUtils.
 */
public abstract class FontInfoUtils {

    /**
     * Shared by all the static queries. It is null until setFontInfoUtils runs, and until then
     * every query throws NullPointerException.
     */
    private static FontInfoUtils instance;

    /**
     * Replaces the implementation for all later queries on every thread.
     */
    public static void setFontInfoUtils(FontInfoUtils utils) {
        instance = utils;
    }

    public static boolean isArabic(FontInfo fontInfo) {
        return instance.isArabicImpl(fontInfo);
    }

    public static boolean isEnglish(FontInfo fontInfo) {
        return instance.isEnglishImpl(fontInfo);
    }

    public static boolean isHebrew(FontInfo fontInfo) {
        return instance.isHebrewImpl(fontInfo);
    }

    public static boolean isJapanese(FontInfo fontInfo) {
        return instance.isJapaneseImpl(fontInfo);
    }

    public static boolean isKorean(FontInfo fontInfo) {
        return instance.isKoreanImpl(fontInfo);
    }

    public static boolean isSimplifiedChinese(FontInfo fontInfo) {
        return instance.isSimplifiedChineseImpl(fontInfo);
    }

    public static boolean isThai(FontInfo fontInfo) {
        return instance.isThaiImpl(fontInfo);
    }

    public static boolean isTraditionalChinese(FontInfo fontInfo) {
        return instance.isTraditionalChineseImpl(fontInfo);
    }

    public static boolean isSymbol(FontInfo fontInfo) {
        return instance.isSymbolImpl(fontInfo);
    }

    /**
     * Each Impl receives the FontInfo exactly as it was given to the static method, with no null
     * check on the way.
     */
    protected abstract boolean isArabicImpl(FontInfo fontInfo);

    protected abstract boolean isCJKImpl(FontInfo fontInfo);

    protected abstract boolean isEnglishImpl(FontInfo fontInfo);

    protected abstract boolean isGreekImpl(FontInfo fontInfo);

    protected abstract boolean isHebrewImpl(FontInfo fontInfo);

    protected abstract boolean isJapaneseImpl(FontInfo fontInfo);

    protected abstract boolean isKoreanImpl(FontInfo fontInfo);

    protected abstract boolean isRussianImpl(FontInfo fontInfo);

    protected abstract boolean isSimplifiedChineseImpl(FontInfo fontInfo);

    protected abstract boolean isThaiImpl(FontInfo fontInfo);

    protected abstract boolean isTraditionalChineseImpl(FontInfo fontInfo);

    protected abstract boolean isLogicalImpl(FontInfo fontInfo);

    protected abstract boolean isSymbolImpl(FontInfo fontInfo);
}
