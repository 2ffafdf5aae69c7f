package com.tf.common.i18n;

import java.util.HashMap;
import java.util.Locale;

/**
 * This class maps Windows "locale IDs" (LCIDs) to Java Locale objects and vice versa.
 * 
 * <p>This class is intended for low-level "internal" code.  If you want the standard Java
 * Locale object instance for the current environment, use LocaleUtil.getDefaultLocale().</p>
 * 
 * <p>A -1 return value from getLcid() means that no LCID is mapped to the given locale,
 * nor to the same locale without its variant or country.</p>
 */
public final class LocaleIds
{
    // === Private static data ===

    /**
     * For mapping from Lcid values to Locales.
     */
    private static HashMap lcidToLocale;
    
    /**
     * For mapping from Locales to Lcid values.
     */
    private static HashMap localeToLcid;

    /**
     * Set only after both maps are completely filled.
     */
    private static volatile boolean tablesReady;

    /**
     * A single shared key is reused for every lookup, so it must be locked while its value is set
     * and the map is read; otherwise two threads could overwrite each other's value between the
     * write and the get.
     */
    private static LcidKey lookupKey = new LcidKey(0);
    /**
     * Returns the Java Locale object that maps best to a given locale ID.
     * 
     * <p>Returns null if no Java Locale object maps to the given Locale ID.
     */
    public static Locale getLocale(int lcid)
    {
        // The flag is read without a lock, so two threads may both call initTables; it is
        // synchronized, so the second call returns at once once the maps are built.
        if (!tablesReady) {
            initTables();
        }
        // The lock is on lookupKey, not on lcidToLocale, so reads here are not guarded against the
        // puts that getLcid makes on the other map.
        synchronized (lookupKey) {
            // LcidKey compares and hashes only by value, so this mutable key finds the entry
            // stored under any LcidKey with the same number.
            lookupKey.value = lcid;
            return (Locale)lcidToLocale.get(lookupKey);
        }
    }

    /**
     * Returns the locale ID that maps best to a given Java Locale object.
     * 
     * <p>Returns -1 if no Lcid can be found that maps to this Java Locale object.
     */
    public static int getLcid(Locale locale)
    {
        // Both maps are built together, so one flag tells whether either has been built yet.
        if (!tablesReady) {
            initTables();
        }
        // The lock is needed here because a failed lookup writes a -1 entry back into the map.
        synchronized (localeToLcid) {
            // A null locale throws NullPointerException here only when the lookup misses, because
            // the fallback calls getVariant on it.
            Object res = localeToLcid.get(locale);
            if (res == null) {
                // The fallback drops the variant first, then the country, so for example
                // ("en","US","X") tries ("en","US") and then ("en").
                if (locale.getVariant().length() == 0) {  // don't have a variant yet...
                    // Only a bare language that is still unmapped ends the search; its -1 is
                    // cached so the next call for it returns at once.
                    if (locale.getCountry().length() == 0) {  // don't have a default country
                        // couldn't find a default, just map it.
                        localeToLcid.put(locale, new LcidKey(-1));
                        // Locales with a country or variant are never cached as -1; each call
                        // repeats the fallback lookups for them.
                        return -1;
                    }
                    else {
                        // look up Locale without country
                        // (we might get something that's not ideal, but it could be
                        // better than nothing)
                        return getLcid(new Locale(locale.getLanguage(), ""));
                    }
                }
                else {
                    // look up Locale without variant
                    // (we might get something that's not ideal, but it could be
                    // better than nothing)
                    return getLcid(new Locale(locale.getLanguage(), locale.getCountry()));
                }
            }
            else {
                // The stored value may be the cached -1 written above.
                return ((LcidKey)res).value;
            }
        }
    }


