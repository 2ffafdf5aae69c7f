/*
 * Chooses the LocaleElements subclass for a Locale by testing its exact language code and, for
 * most entries, its country code, and returns a plain LocaleElements when nothing matches. Each
 * getLocaleElements call builds a new instance and records in a static flag whether it fell back,
 * which isFallbackUsed then reports. getDefaultMap works apart from this: it lazily creates one
 * shared LocaleElements and hands out its elements map. The flag and the cached instance are plain
 * statics with no synchronization, so the flag describes only the most recent call by any caller
 * and should be read right after that call.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.Locale;
import java.util.Map;

public final class LocaleElementsProvider {
    /**
     * Set false at the start of every getLocaleElements call and true only in its final else
     * branch. It is package-private, so classes in this package can read or reset it directly.
     */
    static boolean fallbackUsed = false;
    
    /**
     * Created on the first getDefaultMap call and kept from then on. getLocaleElements never uses
     * it and builds its own fallback instance instead.
     */
    private static LocaleElements defaultElements = null;
    
    /**
     * Every call after the first returns the elements field of the same cached instance, so no new
     * LocaleElements is built per call.
     */
    public static Map getDefaultMap() {
        if (defaultElements == null) {
            defaultElements = new LocaleElements();
        }
        return defaultElements.elements;
    }
    
    /**
     * Branches are tried top to bottom and the first match wins, so each language-plus-country
     * test sits before the language-only test for that language. Locale("de","CH") gets
     * LocaleElements_de_CH, while Locale("de","AT") fails that test and gets LocaleElements_de.
     * Comparison is exact String.equals on the codes Locale reports (lowercase language, uppercase
     * country). A null locale throws NullPointerException at the first getLanguage call.
     */
    public static LocaleElements getLocaleElements(Locale locale) {
        LocaleElements le = null;
        
        // Cleared first so that a true left by an earlier fallback call does not leak into this
        // result.
        fallbackUsed = false;
        
        // Arabic is matched on language alone, so every country, including an empty one, gets
        // LocaleElements_ar.
        if (locale.getLanguage().equals("ar")) {
            le = new LocaleElements_ar();
        } else if (locale.getLanguage().equals("bg")
                   && locale.getCountry().equals("BG")) {
            le = new LocaleElements_bg_BG();
        } else if (locale.getLanguage().equals("cs")
                   && locale.getCountry().equals("CZ")) {
            le = new LocaleElements_cs_CZ();
        } else if (locale.getLanguage().equals("da")
                   && locale.getCountry().equals("DK")) {
            le = new LocaleElements_da_DK();
        } else if (locale.getLanguage().equals("de")
                   && locale.getCountry().equals("CH")) {
            le = new LocaleElements_de_CH();
        } else if (locale.getLanguage().equals("de")) {
            le = new LocaleElements_de();
        } else if (locale.getLanguage().equals("el")
                   && locale.getCountry().equals("GR")) {
            le = new LocaleElements_el_GR();
        } else if (locale.getLanguage().equals("en")
                   && locale.getCountry().equals("AU")) {
            // English has no language-only branch: en with AU, GB or SG gets its own class, while
            // en_US or plain en falls through to the default.
            le = new LocaleElements_en_AU();
        } else if (locale.getLanguage().equals("en")
                   && locale.getCountry().equals("GB")) {
            le = new LocaleElements_en_GB();
        } else if (locale.getLanguage().equals("en")
                   && locale.getCountry().equals("SG")) {
            le = new LocaleElements_en_SG();
        } else if (locale.getLanguage().equals("es")
                   && locale.getCountry().equals("MX")) {
            le = new LocaleElements_es_MX();
        } else if (locale.getLanguage().equals("es")
                   && locale.getCountry().equals("US")) {
            le = new LocaleElements_es_US();
        } else if (locale.getLanguage().equals("es")) {
            le = new LocaleElements_es();
        } else if (locale.getLanguage().equals("fi")
                   && locale.getCountry().equals("FI")) {
            le = new LocaleElements_fi_FI();
        } else if (locale.getLanguage().equals("fr")
                   && locale.getCountry().equals("BE")) {
            le = new LocaleElements_fr_BE();
        } else if (locale.getLanguage().equals("fr")
                   && locale.getCountry().equals("CA")) {
            le = new LocaleElements_fr_CA();
        } else if (locale.getLanguage().equals("fr")
                   && locale.getCountry().equals("CH")) {
            le = new LocaleElements_fr_CH();
        } else if (locale.getLanguage().equals("fr")) {
            le = new LocaleElements_fr();
        } else if (locale.getLanguage().equals("hr")
                   && locale.getCountry().equals("HR")) {
            le = new LocaleElements_hr_HR();
        } else if (locale.getLanguage().equals("hu")
                   && locale.getCountry().equals("HU")) {
            le = new LocaleElements_hu_HU();
        } else if (locale.getLanguage().equals("is")) {
            le = new LocaleElements_is();
        } else if (locale.getLanguage().equals("it")
                   && locale.getCountry().equals("CH")) {
            le = new LocaleElements_it_CH();
        } else if (locale.getLanguage().equals("it")) {
            le = new LocaleElements_it();
        } else if (locale.getLanguage().equals("iw")) {
            le = new LocaleElements_iw();
        } else if (locale.getLanguage().equals("ja")) {
            le = new LocaleElements_ja();
        } else if (locale.getLanguage().equals("ko")) {
            le = new LocaleElements_ko();
        } else if (locale.getLanguage().equals("mk")
                   && locale.getCountry().equals("MK")) {
            le = new LocaleElements_mk_MK();
        } else if (locale.getLanguage().equals("nb")
                   && locale.getCountry().equals("NO")) {
            // Both nb and no with country NO are covered, each by its own class; either language
            // with any other country reaches the default.
            le = new LocaleElements_nb_NO();
        } else if (locale.getLanguage().equals("no")
                   && locale.getCountry().equals("NO")) {
            le = new LocaleElements_no_NO();
        } else if (locale.getLanguage().equals("nl")
                   && locale.getCountry().equals("BE")) {
            le = new LocaleElements_nl_BE();
        } else if (locale.getLanguage().equals("nl")
                   && locale.getCountry().equals("NL")) {
            le = new LocaleElements_nl_NL();
        } else if (locale.getLanguage().equals("pl")
                   && locale.getCountry().equals("PL")) {
            le = new LocaleElements_pl_PL();
        } else if (locale.getLanguage().equals("pl")) {
            le = new LocaleElements_pl();
        } else if (locale.getLanguage().equals("pt")
                   && locale.getCountry().equals("BR")) {
            le = new LocaleElements_pt_BR();
        } else if (locale.getLanguage().equals("pt")
                   && locale.getCountry().equals("PT")) {
            le = new LocaleElements_pt_PT();
        } else if (locale.getLanguage().equals("ro")
                   && locale.getCountry().equals("RO")) {
            le = new LocaleElements_ro_RO();
        } else if (locale.getLanguage().equals("ru")
                   && locale.getCountry().equals("RU")) {
            le = new LocaleElements_ru_RU();
        } else if (locale.getLanguage().equals("sk")
                   && locale.getCountry().equals("SK")) {
            le = new LocaleElements_sk_SK();
        } else if (locale.getLanguage().equals("sv")
                   && locale.getCountry().equals("FI")) {
            le = new LocaleElements_sv_FI();
        } else if (locale.getLanguage().equals("sv")
                   && locale.getCountry().equals("SE")) {
            le = new LocaleElements_sv_SE();
        } else if (locale.getLanguage().equals("tr")) {
            le = new LocaleElements_tr();
        } else if (locale.getLanguage().equals("zh")
                   && locale.getCountry().equals("CN")) {
            // Chinese is matched only as zh_CN or zh_TW; other zh locales, such as zh_HK, fall
            // back.
            le = new LocaleElements_zh_CN();
        } else if (locale.getLanguage().equals("zh")
                && locale.getCountry().equals("TW")) {
        	le = new LocaleElements_zh_TW();
        } else if (locale.getLanguage().equals("fa")
                && locale.getCountry().equals("IR")) {
	        	le = new LocaleElements_fa_IR();
        } else {
            // use default locale elements
            fallbackUsed = true;
            // A fresh instance is built each time rather than the cached defaultElements, so
            // callers never share the fallback object.
            le = new LocaleElements();
            // Only the fallback path sets elementsCopy here. It points at the same object as
            // elements, so both fields alias one map; the subclass instances above are returned
            // without this assignment.
            le.elementsCopy = le.elements;
        }
        
        return le;
    }

    /**
     * Answers for the most recent getLocaleElements call by any caller, and is false before the
     * first call.
     */
    public static boolean isFallbackUsed() {
        return fallbackUsed;
    }
}
