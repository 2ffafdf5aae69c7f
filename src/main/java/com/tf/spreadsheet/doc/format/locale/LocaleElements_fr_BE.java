/*
 * Builds the Belgian French table of formatting strings in elementsCopy, the map inherited from
 * LocaleElements. It follows the same flow as the other locale classes: the constructor calls the
 * final loadElements, which returns at once if the map exists and otherwise fills it while holding
 * this class object's lock. It stores 26 keyed String arrays, the fi_FI keys minus LogicalValues
 * and ErrorValues. Every value is a positional array read by key and index.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

public class LocaleElements_fr_BE extends LocaleElements
{

    public LocaleElements_fr_BE()
    {
        loadElements();
    }

    @Override
    public final void loadElements()
    {
        // A non-null map means the table is already built, so nothing below runs.
        if (elementsCopy == null)
        {
            synchronized (com.tf.spreadsheet.doc.format.locale.LocaleElements_fr_BE.class)
            {
                // A capacity of 35 gives 64 buckets and a threshold of 48, so the 26 entries fit
                // without a resize.
                elementsCopy = new HashMap(35);
                elementsCopy.put("charSeparator", (new String[] {
                    "\\"
                }));
                // Same layout as the fr NumberElements, but the second entry is a dot instead of a
                // space.
                elementsCopy.put("NumberElements", (new String[] {
                    ",", ".", ";"
                }));
                elementsCopy.put("CurrencyElements", (new String[] {
                    "\u20AC", "2", "f"
                }));
                elementsCopy.put("DateElements", (new String[] {
                    "a", "m", "j", "/", "h", "m", "s", ":"
                }));
                elementsCopy.put("dateSeperator", (new String[] {
                    "."
                }));
                elementsCopy.put("YearTables", (new String[] {
                    "0"
                }));
                // Thirteen entries: months at 0 to 11 and an empty string at 12. Unicode escapes
                // and octal escapes such as \373 both denote single characters.
                elementsCopy.put("MonthNames", (new String[] {
                    "janvier", "f\u00e9vrier", "mars", "avril", "mai", "juin", "juillet", "ao\373t", "septembre", "octobre", 
                    "novembre", "d\u00e9cembre", ""
                }));
                elementsCopy.put("MonthAbbreviations", (new String[] {
                    "janv.", "f\u00e9vr", "mars", "avr.", "mai", "juin", "juil.", "ao\373t", "sept.", "oct.", 
                    "nov.", "d\u00e9c.", ""
                }));
                // The shortest month names are the digits 1 to 12, like fi_FI, rather than the fr
                // initials.
                elementsCopy.put("ShortestMonthNames", (new String[] {
                    "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", 
                    "11", "12", ""
                }));
                // Seven day names starting with Sunday at index 0, with no trailing empty string.
                elementsCopy.put("DayNames", (new String[] {
                    "dimanche", "lundi", "mardi", "mercredi", "jeudi", "vendredi", "samedi"
                }));
                elementsCopy.put("DayAbbreviations", (new String[] {
                    "dim", "lun", "mar", "mer", "jeu", "ven", "sam"
                }));
                elementsCopy.put("AmPmMarkers", (new String[] {
                    "AM", "PM"
                }));
                elementsCopy.put("APMarkers", (new String[] {
                    "A", "P"
                }));
                elementsCopy.put("Eras", (new String[] {
                    "BC", "AD"
                }));
                // Eight colors in the same positions as fr; this table differs at index 2 (Cyan)
                // and index 4 (Magenta).
                elementsCopy.put("ColorElements", (new String[] {
                    "Noir", "Bleu", "Cyan", "Ver", "Magenta", "Rouge", "Blanc", "Jaune"
                }));
                elementsCopy.put("GeneralNames", (new String[] {
                    "Standard"
                }));
                elementsCopy.put("DefaultDatePatterns", (new String[] {
                    "d.mm.yyyy hh:mm:ss", "d.mm.yyyy", "d.mm.yyyy h:mm:ss"
                }));
                // The parentheses around each array creation change nothing; the value is the same
                // array.
                elementsCopy.put("NumberPatterns", (new String[] {
                    "0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ "
                }));
                elementsCopy.put("CurrencyPatterns", (new String[] {
                    "#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ "
                }));
                // Twelve entries, against seventeen in the fr and fi_FI tables. Index 1 is the
                // shared [$-F800] pattern.
                elementsCopy.put("DatePatterns", (new String[] {
                    "d/mm/yyyy", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy", "d/mm/yyyy;@", "d/mm/yy;@", "dd\\.mm\\.yy;@", "yy/mm/dd;@", 
                    "dd\\-mm\\-yy;@", "dd/mm/yyyy;@", "yyyy\\-mm\\-dd;@", "[$-80C]dddd\\ d\\ mmmm\\ yyyy;@", "[$-80C]d\\ mmmm\\ yyyy;@", "[$-80C]dd\\-mmm\\-yy;@"
                }));
                // Six entries. Text in double quotes, written as \" in the source, is kept
                // literal, so h" h "mm puts the text h between hours and minutes.
                elementsCopy.put("TimePatterns", (new String[] {
                    "[$-F400]h:mm:ss\\ AM/PM", "h:mm:ss;@", "hh:mm:ss;@", "h\\.mm;@", "h\" h \"mm;@", "h\" h \"m\" min \"s\" s \";@"
                }));
                // An empty array rather than null, so readers get length 0; CustomPatterns below
                // is the same.
                elementsCopy.put("SpecialPatterns", (new String[] {
                }));
                elementsCopy.put("CustomPatterns", (new String[] {
                }));
                // Identical, entry for entry, to the fi_FI DateInputPattern list, including its
                // single empty string.
                elementsCopy.put("DateInputPattern", (new String[] {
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
                }));
                elementsCopy.put("FormulaElements", (new String[] {
                    ";", "\\", ";", ";"
                }));
                // This is the last key. With no LogicalValues or ErrorValues put, HashMap.get
                // returns null for either key on this table.
                elementsCopy.put("DefaultAccountPatternType", (new String[] {
                   "1" ,"3"
                }));
            }
        }
    }
}
