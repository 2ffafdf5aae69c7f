/*
 * Builds a fixed lookup table of Romanian formatting text with a lei currency and dot date
 * separators. Each group of text is stored as a String array under a string key in the inherited
 * elementsCopy map. The day names and abbreviations are in English, while the month and colour
 * names are Romanian. The table has 27 keys: it has no LogicalValues or ErrorValues entries, and
 * it adds WriteFormatList0. The constructor calls loadElements, which fills the map only while the
 * field is null.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * Defines no fields. Its behaviour is entirely the data written by loadElements.
 */
public class LocaleElements_ro_RO extends LocaleElements{

    /**
     * Loads the table during construction. Since loadElements is final, a subclass cannot run
     * different code here.
     */
    public LocaleElements_ro_RO(){
        loadElements();
    }
    
    /**
     * The puts run in a different key order than in the Portuguese tables, but a HashMap lookup
     * does not depend on insertion order. No key is put twice, so the map ends with 27 entries.
     * Because LogicalValues and ErrorValues are never put, a get on this map for either key
     * returns null. DateElements begins with "y" where the Portuguese tables use "a", and the
     * third FormulaElements entry is "," instead of ";".
     */
    @Override
    public final void loadElements(){

        // Once the map exists, the whole block is skipped and its current entries stay as they
        // are.
        if (this.elementsCopy == null) {
            // Synchronizes on this class object. Every instance shares the lock, but other locale
            // classes lock on their own classes.
            synchronized (LocaleElements_ro_RO.class) {
                // HashMap turns a capacity of 35 into a 64-slot table whose resize threshold is
                // 48. The 27 entries below stay under it, so no rehash happens. WriteFormatList0
                // holds 16 strings, each starting with DATE, a space, a backslash and @, because
                // "\\" is one backslash in Java.
                this.elementsCopy = new HashMap<String, String[]>(35);
                
/* 001 */this.elementsCopy.put("charSeparator",new String[] {"\\"});
/* 002 */this.elementsCopy.put("dateSeperator",new String[] {"."});
/* 003 */this.elementsCopy.put("YearTables",new String[] {"0"});
/* 004 */this.elementsCopy.put("MonthNames",new String[] {"ianuarie", "februarie", "martie", "aprilie", "mai", "iunie", "iulie", "august", "septembrie", "octombrie", "noiembrie", "decembrie", ""});
/* 005 */this.elementsCopy.put("MonthAbbreviations",new String[] {"ian", "feb", "mar", "apr", "mai", "iun", "iul", "aug", "sep", "oct", "noi", "dec", ""});
/* 006 */this.elementsCopy.put("ShortestMonthNames",new String[] {"i", "f", "m", "a", "m", "i", "i", "a", "s", "o", "n", "d", ""});
/* 007 */this.elementsCopy.put("DayNames",new String[] {"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"});
/* 008 */this.elementsCopy.put("DayAbbreviations",new String[] {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"});
/* 009 */this.elementsCopy.put("AmPmMarkers",new String[] {"AM", "PM"});
/* 010 */this.elementsCopy.put("APMarkers",new String[] {"A", "P"});
/* 011 */this.elementsCopy.put("Eras",new String[] {"BC", "AD"});
/* 012 */this.elementsCopy.put("NumberElements",new String[] {",", ".", ";"});
/* 013 */this.elementsCopy.put("DateElements",new String[] {"y", "m", "d", ".", "h", "m", "s", ":"});
/* 014 */this.elementsCopy.put("CurrencyElements",new String[] {"lei", "2", "t"});
/* 015 */this.elementsCopy.put("ColorElements",new String[] {"Negru", "Alb", "Bleu", "Verde", "Fucsia", "Roşu", "Alb", "Galben"});
/* 016 */this.elementsCopy.put("GeneralNames",new String[] {"General"});
/* 017 */this.elementsCopy.put("DefaultDatePatterns",new String[] {"mm/dd/yyyy h:mm:ss", "mm/dd/yyyy", "h:mm:ss"});
/* 018 */this.elementsCopy.put("NumberPatterns",new String[] {"0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ "});
/* 019 */this.elementsCopy.put("CurrencyPatterns",new String[] {"#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ "});
/* 020 */this.elementsCopy.put("DatePatterns",new String[] {"dd/mm/yyyy", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy", "d/m;@", "d/m/yy;@", "dd/mm/yy;@", "[$-418]d\\-mmm;@", "[$-418]d\\-mmm\\-yy;@", "[$-418]dd\\-mmm\\-yy;@", "[$-418]mmm\\-yy;@", "[$-418]mmmm\\-yy;@", "[$-418]d\\ mmmm\\ yyyy;@", "[$-409]d/m/yy\\ h:mm\\ AM/PM;@", "d/m/yy\\ h:mm;@", "[$-418]mmmmm;@", "[$-418]mmmmm\\-yy;@", "d/m/yyyy;@", "[$-418]d\\-mmm\\-yyyy;@"});
/* 021 */this.elementsCopy.put("TimePatterns",new String[] {"[$-F400]h:mm:ss\\ AM/PM", "h:mm;@", "[$-409]h:mm\\ AM/PM;@", "h:mm:ss;@", "[$-409]h:mm:ss\\ AM/PM;@", "mm:ss.0;@", "hh:mm:ss", "[$-409]d/m/yy\\ h:mm\\ AM/PM;@", "d/m/yy\\ h:mm;@"});
/* 022 */this.elementsCopy.put("SpecialPatterns",new String[] {"00000", "00000\\-0000", "[<=9999999]###\\-####;\\(###\\)\\ ###\\-####", "000\\-00\\-0000"});
/* 023 */this.elementsCopy.put("CustomPatterns",new String[] {});
/* 024 */this.elementsCopy.put("DateInputPattern",new String[] {"m/d;@", "d-mmm", "m/d/yy;@", "m/d/yyyy", "mm/dd/yy;@", "m/d/yyyy", "[$-409]d\\-mmm;@", "d\\-mmm", "[$-409]d\\-mmm\\-yy;@", "d\\-mmm\\-yy", "[$-409]dd\\-mmm\\-yy;@", "d\\-mmm\\-yy", "[$-409]mmm\\-d;@", "d\\-mmm", "[$-409]mmmm\\-d;@", "d\\-mmm", "[$-409]mmmm\\ d\\,\\ yyyy;@", "d\\-mmm\\-yy", "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yyyy h:mm", "m/d/yy\\ h:mm;@", "m/d/yyyy h:mm", "m/d/yyyy;@", "m/d/yyyy", "[$-409]d\\-mmm\\-yyyy;@", "d-mmm-yy", "h:mm;@", "h:mm", "[$-409]h:mm\\ AM/PM;@", "h:mm\\ AM/PM", "h:mm:ss;@", "h:mm:ss", "[$-409]h:mm:ss\\ AM/PM;@", "h:mm:ss\\ AM/PM", "mm:ss.0;@", "mm:ss.0", "[h]:mm:ss;@", "[h]:mm:ss", "[$-409]m/d/yy h:mm AM/PM;@", "m/d/yyyy\\ h:mm", "m/d/yy h:mm;@", "m/d/yyyy\\ h:mm", "m\\-d\\-yy\\ hh:mm:ss;@", "mm/dd/yyyy\\ hh:mm:ss", "yyyy/mm/dd", "mm/dd/yyyy", "yyyy\\-mm", "mmm\\-yy", "yyyy/mm", "mmm\\-yy", "dd\\-mmm\\-yyyy\\ hh:mm", "", "dd\\-mmm\\-yyyy\\ hh:mm\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm", "dd\\-mmm\\-yyyy\\ hh:mm:ss", "dd\\-mmm\\-yyyy\\ hh:mm", "dd\\-mmm\\-yyyy\\ hh:mm:ss\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm", "dd mm\\, yyyy", "dd\\-mmm\\-yy"});
/* 025 */this.elementsCopy.put("FormulaElements",new String[] {";", "\\", ",", ";"});
/* 026 */this.elementsCopy.put("WriteFormatList0",new String[] {"DATE \\@ M/d/yyyy", "DATE \\@ dddd, MMMM dd, yyyy", "DATE \\@ MMMM d, yyyy", "DATE \\@ M/d/yy", "DATE \\@ yyyy-MM-dd", "DATE \\@ d-MMM-yy", "DATE \\@ M.d.yyyy", "DATE \\@ MMM. d, yy", "DATE \\@ d MMMM yyyy", "DATE \\@ MMMM yy", "DATE \\@ MMM-yy", "DATE \\@ M/d/yyyy h:mm am/pm", "DATE \\@ M/d/yyyy h:mm:ss am/pm", "DATE \\@ h:mm:ss am/pm", "DATE \\@ HH:mm", "DATE \\@ HH:mm:ss"});
/* 027 */this.elementsCopy.put("DefaultAccountPatternType",new String[] {"1", "3"});
/* 028 */
            }
        }
    }
}
