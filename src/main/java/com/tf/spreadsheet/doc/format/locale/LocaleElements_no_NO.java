/*
 * Builds the Norwegian formatting tables: one HashMap from fixed key strings to String arrays of
 * separators, month names, colors, logical and error words, and Excel-style number, currency,
 * date, time and input patterns. The constructor calls loadElements, which fills the inherited
 * elementsCopy field only while it is null, under a lock on this class. Readers pick values by key
 * and then by position, so the order inside each array carries as much meaning as its text.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

public class LocaleElements_no_NO extends LocaleElements {

    /**
     * Loads at construction; loadElements is final, so a subclass cannot change what this call
     * runs.
     */
    public LocaleElements_no_NO() {
        loadElements();
    }

    @Override
    public final void loadElements() {
        if (elementsCopy == null) {
            synchronized (LocaleElements_no_NO.class) {
                // HashMap rounds capacity 35 up to 64 buckets; at the default 0.75 load factor the
                // threshold is 48, above the 28 keys put here, so filling never rehashes.
                elementsCopy = new HashMap(35);
                elementsCopy.put("charSeparator", new String[] {"\\"});

                elementsCopy.put("NumberElements", new String[] {",", " ", ";"});
                elementsCopy.put("CurrencyElements", new String[] {"kr", "2", "t"});

                elementsCopy.put("DateElements", new String[] {"\u00E5;", "m", "d", ".", "t", "m", "s", ":"});
                // The key is spelled dateSeperator, and HashMap lookup matches the exact string,
                // so a get with any other spelling returns null.
                elementsCopy.put("dateSeperator", new String[] {"/"});

                elementsCopy.put("YearTables", new String[] {"0"});
                // Index 0 is January and slot 12 is an empty string, giving 13 entries; the two
                // arrays below keep the same length and order.
                elementsCopy.put("MonthNames", new String[] {"januar", "februar", "mars", "april", "mai", "juni", "juli", "august", "september", "oktober", "november", "desember", ""});
                elementsCopy.put("MonthAbbreviations", new String[] {"jan", "feb", "mar", "apr", "mai", "jun", "jul", "aug", "sep", "okt", "nov", "des", ""});
                elementsCopy.put("ShortestMonthNames", new String[] {"j", "f", "m", "a", "m", "j", "j", "a", "s", "o", "n", "d", ""});
                elementsCopy.put("DayNames", new String[] {"", "", "", "", "", "", ""});
                elementsCopy.put("DayAbbreviations", new String[] {"", "", "", "", "", "", ""});
                elementsCopy.put("AmPmMarkers", new String[] {"AM", "PM"});
                elementsCopy.put("APMarkers", new String[] {"A", "P"});

                elementsCopy.put("Eras", new String[] {"BC", "AD"});

                // Eight color names in the same order as both Polish ColorElements arrays, so the
                // same index means the same color in each locale.
                elementsCopy.put("ColorElements", new String[] {"Svart", "Bl\u00E5", "Cyan", "Gr\u00F8nn", "Magenta", "R\u00F8d", "Hvit", "Gul"});

                elementsCopy.put("GeneralNames", new String[] {"Standard"});

                elementsCopy.put("DefaultDatePatterns", new String[] {"dd.mm.yyyy hh:mm:ss", "dd.mm.yyyy", "hh:mm:ss"});
                // CurrencyPatterns below repeats these five shapes with #,##0 in place of 0, so
                // equal indexes match. A doubled backslash in the Java literal stores one
                // backslash, which makes the next character print literally.
                elementsCopy.put("NumberPatterns", new String[] {"0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ "});
                elementsCopy.put("CurrencyPatterns", new String[] {"#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ "});

                elementsCopy.put("DatePatterns", new String[] {"dd/mm/yyyy", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy",

                "d/m/;@", "d/m/yy;@",
                "d/m/yyyy;@", "dd/mm/yy;@", "dd/mm/yyyy;@",

                "[$-414]d/\\ mmm\\.;@",
                "[$-414]d/\\ mmmm;@",
                "[$-414]d/\\ mmm\\.\\ yyyy;@",
                "[$-414]d/\\ mmmm\\ yyyy;@",
                "[$-414]mmm\\.\\ yy;@",
                "[$-414]mmmm\\ yy;@",
                "[$-414]mmmm\\ yyyy;@",

                "yyyy\\-mm\\-dd;@",

                "dd/mm/yy\\ h:mm;@",

                "[$-409]m/d/yy\\ h:mm\\ AM/PM;@",

                "m/d/yy\\ h:mm;@",
                });

                // The entry that escapes every character before hh.mm prints those characters
                // literally, so 14:05 renders as 'kl '14.05.
                elementsCopy.put("TimePatterns", new String[] {"[$-F400]h:mm:ss\\ AM/PM",

                    "hh:mm;@", "[$-409]h:mm\\ AM/PM;@",
                    "hh:mm:ss;@", "[$-409]h:mm:ss\\ AM/PM;@",
                    "\\'\\k\\l\\ \\'hh\\.mm;@",
                    "[h]:mm:ss;@",
                    "[$-409]m/d/yy\\ h:mm\\ AM/PM;@",
                    "m/d/yy\\ hh:mm;@"});
                // The first pattern pads to four digits for values up to 9999: 42 shows as 0042,
                // while 12345 falls through to General.
                elementsCopy.put("SpecialPatterns", new String[] {"[<=9999]0000;General", "[<=9999]\"N-\"0000;General",
                    "[<=99999999]##_ ##_ ##_ ##;\\(\\+##\\)_ ##_ ##_ ##_ ##",
                    "000000\\-00000"});

                elementsCopy.put("CustomPatterns", new String[] {});

                // Strings come in pairs written side by side, 60 in all; adding or dropping a
                // single entry shifts every later pair out of step.
                elementsCopy.put("DateInputPattern", new String[] {"m/d;@","d-mmm","m/d/yy;@","m/d/yyyy","mm/dd/yy;@","m/d/yyyy","[$-409]d\\-mmm;@","d\\-mmm","[$-409]d\\-mmm\\-yy;@","d\\-mmm\\-yy","[$-409]dd\\-mmm\\-yy;@","d\\-mmm\\-yy","[$-409]mmm\\-d;@","d\\-mmm","[$-409]mmmm\\-d;@","d\\-mmm","[$-409]mmmm\\ d\\,\\ yyyy;@","d\\-mmm\\-yy","[$-409]m/d/yy\\ h:mm\\ AM/PM;@","m/d/yyyy h:mm","m/d/yy\\ h:mm;@","m/d/yyyy h:mm","m/d/yyyy;@","m/d/yyyy","[$-409]d\\-mmm\\-yyyy;@","d-mmm-yy","h:mm;@","h:mm","[$-409]h:mm\\ AM/PM;@","h:mm\\ AM/PM","h:mm:ss;@","h:mm:ss","[$-409]h:mm:ss\\ AM/PM;@","h:mm:ss\\ AM/PM","mm:ss.0;@","mm:ss.0","[h]:mm:ss;@","[h]:mm:ss","[$-409]m/d/yy h:mm AM/PM;@","m/d/yyyy\\ h:mm","m/d/yy h:mm;@","m/d/yyyy\\ h:mm","m\\-d\\-yy\\ hh:mm:ss;@","mm/dd/yyyy\\ hh:mm:ss","yyyy/mm/dd","mm/dd/yyyy","yyyy\\-mm","mmm\\-yy","yyyy/mm","mmm\\-yy","dd\\-mmm\\-yyyy\\ hh:mm","","dd\\-mmm\\-yyyy\\ hh:mm\\ AM/PM","dd\\-mmm\\-yyyy\\ hh:mm","dd\\-mmm\\-yyyy\\ hh:mm:ss","dd\\-mmm\\-yyyy\\ hh:mm","dd\\-mmm\\-yyyy\\ hh:mm:ss\\ AM/PM","dd\\-mmm\\-yyyy\\ hh:mm","dd mm\\, yyyy","dd\\-mmm\\-yy"});

                elementsCopy.put("FormulaElements", new String[] {";", "\\", ";", "."});

                elementsCopy.put("DefaultAccountPatternType", new String[] {"0", "3"});

                // Index 0 holds the false word and index 1 the true word, the same order as
                // LogicalValues in pl_PL.
                elementsCopy.put("LogicalValues", new String[] {"USANN", "SANN"});

                // Seven error literals in the same slot order as the pl_PL ErrorValues array.
                elementsCopy.put("ErrorValues", new String[] {"#DIV/0!", "#I/T", "#NAVN?", "#NULL!", "#NUM!", "#REF!", "#VERDI!"});
            }
        }
    }
}
