/*
 * Static helpers built on Locale.getDefault(). Most getters return that same value under different
 * names, and a fallback chain adds a second and third choice. The matching and classifying helpers
 * work from the language code, and from the country code only where matches is told to. Nothing is
 * cached, so a change of the default locale shows at the next call.
 */
package com.tf.common.i18n;

import java.util.Locale;

/**
 * The locales the program works in. The user interface, the documents and the number and date
 * formats all follow the device's locale (Locale.getDefault()); the fallback is US English.
 */
public final class LocaleUtil {

    /**
     * getSecondaryLocale and getTertiaryLocale return this as their English choice.
     */
    public static final Locale FALLBACK_LOCALE = Locale.US;
    public static final Locale SPANISH = new Locale("es");
    public static final Locale ICELANDIC = new Locale("is");
    public static final Locale PORTUGUESE = new Locale("pt");
    public static final Locale BRAZIL = new Locale("pt", "BR");
    // one language for each group of code pages that CharsetInfo picks by
    public static final Locale WESTERN_EUROPEAN = Locale.GERMAN;
    public static final Locale LATIN_WESTERN = SPANISH;
    public static final Locale MAC_WESTERN = Locale.ITALIAN;
    public static final Locale CENTRAL_EUROPEAN = new Locale("cs");
    public static final Locale CROATIAN = new Locale("hr");
    public static final Locale TURKISH = new Locale("tr");
    public static final Locale GREEK = new Locale("el");
    /**
     * Hebrew is kept under the code "iw"; isBidiLocale accepts both "iw" and "he".
     */
    public static final Locale HEBREW = new Locale("iw");
    public static final Locale ARABIC = new Locale("ar");

    private LocaleUtil() {
    }

    /**
     * Read fresh from Locale.getDefault() at every call. All the same-valued getters delegate
     * here.
     */
    public static Locale getLocale() {
        return Locale.getDefault();
    }

    public static Locale currentLocale() {
        return getLocale();
    }

    public static Locale getCurrentLocale() {
        return getLocale();
    }

    public static Locale getDefaultLocale() {
        return getLocale();
    }

    public static Locale defaultLocale() {
        return getLocale();
    }

    public static Locale getUiLocale() {
        return getLocale();
    }

    public static Locale getSystemLocale() {
        return getLocale();
    }

    public static Locale getInstalledLocale() {
        return getLocale();
    }

    public static Locale getDisplayLocale() {
        return getLocale();
    }

    public static Locale getPrimaryLocale() {
        return getLocale();
    }

    /**
     * The second choice after the current locale: English, unless the current locale is English,
     * then Korean.
     */
    public static Locale getSecondaryLocale() {
        // For example, a default of en_GB gives Locale.KOREA, and fr_FR gives en_US.
        return isEnglish(getLocale()) ? Locale.KOREA : FALLBACK_LOCALE;
    }

    public static Locale secondaryLocale() {
        return getSecondaryLocale();
    }

    /**
     * The third choice: whichever of US English and Korean the first two did not take.
     */
    public static Locale getTertiaryLocale() {
        // For example, ja_JP gives en_US as secondary and ko_KR as tertiary, while en_GB gives
        // ko_KR as secondary and en_US as tertiary.
        return isEnglish(getLocale()) || isKorean(getLocale()) ? FALLBACK_LOCALE : Locale.KOREA;
    }

    public static Locale getFallbackLocale() {
        return FALLBACK_LOCALE;
    }

    public static Locale getResourceLocale() {
        return getLocale();
    }

    public static String getDefaultLocaleTag() {
        // This is the Locale.toString form with an underscore, such as "en_US".
        return getLocale().toString();
    }

    public static String getLanguage() {
        return getLocale().getLanguage();
    }

    /**
     * True when the locale has the language of the given one and, where the given one names a
     * country, that country too (zh_CN and zh_TW are told apart, ko and ko_KR are not).
     */
    public static boolean matches(Locale locale, Locale target) {
        // Null on either side is never a match.
        if (locale == null || target == null) {
            return false;
        }
        if (!locale.getLanguage().equals(target.getLanguage())) {
            return false;
        }
        // The check runs one way: en against target en_US fails on the country, while en_US
        // against target en passes.
        return target.getCountry().length() == 0 || target.getCountry().equals(locale.getCountry());
    }

    public static boolean isEnglish(Locale locale) {
        // Matches any English locale, en_GB and en_IN included, because Locale.ENGLISH names no
        // country.
        return matches(locale, Locale.ENGLISH);
    }

    public static boolean isKorean(Locale locale) {
        return matches(locale, Locale.KOREAN);
    }

    /**
     * Arabic, Hebrew and Persian are written right to left.
     */
    public static boolean isBidiLocale(Locale locale) {
        // Compares the language code only, so ar_EG and ar_SA both count.
        String language = locale.getLanguage();
        return language.equals("ar") || language.equals("iw") || language.equals("he")
                || language.equals("fa");
    }

    /**
     * Text in these locales takes English as its alternative language (as ShowTemplateFactory sets
     * for right-to-left locales).
     */
    public static boolean needsAltLanguage(Locale locale) {
        return isBidiLocale(locale);
    }

    /**
     * True for the East Asian locales, whose new text starts in the shape's Asian font slot
     * (character type 1, as the presentation importer sets it for an empty text box).
     */
    public static boolean usesLatinFont(Locale locale) {
        // Returns true for the language codes ko, ja and zh only, whatever the country; every
        // other language gives false.
        String language = locale.getLanguage();
        return language.equals("ko") || language.equals("ja") || language.equals("zh");
    }
}
