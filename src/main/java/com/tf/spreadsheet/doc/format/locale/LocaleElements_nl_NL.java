/*
 * Fills a HashMap of Dutch formatting strings, one String[] per named group. It covers Dutch
 * month, day and colour names, number, date, time and special format codes, formula separators,
 * and the Dutch words for logical and error values. The constructor calls loadElements, which
 * builds the table in the inherited elementsCopy field only while that field is null. Later
 * instances reuse the filled table unchanged.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

public class LocaleElements_nl_NL extends LocaleElements {

    /**
     * The table is built before the constructor returns, so code holding any instance can expect
     * the entries to be present.
     */
    public LocaleElements_nl_NL() {
        loadElements();
    }
    
    // Builds the shared element table on first use.
    @Override
    public final void loadElements(){
        // A non-null elementsCopy means the table was already built, and the whole fill is
        // skipped.
        if (null == elementsCopy) {
            synchronized (LocaleElements_nl_NL.class) {
                // 28 keys are put below; a capacity of 35 becomes 64 buckets with a resize
                // threshold of 48 at the default load factor, so no rehash occurs while filling.
                elementsCopy = new HashMap<String, String[]>(35);
            
                elementsCopy.put("charSeparator", new String[] { "\\" });
                // Comma first, period second and semicolon third, the same three characters as
                // LocaleElements_nl_BE.
                elementsCopy.put("NumberElements", new String[] { ",", ".", ";" }) ;
                elementsCopy.put("CurrencyElements", new String[] { "\u20ac", "2", "t" });
                // The fourth slot is "-", the same character as the dateSeperator entry on the
                // next line and the separator in the default patterns below.
                elementsCopy.put("DateElements", new String[] { "j", "m", "d", "-", "u", "m", "s", ":"});
                elementsCopy.put("dateSeperator", new String[] { "-" }); 
                elementsCopy.put("YearTables", new String[] { "0" });
                elementsCopy.put("MonthNames", new String[] { "januari", "februari", "maart", "april", "mei", "juni", "juli", "augustus", 
                                                        "september", "oktober", "november", "december", ""});
                elementsCopy.put("MonthAbbreviations", new String[] { "jan", "feb", "maa", "apr", "mei", "jun", "jul", "aug", 
                                                        "sep", "okt", "nov", "dec", "" });
                elementsCopy.put("ShortestMonthNames", new String[] { "j", "f", "m", "a", "m", "j", "j", "a", "s", "o", "n", "d", "" });
                // Sunday-first: index 0 is zondag and index 6 zaterdag, with the abbreviations on
                // the next line in the same order.
                elementsCopy.put("DayNames", new String[] { "zondag", "maandag", "dinsdag", "woensdag", "donderdag", "vrijdag", "zaterdag" });
                elementsCopy.put("DayAbbreviations", new String[] { "zon", "maa", "din", "woe", "don", "vri", "zat" });
                elementsCopy.put("AmPmMarkers", new String[] { "AM", "PM" });
                elementsCopy.put("APMarkers", new String[] { "A", "P" });
                elementsCopy.put("Eras", new String[] { "BC", "AD" });

                // Dutch colour words at the same indexes as the English ones in
                // LocaleElements_nl_BE: Zwart at 0 for Black through Geel at 7 for Yellow.
                elementsCopy.put("ColorElements", new String[] { "Zwart", "Blauw", "Cyaan", "Groen", "Magenta", "Rood", "Wit", "Geel" });
                elementsCopy.put("GeneralNames", new String[] { "Standaard" });
                // The first pattern is the other two joined by a space: "d-m-yyyy" + " " +
                // "h:mm:ss".
                elementsCopy.put("DefaultDatePatterns", new String[] { "d-m-yyyy h:mm:ss", "d-m-yyyy", "h:mm:ss" });

                elementsCopy.put("NumberPatterns", new String[] { "0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ " });
                elementsCopy.put("CurrencyPatterns", new String[] { "#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ " });
                elementsCopy.put("DatePatterns", new String[] { "d/m/yyyy", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy", "d/m;@", "d/mm/yy;@", "dd/mm/yy;@", "[$-413]d/mmm;@", "[$-413]d/mmm/yy;@", "[$-413]dd/mmm/yy;@", "[$-413]mmm/yy;@", "[$-413]mmmm/yy;@", "[$-413]d\\ mmmm\\ yyyy;@", "[$-409]d/mm/yy\\ h:mm\\ AM/PM;@", "d/mm/yy\\ h:mm;@", "[$-413]mmmmm;@", "[$-413]mmmmm/yy;@", "m/d/yyyy;@", "[$-413]d/mmm/yyyy;@" });		
                elementsCopy.put("TimePatterns", new String[] { "[$-F400]h:mm:ss\\ AM/PM", "h:mm;@", "[$-409]h:mm\\ AM/PM;@", "h:mm:ss;@", "[$-409]h:mm:ss\\ AM/PM;@", "mm:ss.0;@", "[h]:mm:ss;@", "[$-409]d/mm/yy\\ h:mm\\ AM/PM;@", "d/mm/yy\\ h:mm;@" });	
                // In these codes "#" and "0" are digit placeholders and "\-" prints a literal
                // hyphen, so ####\-##\-### turns 123456789 into 1234-56-789, splitting its nine
                // digits 4 + 2 + 3.
                elementsCopy.put("SpecialPatterns", new String[] { "00.00.00.000", "0#########", "####\\-##\\-###", "0#\\-#######", "0##\\-#######", "0###\\-######" });
                // Kept as an empty array so that a lookup of this key returns a zero-length array,
                // not null.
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
                // Both Dutch tables use ";" in all three list slots and a backslash in the second.
                elementsCopy.put("FormulaElements", new String[] { ";", "\\", ";", ";" });
                elementsCopy.put("DefaultAccountPatternType", new String[] { "0", "3" });
                // Index 0 holds the word for FALSE and index 1 the word for TRUE.
                elementsCopy.put("LogicalValues", new String[] { "ONWAAR", "WAAR" });
                // Seven error literals, with "#DEEL/0!" at index 0 and "#WAARDE!" at index 6, in
                // the same order as the Norwegian list.
                elementsCopy.put("ErrorValues", new String[] { "#DEEL/0!", "#N/B", "#NAAM?", "#LEEG!", "#GETAL!", "#VERW!", "#WAARDE!" });
            }
        }
    }
}