    /**
     * Every later put for the same key replaces the earlier one, so where two rows share a Locale
     * the last row wins the reverse lookup; for example 0x042c replaces 0x082c for ("az","AZ").
     */
    private synchronized static void initTables() 
    {
        if (tablesReady) {
            return;
        }
        // initialize the hashmaps
        lcidToLocale = new HashMap(266);
        // Both maps are assigned before they are filled; tablesReady is set only after filling,
        // so callers never read them while they are still being filled.
        localeToLcid = new HashMap(266);
        
        // Windows language IDs and the Java locales they map to.
        addLocaleWithCountry(0x0436,"af","ZA");          // Afrikaans - South Africa
        addLocaleWithCountry(0x041c,"sq","AL");          // Albanian
        addLocaleWithCountry(0x045e,"am","ET");          // Amharic - Ethiopia
        // Bare-language rows such as this map ("ar") back to 0x0001, so the language-only fallback
        // in getLcid finds them.
        addLocale(0x0001,"ar");                   // Arabic
        addLocaleWithCountry(0x0401,"ar","SA");          // Arabic - Saudi Arabia
        addLocaleWithCountry(0x1401,"ar","DZ");          // Arabic - Algeria
        addLocaleWithCountry(0x3c01,"ar","BH");          // Arabic - Bahrain
        addLocaleWithCountry(0x0c01,"ar","EG");          // Arabic - Egypt
        addLocaleWithCountry(0x0801,"ar","IQ");          // Arabic - Iraq
        addLocaleWithCountry(0x2c01,"ar","JO");          // Arabic - Jordan
        addLocaleWithCountry(0x3401,"ar","KW");          // Arabic - Kuwait
        addLocaleWithCountry(0x3001,"ar","LB");          // Arabic - Lebanon
        addLocaleWithCountry(0x1001,"ar","LY");          // Arabic - Libya
        addLocaleWithCountry(0x1801,"ar","MA");          // Arabic - Morocco
        addLocaleWithCountry(0x2001,"ar","OM");          // Arabic - Oman
        addLocaleWithCountry(0x4001,"ar","QA");          // Arabic - Qatar
        addLocaleWithCountry(0x2801,"ar","SY");          // Arabic - Syria
        addLocaleWithCountry(0x1c01,"ar","TN");          // Arabic - Tunisia
        addLocaleWithCountry(0x3801,"ar","AE");          // Arabic - U.A.E.
        addLocaleWithCountry(0x2401,"ar","YE");          // Arabic - Yemen
        addLocaleWithCountry(0x042b,"hy","AM");          // Armenian - Armenia
        addLocaleWithCountry(0x044d,"as","IN");          // Assamese
        addLocaleWithCountry(0x082c,"az","AZ");          // Azeri (Cyrillic)
        addLocaleWithCountry(0x042c,"az","AZ");          // Azeri (Latin)
        addLocaleWithCountry(0x042d,"eu","ES");          // Basque - Spain
        addLocaleWithCountry(0x0445,"bn","IN");          // Bengali (India)
        addLocaleWithCountry(0x0845,"bn","BD");          // Bengali (Bangladesh)
        addLocaleWithCountry(0x0402,"bg","BG");          // Bulgarian
        addLocale(0x0455,"my");                   // Burmese
        addLocaleWithCountry(0x0423,"be","BY");          // Byelorussian
        addLocaleWithCountry(0x0403,"ca","ES");          // Catalan
        addLocale(0x0004,"zh");                   // Chinese
        addLocaleWithCountry(0x0804,"zh","CN");          // Chinese (Simplified) - PRC
        addLocaleWithCountry(0x0c04,"zh","HK");          // Chinese (Traditional) - Hong Kong S.A.R.
        addLocaleWithCountry(0x1404,"zh","MO");          // Chinese (Traditional) - Macao S.A.R.
        addLocaleWithCountry(0x1004,"zh","SG");          // Chinese (Simplified) - Singapore
        addLocaleWithCountry(0x0404,"zh","TW");          // Chinese (Traditional) - Taiwan
        addLocaleWithCountry(0x041a,"hr","HR");          // Croatian
        // The row above maps only ("hr","HR"); this extra reverse entry lets the fallback from a
        // country it does not list, such as ("hr","XX"), resolve to 0x041a.
        mapLocaleToLcid(new Locale("hr"), 0x041a);  // add entry to maps for "hr" with no country code
        addLocaleWithCountry(0x101a,"hr","BA");          // Croatian (Bosnia/Herzegovina)
        addLocaleWithCountry(0x0405,"cs","CZ");          // Czech
        mapLocaleToLcid(new Locale("cs"), 0x0405);  // add entry to maps for "cs" with no country code
        addLocaleWithCountry(0x0406,"da","DK");          // Danish
        mapLocaleToLcid(new Locale("da"), 0x0406);  // add entry to maps for "da" with no country code
        addLocaleWithCountry(0x0813,"nl","BE");          // Dutch - Belgium
        addLocaleWithCountry(0x0413,"nl","NL");          // Dutch - The Netherlands
        mapLocaleToLcid(new Locale("nl"), 0x0413);  // add entry to maps for "nl" with no country code
        addLocale(0x0009,"en");                   // English
        addLocaleWithCountry(0x0c09,"en","AU");          // English - Australia
        addLocaleWithCountry(0x2809,"en","BZ");          // English - Belize
        addLocaleWithCountry(0x0809,"en","GB");          // English - Great Britain
        addLocaleWithCountry(0x1009,"en","CA");          // English - Canada
        // Because this row adds no reverse entry, ("en") still maps back to 0x0009 and not to
        // 0x2409.
        addLookupOnlyLocale(0x2409,"en");         // English - Carribean - lookup only, so that "en" still
                                                  //       maps back to 0x0009
        addLocaleWithCountry(0x1809,"en","IE");          // English - Ireland
        addLocaleWithCountry(0x2009,"en","JM");          // English - Jamaica
        addLocaleWithCountry(0x4409,"en","MY");          // English - Malaysia
        addLocaleWithCountry(0x1409,"en","NZ");          // English - New Zealand
        addLocaleWithCountry(0x3409,"en","PH");          // English - Phillippines
        addLocaleWithCountry(0x4809,"en","SG");          // English - Singapore
        addLocaleWithCountry(0x1c09,"en","ZA");          // English - South Africa
        addLocaleWithCountry(0x2c09,"en","TT");          // English - Trinidad
        addLocaleWithCountry(0x0409,"en","US");          // English - United States
        addLocaleWithCountry(0x3009,"en","ZW");          // English - Zimbabwe
        addLocaleWithCountry(0x0425,"et","EE");          // Estonian
        addLocaleWithCountry(0x0438,"fo","FO");          // Faeroese
        addLocaleWithCountry(0x0429,"fa","IR");          // Farsi - Iran
        addLocaleWithCountry(0x040b,"fi","FI");          // Finnish
        mapLocaleToLcid(new Locale("fi"), 0x040b);  // add entry to maps for "fi" with no country code
        addLocaleWithCountry(0x040c,"fr","FR");          // French - France
        mapLocaleToLcid(new Locale("fr"), 0x040c);  // add entry to maps for "fr" with no country code
        addLocaleWithCountry(0x080c,"fr","BE");          // French - Belgium
        addLocaleWithCountry(0x2c0c,"fr","CM");          // French - Cameroon
        addLocaleWithCountry(0x0c0c,"fr","CA");          // French - Canada
        addLocaleWithCountry(0x300c,"fr","CI");          // French - Cote d'Ivoire
        addLocaleWithCountry(0x3c0c,"fr","HT");          // French - Haiti
        addLocaleWithCountry(0x140c,"fr","LU");          // French - Luxembourg
        addLocaleWithCountry(0x340c,"fr","ML");          // French - Mali
        addLocaleWithCountry(0x180c,"fr","MC");          // French - Monaco
        addLocaleWithCountry(0x380c,"fr","MA");          // French - Morocco
        addLocaleWithCountry(0x200c,"fr","RE");          // French - Reunion
        addLocaleWithCountry(0x280c,"fr","SN");          // French - Senegal
        addLocaleWithCountry(0x100c,"fr","CH");          // French - Switzerland
        // 0xe40c and 0x1c0c both resolve to ("fr") going forward, but ("fr") maps back to 0x040c
        // through the explicit entry above.
        addLookupOnlyLocale(0xe40c,"fr");         // French - West Indies - lookup only
        addLookupOnlyLocale(0x1c0c,"fr");         // French - North Africa - lookup only
        addLocaleWithCountry(0x240c,"fr","ZR");          // French - Democratic Rep. of the Congo
        addLocale(0x0462,"fy");                   // Frisian - Netherlands
        addLocaleWithCountry(0x043c,"gd","GB");          // Gaelic (Scotland) - not sure there are country codes available (CYA)
        addLocaleWithCountry(0x083c,"gd","IE");          // Gaelic (Ireland) - see CYA above
        addLocaleWithCountry(0x0456,"gl","ES");          // Galician
        addLocaleWithCountry(0x0437,"ka","GE");          // Georgian
        addLocaleWithCountry(0x0407,"de","DE");          // German - Germany
        mapLocaleToLcid(new Locale("de"), 0x0407);  // add entry to maps for "de" with no country code
        addLocaleWithCountry(0x0c07,"de","AT");          // German - Austria
        addLocaleWithCountry(0x1407,"de","LI");          // German - Liechtenstein
        addLocaleWithCountry(0x1007,"de","LU");          // German - Luxembourg
        addLocaleWithCountry(0x0807,"de","CH");          // German - Switzerland
        addLocaleWithCountry(0x0408,"el","GR");          // Greek
        mapLocaleToLcid(new Locale("el"), 0x0408);  // add entry to maps for "el" with no country code
        addLocaleWithCountry(0x0474,"gn","PY");          // Guarani - Paraguay
        addLocaleWithCountry(0x0447,"gu","IN");          // Gujari
        addLocaleWithCountry(0x0468,"ha","NG");          // Hausa - Nigeria
        addLocaleWithCountry(0x040d,"iw","IL");          // Hebrew
        addLocaleWithCountry(0x0439,"hi","IN");          // Hindi
        addLocaleWithCountry(0x040e,"hu","HU");          // Hungarian
        mapLocaleToLcid(new Locale("hu"), 0x040e);  // add entry to maps for "hu" with no country code
        addLocaleWithCountry(0x040f,"is","IS");          // Icelandic
        addLocaleWithCountry(0x0421,"in","ID");          // Indonesian
        addLocale(0x045d,"iu");                   // Inuktitut
        addLocaleWithCountry(0x0410,"it","IT");          // Italian - Italy
        mapLocaleToLcid(new Locale("it"), 0x0410);  // add entry to maps for "it" with no country code
        addLocaleWithCountry(0x0810,"it","CH");          // Italian - Switzerland
        addLocaleWithCountry(0x0411,"ja","JP");          // Japanese
        mapLocaleToLcid(new Locale("ja"), 0x0411);  // add entry to maps for "ja" with no country code
        addLocaleWithCountry(0x044b,"kn","IN");          // Kannada
        addLocale(0x0460,"ks");                   // Kashmiri 
        addLocaleWithCountry(0x0860,"ks","IN");          // Kashmiri (India)
        addLocaleWithCountry(0x043f,"kk","KZ");          // Kazakh
        addLocaleWithCountry(0x0440,"ky","KG");          // Kirkghiz
        addLocaleWithCountry(0x0412,"ko","KR");          // Korean (Extended Wansung)
        // This row replaces 0x0412 as the reverse value for ("ko","KR"), so getLcid returns 0x0812
        // for ("ko","KR") and 0x0412 only for bare ("ko").
        addLocaleWithCountry(0x0812,"ko","KR");          // Korean (Johab)
        mapLocaleToLcid(new Locale("ko"), 0x0412);  // add entry to maps for "ko" with no country code
        addLocaleWithCountry(0x0454,"lo","LA");          // Lao
        addLocale(0x0476,"la");                   // Latin
        addLocaleWithCountry(0x0426,"lv","LV");          // Latvian
        addLocaleWithCountry(0x0427,"lt","LT");          // Lithuanian
        // This row replaces no earlier entry for ("lt"), so ("lt") maps to 0x0827, while
        // ("lt","LT") maps to 0x0427.
        addLocale(0x0827,"lt");                   // Lithuanian | Classic
        addLocaleWithCountry(0x042f,"mk","MK");          // Macedonian 
        addLocaleWithCountry(0x043e,"ms","MY");          // Malay (Malaysian)
        addLocaleWithCountry(0x083e,"ms","BN");          // Malay (Brunei Darussalam)
        addLocaleWithCountry(0x044c,"ml","IN");          // Malayalam
        addLocaleWithCountry(0x043a,"mt","MT");          // Maltese
        addLocaleWithCountry(0x0481,"mi","NZ");          // Maori (New Zealand)
        addLocaleWithCountry(0x044e,"mr","IN");          // Marathi
        addLocaleWithCountry(0x0450,"mn","MN");          // Mongolian (Cyrillic)
        addLocale(0x0850,"mn");                   // Mongolian (Mongolian)
        addLocale(0x0461,"ne");                   // Nepali
        addLocaleWithCountry(0x0861,"ne","IN");          // Nepali (India)
        addLocaleWithCountry(0x0414,"no","NO");          // Norwegian (Bokmal)
        mapLocaleToLcid(new Locale("no"), 0x0414);  // add entry to maps for "no" with no country code
        mapLocaleToLcid(new Locale("nb"), 0x0414);  // add entry to maps for "nb" with no country code
        mapLocaleToLcid(new Locale("nb", "NO"), 0x0414);  // add entry to maps for "nb" with country code
        // A three-part locale needs a direct put because the add helpers take no variant; getLcid
        // finds it before dropping the variant.
        lcidToLocale.put(new LcidKey(0x0814), new Locale("no","NO","NY"));  // add entry to maps for Norwegian (Nynorsk)
        localeToLcid.put(new Locale("no","NO","NY"), new LcidKey(0x0814));  
        addLocaleWithCountry(0x0448,"or","IN");          // Oriya
        addLocale(0x0472,"om");                   // Oromo
        addLocale(0x0463,"ps");                   // Pashto
        addLocaleWithCountry(0x0415,"pl","PL");          // Polish
        mapLocaleToLcid(new Locale("pl"), 0x0415);  // add entry to maps for "pl" with no country code
        addLocaleWithCountry(0x0416,"pt","BR");          // Portuguese - Brazil
        addLocaleWithCountry(0x0816,"pt","PT");          // Portuguese - Portugal
        addLocaleWithCountry(0x0446,"pa","IN");          // Punjabi (Indian)
        addLocaleWithCountry(0x0846,"pa","PK");          // Punjabi (Pakistani)
        addLocaleWithCountry(0x0417,"rm","CH");          // Rhaeto-Romanic
        addLocaleWithCountry(0x0418,"ro","RO");          // Romanian
        addLocaleWithCountry(0x0818,"ro","MD");          // Romanian (Moldava)
        addLocaleWithCountry(0x0419,"ru","RU");          // Russian
        mapLocaleToLcid(new Locale("ru"), 0x0419);  // add entry to maps for "ru" with no country code
        addLocaleWithCountry(0x0819,"ru","MD");          // Russian (Moldava)
        addLocaleWithCountry(0x044f,"sa","IN");          // Sanskrit
        // The row below is applied after this one, so ("sr","YU") maps back to 0x081a.
        addLookupOnlyLocaleWithCountry(0x0c1a,"sr","YU");          // Serbian (Cyrillic) - Yugoslavia - lookup only, so that the reverse lookup
                                                    //       returns sr/latin rather than sr/cyrillic
        addLocaleWithCountry(0x081a,"sr","YU");          // Serbian (Latin) - Yugoslavia
        addLocale(0x0459,"sd");                   // Sindhi
        addLocaleWithCountry(0x0859,"sd","PK");          // Sindhi (Pakistan)
        addLocaleWithCountry(0x045b,"si","LK");          // Sinhalese - Sri Lanka
        addLocaleWithCountry(0x041b,"sk","SK");          // Slovak
        addLocaleWithCountry(0x0424,"sl","SI");          // Slovenian
        addLocale(0x0477,"so");                   // Somali
        addLocaleWithCountry(0x2c0a,"es","AR");          // Spanish - Argentina
        addLocaleWithCountry(0x400a,"es","BO");          // Spanish - Bolivia
        addLocaleWithCountry(0x340a,"es","CL");          // Spanish - Chile
        addLocaleWithCountry(0x240a,"es","CO");          // Spanish - Colombia
        addLocaleWithCountry(0x140a,"es","CR");          // Spanish - Costa Rica
        addLocaleWithCountry(0x1c0a,"es","DO");          // Spanish - Dominican Republic
        addLocaleWithCountry(0x300a,"es","EC");          // Spanish - Ecuador
        addLocaleWithCountry(0x440a,"es","SV");          // Spanish - El Salvador
        addLocaleWithCountry(0x100a,"es","GT");          // Spanish - Guatemala
        addLocaleWithCountry(0x480a,"es","HN");          // Spanish - Honduras
        addLookupOnlyLocale(0xe40a,"es");         // Spanish - Latin America - lookup only
        addLocaleWithCountry(0x080a,"es","MX");          // Spanish - Mexico
        // ("es") first maps back to 0x0c0a here and is then replaced by 0x040a below.
        addLocale(0x0c0a,"es");                   // Spanish - Spain
        addLocaleWithCountry(0x4c0a,"es","NI");          // Spanish - Nicaragua
        addLocaleWithCountry(0x180a,"es","PA");          // Spanish - Panama
        addLocaleWithCountry(0x3c0a,"es","PY");          // Spanish - Paraguay
        addLocaleWithCountry(0x280a,"es","PE");          // Spanish - Peru
        addLocaleWithCountry(0x500a,"es","PR");          // Spanish - Puerto Rico
        addLocaleWithCountry(0x040a,"es","ES");          // Spanish - Spain (Traditional)
        mapLocaleToLcid(new Locale("es"), 0x040a);  // add entry to maps for "es" with no country code
        addLocaleWithCountry(0x540a,"es","US");          // Spanish - United States
        addLocaleWithCountry(0x380a,"es","UY");          // Spanish - Uruguay
        addLocaleWithCountry(0x200a,"es","VE");          // Spanish - Venezuela
        addLocaleWithCountry(0x0441,"sw","KE");          // Swahili
        addLocaleWithCountry(0x041d,"sv","SE");          // Swedish
        mapLocaleToLcid(new Locale("sv"), 0x041d);  // add entry to maps for "sv" with no country code
        addLocaleWithCountry(0x081d,"sv","FI");          // Swedish (Finland)
        // Because this comes after 0x2801, ("ar","SY") maps back to 0x045a.
        addLocaleWithCountry(0x045a,"ar","SY");          // Syriac, mapped to Arabic (Syria)
        addLocale(0x0428,"tg");                   // Tajik
        addLocaleWithCountry(0x0449,"ta","IN");          // Tamil
        addLocale(0x0444,"tt");                   // Tatar 
        addLocaleWithCountry(0x044a,"te","IN");          // Telugu
        addLocaleWithCountry(0x041e,"th","TH");          // Thai
        addLocale(0x0451,"bo");                   // Tibetan - PRC
        addLocaleWithCountry(0x0851,"bo","BT");          // Tibetan (Bhutan)
        addLocaleWithCountry(0x0873,"ti","ER");          // Tigrigna - Eritrea
        addLocaleWithCountry(0x0473,"ti","ET");          // Tigrigna - Ethiopia
        addLocale(0x0431,"ts");                   // Tsonga
        addLocaleWithCountry(0x0432,"tn","BW");          // Tswana - Botswana
        addLocaleWithCountry(0x041f,"tr","TR");          // Turkish
        mapLocaleToLcid(new Locale("tr"), 0x041f);  // add entry to maps for "tr" with no country code
        addLocale(0x0442,"tk");                   // Turkmen
        addLocaleWithCountry(0x0422,"uk","UA");          // Ukrainian
        addLocaleWithCountry(0x0420,"ur","PK");          // Urdu (Pakistan)
        addLocaleWithCountry(0x0820,"ur","IN");          // Urdu (India)
        // Being lookup-only, this row leaves ("uz","UZ") to map back to 0x0443 from the row below.
        addLookupOnlyLocaleWithCountry(0x0843,"uz","UZ");          // Uzbek (Cyrillic) - lookup only, since Cyrillic and Latin
                                                    //       share the same locale
        addLocaleWithCountry(0x0443,"uz","UZ");          // Uzbek (Latin)
        addLocaleWithCountry(0x0480,"ug","CN");          // Uighur - People's Republic of China
        addLocaleWithCountry(0x042a,"vi","VN");          // Vietnamese 
        addLocale(0x0452,"cy");                   // Welsh
        addLocale(0x0434,"xh");                   // Xhosa
        addLocale(0x043d,"ji");                   // Yiddish
        addLocale(0x046a,"yo");                   // Yoruba
        addLocale(0x0435,"zu");                   // Zulu
        tablesReady = true;
    }

    private static void addLocale(int lcid, String lang)
    {
        // Two separate Locale objects are built, but Locale compares by value, so each map finds
        // entries either way.
        lcidToLocale.put(new LcidKey(lcid), new Locale(lang, ""));
        localeToLcid.put(new Locale(lang, ""), new LcidKey(lcid));
    }

    private static void addLocaleWithCountry(int lcid, String lang, String country)
    {
        lcidToLocale.put(new LcidKey(lcid), new Locale(lang, country));
        localeToLcid.put(new Locale(lang, country), new LcidKey(lcid));
    }

    private static void addLookupOnlyLocale(int lcid, String lang)
    {
        // no reverse mapping is added for this one
        lcidToLocale.put(new LcidKey(lcid), new Locale(lang, ""));
    }

    private static void addLookupOnlyLocaleWithCountry(int lcid, String lang, String country)
    {
        // no reverse mapping is added for this one
        lcidToLocale.put(new LcidKey(lcid), new Locale(lang, country));
    }

    private static void mapLocaleToLcid(Locale loc, int lcid)
    {
        // Only the reverse map is written, so getLocale never returns this locale for the given
        // LCID.
        localeToLcid.put(loc, new LcidKey(lcid));
    }
}
