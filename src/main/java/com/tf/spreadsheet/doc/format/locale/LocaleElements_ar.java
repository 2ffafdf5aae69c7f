/*
 * Builds one locale's table of formatting text for the spreadsheet format code. The constructor
 * calls loadElements, which fills the inherited elementsCopy map with String arrays under fixed
 * key names. The map is built only while elementsCopy is null, inside a block locked on this class
 * object, so a call made after the map is set leaves it unchanged. Each array carries meaning by
 * position, so code reading the map depends on both the exact key spelling and the element order
 * set here.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * Only loadElements is overridden; everything else comes from LocaleElements.
 */
public class LocaleElements_ar
    extends LocaleElements
{

    public LocaleElements_ar ()
    {
        // Loading here means an instance can answer lookups as soon as it is constructed, with no
        // separate setup call.
        loadElements();
    }

    @Override
    public final void loadElements ()
    {
        // The null test is the only guard, so the puts below run on the first call and are skipped
        // once the map exists.
        if (elementsCopy == null) {
            synchronized(LocaleElements_ar.class) {
                // Thirty keys are put below; HashMap rounds 35 up to a table of 64 with a resize
                // threshold of 48 at the default load factor, so filling it never triggers a
                // resize.
                elementsCopy = new HashMap(35);
                elementsCopy.put("charSeparator", (new String[] {
                    "\\"
                }));
                // The key must stay spelled "dateSeperator" exactly, because HashMap lookups match
                // the string character for character.
                elementsCopy.put("dateSeperator", (new String[] {
                    "/"
                }));
                elementsCopy.put("YearTables", (new String[] {
                    "0"
                }));
                // Twelve names plus a trailing empty string, so the array length is 13 and index 0
                // holds january as the inline labels show; the abbreviation and shortest-name
                // arrays keep the same 13-slot shape.
                elementsCopy.put("MonthNames", (new String[] {
                    /*"january"*/ "\u064A\u0646\u0627\u064A\u0631", 
                    /*"february"*/ "\u0641\u0628\u0631\u0627\u064A\u0631", 
                    /*"march"*/ "\u0645\u0627\u0631\u0633", 
                    /*"april"*/ "\u0623\u0628\u0631\u064A\u0644", 
                    /*"may"*/ "\u0645\u0627\u064A\u0648", 
                    /*"june"*/ "\u064A\u0648\u0646\u064A\u0648", 
                    /*"july"*/ "\u064a\u0648\u0644\u064a\u0648", 
                    /*"august"*/ "\u0623\u063A\u0633\u0637\u0633", 
                    /*"september"*/ "\u0633\u0628\u062A\u0645\u0628\u0631", 
                    /*"october"*/ "\u0623\u0643\u062A\u0648\u0628\u0631", 
                    /*"november"*/ "\u0646\u0648\u0641\u0645\u0628\u0631", 
                    /*"december"*/ "\u062F\u064A\u0633\u0645\u0628\u0631", ""
                }));
                elementsCopy.put("MonthAbbreviations", (new String[] {
                    "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", 
                    "Oct", "Nov", "Dec", ""
                }));
                elementsCopy.put("ShortestMonthNames", (new String[] {
                    "J", "F", "M", "A", "M", "J", "J", "A", "S", "O", "N", "D", ""
                }));
                // Seven entries starting at Sunday, with no trailing empty slot, unlike the month
                // arrays.
                elementsCopy.put("DayNames", (new String[] {
                    /*"sunday"*/ "\u0627\u0644\u0623\u062D\u062F", 
                    /*"monday"*/ "\u0627\u0644\u0627\u062B\u0646\u064A\u0646", 
                    /*"tuesday"*/ "\u0627\u0644\u062B\u0644\u0627\u062B\u0627\u0621\u202C", 
                    /*"wednesday"*/ "\u0627\u0644\u0623\u0631\u0628\u0639\u0627\u0621\u202C", 
                    /*"thursday"*/ "\u0627\u0644\u062E\u0645\u064A\u0633", 
                    /*"friday"*/ "\u0627\u0644\u062C\u0645\u0639\u0629", 
                    /*"saturday"*/ "\u0627\u0644\u0633\u0628\u062A"
                }));
                elementsCopy.put("DayAbbreviations", (new String[] {
                    "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"
                }));
                // Index 0 is the AM marker and index 1 the PM marker; APMarkers keeps the same
                // order with single letters.
                elementsCopy.put("AmPmMarkers", (new String[] {
                    /*"AM"*/ "\u0635", 
                    /*"PM"*/ "\u0645"
                }));
                elementsCopy.put("APMarkers", (new String[] {
                    "A", "P"
                }));
                elementsCopy.put("Eras", (new String[] {
                    "BC", "AD"
                }));
                // Three separators read by position; the bg_BG table uses "," and a space in the
                // first two slots instead.
                elementsCopy.put("NumberElements", (new String[] {
                    ".", ",", ";"
                }));
                // The letter "m" appears at index 1 and again at index 5, so readers must pick the
                // month or minute code by index, never by searching for the value.
                elementsCopy.put("DateElements", (new String[] {
                    "y", "m", "d", "/", "h", "m", "s", ":"
                }));
                // All three entries are text, including the "2", so any reader has to parse
                // numbers out of them itself.
                elementsCopy.put("CurrencyElements", (new String[] {
                    "\u0631.\u0633.\u200f", "2", "t"
                }));
                // Eight colour names in the order the inline labels give, black through yellow;
                // the bg_BG table uses the same order.
                elementsCopy.put("ColorElements", (new String[] {
                    /*"black"*/ "\u0623\u0633\u0648\u062F", 
                    /*"blue"*/ "\u0623\u0632\u0631\u0642", 
                    /*"cyan"*/ "\u0633\u0645\u0627\u0648\u064A", 
                    /*"green"*/ "\u0623\u062E\u0636\u0631", 
                    /*"magenta"*/ "\u0623\u0631\u062C\u0648\u0627\u0646\u064A", 
                    /*"red"*/ "\u0623\u062D\u0645\u0631", 
                    /*"white"*/ "\u0623\u0628\u064A\u0636", 
                    /*"yellow"*/ "\u0623\u0635\u0641\u0631"
                }));
                elementsCopy.put("GeneralNames", (new String[] {
                    "General"
                }));
                // The order is date with time, then date only, then time only.
                elementsCopy.put("DefaultDatePatterns", (new String[] {
                    "mm/dd/yyyy h:mm:ss", "mm/dd/yyyy", "h:mm:ss"
                }));
                // In these spreadsheet format strings a ";" splits the positive section from the
                // negative one, so "0;[Red]0" shows -5 as a red 5.
                elementsCopy.put("NumberPatterns", (new String[] {
                    "0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ "
                }));
                // The same five layouts as NumberPatterns, with "#,##0" grouping in place of "0",
                // so 12345 shows as 12,345.
                elementsCopy.put("CurrencyPatterns", (new String[] {
                    "#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ "
                }));
                // The bracketed prefixes are kept verbatim as part of each pattern string and are
                // not split out here.
                elementsCopy.put("DatePatterns", (new String[] {
                    "[$-1170000]B2dd/mm/yyyy;@", "[$-1170000]B2dd/mm/yy;@", "[$-1170000]B2yyyy\\-mm\\-dd;@", "[$-2170000]B2dd/mm/yyyy;@", "[$-2170000]B2dd/mm/yy;@", "[$-2170000]B2yyyy\\-mm\\-dd;@", "[$-1170401]B2dd\\ mmmm\\,\\ yyyy;@", "[$-1170401]B2dddd\\,\\ dd\\ mmmm\\,\\ yyyy;@", "[$-1020000]B1d\\ mmmm\\ yyyy;@", "[$-2020000]B1d\\ mmmm\\ yyyy;@", "[$-10C0000]d\\ mmmm\\ yyyy;@", "[$-20C0000]d\\ mmmm\\ yyyy;@", "dd/mm/yyyy", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy", "[$-1010000]d/m/yyyy;@", "[$-1010000]yyyy/mm/dd;@", "[$-1010401]d/m/yyyy\\ h:mm\\ AM/PM;@", "[$-1010409]d/m/yyyy\\ h:mm\\ AM/PM;@", "[$-2010000]d/mm/yyyy;@", "[$-2010000]yyyy/mm/dd;@", "[$-2010401]d/mm/yyyy\\ h:mm\\ AM/PM;@", "[$-10A0000]d\\ mmmm\\ yyyy;@", "[$-20A0000]d\\ mmmm\\ yyyy;@", "[$-1090000]d\\ mmmm\\ yyyy;@", "[$-2090000]d\\ mmmm\\ yyyy;@", "[$-10B0000]d\\ mmmm\\ yyyy;@", "[$-20B0000]d\\ mmmm\\ yyyy;@", "[$-1060000]B2d/mm/yyyy;@", "[$-1060000]B2yyyy/mm/dd;@", "[$-1060401]B2d/mm/yyyy\\ h:mm\\ AM/PM;@", "[$-1060409]B2d/mm/yyyy\\ h:mm\\ AM/PM;@", "[$-2060000]B2d/mm/yyyy;@", "[$-2060000]B2yyyy/mm/dd;@", "[$-2060401]B2d/mm/yyyy\\ h:mm\\ AM/PM;@", "[$-2060401]B2d\\ mmmm\\ yyyy;@", "[$-1060401]B2d\\ mmmm\\ yyyy;@"
                }));
                elementsCopy.put("TimePatterns", (new String[] {
                    "[$-F400]h:mm:ss\\ AM/PM", "[$-1000000]h:mm:ss;@", "[$-1000401]h:mm\\ AM/PM;@", "[$-1000409]h:mm\\ AM/PM;@", "[$-2000000]h:mm:ss;@", "[$-2000401]h:mm\\ AM/PM;@", "[$-2000409]h:mm\\ AM/PM;@"
                }));
                // The last four entries repeat the first four with only the bracketed prefix
                // changed; in the phone-style entry the [<=9999999] condition picks the first
                // section, so 5551234 shows as 555-1234, while a larger value falls through to the
                // bracketed area-code form.
                elementsCopy.put("SpecialPatterns", (new String[] {
                    "[$-1000000]00000", "[$-1000000]00000\\-0000", "[<=9999999][$-1000000]###\\-####;[$-1000000]\\(###\\)\\ ###\\-####", 
                    "[$-1000000]000\\-00\\-0000", "[$-2000000]00000", "[$-2000000]00000\\-0000", "[<=9999999][$-2000000]###\\-####;[$-2000000]\\(###\\)\\ ###\\-####", "[$-2000000]000\\-00\\-0000"
                }));
                // An empty array is stored rather than leaving the key out, so a lookup gets a
                // length-zero array instead of the null HashMap.get returns for a missing key.
                elementsCopy.put("CustomPatterns", new String[0]);
                // The entries are laid out as consecutive pairs, an even-index entry followed by
                // an odd-index one, and one pair has an empty second entry; this list has two more
                // entries at its end than the bg_BG one.
                elementsCopy.put("DateInputPattern", (new String[] {
                    "m/d;@", "d-mmm", "m/d/yy;@", "m/d/yyyy", "mm/dd/yy;@", "m/d/yyyy", "[$-409]d\\-mmm;@", "d\\-mmm", 
                    "[$-409]d\\-mmm\\-yy;@", "d\\-mmm\\-yy", "[$-409]dd\\-mmm\\-yy;@", "d\\-mmm\\-yy", "[$-409]mmm\\-d;@", "d\\-mmm", 
                    "[$-409]mmmm\\-d;@", "d\\-mmm", "[$-409]mmmm\\ d\\,\\ yyyy;@", "d\\-mmm\\-yy", "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yyyy h:mm", 
                    "m/d/yy\\ h:mm;@", "m/d/yyyy h:mm", "m/d/yyyy;@", "m/d/yyyy", "[$-409]d\\-mmm\\-yyyy;@", "d-mmm-yy", 
                    "h:mm;@", "h:mm", "[$-409]h:mm\\ AM/PM;@", "h:mm\\ AM/PM", "h:mm:ss;@", "h:mm:ss", 
                    "[$-409]h:mm:ss\\ AM/PM;@", "h:mm:ss\\ AM/PM", "mm:ss.0;@", "mm:ss.0", "[h]:mm:ss;@", "[h]:mm:ss", 
                    "[$-409]m/d/yy h:mm AM/PM;@", "m/d/yyyy\\ h:mm", "m/d/yy h:mm;@", "m/d/yyyy\\ h:mm", "m\\-d\\-yy\\ hh:mm:ss;@", "mm/dd/yyyy\\ hh:mm:ss", 
                    "yyyy/mm/dd", "mm/dd/yyyy", "yyyy\\-mm", "mmm\\-yy", "yyyy/mm", "mmm\\-yy", 
                    "dd\\-mmm\\-yyyy\\ hh:mm", "", "dd\\-mmm\\-yyyy\\ hh:mm\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm", "dd\\-mmm\\-yyyy\\ hh:mm:ss", "dd\\-mmm\\-yyyy\\ hh:mm", 
                    "dd\\-mmm\\-yyyy\\ hh:mm:ss\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm", "dd mm\\, yyyy", "dd\\-mmm\\-yy", "yyyy/mm/dd\\ hh:mm:ss\\ AM/PM", "dd/mm/yyyy\\ hh:mm"
                }));
                // Sixteen entries in four groups of four, each group ending in two "Y"/"N" flags;
                // some string slots are empty.
                elementsCopy.put("NumDB", (new String[] {
                    "\uFF10\u4E00\u4E8C\u4E09\u56DB\u4E94\u516D\u4E03\u516B\u4E5D", "\u5341\u767E\u5343\u4E07\u5104\u5146", "Y", "Y", "\uF9B2\u58F9\u8CB3\u53C2\u56DB\u4F0D\u516D\u4E03\u516B\u4E5D", "\u62FE\u767E\u9621\u842C\u5104\u5146", "Y", "N", 
                    "", "\u5341\u767E\u5343\u4E07\u5104\u5146", "Y", "Y", "", "", "N", "N"
                }));
                // Four separators read by position; the bg_BG table differs in the second and
                // third slots.
                elementsCopy.put("FormulaElements", (new String[] {
                    ";", ",", ",", ";"
                }));
                // Sixteen "DATE \@" field codes that use capital M for month and HH for 24-hour
                // time, unlike the lowercase m of the spreadsheet patterns above.
                elementsCopy.put("WriteFormatList0", (new String[] {
                    "DATE \\@ M/d/yyyy", "DATE \\@ dddd, MMMM dd, yyyy", "DATE \\@ MMMM d, yyyy", "DATE \\@ M/d/yy", "DATE \\@ yyyy-MM-dd", "DATE \\@ d-MMM-yy", "DATE \\@ M.d.yyyy", "DATE \\@ MMM. d, yy", 
                    "DATE \\@ d MMMM yyyy", "DATE \\@ MMMM yy", "DATE \\@ MMM-yy", "DATE \\@ M/d/yyyy h:mm am/pm", "DATE \\@ M/d/yyyy h:mm:ss am/pm", "DATE \\@ h:mm:ss am/pm", 
                    "DATE \\@ HH:mm", "DATE \\@ HH:mm:ss"
                }));
                // Both slots are "0" here, while the bg_BG table stores "0" and "4".
                elementsCopy.put("DefaultAccountPatternType", (new String[] {
                    "0", "0"
                }));
                // Index 0 is the false text and index 1 the true text.
                elementsCopy.put("LogicalValues", (new String[] {
                    "FALSE", "TRUE"
                }));
                // Seven error strings, kept in the same order as in the other tables.
                elementsCopy.put("ErrorValues", (new String[] {
                    "#DIV/0!", "#N/A", "#NAME?", "#NULL!", "#NUM!", "#REF!", "#VALUE!"
                }));
            }
        }
    }
}
