/*
 * Builds the built-in table of locale resources: a map from keys such as "MonthNames" or
 * "DatePatterns" to String arrays of names, markers, separators or format patterns. The
 * constructor calls loadElements, which fills the map only while elements is still null and then
 * points elementsCopy at it. Each array is ordered the way its contents are listed, for example
 * DayNames starting from Sunday.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Default locale sensitive resource elements.
 *
 */
public class LocaleElements {

    /**
     * Set to the very same map object as elements each time loadElements runs, not a separate
     * copy, so changing an array through either field changes it for both.
     */
    public Map elementsCopy = null;

    /**
     * Null until loadElements first runs on this instance; afterwards it holds all 30 keys put
     * below.
     */
    public Map elements = null;


    public LocaleElements() {
        loadElements();
    }


    public void loadElements() {
        // On a later call the map already exists, so nothing is rebuilt and only elementsCopy is
        // reassigned.
        if (elements == null) {
            // The fill runs under the class-wide lock, shared by every LocaleElements instance,
            // while each instance still gets its own map.
            synchronized (LocaleElements.class) {
                // With an initial capacity of 35 HashMap sizes its table so the 30 entries put
                // below fit without a resize.
                elements = new HashMap(35);
                elements.put("charSeparator", new String[] { "\\", });
                elements.put("dateSeperator", new String[] { "/", });
                elements.put("YearTables", new String[] { "0", });
                // Thirteen entries: the twelve months in order from January, then an empty string;
                // the two month arrays below have the same length and order.
                elements.put("MonthNames", new String[] { "January", "February", "March", "April", "May", "June",
                    "July", "August", "September", "October", "November", "December", "", });
                elements.put("MonthAbbreviations", new String[] { "Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul",
                    "Aug", "Sep", "Oct", "Nov", "Dec", "", });
                elements.put("ShortestMonthNames", new String[] { "J", "F", "M", "A", "M", "J", "J", "A", "S", "O",
                    "N", "D", "", });
                // Seven entries with Sunday at index 0; DayAbbreviations follows the same order.
                elements.put("DayNames", new String[] { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
                    "Friday", "Saturday", });
                elements.put("DayAbbreviations", new String[] { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat", });
                // Index 0 is the morning marker and index 1 the afternoon one; APMarkers keeps
                // this order with one letter each.
                elements.put("AmPmMarkers", new String[] { "AM", "PM", });
                elements.put("APMarkers", new String[] { "A", "P", });
                elements.put("Eras", new String[] { "BC", "AD", });
                elements.put("NumberElements", new String[] { ".", ",", ",", });
                elements.put("DateElements", new String[] { "y", "m", "d", "/", "h", "m", "s", ":", });
                elements.put("CurrencyElements", new String[] { "$", "2", "t", });
                elements.put("ColorElements", new String[] { "Black", "Blue", "Cyan", "Green", "Magenta", "Red",
                    "White", "Yellow", });
                elements.put("GeneralNames", new String[] { "General", });
                // Three defaults: date with time, date only, then time only.
                elements.put("DefaultDatePatterns", new String[] { "mm/dd/yyyy h:mm:ss", "mm/dd/yyyy", "h:mm:ss", });
                elements.put("NumberPatterns", new String[] { "0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0",
                    "0_ ", "0_ ;[Red]\\-0\\ ", });
                elements.put("CurrencyPatterns",
                    new String[] { "#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0",
                        "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ ", });
                elements.put("DatePatterns", new String[] { "m/d/yyyy", "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy",
                    "m/d;@", "m/d/yy;@", "mm/dd/yy;@", "[$-409]d\\-mmm;@", "[$-409]d\\-mmm\\-yy;@",
                    "[$-409]dd\\-mmm\\-yy;@", "[$-409]mmm\\-yy;@", "[$-409]mmmm\\-yy;@",
                    "[$-409]mmmm\\ d\\,\\ yyyy;@", "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yy\\ h:mm;@",
                    "[$-409]mmmmm;@", "[$-409]mmmmm\\-yy;@", "m/d/yyyy;@", "[$-409]d\\-mmm\\-yyyy;@", });
                elements.put("TimePatterns", new String[] { "[$-F400]h:mm:ss\\ AM/PM", "h:mm;@",
                    "[$-409]h:mm\\ AM/PM;@", "h:mm:ss;@", "[$-409]h:mm:ss\\ AM/PM;@", "mm:ss.0;@",
                    "[h]:mm:ss;@", "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yy\\ h:mm;@", });
                elements.put("SpecialPatterns", new String[] { "00000", "00000\\-0000",
                    "[<=9999999]###\\-####;\\(###\\)\\ ###\\-####", "000\\-00\\-0000", });
                // An empty array, so a lookup of this key yields no patterns rather than null.
                elements.put("CustomPatterns", new String[] {});
                // Sixty-two strings in all, one of them empty.
                elements.put("DateInputPattern", new String[] {
                    "m/d;@", "d-mmm", "m/d/yy;@", "m/d/yyyy", "mm/dd/yy;@", "m/d/yyyy", "[$-409]d\\-mmm;@",
                    "d\\-mmm", "[$-409]d\\-mmm\\-yy;@", "d\\-mmm\\-yy", "[$-409]dd\\-mmm\\-yy;@", "d\\-mmm\\-yy",
                    "[$-409]mmm\\-d;@", "d\\-mmm", "[$-409]mmmm\\-d;@", "d\\-mmm", "[$-409]mmmm\\ d\\,\\ yyyy;@",
                    "d\\-mmm\\-yy", "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yyyy h:mm", "m/d/yy\\ h:mm;@",
                    "m/d/yyyy h:mm", "m/d/yyyy;@", "m/d/yyyy", "[$-409]d\\-mmm\\-yyyy;@", "d-mmm-yy",
                    "h:mm;@", "h:mm", "[$-409]h:mm\\ AM/PM;@", "h:mm\\ AM/PM", "h:mm:ss;@", "h:mm:ss",
                    "[$-409]h:mm:ss\\ AM/PM;@", "h:mm:ss\\ AM/PM", "mm:ss.0;@", "mm:ss.0", "[h]:mm:ss;@", "[h]:mm:ss",
                    "[$-409]m/d/yy h:mm AM/PM;@", "m/d/yyyy\\ h:mm", "m/d/yy h:mm;@", "m/d/yyyy\\ h:mm",
                    "m\\-d\\-yy\\ hh:mm:ss;@", "mm/dd/yyyy\\ hh:mm:ss",
                    "yyyy/mm/dd", "mm/dd/yyyy", "yyyy\\-mm", "mmm\\-yy", "yyyy/mm", "mmm\\-yy",
                    "dd\\-mmm\\-yyyy\\ hh:mm", "", "dd\\-mmm\\-yyyy\\ hh:mm\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm",
                    "dd\\-mmm\\-yyyy\\ hh:mm:ss", "dd\\-mmm\\-yyyy\\ hh:mm",
                    "dd\\-mmm\\-yyyy\\ hh:mm:ss\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm", "dd mm\\, yyyy", "dd\\-mmm\\-yy",
                    "yyyy/mm/dd\\ hh:mm:ss\\ AM/PM", "dd/mm/yyyy\\ hh:mm", });
                elements.put("NumDB", new String[] { "０一二三四五六七八九", "十百千万億兆", "Y", "Y",
                    "\uf9b2\u58f9\u8cb3\u53c2\u56db\u4f0d\u516d\u4e03\u516b\u4e5d",
                    "拾百阡萬億兆", "Y", "N", "", "十百千万億兆", "Y", "Y", "", "", "N", "N", });
                elements.put("FormulaElements", new String[] { ",", ",", ",", ";", });
                elements.put("WriteFormatList0", new String[] { "DATE \\@ M/d/yyyy", "DATE \\@ dddd, MMMM dd, yyyy",
                    "DATE \\@ MMMM d, yyyy", "DATE \\@ M/d/yy", "DATE \\@ yyyy-MM-dd", "DATE \\@ d-MMM-yy",
                    "DATE \\@ M.d.yyyy", "DATE \\@ MMM. d, yy", "DATE \\@ d MMMM yyyy", "DATE \\@ MMMM yy",
                    "DATE \\@ MMM-yy", "DATE \\@ M/d/yyyy h:mm am/pm", "DATE \\@ M/d/yyyy h:mm:ss am/pm",
                    "DATE \\@ h:mm:ss am/pm", "DATE \\@ HH:mm", "DATE \\@ HH:mm:ss", });
                elements.put("DefaultAccountPatternType", new String[] { "0", "4", });
                elements.put("LogicalValues", new String[] { "FALSE", "TRUE", });
                // Seven error texts in a fixed order; in LogicalValues above, index 0 holds FALSE
                // and index 1 TRUE.
                elements.put("ErrorValues", new String[] { "#DIV/0!", "#N/A", "#NAME?", "#NULL!", "#NUM!",
                    "#REF!", "#VALUE!", });

            }
        }
        // the default elements are read through elementsCopy, as each locale's are
        elementsCopy = elements;
    }

}
