/*
 * Builds the bg_BG table of formatting text: the constructor calls loadElements, which fills the
 * inherited elementsCopy map once while it is null, inside a block locked on this class object. It
 * puts 27 keys, without the NumDB, LogicalValues and ErrorValues entries the ar table has, so a
 * lookup of those keys on this map gets null. It uses "." as its date separator, "," and a space
 * as its first two number separators, and local-script month and day abbreviations.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * Only loadElements is overridden; everything else comes from LocaleElements.
 */
public class LocaleElements_bg_BG
    extends LocaleElements
{

    public LocaleElements_bg_BG ()
    {
        // Loading here means an instance is ready for lookups as soon as it is constructed.
        loadElements();
    }

    @Override
    public final void loadElements ()
    {
        // The puts run only on the first call, while the map is still unset.
        if (elementsCopy == null) {
            synchronized(LocaleElements_bg_BG.class) {
                // Twenty-seven keys go in, well under the resize threshold of 48 that a capacity
                // of 35 yields once HashMap rounds it up to 64.
                elementsCopy = new HashMap(35);
                elementsCopy.put("charSeparator", (new String[] {
                    "\\"
                }));
                // The key keeps the "dateSeperator" spelling used in every table, since lookups
                // match it exactly.
                elementsCopy.put("dateSeperator", (new String[] {
                    "."
                }));
                elementsCopy.put("YearTables", (new String[] {
                    "0"
                }));
                // Twelve names and a trailing empty string, 13 slots, as in the other tables.
                elementsCopy.put("MonthNames", (new String[] {
                    /*"january"*/ "\u042F\u043D\u0443\u0430\u0440\u0438", /*"february"*/ "\u0424\u0435\u0432\u0440\u0443\u0430\u0440\u0438", /*"march"*/ "\u041C\u0430\u0440\u0442", /*"april"*/ "\u0410\u043F\u0440\u0438\u043B", /*"may"*/ "\u041C\u0430\u0439", /*"june"*/ "\u042E\u043D\u0438", /*"july"*/ "\u042E\u043B\u0438", /*"august"*/ "\u0410\u0432\u0433\u0443\u0441\u0442", /*"september"*/ "\u0421\u0435\u043F\u0442\u0435\u043C\u0432\u0440\u0438", 
                    /*"october"*/ "\u041E\u043A\u0442\u043E\u043C\u0432\u0440\u0438", /*"november"*/ "\u041D\u043E\u0435\u043C\u0432\u0440\u0438", /*"december"*/ "\u0414\u0435\u043A\u0435\u043C\u0432\u0440\u0438", ""
                }));
                // Unlike the ar table, these abbreviations are in local script and keep the same
                // 13-slot shape.
                elementsCopy.put("MonthAbbreviations", (new String[] {
                    "\u042F\u043D\u0443", "\u0424\u0435\u0432", "\u041C\u0430\u0440", "\u0410\u043F\u0440", "\u041C\u0430\u0439", "\u042E\u043D\u0438", "\u042E\u043B\u0438", "\u0410\u0432\u0433", "\u0421\u0435\u043F", "\u041E\u043A\u0442", "\u041D\u043E\u0435", "\u0414\u0435\u043A", 
                    ""
                }));
                elementsCopy.put("ShortestMonthNames", (new String[] {
                    "\u042F", "\u0424", "\u041C", "\u0410", "\u041C", "\u042E", "\u042E", "\u0410", "\u0421", "\u041E", "\u041D", "\u0414", 
                    ""
                }));
                // Seven names starting at Sunday, with no trailing empty slot.
                elementsCopy.put("DayNames", (new String[] {
                    /*"sunday"*/ "\u043D\u0435\u0434\u0435\u043B\u044F", /*"monday"*/ "\u043F\u043E\u043D\u0435\u0434\u0435\u043B\u043D\u0438\u043A", /*"tuesday"*/ "\u0432\u0442\u043E\u0440\u043D\u0438\u043A", /*"wednesday"*/ "\u0441\u0440\u044F\u0434\u0430", /*"thursday"*/ "\u0447\u0435\u0442\u0432\u044A\u0440\u0442\u044A\u043A", /*"friday"*/ "\u043F\u0435\u0442\u044A\u043A", 
                    /*"saturday"*/ "\u0441\u044A\u0431\u043E\u0442\u0430"
                }));
                elementsCopy.put("DayAbbreviations", (new String[] {
                    "\u043D\u0435\u0434", "\u043F\u043E\u043D", "\u0432\u0442\u043E", "\u0441\u0440\u044F", "\u0447\u0435\u0442", "\u043F\u0435\u0442", "\u0441\u044A\u0431"
                }));
                // The markers stay as the Latin "AM" and "PM" here.
                elementsCopy.put("AmPmMarkers", (new String[] {
                    "AM", "PM"
                }));
                elementsCopy.put("APMarkers", (new String[] {
                    "A", "P"
                }));
                elementsCopy.put("Eras", (new String[] {
                    "BC", "AD"
                }));
                // The second slot is a plain space, so grouping 1234567 gives "1 234 567" when a
                // reader uses it.
                elementsCopy.put("NumberElements", (new String[] {
                    ",", " ", ";"
                }));
                // Index 3 is ".", matching the dateSeperator value above.
                elementsCopy.put("DateElements", (new String[] {
                    "y", "m", "d", ".", "h", "m", "s", ":"
                }));
                // All three entries are text, including the "2".
                elementsCopy.put("CurrencyElements", (new String[] {
                    "\u043B\u0432.", "2", "t"
                }));
                elementsCopy.put("ColorElements", (new String[] {
                    /*"black"*/ "\u0427\u0435\u0440\u043D\u043E", /*"blue"*/ "\u0421\u0438\u043D\u044C\u043E", /*"cyan"*/ "\u0426\u0438\u0430\u043D", /*"green"*/ "\u0417\u0435\u043B\u0435\u043D\u043E", /*"magenta"*/ "\u041C\u0430\u0433\u0435\u043D\u0442\u0430", /*"red"*/ "\u0427\u0435\u0440\u0432\u0435\u043D\u043E", 
                    /*"white"*/ "\u0411\u044F\u043B\u043E", /*"yellow"*/ "\u0416\u044A\u043B\u0442\u043E"
                }));
                elementsCopy.put("GeneralNames", (new String[] {
                    "General"
                }));
                // These defaults still use "/" even though this table's date separator is ".".
                elementsCopy.put("DefaultDatePatterns", (new String[] {
                    "mm/dd/yyyy h:mm:ss", "mm/dd/yyyy", "h:mm:ss"
                }));
                elementsCopy.put("NumberPatterns", (new String[] {
                    "0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ "
                }));
                elementsCopy.put("CurrencyPatterns", (new String[] {
                    "#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ "
                }));
                // Text in double quotes inside a pattern is printed as written, so each of those
                // date patterns ends with the same fixed suffix.
                elementsCopy.put("DatePatterns", (new String[] {
                    "d/m/yyyy", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy", "dd\\.m\\.yyyy\\ \"\u0433.\";@", "d\\.m\\.yyyy\\ \"\u0433.\";@", "dd\\.mm\\.yyyy\\ \"\u0433.\";@", "yyyy\\-mm\\-dd;@", "[$-402]dd\\ mmmm\\ yyyy\\ \"\u0433.\";@", "[$-402]dddd\\,\\ dd\\ mmmm\\ yyyy\\ \"\u0433.\";@"
                }));
                elementsCopy.put("TimePatterns", (new String[] {
                    "[$-F400]h:mm:ss\\ AM/PM", "hh:mm:ss;@", "h:mm:ss;@"
                }));
                // Stored empty rather than left out, so a lookup gets a length-zero array instead
                // of null.
                elementsCopy.put("SpecialPatterns", new String[0]);
                elementsCopy.put("CustomPatterns", new String[0]);
                // Read as consecutive pairs like the ar list, but two entries shorter at the end.
                elementsCopy.put("DateInputPattern", (new String[] {
                    "m/d;@", "d-mmm", "m/d/yy;@", "m/d/yyyy", "mm/dd/yy;@", "m/d/yyyy", "[$-409]d\\-mmm;@", "d\\-mmm", 
                    "[$-409]d\\-mmm\\-yy;@", "d\\-mmm\\-yy", "[$-409]dd\\-mmm\\-yy;@", "d\\-mmm\\-yy", "[$-409]mmm\\-d;@", "d\\-mmm", "[$-409]mmmm\\-d;@", "d\\-mmm", 
                    "[$-409]mmmm\\ d\\,\\ yyyy;@", "d\\-mmm\\-yy", "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yyyy h:mm", "m/d/yy\\ h:mm;@", "m/d/yyyy h:mm", "m/d/yyyy;@", "m/d/yyyy", 
                    "[$-409]d\\-mmm\\-yyyy;@", "d-mmm-yy", "h:mm;@", "h:mm", "[$-409]h:mm\\ AM/PM;@", "h:mm\\ AM/PM", "h:mm:ss;@", "h:mm:ss", 
                    "[$-409]h:mm:ss\\ AM/PM;@", "h:mm:ss\\ AM/PM", "mm:ss.0;@", "mm:ss.0", "[h]:mm:ss;@", "[h]:mm:ss", "[$-409]m/d/yy h:mm AM/PM;@", "m/d/yyyy\\ h:mm", 
                    "m/d/yy h:mm;@", "m/d/yyyy\\ h:mm", "m\\-d\\-yy\\ hh:mm:ss;@", "mm/dd/yyyy\\ hh:mm:ss", "yyyy/mm/dd", "mm/dd/yyyy", "yyyy\\-mm", "mmm\\-yy", 
                    "yyyy/mm", "mmm\\-yy", "dd\\-mmm\\-yyyy\\ hh:mm", "", "dd\\-mmm\\-yyyy\\ hh:mm\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm", "dd\\-mmm\\-yyyy\\ hh:mm:ss", "dd\\-mmm\\-yyyy\\ hh:mm", 
                    "dd\\-mmm\\-yyyy\\ hh:mm:ss\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm", "dd mm\\, yyyy", "dd\\-mmm\\-yy"
                }));
                // The second slot is a backslash here, where the ar table has ",".
                elementsCopy.put("FormulaElements", (new String[] {
                    ";", "\\", ";", ";"
                }));
                elementsCopy.put("WriteFormatList0", (new String[] {
                    "DATE \\@ M/d/yyyy", "DATE \\@ dddd, MMMM dd, yyyy", "DATE \\@ MMMM d, yyyy", "DATE \\@ M/d/yy", "DATE \\@ yyyy-MM-dd", "DATE \\@ d-MMM-yy", "DATE \\@ M.d.yyyy", "DATE \\@ MMM. d, yy", 
                    "DATE \\@ d MMMM yyyy", "DATE \\@ MMMM yy", "DATE \\@ MMM-yy", "DATE \\@ M/d/yyyy h:mm am/pm", "DATE \\@ M/d/yyyy h:mm:ss am/pm", "DATE \\@ h:mm:ss am/pm", 
                    "DATE \\@ HH:mm", "DATE \\@ HH:mm:ss"
                }));
                // "0" then "4", where the ar table stores "0" twice.
                elementsCopy.put("DefaultAccountPatternType", (new String[] {
                    "0", "4"
                }));
            }
        }
    }
}
