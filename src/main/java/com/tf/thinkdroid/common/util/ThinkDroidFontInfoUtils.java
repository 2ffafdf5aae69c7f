/*
 * Answers script questions about a font by testing bits of FontInfo.charsets: 1 logical, 2
 * English, 4 symbol, 8 Korean, 0x10 Japanese, 0x20 Simplified Chinese, 0x40 Traditional Chinese,
 * 0x80 Greek, 0x100 Russian, 0x200 Arabic, 0x400 Hebrew and 0x800 Thai. Each override of a
 * FontInfoUtils Impl method returns true when its bit is set, whatever the other bits are.
 */
package com.tf.thinkdroid.common.util;

import com.tf.common.font.FontInfo;
import com.tf.common.font.FontInfoUtils;

/**
 * Android platform dependent charset utility.
 */
public final class ThinkDroidFontInfoUtils extends FontInfoUtils {

    @Override
    protected final boolean isArabicImpl(FontInfo fontInfo) {
        int c = fontInfo.charsets & 0x200;
        return (c != 0);
    }

    @Override
    protected final boolean isCJKImpl(FontInfo fontInfo) {
        // CJK means any of the Korean, Japanese or both Chinese bits, which is mask 0x78. For
        // example, charsets 0x22 (English plus Simplified Chinese) makes this true while
        // isKoreanImpl is false.
        int c = fontInfo.charsets & 8;
        c |= fontInfo.charsets & 0x20;
        c |= fontInfo.charsets & 0x40;
        c |= fontInfo.charsets & 0x10;
        return (c != 0);
    }

    @Override
    protected final boolean isEnglishImpl(FontInfo fontInfo) {
        int c = fontInfo.charsets & 2;
        return (c != 0);
    }

    @Override
    protected final boolean isGreekImpl(FontInfo fontInfo) {
        int c = fontInfo.charsets & 0x80;
        return (c != 0);
    }

    @Override
    protected final boolean isHebrewImpl(FontInfo fontInfo) {
        int c = fontInfo.charsets & 0x400;
        return (c != 0);
    }

    @Override
    protected final boolean isJapaneseImpl(FontInfo fontInfo) {
        int c = fontInfo.charsets & 0x10;
        return (c != 0);
    }

    @Override
    protected final boolean isKoreanImpl(FontInfo fontInfo) {
        int c = fontInfo.charsets & 8;
        return (c != 0);
    }

    @Override
    protected final boolean isRussianImpl(FontInfo fontInfo) {
        int c = fontInfo.charsets & 0x100;
        return (c != 0);
    }

    @Override
    protected final boolean isSimplifiedChineseImpl(FontInfo fontInfo) {
        int c = fontInfo.charsets & 0x20;
        return (c != 0);
    }

    @Override
    protected final boolean isThaiImpl(FontInfo fontInfo) {
        int c = fontInfo.charsets & 0x800;
        return (c != 0);
    }

    @Override
    protected final boolean isTraditionalChineseImpl(FontInfo fontInfo) {
        int c = fontInfo.charsets & 0x40;
        return (c != 0);
    }

    @Override
    protected final boolean isLogicalImpl(FontInfo fontInfo) {
        int c = fontInfo.charsets & 1;
        return (c != 0);
    }

    @Override
    protected final boolean isSymbolImpl(FontInfo fontInfo) {
        int c = fontInfo.charsets & 4;
        return (c != 0);
    }

}
