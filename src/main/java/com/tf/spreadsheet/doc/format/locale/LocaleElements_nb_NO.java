/*
 * Fills a HashMap of Norwegian formatting strings, one String[] per named group: month names,
 * colour words, number, currency, date and time format codes, formula separators, and the words
 * used for logical and error values. The constructor calls loadElements, which writes into the
 * inherited elementsCopy field only while that field is still null. The first construction
 * therefore builds the table, and later constructions leave it as it is. Arrays such as MonthNames
 * and ColorElements keep the same length and order as under the same keys in the Dutch locale
 * classes.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

public class LocaleElements_nb_NO extends LocaleElements {

    /**
     * Calling loadElements here puts the table in place as soon as any instance exists; the method
     * is final, so this call always runs the body below and never a subclass override.
     */
    public LocaleElements_nb_NO() {
        loadElements();
    }
    
    // Builds the shared element table on first use.
    @Override
    public final void loadElements(){
        // Once elementsCopy holds a map, every later call returns at once without touching it, so
        // repeat construction costs only this null check.
        if (null == elementsCopy) {
            synchronized (LocaleElements_nb_NO.class) {
                // HashMap rounds a capacity of 35 up to 64 buckets, with a resize threshold of 48
                // at the default 0.75 load factor, so the 28 keys put below fit without a rehash.
                elementsCopy = new HashMap<String, String[]>(35);
            
                elementsCopy.put("charSeparator", new String[] { "\\" });
                // Differs from both Dutch tables only in the second slot, which holds a space
                // where they hold a period; all three use a comma first and a semicolon third.
                elementsCopy.put("NumberElements", new String[] { ",", " ", ";" });
                elementsCopy.put("CurrencyElements", new String[] { "kr", "2", "t" });
                elementsCopy.put("DateElements", new String[] { "å;", "m", "d", ".", "t", "m", "s", ":"});
                elementsCopy.put("dateSeperator", new String[] { "/" }); 
                elementsCopy.put("YearTables", new String[] { "0" });
                // Thirteen entries: indexes 0 to 11 run January to December and index 12 is an
                // empty string, the same shape as MonthAbbreviations and ShortestMonthNames.
                elementsCopy.put("MonthNames", new String[] { "januar", "februar", "mars", "april", "mai", "juni", "juli", "august", 
                                                        "september", "oktober", "november", "desember", ""});
                elementsCopy.put("MonthAbbreviations", new String[] { "jan", "feb", "mar", "apr", "mai", "jun", "jul", "aug", 
                                                        "sep", "okt", "nov", "des", "" });
                elementsCopy.put("ShortestMonthNames", new String[] { "j", "f", "m", "a", "m", "j", "j", "a", "s", "o", "n", "d", "" });
                elementsCopy.put("DayNames", new String[] { "", "", "", "", "", "", "" });
                elementsCopy.put("DayAbbreviations", new String[] { "", "", "", "", "", "", "" });
                elementsCopy.put("AmPmMarkers", new String[] { "AM", "PM" });
                elementsCopy.put("APMarkers", new String[] { "A", "P" });
                elementsCopy.put("Eras", new String[] { "BC", "AD" });

                // Colour words in the order black, blue, cyan, green, magenta, red, white, yellow,
                // matching the English names at the same indexes in LocaleElements_nl_BE.
                elementsCopy.put("ColorElements", new String[] { "Svart", "Blå", "Cyan", "Grønn", "Magenta", "Rød", "Hvit", "Gul" });
                elementsCopy.put("GeneralNames", new String[] { "Standard" });
                // The first pattern is the second and third joined by one space: "dd.mm.yyyy" + "
                // " + "hh:mm:ss".
                elementsCopy.put("DefaultDatePatterns", new String[] { "dd.mm.yyyy hh:mm:ss", "dd.mm.yyyy", "hh:mm:ss" });

                // Each string is a spreadsheet number-format code in which ";" separates the
                // positive and negative sections. After Java unescaping, the first reads
                // 0_);[Red]\(0\): negatives show in red inside literal parentheses, and "_)" pads
                // positives by the width of ")" so the two line up.
                elementsCopy.put("NumberPatterns", new String[] { "0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ " });
                elementsCopy.put("CurrencyPatterns", new String[] { "#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ " });
                elementsCopy.put("DatePatterns", new String[] { "dd/mm/yyyy", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy", "d/m/;@", "d/m/yy;@", "d/m/yyyy;@", "dd/mm/yy;@", "dd/mm/yyyy;@", "[$-414]d/\\ mmm\\.;@", "[$-414]d/\\ mmmm;@", "[$-414]d/\\ mmm\\.\\ yyyy;@", "[$-414]d/\\ mmmm\\ yyyy;@", "[$-414]mmm\\.\\ yy;@", "[$-414]mmmm\\ yy;@", "[$-414]mmmm\\ yyyy;@", "yyyy\\-mm\\-dd;@", "dd/mm/yy\\ h:mm;@", "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yy\\ h:mm;@" });
                elementsCopy.put("TimePatterns", new String[] { "[$-F400]h:mm:ss\\ AM/PM", "hh:mm;@", "[$-409]h:mm\\ AM/PM;@", "hh:mm:ss;@", "[$-409]h:mm:ss\\ AM/PM;@", "mm:ss.0;@", "[h]:mm:ss;@", "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yy\\ hh:mm;@" });
                // The first three codes open with a bracketed condition such as [<=9999], which
                // applies that section only to values up to 9999 and falls back to General for
                // larger ones.
                elementsCopy.put("SpecialPatterns", new String[] { "[<=9999]0000;General", "[<=9999]\"N-\"0000;General", "[<=99999999]##_ ##_ ##_ ##;\\(\\+##\\)_ ##_ ##_ ##_ ##", "000000\\-00000" });
                elementsCopy.put("CustomPatterns", new String[]{ });

                elementsCopy.put("DateInputPattern", new String[] {"m/d;@", "d-mmm", 
                                                                    "m/d/yy;@", "m/d/yyyy", 
                                                                    "mm/dd/yy;@", "m/d/yyyy", 
                                                                    "[$-409]d\\-mmm;@", "d\\-mmm", 
                                                                    "[$-409]d\\-mmm\\-yy;@", "d\\-mmm\\-yy", 
                                                                    "[$-409]dd\\-mmm\\-yy;@", "d\\-mmm\\-yy", 
                                                                    "[$-409]mmm\\-d;@", "d\\-mmm", 
                                                                    "[$-409]mmmm\\-d;@", "d\\-mmm", 
                                                                    "[$-409]mmmm\\ d\\,\\ yyyy;@", "d\\-mmm\\-yy", 
                                                                    "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yyyy h:mm", 
                                                                    "m/d/yy\\ h:mm;@", "m/d/yyyy h:mm", 
                                                                    "m/d/yyyy;@", "m/d/yyyy", 
                                                                    "[$-409]d\\-mmm\\-yyyy;@", "d-mmm-yy", 
                                                                    "h:mm;@", "h:mm", 
                                                                    "[$-409]h:mm\\ AM/PM;@", "h:mm\\ AM/PM", 
                                                                    "h:mm:ss;@", "h:mm:ss", 
                                                                    "[$-409]h:mm:ss\\ AM/PM;@", "h:mm:ss\\ AM/PM", 
                                                                    "mm:ss.0;@", "mm:ss.0", 
                                                                    "[h]:mm:ss;@", "[h]:mm:ss", 
                                                                    "[$-409]m/d/yy h:mm AM/PM;@", "m/d/yyyy\\ h:mm", 
                                                                    "m/d/yy h:mm;@", "m/d/yyyy\\ h:mm", 
                                                                    "m\\-d\\-yy\\ hh:mm:ss;@", "mm/dd/yyyy\\ hh:mm:ss", 
                                                                    "yyyy/mm/dd", "mm/dd/yyyy", 
                                                                    "yyyy\\-mm", "mmm\\-yy", 
                                                                    "yyyy/mm", "mmm\\-yy", 
                                                                    "dd\\-mmm\\-yyyy\\ hh:mm", "", 
                                                                    "dd\\-mmm\\-yyyy\\ hh:mm\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm", 
                                                                    "dd\\-mmm\\-yyyy\\ hh:mm:ss", "dd\\-mmm\\-yyyy\\ hh:mm", 
                                                                    "dd\\-mmm\\-yyyy\\ hh:mm:ss\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm", 
                                                                    "dd mm\\, yyyy","dd\\-mmm\\-yy" });
                elementsCopy.put("FormulaElements", new String[] { ";", "\\", ";", "." });
                elementsCopy.put("DefaultAccountPatternType", new String[] { "0", "3" });
                // Index 0 holds the word for FALSE and index 1 the word for TRUE, the same order
                // as "ONWAAR", "WAAR" in LocaleElements_nl_NL.
                elementsCopy.put("LogicalValues", new String[] { "USANN", "SANN" });
                // Seven error literals in the same slot order as LocaleElements_nl_NL, so "#I/T"
                // sits at index 1 where that table has "#N/B".
                elementsCopy.put("ErrorValues", new String[] { "#DIV/0!", "#I/T", "#NAVN?", "#NULL!", "#NUM!", "#REF!", "#VERDI!" });
            }
        }
    }
}
