/*
 * Builds the French table of formatting strings in elementsCopy, the map inherited from
 * LocaleElements. The constructor calls the final loadElements, which does nothing once
 * elementsCopy is non-null and otherwise fills it while holding this class object's lock. It
 * stores 29 keyed String arrays: every key of the fi_FI table in a different put order, plus
 * NumDB. Put order has no effect on a HashMap. All values are positional arrays, read by key and
 * index.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

public class LocaleElements_fr extends LocaleElements
{
    public LocaleElements_fr()
    {
        loadElements();
    }

    @Override
    public final void loadElements()
    {
        if(elementsCopy == null)
        {
            synchronized(com.tf.spreadsheet.doc.format.locale.LocaleElements_fr.class)
            {
                // A capacity of 35 gives 64 buckets with a threshold of 48, which holds these 29
                // entries without a resize.
                elementsCopy = new HashMap(35);
                elementsCopy.put("charSeparator", new String[] {
                    "\\"
                });
                elementsCopy.put("dateSeperator", new String[] {
                    "/"
                });
                elementsCopy.put("YearTables", new String[] {
                    "0"
                });
                // Thirteen entries: months at 0 to 11 and an empty string at 12. Octal escapes
                // such as \351 each denote a single character.
                elementsCopy.put("MonthNames", new String[] {
                    "janvier", "f\351vrier", "mars", "avril", "mai", "juin", "juillet", "ao\373t", "septembre", "octobre", 
                    "novembre", "d\351cembre", ""
                });
                elementsCopy.put("MonthAbbreviations", new String[] {
                    "janv.", "f\351vr.", "mars", "avr.", "mai", "juin", "juil.", "ao\373t", "sept.", "oct.", 
                    "nov.", "d\351c.", ""
                });
                // Single-letter initials, so several months share a letter; for example, indexes
                // 0, 5 and 6 are all J. Only the index tells them apart.
                elementsCopy.put("ShortestMonthNames", new String[] {
                    "J", "F", "M", "A", "M", "J", "J", "A", "S", "O", 
                    "N", "D", ""
                });
                // Seven entries with no trailing empty string, one fewer than the fi_FI DayNames
                // array.
                elementsCopy.put("DayNames", new String[] {
                    "dimanche", "lundi", "mardi", "mercredi", "jeudi", "vendredi", "samedi"
                });
                elementsCopy.put("DayAbbreviations", new String[] {
                    "dim.", "lun.", "mar.", "mer.", "jeu.", "ven.", "sam."
                });
                elementsCopy.put("AmPmMarkers", new String[] {
                    "AM", "PM"
                });
                elementsCopy.put("APMarkers", new String[] {
                    "A", "P"
                });
                elementsCopy.put("Eras", new String[] {
                    "BC", "ap. J.-C."
                });
                elementsCopy.put("NumberElements", new String[] {
                    ",", " ", ";"
                });
                elementsCopy.put("DateElements", new String[] {
                    "a", "m", "j", "/", "h", "m", "s", ":"
                });
                elementsCopy.put("CurrencyElements", new String[] {
                    "\u20AC", "2", "f"
                });
                elementsCopy.put("ColorElements", new String[] {
                    "Noir", "Bleu", "Turquoise", "Vert", "Rose", "Rouge", "Blanc", "Jaune"
                });
                elementsCopy.put("GeneralNames", new String[] {
                    "Standard"
                });
                elementsCopy.put("DefaultDatePatterns", new String[] {
                    "dd/mm/yyyy h:mm:ss", "dd/mm/yyyy", "h:mm:ss"
                });
                elementsCopy.put("NumberPatterns", new String[] {
                    "0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ "
                });
                elementsCopy.put("CurrencyPatterns", new String[] {
                    "#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ "
                });
                elementsCopy.put("DatePatterns", new String[] {
                    "dd/mm/yyyy", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy", "d/m;@", "d/m/yy;@", "dd/mm/yy;@", 
                    "[$-40C]d-mmm;@", "[$-40C]d\\-mmm\\-yy;@", "[$-40C]dd\\-mmm\\-yy;@", "[$-40C]mmm\\-yy;@", "[$-40C]mmmm\\-yy;@", 
                    "[$-40C]d\\ mmmm\\ yyyy;@", "[$-409]d/m/yy\\ h:mm\\ AM/PM;@", "d/m/yy\\ h:mm;@", "[$-40C]mmmmm;@", "[$-40C]mmmmm\\-yy;@", 
                    "m/d/yyyy;@", "[$-40C]d\\-mmm\\-yyyy;@"
                });
                elementsCopy.put("TimePatterns", new String[] {
                    "[$-F400]h:mm:ss\\ AM/PM", "h:mm;@", "[$-409]h:mm\\ AM/PM;@", "h:mm:ss;@", "[$-409]h:mm:ss\\ AM/PM;@", 
                    "mm:ss.0;@", "[h]:mm:ss;@", "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yy\\ h:mm;@"
                });
                // The second entry is a single array element even though it contains a ; and a |.
                // Its [>=3000000000000] prefix is stored as plain text with the rest.
                elementsCopy.put("SpecialPatterns", new String[] {
                    "00000", "[>=3000000000000]#\" \"##\" \"##\" \"##\" \"###\" \"###\" | \"##;#\" \"##\" \"##\" \"##\" \"###\" \"###", "0#\" \"##\" \"##\" \"##\" \"##", "0##-000\" \"00\" \"00", "00000", 
                    "##\" \"00\" \"00", "#\" \"00\" \"00\" \"00", "0##\"/\"000\" \"00\" \"00"
                });
                elementsCopy.put("CustomPatterns", new String[0]);
                // This list has 44 entries and uses day-first forms such as dd/mm/yyyy, while the
                // fi_FI and fr_BE tables share one m/d-first list. Unlike that list, it has no
                // empty entry.
                elementsCopy.put("DateInputPattern", new String[] {
                    "d/m;@", "dd-mmm", "d/m/yy;@", "dd/mm/yyyy", "dd/mm/yy;@", 
                    "dd/mm/yyyy", "[$-40C]d-mmm;@", "dd-mmm", "[$-40C]d-mmm-yy;@", "dd-mmm-yy", 
                    "[$-40C]dd-mmm-yy;@", "dd-mmm-yy", "[$-40C]mmm-yy;@", "mmm-yy", "[$-40C]mmmm-yy;@", 
                    "mmm-yy", "[$-40C]d mmmm yyyy;@", "dd-mmm-yy", "[$-409]d/m/yy h:mm AM/PM;@", "dd/mm/yyyy hh:mm", 
                    "d/m/yy h:mm;@", "dd/mm/yyyy hh:mm", "[$-40C]d-mmm-yyyy;@", "dd-mmm-yy", "h:mm;@", 
                    "h:mm", "[$-409]h:mm\\ AM/PM;@", "h:mm\\ AM/PM", "h:mm:ss;@", "h:mm:ss", 
                    "[$-409]h:mm:ss\\ AM/PM;@", "h:mm:ss\\ AM/PM", "mm:ss.0;@", "mm:ss.0", "[h]:mm:ss;@", 
                    "[h]:mm:ss", "[$-409]m/d/yy h:mm AM/PM;@", "dd/mm/yyyy hh:mm", "m/d/yy\\ hh:mm:ss;@", "dd/mm/yyyy hh:mm", 
                    "yyyy\\-mm", "mmm\\-yy", "yyyy/mm", "mmm\\-yy"
                });
                elementsCopy.put("NumDB", new String[] {
                    "\uFF10\u4E00\u4E8C\u4E09\u56DB\u4E94\u516D\u4E03\u516B\u4E5D", "\u5341\u767E\u5343\u4E07\u5104\u5146", "Y", "Y", "\uF9B2\u58F9\u8CB3\u53C2\u56DB\u4F0D\u516D\u4E03\u516B\u4E5D", 
                    "\u62FE\u767E\u9621\u842C\u5104\u5146", "Y", "N", "", "\u5341\u767E\u5343\u4E07\u5104\u5146", 
                    "Y", "Y", "", "", "N", "N"
                });
                // The second entry is a dot here, where fi_FI and fr_BE use a backslash. The other
                // three entries are semicolons in all three tables.
                elementsCopy.put("FormulaElements", new String[] {
                    ";", ".", ";", ";"
                });
                // The second entry is 0 here, where fi_FI and fr_BE store 3. Both values are
                // strings, not ints.
                elementsCopy.put("DefaultAccountPatternType", new String[] {
                    "1", "0"
                });
                // Index 0 holds FAUX (false) and index 1 holds VRAI (true).
                elementsCopy.put("LogicalValues", new String[] {
                    "FAUX", "VRAI"
                });
                // Seven French error texts in the order #DIV/0!, #N/A, name, null, number, #REF!,
                // value.
                elementsCopy.put("ErrorValues", new String[] {
                    "#DIV/0!", "#N/A", "#NOM?", "#NUL!", "#NOMBRE!", "#REF!", "#VALEUR!"
                });
            }
        }
    }

}
