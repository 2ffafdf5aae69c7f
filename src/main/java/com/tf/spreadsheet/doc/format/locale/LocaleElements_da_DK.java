/*
 * Builds the Danish (Denmark) formatting table and stores it in the inherited elementsCopy field.
 * The constructor calls loadElements, which fills a HashMap of string keys to ordered String
 * arrays with separators, Danish month, colour and currency texts, Excel-style format codes, and
 * logical and error words. The work happens only while the field is null, inside a block locked on
 * this class, and a map already in place is never rebuilt.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * da_DK (Danish - Denmark) locale elements.
 *
 */
public class LocaleElements_da_DK extends LocaleElements {
    
    /**
     * Constructor
     */
    public LocaleElements_da_DK() {
        // Construction is what triggers the build; since loadElements is final, a subclass cannot
        // replace what runs here.
        loadElements();
    }
    
    /*
     * (non-Javadoc)
     * @see com.tf.spreadsheet.doc.format.locale.LocaleElements#loadElements()
     */
    @Override
    public final void loadElements() {
        // The null test is the only guard against rebuilding, and a map already in elementsCopy is
        // left untouched.
        if (elementsCopy == null) {
            // synchronized this block to read the elements and put the elements into elementsCopy
            synchronized (LocaleElements_da_DK.class) {
                // Private setting
                elementsCopy = new HashMap<String, String[]>(35);
                // Renaming any key breaks lookups under the old name, since HashMap matches keys
                // with equals.
                elementsCopy.put("charSeparator", 
                        new String[] {"\\"});
                elementsCopy.put("NumberElements", 
                        new String[] {",", ".", ";"});
                // kr is the Danish krone symbol.
                elementsCopy.put("CurrencyElements", 
                        new String[] {"kr", "2", "t"});
                // The fourth entry, "-", matches the dateSeperator value below and the dashes in
                // DefaultDatePatterns.
                elementsCopy.put("DateElements", 
                        new String[] {"a", "m", "d", "-", "t", "m", "s", ":"});
                elementsCopy.put("dateSeperator", 
                        new String[] {"-"});
                elementsCopy.put("YearTables", 
                        new String[] {"0"});

                // Language setting
                elementsCopy.put("MonthNames", 
                        new String[] {"januar", "februar", "marts", "april", "maj", 
                        "juni", "juli", "august", "september", "oktober", "november", 
                        "december", ""});
                // Twelve three-letter abbreviations plus an empty 13th slot; at index 4 the
                // abbreviation equals the full name, because maj has only three letters.
                elementsCopy.put("MonthAbbreviations", 
                        new String[] {"jan", "feb", "mar", "apr", "maj", "jun", "jul", 
                        "aug", "sep", "okt", "nov", "dec", ""});
                // These are the first letters of the MonthNames entries at the same index, so one
                // letter stands for several months: "j" is at indexes 0, 5 and 6, and "m" at 2 and
                // 4.
                elementsCopy.put("ShortestMonthNames", 
                        new String[] {"j", "f", "m", "a", "m", "j", "j", "a", "s", 
                        "o", "n", "d", ""});
                // The day names are English with Sunday at index 0, and each DayAbbreviations
                // entry is the first three letters of the name at the same index.
                elementsCopy.put("DayNames", 
                        new String[] {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"});
                elementsCopy.put("DayAbbreviations", 
                        new String[] {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"});
                elementsCopy.put("AmPmMarkers", 
                        new String[] {"AM", "PM"});
                elementsCopy.put("APMarkers", 
                        new String[] {"A", "P"});
                elementsCopy.put("Eras", 
                        new String[] {"BC", "AD"});
                // Eight Danish colour names in a fixed order, from Sort (black) to Gul (yellow).
                elementsCopy.put("ColorElements", 
                        new String[] { "Sort", "Blå", "Akvamarin", "Lysegrøn", "Lyslilla", "Rød", "Hvid", "Gul"});

                elementsCopy.put("GeneralNames", 
                        new String[] {"Standard"});

                // Pattern setting
                elementsCopy.put("DefaultDatePatterns", 
                        new String[] {"dd-mm-yyyy hh:mm:ss", "dd-mm-yyyy", "h:mm:ss"});
                // Under "0;[Red]0", 7 shows as "7" and -7 as "7" in red; the single-section "0_ "
                // adds a gap one space wide after the digits.
                elementsCopy.put("NumberPatterns", 
                        new String[] {"0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ "});
                elementsCopy.put("CurrencyPatterns", 
                        new String[] {"#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ "});
                // There are 22 codes, and the trailing comma adds no element; a backslash makes
                // the next character literal, so "yyyy\\.mm\\.dd" prints dots between the parts,
                // and "mmmmm" prints a one-letter month.
                elementsCopy.put("DatePatterns",
                     new String[] {"dd/mm/yyyy", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy",
                    "dd/mm/yy;@", "[$-406]d\\.\\ mmmm\\ yyyy;@", "yyyy/mm/dd;@", 
                    "yyyy\\.mm\\.dd;@", "yy/mm/dd;@", "[$-406]mmmm\\ yyyy;@", 
                    "d\\.m\\.yy;@", "d/m\\ yyyy;@", "dd/mm/yy\\ hh:mm;@", "dd/mm/yy\\ hh:mm:ss;@", 
                    "yyyy/mm/dd\\ hh:mm;@", "[$-406]mmmm\\ yy;@", "dd\\.mm\\.yyyy;@", 
                    "d/m\\ yyyy;@", "dd\\.mm\\.yy;@", "dd/mm\\ yyyy;@", "dd/mm\\ yy;@", 
                    "d/m\\ yy;@", "[$-406]mmmmm;@", "[$-406]mmmmm/yy;@", });
                // "hh" pads hours to two digits, so nine hours five minutes shows as 09:05 under
                // "hh:mm", where "h:mm" would give 9:05.
                elementsCopy.put("TimePatterns", 
                     new String[] {"hh:mm:ss;@", "hh:mm;@", "hh:mm:ss;@", "[$-409]hh:mm\\ AM/PM;@", 
                    "[$-409]hh:mm:ss\\ AM/PM;@", "dd/mm/yy\\ hh:mm;@", "mm/dd/yy\\ hh:mm:ss;@",
                    "dd/mm/yy\\ hh:mm:ss;@", "yyyy/mm/dd\\ hh:mm;@"});
                 // Digits fill the # placeholders from the right: 12345678 under "##\\ ##\\ ##\\
                 // ##" shows as "12 34 56 78", and 1234567890 under "##\\ ##\\ ##\\-####" as "12
                 // 34 56-7890".
                 elementsCopy.put("SpecialPatterns", 
                     new String[] {"####", "##\\ ##\\ ##\\ ##", "##\\ ##\\ ##\\-####"});
                // An empty array keeps the key present with no codes.
                elementsCopy.put("CustomPatterns", 
                    new String[] {});

                // number format and time format part
                elementsCopy.put("DateInputPattern", new String[] {
                    "m/d;@", "d-mmm", "m/d/yy;@", "m/d/yyyy", "mm/dd/yy;@", "m/d/yyyy", 
                    "[$-409]d\\-mmm;@", "d\\-mmm", "[$-409]d\\-mmm\\-yy;@", "d\\-mmm\\-yy", 
                    "[$-409]dd\\-mmm\\-yy;@", "d\\-mmm\\-yy", "[$-409]mmm\\-d;@", "d\\-mmm", 
                    "[$-409]mmmm\\-d;@", "d\\-mmm","[$-409]mmmm\\ d\\,\\ yyyy;@", "d\\-mmm\\-yy", 
                    "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yyyy h:mm", "m/d/yy\\ h:mm;@", 
                    "m/d/yyyy h:mm", "m/d/yyyy;@", "m/d/yyyy", "[$-409]d\\-mmm\\-yyyy;@", 
                    "d-mmm-yy", "h:mm;@", "h:mm", "[$-409]h:mm\\ AM/PM;@", 
                    "h:mm\\ AM/PM", "h:mm:ss;@", "h:mm:ss", "[$-409]h:mm:ss\\ AM/PM;@", 
                    "h:mm:ss\\ AM/PM", "mm:ss.0;@", "mm:ss.0", "[h]:mm:ss;@", 
                    "[h]:mm:ss", "[$-409]m/d/yy h:mm AM/PM;@", "m/d/yyyy\\ h:mm", 
                    "m/d/yy h:mm;@", "m/d/yyyy\\ h:mm", "m\\-d\\-yy\\ hh:mm:ss;@", 
                    "mm/dd/yyyy\\ hh:mm:ss", "yyyy/mm/dd", "mm/dd/yyyy", "yyyy\\-mm", 
                    "mmm\\-yy", "yyyy/mm", "mmm\\-yy", "dd\\-mmm\\-yyyy\\ hh:mm", 
                    "", "dd\\-mmm\\-yyyy\\ hh:mm\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm", 
                    "dd\\-mmm\\-yyyy\\ hh:mm:ss", "dd\\-mmm\\-yyyy\\ hh:mm", 
                    "dd\\-mmm\\-yyyy\\ hh:mm:ss\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm", 
                    "dd mm\\, yyyy", "dd\\-mmm\\-yy"
                });
                
                // formula symbol setting
                elementsCopy.put("FormulaElements", new String[] {";", "\\", ";", ";"});
                
                // account format part
                elementsCopy.put("DefaultAccountPatternType", new String[] {"0", "4"});
                
                // boolean symbol setting
                elementsCopy.put("LogicalValues", new String[] {"FALSK", "SAND"});
                
                //error value setting
                elementsCopy.put("ErrorValues", new String[] {"#DIVISION/0!", "#I/T", "#NAVN?", "#NUL!", "#NUM!", "#REFERENCE!", "#VÆRDI!"});
            } 
        }
    }
}
