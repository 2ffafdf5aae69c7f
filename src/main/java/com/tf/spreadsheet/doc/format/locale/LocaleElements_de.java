/*
 * Builds the German formatting table and stores it in the inherited elementsCopy field. The
 * constructor calls loadElements, which fills a HashMap of string keys to ordered String arrays
 * with separators, German month, day, era and colour texts, Excel-style format codes, a
 * sixteen-slot NumDB array, and logical and error words. It runs only while the field is null,
 * inside a block locked on this class, and once a map is in place later calls build nothing.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * de (German) locale elements.
 *
 */
public class LocaleElements_de extends LocaleElements {
    
    /**
     * Constructor
     */
    public LocaleElements_de() {
        // loadElements is final, so this constructor always runs the code below.
        loadElements();
    }
    
    /*
     * (non-Javadoc)
     * @see com.tf.spreadsheet.doc.format.locale.LocaleElements#loadElements()
     */
    @Override
    public final void loadElements() {
        // The build is skipped whenever elementsCopy is already set.
        if (elementsCopy == null) {
            // synchronized this block to read the elements and put the elements into elementsCopy
            synchronized (LocaleElements_de.class) {
                // Private setting
                elementsCopy = new HashMap<String, String[]>(35);
                elementsCopy.put("charSeparator", 
                        new String[] {"!"});
                // Matches the "." at index 3 of DateElements.
                elementsCopy.put("dateSeperator", 
                        new String[] {"."});
                elementsCopy.put("YearTables", 
                        new String[] {"0"});

                // Language setting
                elementsCopy.put("MonthNames", 
                    new String[] {"Januar", "Februar", "März", "April", "Mai", 
                        "Juni", "Juli", "August", "September", "Oktober", "November",
                        "Dezember", ""});
                // The abbreviations are mostly the first three letters of the full names, except
                // index 2, where März abbreviates to "Mrz"; the 13th slot is empty as in
                // MonthNames.
                elementsCopy.put("MonthAbbreviations", 
                    new String[] {"Jan","Feb", "Mrz", "Apr", "Mai", "Jun", "Jul", 
                    "Aug", "Sep", "Okt", "Nov", "Dez", ""});
                // These are the initials of the MonthNames entries at the same index, so "J"
                // covers indexes 0, 5 and 6.
                elementsCopy.put("ShortestMonthNames", 
                        new String[] {"J", "F", "M", "A", "M", "J", "J", "A", "S", 
                        "O", "N", "D", ""});
                // Sonntag is at index 0, and DayAbbreviations holds the two-letter forms at
                // matching indexes, "So" to "Sa".
                elementsCopy.put("DayNames", 
                        new String[] {"Sonntag", "Montag", "Dienstag", "Mittwoch", 
                        "Donnerstag", "Freitag", "Samstag"});
                elementsCopy.put("DayAbbreviations", 
                        new String[] {"So", "Mo", "Di", "Mi", "Do", "Fr", "Sa"});
                elementsCopy.put("AmPmMarkers", 
                        new String[] {"AM", "PM"});
                elementsCopy.put("APMarkers", 
                        new String[] {"A", "P"});
                // Index 0 is the era before Christ and index 1 the era after.
                elementsCopy.put("Eras", 
                        new String[] {"v. Chr.", "n. Chr."});
                
                // HashMap keeps no insertion order, so putting these keys after Eras changes
                // nothing for lookups.
                elementsCopy.put("NumberElements", 
                        new String[] { ",", ".", ";"});
                // J, M and T are the German initials of Jahr, Monat and Tag, and index 3 holds the
                // "." date separator.
                elementsCopy.put("DateElements", 
                        new String[] {"J", "M", "T", ".", "h", "m", "s", ":"});
                // The Unicode escape here is the euro sign.
                elementsCopy.put("CurrencyElements", 
                        new String[] {"\u20AC", "2", "f"});
                elementsCopy.put("ColorElements", 
                        new String[] {"Schwarz", "Blau", "Cyon", "Vert", "Grün", "Rot", "Weiß", "Gelb"});
                
                elementsCopy.put("GeneralNames", 
                        new String[] {"Standard"});

                // Pattern setting
                elementsCopy.put("DefaultDatePatterns", 
                        new String[] {"dd/mm/yyyy h:mm:ss", "dd/mm/yyyy", "h:mm:ss"});
                // A first section covers positives and, after ";", a second covers negatives: "0_
                // ;[Red]\\-0\\ " shows -3 as "-3 " in red, with the minus and trailing space as
                // escaped literals.
                elementsCopy.put("NumberPatterns", 
                    new String[] {"0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ "});
                elementsCopy.put("CurrencyPatterns", 
                    new String[] {"#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ "});
                // There are 17 codes, and the trailing comma adds no element; an escaped space
                // prints as a space, so "mmmm\\ yy" puts one between the month name and a
                // two-digit year.
                elementsCopy.put("DatePatterns",
                        new String[] {"dd/mm/yyyy", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy",
                    "d/m;@", "d/m/yy;@", "dd/mm/yy;@", "[$-407]d/\\ mmm/;@", 
                    "[$-407]d/\\ mmm/\\ yy;@", "[$-407]d/\\ mmm\\ yy;@", 
                    "[$-407]mmm/\\ yy;@", "[$-407]mmmm\\ yy;@", 
                    "[$-407]d/\\ mmmm\\ yyyy;@", 
                    "[$-409]d/m/yy\\ h:mm\\ AM/PM;@", 
                    "d/m/yy\\ h:mm;@", "[$-407]mmmmm;@", "[$-407]mmmmm\\ yy;@",
                    "d/m/yyyy;@", "[$-407]d/\\ mmm/\\ yyyy;@",});
                // The escaped colon in "[h]\\:mm:ss" prints the same ":" as an unescaped one, and
                // "[h]" lets hours run past 24.
                elementsCopy.put("TimePatterns",
                    new String[] {"[$-F400]h:mm:ss\\ AM/PM", "h:mm;@", "[$-409]h:mm\\ AM/PM;@", "h:mm:ss;@", "[$-409]h:mm:ss\\ AM/PM;@", "mm:ss.0;@", "[h]\\:mm:ss;@", "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yy\\ h:mm;@"});
                // "00000" pads to five digits, so 1234 shows as 01234, and "\\A\\-00000" adds the
                // literal prefix "A-", giving A-01234.
                elementsCopy.put("SpecialPatterns", 
                    new String[] {"00000", "\\A\\-00000", "\\D\\-00000"});
                // Present as an empty array, not missing.
                elementsCopy.put("CustomPatterns", 
                    new String[] {});
                
                // number format and time format part
                elementsCopy.put("DateInputPattern", new String[] {
                    "d/m;@", "dd\\-mmm", "[$-407]d/\\ mmm/;@", "dd\\-mmm", "[$-407]d/\\ mmm/\\ yy;@", "dd\\-mmm\\-yy", "[$-407]d/\\ mmm\\ yy;@", "dd\\-mmm\\-yy", "[$-407]mmm/\\ yy;@", "mmm\\-yy", "[$-407]mmmm\\ yy;@", "mmm\\-yy", "[$-407]d/\\ mmmm\\ yyyy;@", "dd\\-mmm\\-yy", "[$-409]d/m/yy\\ h:mm\\ AM/PM;@", "yyyy\\-mm\\-dd\\ h:mm", "d/m/yy\\ h:mm;@", "yyyy\\-mm\\-dd\\ h:mm", "[$-407]d/\\ mmm/\\ yyyy;@", "dd\\-mmm\\-yy", "dd.mm.yyyy", "dd/mm/yyyy", "dddd\\,\\ d.\\ MMMM\\ yyyy", "dddd\\,\\ d/\\ MMMM\\ yyyy", "dd-mm-yy", "dd.mm.yyyy", "h:mm;@", "h:mm", "[$-409]h:mm\\ AM/PM;@", "h:mm\\ AM/PM", "h:mm:ss;@", "h:mm:ss", "[$-409]h:mm:ss\\ AM/PM;@", "h:mm:ss\\ AM/PM", "mm:ss.0;@", "mm:ss.0", "[h]:mm:ss;@", "[h]:mm:ss", "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "yyyy\\-mm\\-dd\\ h:mm", "m/d/yy\\ h:mm;@", "yyyy\\-mm\\-dd\\ h:mm", "yyyy\\-mm", "mmm\\-yy", "yyyy/mm", "mmm\\-yy",});
                
                // numeral digits and units
                String NumDBStrs[] = new String[16];
                // All sixteen slots, 0 to 15, are assigned before the array goes into the map, so
                // none is null; put stores this array itself, not a copy.
                NumDBStrs[0] = "０一二三四五六七八九";
                NumDBStrs[1] = "十百千万億兆";
                NumDBStrs[2] = "Y";
                NumDBStrs[3] = "Y";
                NumDBStrs[4] = "\uF9B2壹貳参四伍六七八九";
                NumDBStrs[5] = "拾百阡萬億兆";
                NumDBStrs[6] = "Y";
                NumDBStrs[7] = "N";
                NumDBStrs[8] = "";
                NumDBStrs[9] = "十百千万億兆";
                NumDBStrs[10] = "Y";
                NumDBStrs[11] = "Y";
                NumDBStrs[12] = "";
                NumDBStrs[13] = "";
                NumDBStrs[14] = "N";
                NumDBStrs[15] = "N";
                // Of the three locale tables here, only this one adds a NumDB key.
                elementsCopy.put("NumDB", NumDBStrs );
                
                
                // formula symbol setting
                elementsCopy.put("FormulaElements", new String[] {";", ".", ";", ";"});
                
                // account format part
                elementsCopy.put("DefaultAccountPatternType", new String[] {"1", "0"});
                
                // boolean symbol setting
                elementsCopy.put("LogicalValues", new String[] {"FALSCH", "WAHR"});
                
                //error value setting
                elementsCopy.put("ErrorValues", new String[] {"#DIV/0!", "#NV", "#NAME?", "#NULL!", "#ZAHL!", "#BEZUG!", "#WERT!"});
            } 
        }
    }
}
