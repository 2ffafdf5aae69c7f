/*
 * Builds the Polish formatting tables in the same key-to-String-array layout as the other locale
 * classes, with Polish month, day, color and era names and Excel-style patterns. The constructor
 * calls loadElements, which fills the inherited elementsCopy field only while it is null, under a
 * lock on this class. It puts 26 keys and has no LogicalValues or ErrorValues entry, so a HashMap
 * get on either key returns null, unlike pl_PL.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

public class LocaleElements_pl extends LocaleElements {

    /**
     * Construction triggers the load; because loadElements is final, subclasses cannot alter it.
     */
    public LocaleElements_pl() {
        loadElements();
    }

    @Override
    public final void loadElements() {
        // A map already held in elementsCopy is kept as is, and none of the puts below run again.
        if (elementsCopy == null) {
            synchronized (LocaleElements_pl.class) {
                // Capacity 35 becomes 64 buckets with a threshold of 48 at the default load
                // factor, leaving room for all 26 keys without a rehash.
                elementsCopy = new HashMap(35);
                elementsCopy.put("charSeparator", new String[] {"\\"});

                // Dates here use '-' where no_NO stores '/'; the key keeps the dateSeperator
                // spelling, which any lookup must match exactly.
                elementsCopy.put("dateSeperator", new String[] {"-"});

                elementsCopy.put("YearTables", new String[] {"0"});
                // Thirteen slots: twelve months from January, then an empty string; the
                // abbreviation and shortest-name arrays follow the same order and length.
                elementsCopy.put("MonthNames", new String[] {"stycze\u0144", "luty", "marzec", "kwiecie\u0144", "maj", "czerwiec", "lipiec", "sierpie\u0144", "wrzesie\u0144", "pa\u017Adziernik", "listopad", "grudzie\u0144", ""});
                elementsCopy.put("MonthAbbreviations", new String[] {"sty", "lut", "mar", "kwi", "maj", "cze", "lip", "sie", "wrz", "pa\u017A", "lis", "gru", ""});
                // Each letter is the first of the matching month name, so letters repeat (s, l, m)
                // and cannot identify a month by themselves.
                elementsCopy.put("ShortestMonthNames", new String[] {"s", "l", "m", "k", "m", "c", "l", "s", "w", "p", "l", "g", ""});
                // Index 0 is Sunday (niedziela) through index 6 Saturday; DayAbbreviations keeps
                // the same order.
                elementsCopy.put("DayNames", new String[] {"niedziela", "poniedzia\u0142ek", "wtorek", "\u015Broda", "czwartek", "pi\u0105tek", "sobota"});
                elementsCopy.put("DayAbbreviations", new String[] {"N", "Pn", "Wt", "\u015Ar", "Cz", "Pt", "So"});
                elementsCopy.put("AmPmMarkers", new String[] {"AM", "PM"});
                elementsCopy.put("APMarkers", new String[] {"A", "P"});

                elementsCopy.put("Eras", new String[] {"p.n.e.", "n.e."});

                elementsCopy.put("NumberElements", new String[] {",", " ", ";"});
                elementsCopy.put("DateElements", new String[] {"r", "m", "d", "-", "g", "m", "s", ":"});
                elementsCopy.put("CurrencyElements", new String[] {"z\u0142", "2", "f"});

                // Eight colors in the same positions as the Norwegian ColorElements array, so
                // index 2 holds the light-blue name where no_NO has Cyan.
                elementsCopy.put("ColorElements", new String[] {"Czarny", "Niebieski", "B\u0142\u0119kitny", "Zielony", "Purpurowy", "Czerwony", "Bia\u0142y", "\u017B\u00F3\u0142ty"});

                elementsCopy.put("GeneralNames", new String[] {"Standardowy"});

                // Time parts use h, not the hh found in pl_PL, so an hour of 9 prints as 9 rather
                // than 09.
                elementsCopy.put("DefaultDatePatterns", new String[] {"yyyy\\-mm\\-dd\\ h:mm:ss", "yyyy\\-mm\\-dd", "h:mm:ss"});
                // Under the first pattern -5 shows in red as (5), and _) pads positive values by
                // the width of a parenthesis so digits line up with negatives.
                elementsCopy.put("NumberPatterns", new String[] {"0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ "});
                elementsCopy.put("CurrencyPatterns", new String[] {"#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ "});

                // Entry 0 is dd/mm/yyyy, whereas pl_PL starts with yyyy/mm/dd; every later entry
                // matches pl_PL.
                elementsCopy.put("DatePatterns", new String[] {"dd/mm/yyyy", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy",

                "d/mm;@", "yyyy/mm/dd;@","yy/mm/dd;@",

                "[$-415]d\\ mmm;@",
                "[$-415]d\\ mmm\\ yy;@",
                "[$-415]dd\\ mmm\\ yy;@",
                "[$-415]mmm\\ yy;@",
                "[$-415]mmmm\\ yy;@",
                "[$-415]d\\ mmmm\\ yyyy;@",

                "[$-409]dd/mm/yy\\ h:mm\\ AM/PM;@",

                "dd/mm/yy\\ h:mm;@",

                "[$-415]mmmmm;@",
                "[$-415]mmmmm\\.yy;@",
                "d/m/yyyy;@",
                "[$-415]d/mmm/yyyy;@"
                });

                // mm:ss.0 shows minutes, seconds and tenths, and [h] lets hours run past 24, so a
                // span of 30 hours shows as 30:00:00.
                elementsCopy.put("TimePatterns", new String[] {"[$-F400]h:mm:ss\\ AM/PM",

                    "h:mm;@", "[$-409]h:mm\\ AM/PM;@",
                    "h:mm:ss;@", "[$-409]h:mm:ss\\ AM/PM;@",
                    "mm:ss.0;@",
                    "[h]:mm:ss;@",
                    "[$-409]yy/mm/dd\\ h:mm\\ AM/PM;@",
                    "yy/mm/dd\\ h:mm;@"});

                // The first entry pads to five digits with a dash, so 1234 shows as 01-234; the
                // second splits values up to 999999 as 123-456 and shows larger ones such as
                // 1234567 as (1) 234-567.
                elementsCopy.put("SpecialPatterns", new String[] {"00\\-000", "[<=999999]###\\-###;\\(###\\)\\ ###\\-###",
                                                                  "[<=9999999]###\\-##\\-##;\\(###\\)\\ ###\\-##\\-##",
                                                                  "00000000000", "000\\-000\\-00\\-00"});

                elementsCopy.put("CustomPatterns", new String[] {});

                // Strings come in pairs, one pair per source line, 54 in all; dropping a single
                // entry would shift every later pair out of step.
                elementsCopy.put("DateInputPattern", new String[] {"mm/d;@","dd/mmm",
                                                                   "d/mm;@","dd/mmm",
                                                                   "yyyy/mm/dd;@","yyyy/mm/dd",
                                                                   "yy/mm/dd;@","yyyy/mm/dd",
                                                                   "[$-415]d\\ mmm;@","dd/mmm",
                                                                   "[$-415]d\\ mmm\\ yy;@","dd/mmm/yy",
                                                                   "[$-415]dd\\ mmm\\ yy;@","dd/mmm/yy",
                                                                   "[$-415]mmm\\ dd;@","dd/mmm",
                                                                   "[$-415]mmmm\\ dd;@","dd-mmm",
                                                                   "[$-415]d\\ mmmm\\ yyyy;@","dd/mmm/yy",
                                                                   "[$-409]dd/mm/yy h:mm\\ AM/PM;@","yyyy/mm/dd\\ hh:mm",
                                                                   "dd/mm/yy\\ h:mm;@","yyyy/mm/dd\\ hh:mm",
                                                                   "d/m/yyyy;@","d/m/yyyy",
                                                                   "[$-415]d/mmm/yyyy;@","dd/mmm/yy",
                                                                   "yyyy/mm/dd","yyyy/mm/dd",
                                                                   "hh:mm;@","hh:mm",
                                                                   "[$-409]hh:mm\\ AM/PM;@","h:mm\\ AM/PM",
                                                                   "h:mm:ss;@","hh:mm:ss",
                                                                   "[$-409]h:mm:ss AM/PM;@","h:mm:ss\\ AM/PM",
                                                                   "mm:ss.0;@","mm:ss.0",
                                                                   "[h]:mm:ss;@","[h]:mm:ss",
                                                                   "[$-409]yy/mm/dd\\ h:mm\\ AM/PM;@","yyyy/mm/dd\\ hh:mm\\ AM/PM",
                                                                   "yy/mm/dd\\ h:mm;@","yyyy/mm/dd\\ hh:mm",
                                                                   "yy\\-m\\-d\\ hh:mm:ss;@","yyyy/mm/dd\\ hh:mm:ss",
                                                                   "yyyy\\-m\\-d\\ hh:mm:ss;@","yyyy/mm/dd\\ hh:mm:ss",
                                                                   "yyyy\\-mm","mmm\\-yy",
                                                                   "yyyy/mm","mmm\\-yy"});

                // Same first three entries as no_NO; the fourth is ';' here where no_NO has '.'.
                elementsCopy.put("FormulaElements", new String[] {";", "\\", ";", ";"});

                // Both entries are the text 0, stored as strings rather than ints, where no_NO
                // stores 0 and 3.
                elementsCopy.put("DefaultAccountPatternType", new String[] {"0", "0"});
            }
        }
    }
}
