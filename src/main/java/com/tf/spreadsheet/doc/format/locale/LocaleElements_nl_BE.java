/*
 * Fills a HashMap of Dutch-language formatting strings with the euro sign as currency symbol,
 * keyed by group name with a String[] per group. The constructor calls loadElements, which builds
 * the table in the inherited elementsCopy field only while that field is null, so only the first
 * construction fills it. Day and month lists are Dutch, but colour words, AM/PM markers and eras
 * stay in English.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * Holds no state of its own; everything it supplies lives in the inherited elementsCopy table.
 */
public class LocaleElements_nl_BE extends LocaleElements {

    public LocaleElements_nl_BE() {
        loadElements();
    }
    
    // Builds the shared element table on first use.
    @Override
    public final void loadElements(){
        if (null == elementsCopy) {
            // Locks on this class's own Class object, so the fill below runs one thread at a time
            // with any other code synchronizing on LocaleElements_nl_BE.class.
            synchronized (LocaleElements_nl_BE.class) {
                elementsCopy = new HashMap<String, String[]>(35);
            
                // "\\" in Java source is a single backslash character, so this array holds one
                // one-character string.
                elementsCopy.put("charSeparator", new String[] { "\\" });
                elementsCopy.put("NumberElements", new String[] { ",", ".", ";" });
                elementsCopy.put("CurrencyElements", new String[] { "\u20ac", "2", "f" });
                elementsCopy.put("DateElements", new String[] { "j", "m", "d", "/", "u", "m", "s", ":"});
                elementsCopy.put("dateSeperator", new String[] { "-" }); 
                elementsCopy.put("YearTables", new String[] { "0" });
                elementsCopy.put("MonthNames", new String[] { "januari", "februari", "maart", "april", "mei", "juni", "juli", "augustus", 
                                                        "september", "oktober", "november", "december", ""});
                elementsCopy.put("MonthAbbreviations", new String[] { "jan", "feb", "maa", "apr", "mei", "jun", "jul", "aug", 
                                                        "sep", "okt", "nov", "dec", "" });
                elementsCopy.put("ShortestMonthNames", new String[] { "j", "f", "m", "a", "m", "j", "j", "a", "s", "o", "n", "d", "" });
                // Seven entries starting on Sunday, so index 0 is zondag and index 6 is zaterdag;
                // DayAbbreviations on the next line follows the same order.
                elementsCopy.put("DayNames", new String[] { "zondag", "maandag", "dinsdag", "woensdag", "donderdag", "vrijdag", "zaterdag" });
                elementsCopy.put("DayAbbreviations", new String[] { "zon", "maa", "din", "woe", "don", "vri", "zat" });
                elementsCopy.put("AmPmMarkers", new String[] { "AM", "PM" });
                elementsCopy.put("APMarkers", new String[] { "A", "P" });
                elementsCopy.put("Eras", new String[] { "BC", "AD" });

                elementsCopy.put("ColorElements", new String[] { "Black", "Blue", "Cyan", "Green", "Magenta", "Red", "White", "Yellow" });
                elementsCopy.put("GeneralNames", new String[] { "Standaard" });
                // As in the other locales, the first pattern is the date and time patterns joined
                // by one space: "d/mm/yyyy" + " " + "h:mm:ss".
                elementsCopy.put("DefaultDatePatterns", new String[] { "d/mm/yyyy h:mm:ss", "d/mm/yyyy", "h:mm:ss" } );

                elementsCopy.put("NumberPatterns", new String[] { "0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ " });
                elementsCopy.put("CurrencyPatterns", new String[] { "#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ " });
                // The first entry, "d/mm/yyyy", is the same string as the date-only default on the
                // line above.
                elementsCopy.put("DatePatterns", new String[] { "d/mm/yyyy", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy", "d/mm/yyyy;@", "d/mm/yy;@", "dd\\-mm\\-yy;@", "dd\\.mm\\.yy;@", "yyyy\\-mm\\-dd;@", "[$-813]dddd\\ d\\ mmmm\\ yyyy;@", "[$-813]dd\\-mmm\\-yy;@", "[$-813]d\\ mmmm\\ yyyy;@", "[$-813]dd\\ mmm\\ yy;@" });		
                // After Java unescaping, the fourth code reads h\.mm" u.";@: the backslash makes
                // the period a literal, and the double-quoted text " u." is printed as it stands,
                // so 14:05 shows as 14.05 u.
                elementsCopy.put("TimePatterns", new String[] { "[$-F400]h:mm:ss\\ AM/PM", "h:mm:ss;@", "hh:mm:ss;@", "h\\.mm\" u.\";@", "h:mm;@" });	
                // An empty array rather than no entry, so a map lookup on this key yields a
                // zero-length array and not null.
                elementsCopy.put("SpecialPatterns", new String[]{ });
                elementsCopy.put("CustomPatterns", new String[]{ });
                
                // Sixty strings laid out two per row, each row putting a format code beside a
                // second pattern; the same sixty strings, in the same order, appear under this key
                // in the other two locale classes.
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
                // Same four separators as LocaleElements_nl_NL; the Norwegian table has "." in the
                // last slot instead of ";".
                elementsCopy.put("FormulaElements", new String[] { ";", "\\", ";", ";" });
                elementsCopy.put("DefaultAccountPatternType", new String[] { "1", "3" });
            }
        }
    }
}
