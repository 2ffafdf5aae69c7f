/*
 * Builds the Czech (Czech Republic) table of spreadsheet formatting data and stores it in the
 * inherited field elementsCopy. The constructor calls loadElements, which fills a HashMap from
 * string keys to ordered String arrays: separators, month, colour and currency texts, Excel-style
 * number, currency, date, time and special format codes, and logical and error-value words. The
 * build runs only while elementsCopy is null, inside a block locked on this class object, and once
 * the field holds a map later calls leave it as it is.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * cs_CZ (Czech - Czech Republic) locale elements.
 *
 */
public class LocaleElements_cs_CZ extends LocaleElements {
    
    /**
     * Constructor
     */
    public LocaleElements_cs_CZ() {
        // loadElements is final, so construction always runs the version below and no subclass
        // override is reached from here.
        loadElements();
    }
    
    /*
     * (non-Javadoc)
     * @see com.tf.spreadsheet.doc.format.locale.LocaleElements#loadElements()
     */
    @Override
    public final void loadElements() {
        // A non-null elementsCopy skips the whole build, so calling loadElements again after the
        // first run changes nothing.
        if (elementsCopy == null) {
            // synchronized this block to read the elements and put the elements into elementsCopy
            synchronized (LocaleElements_cs_CZ.class) {
                // Private setting
                elementsCopy = new HashMap<String, String[]>(35);
                // HashMap matches keys by exact String equality, so every key string, including
                // the spelling dateSeperator, must stay as written; the Java literal "\\" is one
                // backslash character.
                elementsCopy.put("charSeparator", 
                        new String[] {"\\"});
                elementsCopy.put("NumberElements", 
                        new String[] {",", " ", ";"});
                elementsCopy.put("CurrencyElements", 
                        new String[] {"Kč", "2", "f"});
                elementsCopy.put("DateElements", 
                        new String[] {"r", "m", "d", ".", "h;", "m", "s", ":"});
                elementsCopy.put("dateSeperator", 
                        new String[] {"/"});
                elementsCopy.put("YearTables", 
                        new String[] {"0"});
    
                // Language setting
                elementsCopy.put("MonthNames", 
                        new String[] {"leden", "únor", "březen", "duben", "květen", 
                        "červen", "červenec", "srpen", "září", "říjen", "listopad", 
                        "prosinec", ""});
                // Each month array has 13 slots, months at indexes 0 to 11 and an empty string at
                // 12; here the abbreviations are month numbers, so index 2, březen, abbreviates to
                // "3".
                elementsCopy.put("MonthAbbreviations", 
                        new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", 
                        "10", "11", "12", ""});
                // Each entry is the first letter of the MonthNames entry at the same index;
                // indexes 5 and 6, červen and červenec, both give "č", so this form alone does not
                // tell them apart.
                elementsCopy.put("ShortestMonthNames", 
                        new String[] {"l", "ú", "b", "d", "k", "č", "č", "s", "z", 
                        "ř", "l", "p", ""});
                elementsCopy.put("DayNames", 
                        new String[] {"", "", "", "", "", "", ""});
                elementsCopy.put("DayAbbreviations", 
                        new String[] {"", "", "", "", "", "", ""});
                elementsCopy.put("AmPmMarkers", 
                        new String[] {"AM", "PM"});
                elementsCopy.put("APMarkers", 
                        new String[] {"A", "P"});
                elementsCopy.put("Eras", 
                        new String[] {"BC", "AD"});
                elementsCopy.put("ColorElements", 
                        new String[] { "černé", "modré", "azurové", "zelené", 
                        "purpurové", "červené", "bílé", "žluté"});
                
                elementsCopy.put("GeneralNames", 
                        new String[] {"Vęeobecný"});           
                
                // Pattern setting
                elementsCopy.put("DefaultDatePatterns", 
                        new String[] {"d.m.yyyy h:mm:ss", "d.m.yyyy", "h:mm:ss"});
                // Sections are split by ";": under "0_);[Red]\\(0\\)" a value of 5 shows as "5"
                // plus a gap the width of ")", and -5 shows as "(5)" in red; the doubled backslash
                // leaves one backslash, which makes the next character literal.
                elementsCopy.put("NumberPatterns", 
                    new String[] {"0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ "});
                // The same five shapes with "#,##0", which adds thousands grouping and rounds to
                // whole units: under "#,##0;[Red]#,##0", 1234.5 shows as 1,235 and -1234.5 as
                // 1,235 in red, since that section has no minus sign.
                elementsCopy.put("CurrencyPatterns", 
                    new String[] {"#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ "});
                // The trailing comma adds no element, so the array holds 17 codes; an ending of
                // ";@" adds a text section that shows text entries unchanged.
                elementsCopy.put("DatePatterns",
                        new String[] {"d/m/yyyy", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy",
                    "d/m;@", "d/m/yy;@", "dd/mm/yy;@", "[$-405]d\\-mmm\\.;@", 
                    "[$-405]d/mmm/yy;@", "[$-405]dd\\-mmm\\-yy;@", 
                    "[$-405]mmm\\-yy;@", "[$-405]mmmm\\ yy;@", 
                    "[$-405]d\\.\\ mmmm\\ yyyy;@", "[$-409]d/m/yy\\ h:mm\\ AM/PM;@",
                    "d/m/yy\\ h:mm;@", "[$-405]mmmmm;@", "[$-405]mmmmm\\-yy;@",
                    "d/m/yyyy;@", "[$-405]d\\-mmm\\-yyyy;@", });
                // "[h]" lets hours run past 24, so 1.5 days shows as 36:00:00 under "[h]:mm:ss",
                // and "mm:ss.0" adds tenths of a second.
                elementsCopy.put("TimePatterns", 
                    new String[] {"[$-F400]h:mm:ss\\ AM/PM", "h:mm;@", "[$-409]h:mm\\ AM/PM;@", "h:mm:ss;@", "[$-409]h:mm:ss\\ AM/PM;@", "mm:ss.0;@", "[h]:mm:ss;@", "[$-409]d/m/yy\\ h:mm\\ AM/PM;@", "d/m/yy\\ h:mm;@"});
                // Bracketed conditions pick a section by value: 12345 meets [<=99999] and shows as
                // "123 45", while 1234567 falls to the second section as "1 23 45 67"; "000\\ 00"
                // pads with zeros, so 1100 shows as "011 00".
                elementsCopy.put("SpecialPatterns", 
                    new String[] {"000\\ 00", "00000", "[<=99999]###\\ ##;##\\ ##\\ ##", "[<=9999999]###\\ ##\\ ##;##\\ ##\\ ##\\ ##"});
                // Stored as an empty array, so the key is present with no codes rather than
                // missing.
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
                elementsCopy.put("DefaultAccountPatternType", new String[] {"1", "3"});
                
                // boolean symbol setting
                elementsCopy.put("LogicalValues", new String[] {"NEPRAVDA", "PRAVDA"});
                
                //error value setting
                elementsCopy.put("ErrorValues", new String[] {"#DIV/0!", "#N/A", "#NÁZEV?", "#NULL!", "#NUM!", "#REF!", "#HODNOTA!"});
            } 
        }
    }
}
