/*
 * Builds the Finnish table of formatting strings in elementsCopy, a map inherited from
 * LocaleElements. The constructor calls loadElements, which stores one String array under each of
 * 28 string keys. Each array is positional, so a reader finds a value by key and index; for
 * example, January is at index 0 of MonthNames and Sunday at index 0 of DayNames. The table is
 * built only while elementsCopy is null. A later construction that finds it set leaves it as it
 * is.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

public class LocaleElements_fi_FI extends LocaleElements
{
    /**
     * Runs loadElements at once, so the table is in place when construction returns. Because
     * loadElements is final, no further subclass can change what this constructor runs.
     */
    public LocaleElements_fi_FI()
    {
        loadElements();
    }

    @Override
    public final void loadElements()
    {
        // A non-null map means the table was already built, and the whole load is skipped.
        if(elementsCopy == null)
        {
            // Threads that pass the null check wait on this class object's monitor and fill the
            // map one at a time. The other locale classes lock on their own class objects.
            synchronized(com.tf.spreadsheet.doc.format.locale.LocaleElements_fi_FI.class)
            {
                // With the default load factor, a capacity of 35 makes HashMap allocate 64 buckets
                // with a resize threshold of 48. The 28 puts below therefore never trigger a
                // resize.
                elementsCopy = new HashMap(35);
                elementsCopy.put("charSeparator", new String[] {
                    "\\"
                });
                elementsCopy.put("NumberElements", new String[] {
                    ",", " ", ";"
                });
                elementsCopy.put("CurrencyElements", new String[] {
                    "\u20AC", "2", "f"
                });
                elementsCopy.put("DateElements", new String[] {
                    "v", "k", "p", ".", "t", "m", "s", ":"
                });
                // The key is spelled dateSeperator, so a lookup with any other spelling gets no
                // entry from this map.
                elementsCopy.put("dateSeperator", new String[] {
                    "."
                });
                elementsCopy.put("YearTables", new String[] {
                    "0"
                });
                // Thirteen entries: the twelve months at indexes 0 to 11, then an empty string at
                // index 12. The two month lists below keep the same shape.
                elementsCopy.put("MonthNames", new String[] {
                    "tammikuuta", "helmikuuta", "maaliskuuta", "huhtikuuta", "toukokuuta", "kes\u00E4kuuta", "hein\u00E4kuuta", "elokuuta", "syyskuuta", "lokakuuta", "marraskuuta", "joulukuuta", 
                    ""
                });
                elementsCopy.put("MonthAbbreviations", new String[] {
                    "tam", "hel", "maa", "huh", "tou", "kes", "hei", "elo", "syy", "lok", 
                    "mar", "jou", ""
                });
                elementsCopy.put("ShortestMonthNames", new String[] {
                    "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", 
                    "11", "12", ""
                });
                // Eight entries: Sunday through Saturday at 0 to 6, plus an empty string at 7. The
                // fr and fr_BE DayNames arrays hold only the seven names.
                elementsCopy.put("DayNames", new String[] {
                    "sunnuntai", "maanantai", "tiistai", "keskiviikko", "torstai", "perjantai", "lauantai", ""
                });
                elementsCopy.put("DayAbbreviations", new String[] {
                    "su", "ma", "ti", "ke", "to", "pe", "la", ""
                });
                elementsCopy.put("AmPmMarkers", new String[] {
                    "AM", "PM"
                });
                elementsCopy.put("APMarkers", new String[] {
                    "A", "P"
                });
                elementsCopy.put("Eras", new String[] {
                    "BC", "AD"
                });
                elementsCopy.put("ColorElements", new String[] {
                    "Musta", "Sininen", "Syaani", "Vihre\344", "Magenta", "Punainen", "Valkoinen", "Keltainen"
                });
                elementsCopy.put("GeneralNames", new String[] {
                    "Yleinen"
                });
                elementsCopy.put("DefaultDatePatterns", new String[] {
                    "d.m.yyyy hh:mm:ss", "d.m.yyyy", "d.m.yyyy h:mm:ss"
                });
                // Each \\ in the source becomes one backslash, so at run time the first entry
                // holds 0_);[Red]\(0\).
                elementsCopy.put("NumberPatterns", new String[] {
                    "0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ "
                });
                elementsCopy.put("CurrencyPatterns", new String[] {
                    "#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ "
                });
                // Seventeen entries. Index 1, with its [$-F800] prefix, is the same string in all
                // three locale tables, as is index 0 of TimePatterns with [$-F400].
                elementsCopy.put("DatePatterns", new String[] {
                    "d/m/yyyy", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy", "d\\.m\\.;@", "d\\.m\\.yy;@", 
                    "d\\.m\\.yyyy;@", "[$-40B]d\\.\\ mmmm\\t\\a;@", "[$-40B]d\\.\\ mmmm\\t\\a\\ yy;@", "[$-40B]d\\.\\ mmmm\\t\\a\\ yyyy;@", "[$-40B]mmmm\\ yy;@", "[$-40B]mmmm\\ yyyy;@", 
                    "[$-40B]d\\.\\ mmmm\\t\\a\\ yyyy\\ h:mm;@", "d\\.m\\.yyyy\\ h:mm;@", "d\\.m\\.yy\\ h:mm;@", "[$-40B]mmmmm;@", "[$-40B]mmmmm\\ yy;@", 
                    "yyyy\\-mm\\-dd;@", "yyyy\\-mm\\-dd\\ hh:mm;@"
                });
                elementsCopy.put("TimePatterns", new String[] {
                    "[$-F400]h:mm:ss\\ AM/PM", "h:mm;@", "[$-409]h:mm\\ AM/PM;@", "h:mm:ss;@", "[$-409]h:mm:ss\\ AM/PM;@", 
                    "mm:ss.0;@", "[h]:mm:ss;@", "[$-409]d\\.m\\.yyyy\\ h:mm\\ AM/PM;@", "d\\.m\\.yyyy\\ h:mm;@"
                });
                // The second entry wraps FIN- in double quotes, written as \" in the source, so
                // that text stays literal ahead of the five zero digits.
                elementsCopy.put("SpecialPatterns", new String[] {
                    "00000", "\"FIN-\"00000", "##\\-####\\-###\\-#", "######\\-####"
                });
                // An empty array rather than null, so readers of this key get length 0.
                elementsCopy.put("CustomPatterns", new String[0]);
                // This list matches the fr_BE DateInputPattern list entry for entry, including its
                // one empty string.
                elementsCopy.put("DateInputPattern", new String[] {
                    "m/d;@", "d-mmm", "m/d/yy;@", "m/d/yyyy", "mm/dd/yy;@", 
                    "m/d/yyyy", "[$-409]d\\-mmm;@", "d\\-mmm", "[$-409]d\\-mmm\\-yy;@", "d\\-mmm\\-yy", 
                    "[$-409]dd\\-mmm\\-yy;@", "d\\-mmm\\-yy", "[$-409]mmm\\-d;@", "d\\-mmm", "[$-409]mmmm\\-d;@", 
                    "d\\-mmm", "[$-409]mmmm\\ d\\,\\ yyyy;@", "d\\-mmm\\-yy", "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yyyy h:mm", 
                    "m/d/yy\\ h:mm;@", "m/d/yyyy h:mm", "m/d/yyyy;@", "m/d/yyyy", "[$-409]d\\-mmm\\-yyyy;@", 
                    "d-mmm-yy", "h:mm;@", "h:mm", "[$-409]h:mm\\ AM/PM;@", "h:mm\\ AM/PM", "h:mm:ss;@", 
                    "h:mm:ss", "[$-409]h:mm:ss\\ AM/PM;@", "h:mm:ss\\ AM/PM", "mm:ss.0;@", "mm:ss.0", 
                    "[h]:mm:ss;@", "[h]:mm:ss", "[$-409]m/d/yy h:mm AM/PM;@", "m/d/yyyy\\ h:mm", "m/d/yy h:mm;@", 
                    "m/d/yyyy\\ h:mm", "m\\-d\\-yy\\ hh:mm:ss;@", "mm/dd/yyyy\\ hh:mm:ss", "yyyy/mm/dd", "mm/dd/yyyy", "yyyy\\-mm", 
                    "mmm\\-yy", "yyyy/mm", "mmm\\-yy", "dd\\-mmm\\-yyyy\\ hh:mm", "", 
                    "dd\\-mmm\\-yyyy\\ hh:mm\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm", "dd\\-mmm\\-yyyy\\ hh:mm:ss", "dd\\-mmm\\-yyyy\\ hh:mm", "dd\\-mmm\\-yyyy\\ hh:mm:ss\\ AM/PM", 
                    "dd\\-mmm\\-yyyy\\ hh:mm", "dd mm\\, yyyy", "dd\\-mmm\\-yy"
                });
                // Four separator strings. Only the second differs from fr: a backslash here, a dot
                // there.
                elementsCopy.put("FormulaElements", new String[] {
                    ";", "\\", ";", ";"
                });
                elementsCopy.put("DefaultAccountPatternType", new String[] {
                    "1", "3"
                });
                elementsCopy.put("LogicalValues", new String[] {
                    "EP\304TOSI", "TOSI"
                });
                elementsCopy.put("ErrorValues", new String[] {
                    "#JAKO/0!", "#PUUTTUU", "#NIMI?", "#TYHJ\304!", "#LUKU!", "#VIITTAUS!", "#ARVO!"
                });
            }
        }
    }

}
