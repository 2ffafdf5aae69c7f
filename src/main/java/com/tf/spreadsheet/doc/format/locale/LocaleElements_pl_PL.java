/*
 * Builds the Polish (pl_PL) formatting tables under the same 28 keys as no_NO, with Polish month,
 * day, color, era, logical and error words and Excel-style number, currency, date, time and input
 * patterns. The constructor calls loadElements, which fills the inherited elementsCopy field only
 * while it is null, under a lock on this class. Apart from the LogicalValues and ErrorValues keys,
 * the arrays match the pl class entry for entry except the default date patterns and the first
 * DatePatterns entry.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

public class LocaleElements_pl_PL extends LocaleElements {

    /**
     * Runs the load on construction; being final, loadElements cannot be overridden to change what
     * happens here.
     */
    public LocaleElements_pl_PL() {
        loadElements();
    }

    @Override
    public final void loadElements() {
        // Once elementsCopy is non-null the whole build is skipped, so existing arrays are never
        // replaced by this method.
        if (elementsCopy == null) {
            synchronized (LocaleElements_pl_PL.class) {
                // HashMap sizes capacity 35 to 64 buckets with a threshold of 48 at the default
                // 0.75 load factor, so all 28 keys fit without rehashing.
                elementsCopy = new HashMap(35);
                elementsCopy.put("charSeparator", new String[] {"\\"});

                // The key keeps the dateSeperator spelling; a HashMap get matches only the exact
                // string, so other spellings find nothing.
                elementsCopy.put("dateSeperator", new String[] {"-"});

                elementsCopy.put("YearTables", new String[] {"0"});
                // Index 0 is January and index 12 an empty string, 13 entries in all; the next two
                // arrays keep this length and order.
                elementsCopy.put("MonthNames", new String[] {"stycze\u0144", "luty", "marzec", "kwiecie\u0144", "maj", "czerwiec", "lipiec", "sierpie\u0144", "wrzesie\u0144", "pa\u017Adziernik", "listopad", "grudzie\u0144", ""});
                elementsCopy.put("MonthAbbreviations", new String[] {"sty", "lut", "mar", "kwi", "maj", "cze", "lip", "sie", "wrz", "pa\u017A", "lis", "gru", ""});
                // First letters of the month names; they repeat (s, l, m), so a letter alone
                // cannot pick out a month.
                elementsCopy.put("ShortestMonthNames", new String[] {"s", "l", "m", "k", "m", "c", "l", "s", "w", "p", "l", "g", ""});
                // Index 0 is Sunday (niedziela) through index 6 Saturday, and DayAbbreviations
                // follows the same order.
                elementsCopy.put("DayNames", new String[] {"niedziela", "poniedzia\u0142ek", "wtorek", "\u015Broda", "czwartek", "pi\u0105tek", "sobota"});
                elementsCopy.put("DayAbbreviations", new String[] {"N", "Pn", "Wt", "\u015Ar", "Cz", "Pt", "So"});
                elementsCopy.put("AmPmMarkers", new String[] {"AM", "PM"});
                elementsCopy.put("APMarkers", new String[] {"A", "P"});

                // Index 0 is the era before the common era and index 1 the common era, the same
                // order as BC and AD in no_NO.
                elementsCopy.put("Eras", new String[] {"p.n.e.", "n.e."});

                elementsCopy.put("NumberElements", new String[] {",", " ", ";"});
                elementsCopy.put("DateElements", new String[] {"r", "m", "d", "-", "g", "m", "s", ":"});
                elementsCopy.put("CurrencyElements", new String[] {"z\u0142", "2", "f"});

                elementsCopy.put("ColorElements", new String[] {"Czarny", "Niebieski", "B\u0142\u0119kitny", "Zielony", "Purpurowy", "Czerwony", "Bia\u0142y", "\u017B\u00F3\u0142ty"});

                elementsCopy.put("GeneralNames", new String[] {"Standardowy"});

                // hh pads the hour, so 9:05:00 shows as 09:05:00, where the pl class writes h and
                // shows 9:05:00.
                elementsCopy.put("DefaultDatePatterns", new String[] {"yyyy\\-mm\\-dd\\ hh:mm:ss", "yyyy\\-mm\\-dd", "hh:mm:ss"});
                elementsCopy.put("NumberPatterns", new String[] {"0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ "});
                // Same five shapes as NumberPatterns with #,##0 in place of 0, so equal indexes
                // describe the same layout for numbers and currency.
                elementsCopy.put("CurrencyPatterns", new String[] {"#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ "});

                // Entries ending in ;@ add a text section, so text in a cell is shown as typed
                // instead of being formatted as a date.
                elementsCopy.put("DatePatterns", new String[] {"yyyy/mm/dd", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy",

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

                // The last two entries combine date and time; the AM/PM form prints 14:30 as 2:30
                // PM, while the other keeps the 24-hour clock.
                elementsCopy.put("TimePatterns", new String[] {"[$-F400]h:mm:ss\\ AM/PM",

                    "h:mm;@", "[$-409]h:mm\\ AM/PM;@",
                    "h:mm:ss;@", "[$-409]h:mm:ss\\ AM/PM;@",
                    "mm:ss.0;@",
                    "[h]:mm:ss;@",
                    "[$-409]yy/mm/dd\\ h:mm\\ AM/PM;@",
                    "yy/mm/dd\\ h:mm;@"});

                // 000-000-00-00 groups ten digits, so 1234567890 shows as 123-456-78-90, and the
                // eleven-zero pattern pads shorter values with leading zeros.
                elementsCopy.put("SpecialPatterns", new String[] {"00\\-000", "[<=999999]###\\-###;\\(###\\)\\ ###\\-###",
                                                                  "[<=9999999]###\\-##\\-##;\\(###\\)\\ ###\\-##\\-##",
                                                                  "00000000000", "000\\-000\\-00\\-00"});

                elementsCopy.put("CustomPatterns", new String[] {});

                // Strings come in pairs, one pair per source line, 54 in all; removing a single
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

                // Identical to the pl class, with ';' in the fourth slot where no_NO has '.'.
                elementsCopy.put("FormulaElements", new String[] {";", "\\", ";", ";"});

                // Both entries are the text 0, stored as strings like every other value in this
                // map.
                elementsCopy.put( "DefaultAccountPatternType" , new String[]{"0","0"} );

                // Index 0 is the false word (FAŁSZ) and index 1 the true word (PRAWDA), the same
                // order as the Norwegian LogicalValues.
                elementsCopy.put("LogicalValues", new String[] {"FA\u0141SZ", "PRAWDA"});

                // Seven error literals in the same slot order as the Norwegian ErrorValues, so
                // index 0 holds the divide-by-zero text in both.
                elementsCopy.put("ErrorValues", new String[] {"#DZIEL/0!", "#N/D!", "#NAZWA?", "#ZERO!", "#LICZBA!", "#ADR!", "#ARG!"});
            }
        }
    }
}
