/*
 * Orders spreadsheet cell values for sorting: numbers by value, then strings, then booleans, with
 * strings ranked by their first character. That rank comes from a per-locale UTF-16LE resource
 * listing characters in order, or, when both first characters are Latin letters, from a fixed
 * alphabet that places æ, ð, œ, ß and Þ among a–z. Ties go to a locale Collator on the whole
 * strings. getInstance builds one comparator per country, loads its table in the constructor and
 * caches it, so all callers for a country share the table and the useCharOrder flag.
 */
package com.tf.spreadsheet.doc.util;

import com.tf.base.TFLog;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.Collator;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public class CharOrderComparator implements Comparator {
    /**
     * Keyed by country code alone, so locales with the same country but different languages share
     * one instance.
     */
    static private Map localeCache = null;

    /**
     * Synchronized so that the lazy map creation and the get-then-put cannot interleave and build
     * two comparators for one country.
     */
    public final static synchronized CharOrderComparator getInstance(Locale locale) {
        if (localeCache == null) {
            localeCache = new Hashtable();
        }

        CharOrderComparator instance = (CharOrderComparator) localeCache.get(locale.getCountry());

        if (instance == null) {
            instance = new CharOrderComparator(locale);
            localeCache.put(locale.getCountry(), instance);
        }

        return instance;
    }

    private Collator collator = null;
    /**
     * Indexed by UTF-16 code unit, hence 65536 entries; a character absent from the resource keeps
     * rank 0 and sorts before every listed one.
     */
    private int[] charRank = null;
    /**
     * When true, every string pair is ordered by table rank, Latin letters included; when false,
     * the table is used only when a first character is outside the Latin set.
     */
    public boolean useCharOrder = false;

    private CharOrderComparator(Locale locale) {
        collator = Collator.getInstance(locale);

        // The resource name follows the locale, e.g. Korea gives CharOrder_ko.txt and Taiwan gives
        // CharOrder_zh_TW.txt; any other locale uses the English table.
        StringBuffer resourcePath = new StringBuffer("CharOrder");
        String strLocale = locale.toString();

        if (strLocale.equals(Locale.KOREA.toString())) {
            resourcePath = resourcePath.append("_ko");
        } else if (strLocale.equals(Locale.JAPAN.toString())) {
            resourcePath = resourcePath.append("_ja");
        } else if (strLocale.equals(Locale.CHINA.toString())) {
            resourcePath.append("_zh").append("_");
            resourcePath = resourcePath.append(Locale.CHINA.getCountry());
        } else if (strLocale.equals(Locale.TAIWAN.toString())) {
            resourcePath.append("_zh").append("_");
            resourcePath = resourcePath.append(Locale.TAIWAN.getCountry());
        } else {
            resourcePath = resourcePath.append("_en");
        }

        resourcePath.append(".txt");

        try {
            InputStream in = CharOrderComparator.class.getResourceAsStream("/com/tf/spreadsheet/doc/resources/sort/" + resourcePath.toString());
            // Reads one UTF-16 code unit at a time, so a character outside the Basic Multilingual
            // Plane is ranked as two separate surrogates.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-16LE"));
            reader.read(); // skip BOM
            charRank = new int[0x10000];

            // each character's rank is its position in the resource file
            int rank = 1;

            for (;;) {
                int ch = reader.read();

                if (ch < 0) {
                    break;
                }

                // Rank is the 1-based position after the BOM: a file holding "ab" gives
                // charRank['a'] = 1 and charRank['b'] = 2; a repeated character keeps its later
                // position.
                charRank[ch] = rank++;
            }
        } catch (Exception e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }

        useCharOrder = false;
    }

    @Override
    public int compare(Object o1, Object o2) {
        // (1) number ... Original Value Algorithm:
        if (o1 instanceof Number && o2 instanceof Number) {
            // Compares double values, so an Integer and a Double of equal value give 0, and NaN
            // against anything also gives 0.
            if (((Number) o1).doubleValue() < ((Number) o2).doubleValue()) {
                return -1;
            } else if (((Number) o1).doubleValue() > ((Number) o2).doubleValue()) {
                return 1;
            } else {
                return 0;
            }
        }
        // (2) String ... Character Code Algorithm:
        else if (o1 instanceof String && o2 instanceof String) {
            String str1 = (String) o1;
            String str2 = (String) o2;

            // An empty string sorts before any non-empty one and two empties are equal; this also
            // keeps charAt(0) below in range.
            if (str1.equals("") && str2.equals("")) {
                return 0;
            } else if (!str1.equals("") && str2.equals("")) {
                return 1;
            } else if (str1.equals("") && !str2.equals("")) {
                return -1;
            }

            int cp1 = str1.charAt(0);
            int cp2 = str2.charAt(0);

            if (useCharOrder) {
                if (charRank[cp1] > charRank[cp2]) {
                    return 1;
                } else if (charRank[cp1] < charRank[cp2]) {
                    return -1;
                } else {
                    return collator.compare(str1, str2);
                }
            } else {
                boolean isLatin1 = isLatinLetter((char) cp1);
                boolean isLatin2 = isLatinLetter((char) cp2);

                if (isLatin1 && isLatin2) {
                    // Folds case: uppercase Æ, Ð, Œ and A–Z become lowercase, while lowercase þ
                    // becomes uppercase Þ, so each letter has the single form the switch tests.
                    if (cp1 == 'Æ') {
                        cp1 = 'æ';
                    }

                    if (cp2 == 'Æ') {
                        cp2 = 'æ';
                    }

                    if (cp1 == 'Ð') {
                        cp1 = 'ð';
                    }

                    if (cp2 == 'Ð') {
                        cp2 = 'ð';
                    }

                    if (cp1 == 'Œ') {
                        cp1 = 'œ';
                    }

                    if (cp2 == 'Œ') {
                        cp2 = 'œ';
                    }

                    if (cp1 == 'þ') {
                        cp1 = 'Þ';
                    }

                    if (cp2 == 'þ') {
                        cp2 = 'Þ';
                    }

                    if ((cp1 >= 'A') && (cp1 <= 'Z')) {
                        cp1 = cp1 + 'a' - 'A';
                    }

                    if ((cp2 >= 'A') && (cp2 <= 'Z')) {
                        cp2 = cp2 + 'a' - 'A';
                    }

                    int comp = 0;

                    // Fixed alphabet: a, æ, b … d, ð, e … o, œ, p … s, ß, t, Þ, u … z. For example
                    // "Ægir" against "Baldur" folds to æ against b and returns -1 without the
                    // collator.
                    switch ((char) cp1) {
                    case 'æ':
                        if (cp2 == 'a') {
                            comp = 1;
                        } else if (((cp2 >= 'b') && (cp2 <= 'z')) ||
                                (cp2 == 'ð') ||
                                (cp2 == 'œ') ||
                                (cp2 == 'ß') ||
                                (cp2 == 'Þ')) {
                            comp = -1;
                        }

                        break;

                    case 'ð':
                        if (((cp2 >= 'a') && (cp2 <= 'd')) || (cp2 == 'æ')) {
                            comp = 1;
                        } else if (((cp2 >= 'e') && (cp2 <= 'z')) ||
                                (cp2 == 'œ') ||
                                (cp2 == 'ß') ||
                                (cp2 == 'Þ')) {
                            comp = -1;
                        }

                        break;

                    case 'œ':
                        if (((cp2 >= 'a') && (cp2 <= 'o')) ||
                                (cp2 == 'æ') ||
                                (cp2 == 'ð')) {
                            comp = 1;
                        } else if (((cp2 >= 'p') && (cp2 <= 'z')) ||
                                (cp2 == 'ß') ||
                                (cp2 == 'Þ')) {
                            comp = -1;
                        }

                        break;

                    case 'ß':
                        if (((cp2 >= 'a') && (cp2 <= 's')) ||
                                (cp2 == 'æ') ||
                                (cp2 == 'ð') ||
                                (cp2 == 'œ')) {
                            comp = 1;
                        } else if (((cp2 >= 't') && (cp2 <= 'z')) ||
                                (cp2 == 'Þ')) {
                            comp = -1;
                        }

                        break;

                    case 'Þ':
                        if (((cp2 >= 'a') && (cp2 <= 't')) ||
                                (cp2 == 'æ') ||
                                (cp2 == 'ð') ||
                                (cp2 == 'œ') ||
                                (cp2 == 'ß')) {
                            comp = 1;
                        } else if ((cp2 >= 'u') && (cp2 <= 'z')) {
                            comp = -1;
                        }

                        break;

                    default:
                        // cp1 is a plain a–z letter here; against a special letter it comes after
                        // only when it is at or past the letter following that special one, e.g.
                        // 'e' against ð gives 1, 'd' gives -1.
                        switch (cp2) {
                        case 'æ':
                            comp = (cp1 >= 'b') ? 1 : -1;

                            break;

                        case 'ð':
                            comp = (cp1 >= 'e') ? 1 : -1;

                            break;

                        case 'œ':
                            comp = (cp1 >= 'p') ? 1 : -1;

                            break;

                        case 'ß':
                            comp = (cp1 >= 't') ? 1 : -1;

                            break;

                        case 'Þ':
                            comp = (cp1 >= 'u') ? 1 : -1;

                            break;

                        default:

                            if (cp1 < cp2) {
                                comp = -1;
                            } else if (cp1 > cp2) {
                                comp = 1;
                            }
                        }
                    }

                    // comp stays 0 only when both first letters fold to the same letter, e.g.
                    // "apple" and "Apricot"; the collator then decides on the uppercased strings.
                    return (comp == 0) ? collator.compare(str1.toUpperCase(), str2.toUpperCase()) : comp;
                } else {
                    // Reached when either first character is outside the Latin set, so a Latin
                    // letter against any other script is ordered by the table ranks.
                    int order1 = charRank[cp1];
                    int order2 = charRank[cp2];

                    if (order1 > order2) {
                        return 1;
                    } else if (order1 < order2) {
                        return -1;
                    } else {
                        return collator.compare(str1.toUpperCase(), str2.toUpperCase());
                    }
                }
            }
        }
        // (3) Double/String ...
        else if (o1 instanceof Double && o2 instanceof String) {
            // Tests Double only, not Number in general: a Double sorts before a String.
            return -1;
        } else if (o1 instanceof String && o2 instanceof Double) {
            return 1;
        }
        // (4) Boolean
        else if (o1 instanceof Boolean && o2 instanceof Boolean) {
            // false sorts before true.
            if (!(Boolean) o1 && (Boolean) o2) {
                return -1;
            } else if ((Boolean) o1 && !(Boolean) o2) {
                return 1;
            } else {
                return 0;
            }
        }
        // (5)
        else if (o1 instanceof Comparable && o2 instanceof Comparable) {
            return ((Comparable) o1).compareTo(o2);
        }
        // (6)
        else if (o1 instanceof Boolean) {
            return 1;
        } else if (o2 instanceof Boolean) {
            return -1;
        }

        return 0;
    }

    /**
     * Covers A–Z, a–z and the nine special letters that compare folds or places in its alphabet.
     */
    private static final boolean isLatinLetter(char ch) {
        return ((ch >= 'A') && (ch <= 'Z'))
                || ((ch >= 'a') && (ch <= 'z'))
                || (ch == 'Æ')
                || (ch == 'æ')
                || (ch == 'ð')
                || (ch == 'Ð')
                || (ch == 'Œ')
                || (ch == 'œ')
                || (ch == 'ß')
                || (ch == 'Þ')
                || (ch == 'þ');
    }
}
