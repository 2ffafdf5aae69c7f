/*
 * Supplies the format data for another locale as a map from key names to String arrays, with the
 * same keys as the es_US data plus NumDB, WriteFormatList0, LogicalValues and ErrorValues. The
 * constructor calls loadElements, which, unlike the es_US version, has no null check or lock: each
 * call builds a new HashMap and assigns it to the inherited elementsCopy field. One local
 * variable, values, is pointed at a new array before each put.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

public class LocaleElements_fa_IR extends LocaleElements
{

    public LocaleElements_fa_IR()
    {
        super();
        // loadElements is final, so this constructor always runs the body below and no subclass
        // can replace it.
        loadElements();
    }

    @Override
    public final void loadElements()
    {
        // The map starts with room for 35 keys; 30 distinct keys are put below.
        HashMap hashmap = new HashMap(35);
        String values[] = new String[1];
        values[0] = "\\";
        hashmap.put("charSeparator", values);
        // A new array is made before each put because the map keeps the array reference itself;
        // refilling one shared array would change every entry already stored with it.
        values = new String[1];
        values[0] = "/";
        hashmap.put("dateSeperator", values);
        values = new String[1];
        values[0] = "0";
        hashmap.put("YearTables", values);
        // Twelve escaped names plus a trailing empty string, the same 13-entry shape as the es_US
        // month lists.
        values = (new String[] {
                "\u064A\u0646\u0627\u064A\u0631", "\u0641\u0628\u0631\u0627\u064A\u0631",
                "\u0645\u0627\u0631\u0633", "\u0623\u0628\u0631\u064A\u0644", "\u0645\u0627\u064A\u0648",
                "\u064A\u0648\u0646\u064A\u0648", "\u064A\u0648\u0644\u064A\u0648", "\u0623\u063A\u0633\u0637\u0633",
                "\u0633\u0628\u062A\u0645\u0628\u0631", "\u0623\u0643\u062A\u0648\u0628\u0631",
                "\u0646\u0648\u0641\u0645\u0628\u0631", "\u062F\u064A\u0633\u0645\u0628\u0631", ""
        });
        hashmap.put("MonthNames", values);
        // Holds the same 13 strings as MonthNames, in a separate array.
        values = (new String[] {
                "\u064A\u0646\u0627\u064A\u0631", "\u0641\u0628\u0631\u0627\u064A\u0631",
                "\u0645\u0627\u0631\u0633", "\u0623\u0628\u0631\u064A\u0644", "\u0645\u0627\u064A\u0648",
                "\u064A\u0648\u0646\u064A\u0648", "\u064A\u0648\u0644\u064A\u0648", "\u0623\u063A\u0633\u0637\u0633",
                "\u0633\u0628\u062A\u0645\u0628\u0631", "\u0623\u0643\u062A\u0648\u0628\u0631",
                "\u0646\u0648\u0641\u0645\u0628\u0631", "\u062F\u064A\u0633\u0645\u0628\u0631", ""
        });
        hashmap.put("MonthAbbreviations", values);
        // Each single-character entry is the first character of the MonthNames entry at the same
        // index, so equal characters recur, e.g. at indices 0, 5 and 6.
        values = (new String[] {
                "\u064A", "\u0641", "\u0645", "\u0623", "\u0645", "\u064A", "\u064A", "\u0623", "\u0633",
                "\u0623", "\u0646", "\u062F", ""
        });
        hashmap.put("ShortestMonthNames", values);
        // Seven entries, repeated unchanged in DayAbbreviations below.
        values = (new String[] {
                "\u06CC\u06A9\u0634\u0646\u0628\u0647", "\u062F\u0648\u0634\u0646\u0628\u0647",
                "\u0633\u0647 \u0634\u0646\u0628\u0647\u202C", "\u0686\u0647\u0627\u0631 \u0634\u0646\u0628\u0647",
                "\u067E\u0646\u062C\u200C\u0634\u0646\u0628\u0647", "\u062C\u0645\u0639\u0647", "\u0634\u0646\u0628\u0647"
        });
        hashmap.put("DayNames", values);
        values = (new String[] {
                "\u06CC\u06A9\u0634\u0646\u0628\u0647", "\u062F\u0648\u0634\u0646\u0628\u0647",
                "\u0633\u0647 \u0634\u0646\u0628\u0647\u202C", "\u0686\u0647\u0627\u0631 \u0634\u0646\u0628\u0647",
                "\u067E\u0646\u062C\u200C\u0634\u0646\u0628\u0647", "\u062C\u0645\u0639\u0647", "\u0634\u0646\u0628\u0647"
        });
        hashmap.put("DayAbbreviations", values);
        // AmPmMarkers and APMarkers hold the same two strings here, whereas es_US uses two-letter
        // and one-letter markers.
        values = (new String[] {
                "\u0642.\u0638", "\u0628.\u0638"
        });
        hashmap.put("AmPmMarkers", values);
        values = (new String[] {
                "\u0642.\u0638", "\u0628.\u0638"
        });
        hashmap.put("APMarkers", values);
        values = (new String[] {
                "BC", "AD"
        });
        hashmap.put("Eras", values);
        // The third entry is ";" where es_US has ",".
        values = (new String[] {
                ".", ",", ";"
        });
        hashmap.put("NumberElements", values);
        // Identical to the es_US DateElements, with "m" at both index 1 and index 5.
        values = (new String[] {
                "y", "m", "d", "/", "h", "m", "s", ":"
        });
        hashmap.put("DateElements", values);
        // Same three-entry shape as es_US, with an escaped symbol where es_US has "$", followed by
        // "2" and "t".
        values = (new String[] {
                "\u0631\u064A\u0627\u0644", "2", "t"
        });
        hashmap.put("CurrencyElements", values);
        values = (new String[] {
                "\u0633\u06CC\u0627\u0647", "\u0622\u0628\u06CC", "\u0633\u0628\u0632 \u0622\u0628\u06CC",
                "\u0633\u0628\u0632", "\u0635\u0648\u0631\u062A\u06CC \u062A\u0646\u062F", "\u0642\u0631\u0645\u0632",
                "\u0633\u0641\u06CC\u062F", "\u0632\u0631\u062F"
        });
        hashmap.put("ColorElements", values);
        values = (new String[] {
                "General"
        });
        hashmap.put("GeneralNames", values);
        // Uses a two-digit month and day, "mm/dd/yyyy", where es_US uses "m/d/yyyy"; the time part
        // "h:mm:ss" matches.
        values = (new String[] {
                "mm/dd/yyyy h:mm:ss", "mm/dd/yyyy", "h:mm:ss"
        });
        hashmap.put("DefaultDatePatterns", values);
        values = (new String[] {
                "0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ "
        });
        hashmap.put("NumberPatterns", values);
        values = (new String[] {
                "#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ",
                "#,##0_ ;[Red]\\-#,##0\\ "
        });
        hashmap.put("CurrencyPatterns", values);
        // 21 entries, each with a bracketed prefix; unlike the es_US list there is no trailing
        // empty string.
        values = (new String[] {
                "[$-10C0000]d\\ mmmm\\ yyyy;@", "[$-30C0000]d\\ mmmm\\ yyyy;@", "[$-10B0000]d\\ mmmm\\ yyyy;@",
                "[$-30B0000]d\\ mmmm\\ yyyy;@", "[$-1020000]B1d\\ mmmm\\ yyyy;@", "[$-3020000]B1d\\ mmmm\\ yyyy;@",
                "[$-429]dddd\\,\\ mmmm\\ dd\\,\\ yyyy", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy",
                "[$-1010000]d/m/yyyy;@", "[$-1010429]d/m/yyyy\\ h:mm\\ AM/PM;@",
                "[$-1010409]d/m/yyyy\\ h:mm\\ AM/PM;@", "[$-3010000]d/mm/yyyy;@",
                "[$-3010429]d/mm/yyyy\\ h:mm\\ AM/PM;@", "[$-1060000]B2d/mm/yyyy;@",
                "[$-1060429]B2d/mm/yyyy\\ h:mm\\ AM/PM;@", "[$-1060409]B2d/mm/yyyy\\ h:mm\\ AM/PM;@",
                "[$-3060000]B2d/mm/yyyy;@", "[$-3060429]B2d/mm/yyyy\\ h:mm\\ AM/PM;@",
                "[$-3060429]B2d\\ mmmm\\ yyyy;@", "[$-1060429]B2d\\ mmmm\\ yyyy;@", "[$-1060429]B2d\\ mmmm\\ yyyy;@"
        });
        hashmap.put("DatePatterns", values);
        // Seven entries with no trailing empty string, unlike the six-entry es_US list.
        values = (new String[] {
                "[$-F400]h:mm:ss\\ AM/PM", "[$-1000000]h:mm:ss;@", "[$-1000429]h:mm\\ AM/PM;@",
                "[$-1000409]h:mm\\ AM/PM;@", "[$-3000000]h:mm:ss;@", "[$-3000429]h:mm\\ AM/PM;@",
                "[$-3000409]h:mm\\ AM/PM;@"
        });
        hashmap.put("TimePatterns", values);
        values = (new String[] {
                "[$-F400]h:mm:ss\\ AM/PM", "[$-1000000]h:mm:ss;@", "[$-1000429]h:mm\\ AM/PM;@",
                "[$-1000409]h:mm\\ AM/PM;@", "[$-3000000]h:mm:ss;@", "[$-3000429]h:mm\\ AM/PM;@",
                "[$-3000409]h:mm\\ AM/PM;@"
        });
        hashmap.put("TimePatterns", values);
        // Empty arrays, so these keys are present with zero-length values.
        values = (new String[] {});
        hashmap.put("SpecialPatterns", values);
        values = (new String[] {});
        hashmap.put("CustomPatterns", values);
        // The first 60 entries repeat the es_US DateInputPattern list in order, including the
        // empty string at index 51; two more follow, for 62 in all.
        values = (new String[] {
                "m/d;@", "d-mmm", "m/d/yy;@", "m/d/yyyy", "mm/dd/yy;@", "m/d/yyyy", "[$-409]d\\-mmm;@", "d\\-mmm",
                "[$-409]d\\-mmm\\-yy;@", "d\\-mmm\\-yy", "[$-409]dd\\-mmm\\-yy;@", "d\\-mmm\\-yy", "[$-409]mmm\\-d;@",
                "d\\-mmm", "[$-409]mmmm\\-d;@", "d\\-mmm", "[$-409]mmmm\\ d\\,\\ yyyy;@", "d\\-mmm\\-yy",
                "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yyyy h:mm", "m/d/yy\\ h:mm;@", "m/d/yyyy h:mm", "m/d/yyyy;@",
                "m/d/yyyy", "[$-409]d\\-mmm\\-yyyy;@", "d-mmm-yy", "h:mm;@", "h:mm", "[$-409]h:mm\\ AM/PM;@",
                "h:mm\\ AM/PM", "h:mm:ss;@", "h:mm:ss", "[$-409]h:mm:ss\\ AM/PM;@", "h:mm:ss\\ AM/PM", "mm:ss.0;@",
                "mm:ss.0", "[h]:mm:ss;@", "[h]:mm:ss", "[$-409]m/d/yy h:mm AM/PM;@", "m/d/yyyy\\ h:mm",
                "m/d/yy h:mm;@", "m/d/yyyy\\ h:mm", "m\\-d\\-yy\\ hh:mm:ss;@",
                "mm/dd/yyyy\\ hh:mm:ss", "yyyy/mm/dd", "mm/dd/yyyy",
                "yyyy\\-mm", "mmm\\-yy", "yyyy/mm", "mmm\\-yy", "dd\\-mmm\\-yyyy\\ hh:mm", "",
                "dd\\-mmm\\-yyyy\\ hh:mm\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm",
                "dd\\-mmm\\-yyyy\\ hh:mm:ss", "dd\\-mmm\\-yyyy\\ hh:mm",
                "dd\\-mmm\\-yyyy\\ hh:mm:ss\\ AM/PM",
                "dd\\-mmm\\-yyyy\\ hh:mm", "dd mm\\, yyyy", "dd\\-mmm\\-yy", "yyyy/mm/dd\\ hh:mm:ss\\ AM/PM", "dd/mm/yyyy\\ hh:mm"
                });
        hashmap.put("DateInputPattern", values);
        // 16 entries mixing escaped strings, "Y"/"N" flags and empty strings; entries 1 and 9 are
        // the same string.
        values = (new String[] {
                "\uFF10\u4E00\u4E8C\u4E09\u56DB\u4E94\u516D\u4E03\u516B\u4E5D", "\u5341\u767E\u5343\u4E07\u5104\u5146",
                "Y", "Y", "\uF9B2\u58F9\u8CB3\u53C2\u56DB\u4F0D\u516D\u4E03\u516B\u4E5D",
                "\u62FE\u767E\u9621\u842C\u5104\u5146", "Y", "N", "",
                "\u5341\u767E\u5343\u4E07\u5104\u5146", "Y", "Y", "", "", "N", "N"
        });
        hashmap.put("NumDB", values);
        // The first entry is ";" here but "," in es_US; the other three match.
        values = (new String[] {
                ";", ",", ",", ";"
        });
        hashmap.put("FormulaElements", values);
        // 16 entries, each "DATE \@ " followed by a pattern that writes the month as upper-case M,
        // e.g. "M/d/yyyy", and the hour in the last two as HH, against the lower-case m of the
        // lists above.
        values = (new String[] {
                "DATE \\@ M/d/yyyy", "DATE \\@ dddd, MMMM dd, yyyy", "DATE \\@ MMMM d, yyyy", "DATE \\@ M/d/yy",
                "DATE \\@ yyyy-MM-dd", "DATE \\@ d-MMM-yy", "DATE \\@ M.d.yyyy", "DATE \\@ MMM. d, yy", "DATE \\@ d MMMM yyyy", "DATE \\@ MMMM yy", "DATE \\@ MMM-yy",
                "DATE \\@ M/d/yyyy h:mm am/pm", "DATE \\@ M/d/yyyy h:mm:ss am/pm", "DATE \\@ h:mm:ss am/pm", "DATE \\@ HH:mm", "DATE \\@ HH:mm:ss"
        });
        hashmap.put("WriteFormatList0", values);
        // Both entries are "0", where es_US has "0" and "4".
        values = (new String[] {
                "0", "0"
        });
        hashmap.put("DefaultAccountPatternType", values);
        // "FALSE" sits at index 0 and "TRUE" at index 1, in English.
        values = (new String[] {
                "FALSE", "TRUE"
        });
        hashmap.put("LogicalValues", values);
        // Seven codes; five are Latin-script error strings such as "#DIV/0!", and the entries at
        // indices 1 and 2 are given as escapes.
        values = (new String[] {
                "#DIV/0!", "#\u0646\u0627\u0645\u0631\u0628\u0648\u0637", "#\u0646\u0627\u0645\u061F", "#NULL!", "#NUM!",
                "#REF!", "#VALUE!"
        });
        hashmap.put("ErrorValues", values);
        // Replaces whatever map elementsCopy held before, since this version never checks the
        // field first.
        elementsCopy = hashmap;
    }
}
