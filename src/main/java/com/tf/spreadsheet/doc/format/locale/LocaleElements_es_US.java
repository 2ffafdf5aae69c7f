/*
 * Supplies the format data for one locale as a map from fixed key names to String arrays:
 * separators, month and day names, AM/PM markers, colour names, and lists of number, currency,
 * date, time and input patterns. The constructor runs the superclass constructor and then
 * loadElements, which fills a HashMap and stores it in the inherited elementsCopy field. The map
 * is built only while that field is null, so a later call leaves an existing map in place.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

public class LocaleElements_es_US extends LocaleElements
{
    public LocaleElements_es_US()
    {
        super();
        // loadElements is final, so no further subclass can override it, and calling it from the
        // constructor always runs the body below.
        loadElements();
    }

    @Override
    public final void loadElements()
    {
        // When elementsCopy already holds a map the method does nothing; the build below runs
        // under the lock on the class object, which every instance of this class shares.
        if(elementsCopy == null)
            synchronized (LocaleElements_es_US.class)
            {
                // An initial capacity of 35 fits the 26 keys put here without growing, since 26
                // stays under 35 × 0.75 = 26.25 at the default load factor.
                HashMap hashmap = new HashMap(35);
                hashmap.put("charSeparator", new String[] {
                    "\\"
                });
                hashmap.put("NumberElements", new String[] {
                    ".", ",", ","
                });
                hashmap.put("CurrencyElements", new String[] {
                    "$", "2", "t"
                });
                // The letter "m" sits at both index 1 and index 5, so only its position tells
                // those two slots apart.
                hashmap.put("DateElements", new String[] {
                    "y", "m", "d", "/", "h", "m", "s", ":"
                });
                // Holds "." here, while DateElements and the date patterns below use "/".
                hashmap.put("dateSeperator", new String[] {
                    "."
                });
                hashmap.put("YearTables", new String[] {
                    "0"
                });
                // Twelve names followed by an empty string make 13 entries; the abbreviation and
                // shortest-name lists below keep the same length and order, so index i stands for
                // the same month in all three.
                hashmap.put("MonthNames", new String[] {
                    "enero", "febrero", "marzo", "abril", "mayo", "junio", "julio", "agosto", "septiembre",
                            "octubre", "noviembre", "diciembre", ""
                });
                // Each abbreviation is the first three letters of the full name at the same index,
                // e.g. "septiembre" becomes "sep".
                hashmap.put("MonthAbbreviations", new String[] {
                    "ene", "feb", "mar", "abr", "may", "jun", "jul", "ago", "sep", "oct", "nov", "dic", ""
                });
                // Each entry is the first letter of the abbreviation at the same index, so "m"
                // appears at both index 2 and index 4.
                hashmap.put("ShortestMonthNames", new String[] {
                    "e", "f", "m", "a", "m", "j", "j", "a", "s", "o", "n", "d", ""
                });
                // Seven names starting at index 0 with "domingo"; the Unicode escapes keep the
                // source in ASCII.
                hashmap.put("DayNames", new String[] {
                    "domingo", "lunes", "martes", "mi\u00e9rcoles", "jueves", "viernes", "s\u00e1bado"
                });
                hashmap.put("DayAbbreviations", new String[] {
                    "dom", "lun", "mar", "mi\u00e9", "jue", "vie", "s\u00e1b"
                });
                hashmap.put("AmPmMarkers", new String[] {
                    "AM", "PM"
                });
                hashmap.put("APMarkers", new String[] {
                    "A", "P"
                });
                hashmap.put("Eras", new String[] {
                    "BC", "AD"
                });
                hashmap.put("ColorElements", (new String[] {
                    "Negro", "Azul", "Aguamarina", "Verde", "Fucsia", "Rojo", "Blanco", "Amarillo"
                }));
                hashmap.put("GeneralNames", (new String[] {
                    "General"
                }));
                // These defaults put the month before the day, as the first entry of
                // DatePatterns does.
                hashmap.put("DefaultDatePatterns", (new String[] {
                    "m/d/yyyy h:mm:ss", "m/d/yyyy", "h:mm:ss"
                }));
                // Five patterns; CurrencyPatterns below repeats the same five shapes with #,##0 in
                // place of 0, e.g. "0_);[Red]\(0\)" against "#,##0_);[Red]\(#,##0\)".
                hashmap.put("NumberPatterns", (new String[] {
                    "0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ "
                }));
                hashmap.put("CurrencyPatterns", (new String[] {
                    "#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ",
                            "#,##0_ ;[Red]\\-#,##0\\ "
                }));
                // 14 entries: only the first has no bracketed prefix, and the list ends with an
                // empty string, as TimePatterns does.
                hashmap.put("DatePatterns", new String[] {
                    "m/d/yyyy", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy", "[$-1540A]m/d/yyyy;@", "[$-1540A]m/d/yy;@",
                            "[$-1540A]mm/dd/yy;@", "[$-1540A]mm/dd/yyyy;@", "[$-1540A]yy/mm/dd;@",
                            "[$-1540A]yyyy\\-mm\\-dd;@", "[$-1540A]dd\\-mmm\\-yy;@",
                            "[$-1540A]dddd\\,\\ mmmm\\ dd\\,\\ yyyy;@", "[$-1540A]mmmm\\ dd\\,\\ yyyy;@",
                            "[$-1540A]dddd\\,\\ dd\\ mmmm\\,\\ yyyy;@", "[$-1540A]dd\\ mmmm\\,\\ yyyy;@", ""
                });
                hashmap.put("TimePatterns", new String[] {
                    "[$-F400]h:mm:ss\\ AM/PM", "[$-10409]h:mm:ss\\ AM/PM;@", "[$-10409]hh:mm:ss\\ AM/PM;@",
                            "[$-1540A]h:mm:ss;@", "[$-1540A]hh:mm:ss;@", ""
                });
                // Both keys are present with zero-length arrays, so a lookup finds an empty array
                // rather than no entry.
                hashmap.put("SpecialPatterns", new String[0]);
                hashmap.put("CustomPatterns", new String[0]);
                // 60 entries; most that end in ;@ or carry the [$-409] prefix are followed by a
                // plainer form, e.g. "m/d;@" then "d-mmm", and the entry at index 51 is an empty
                // string.
                hashmap.put("DateInputPattern", new String[] {
                    "m/d;@", "d-mmm", "m/d/yy;@", "m/d/yyyy", "mm/dd/yy;@", "m/d/yyyy",
                            "[$-409]d\\-mmm;@", "d\\-mmm", "[$-409]d\\-mmm\\-yy;@", "d\\-mmm\\-yy",
                            "[$-409]dd\\-mmm\\-yy;@", "d\\-mmm\\-yy", "[$-409]mmm\\-d;@", "d\\-mmm", "[$-409]mmmm\\-d;@",
                            "d\\-mmm", "[$-409]mmmm\\ d\\,\\ yyyy;@", "d\\-mmm\\-yy", "[$-409]m/d/yy\\ h:mm\\ AM/PM;@",
                            "m/d/yyyy h:mm", "m/d/yy\\ h:mm;@", "m/d/yyyy h:mm", "m/d/yyyy;@", "m/d/yyyy",
                            "[$-409]d\\-mmm\\-yyyy;@", "d-mmm-yy", "h:mm;@", "h:mm", "[$-409]h:mm\\ AM/PM;@",
                            "h:mm\\ AM/PM", "h:mm:ss;@", "h:mm:ss", "[$-409]h:mm:ss\\ AM/PM;@", "h:mm:ss\\ AM/PM",
                            "mm:ss.0;@", "mm:ss.0", "[h]:mm:ss;@", "[h]:mm:ss", "[$-409]m/d/yy h:mm AM/PM;@",
                            "m/d/yyyy\\ h:mm", "m/d/yy h:mm;@", "m/d/yyyy\\ h:mm", "m\\-d\\-yy\\ hh:mm:ss;@",
                            "mm/dd/yyyy\\ hh:mm:ss", "yyyy/mm/dd", "mm/dd/yyyy", "yyyy\\-mm", "mmm\\-yy", "yyyy/mm",
                            "mmm\\-yy", "dd\\-mmm\\-yyyy\\ hh:mm", "", "dd\\-mmm\\-yyyy\\ hh:mm\\ AM/PM",
                            "dd\\-mmm\\-yyyy\\ hh:mm", "dd\\-mmm\\-yyyy\\ hh:mm:ss", "dd\\-mmm\\-yyyy\\ hh:mm",
                            "dd\\-mmm\\-yyyy\\ hh:mm:ss\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm", "dd mm\\, yyyy",
                            "dd\\-mmm\\-yy"
                });
                // The fa_IR data under the same key differs only in its first entry, ";" instead
                // of ",".
                hashmap.put("FormulaElements", new String[] {
                    ",", ",", ",", ";"
                });
                hashmap.put("DefaultAccountPatternType", new String[] {
                    "0", "4"
                });
                // The map is stored as the last step, after every key has been put.
                elementsCopy = hashmap;
            }
    }
}
