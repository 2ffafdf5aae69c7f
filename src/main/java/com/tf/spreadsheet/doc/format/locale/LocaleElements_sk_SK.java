/*
 * Builds the Slovak-locale table of spreadsheet formatting strings in the inherited elementsCopy
 * map. It follows the same path: the superclass constructor runs, then loadElements fills the map
 * while elementsCopy is null, under a lock on this class. Besides the month, day, number,
 * currency, date, time and special-pattern tables, it stores a list of DATE field format strings
 * under WriteFormatList0, plus logical and error value names. Some tables hold English or numeric
 * text, such as the day names and the digit month abbreviations.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * Locale specific elements.
 */
public class LocaleElements_sk_SK extends LocaleElements {

  /**
   * Constructor.
   */
  public LocaleElements_sk_SK() {
    // The superclass constructor finishes first, so its state is ready before elementsCopy is
    // tested.
    super();
    // If elementsCopy is already set, this call changes nothing; otherwise it fills the whole
    // table.
    loadElements();
  }

  /**
   * Load locale specific elements.
   */
  @Override
  public final void loadElements() {
    // The null test is done without the lock, so callers that find a map already present skip
    // synchronization.
    if (elementsCopy == null) {
      // The lock is this class's own Class object and does not block fills in the other locale
      // classes.
      synchronized (LocaleElements_sk_SK.class) {
        // The 29 keys put below stay under the 48-entry threshold of the 64-slot table that
        // capacity 35 rounds up to, so the map does not resize.
        elementsCopy = new HashMap(35);
        
        // general settings
        elementsCopy.put("charSeparator", new String[]{"\\"});

        // date elements
        elementsCopy.put("dateSeperator", new String[]{"."});
        

        elementsCopy.put("YearTables", new String[]{"0"});
        // Twelve month names written without diacritics, followed by an empty thirteenth slot.
        elementsCopy.put("MonthNames", new String[]{"januar",
                "februar", "marec", "april", "maj",
                "jun", "jul", "august", "september",
                "oktober", "november", "december", ""});

        // The abbreviations here are the month numbers 1 to 12 as strings, not letters, with the
        // same empty thirteenth slot as MonthNames.
        elementsCopy.put("MonthAbbreviations",
                new String[]{"1", "2", "3", "4",
                        "5", "6", "7",
                        "8", "9", "10",
                        "11", "12", ""});

        // Each entry is the first letter of the MonthNames entry at the same index, with the empty
        // slot kept at the end.
        elementsCopy.put("ShortestMonthNames",
                new String[]{"j", "f", "m", "a",
                        "m", "j", "j", "a", "s",
                        "o", "n", "d", ""});

        // The day names are English and start with Sunday. DayAbbreviations holds their first
        // three letters in the same order.
        elementsCopy.put("DayNames", new String[]{"Sunday",
                "Monday",
                "Tuesday",
                "Wednesday",
                "Thursday",
                "Friday",
                "Saturday"});

        elementsCopy.put("DayAbbreviations", new String[]{
                "Sun",
                "Mon",
                "Tue",
                "Wed",
                "Thu",
                "Fri",
                "Sat"});

        elementsCopy.put("AmPmMarkers", new String[]{"AM", "PM"});
        elementsCopy.put("APMarkers", new String[]{"A", "P"});
        elementsCopy.put("Eras", new String[]{"BC", "AD"});

        // common
        elementsCopy.put("NumberElements", new String[]{",", " ", ";"});
        // Eight entries. The letter m appears at both index 1 and index 5, with '.' at index 3 and
        // ':' at index 7.
        elementsCopy.put("DateElements", new String[]{"y", "m", "d", ".", "h", "m", "s", ":"});
        elementsCopy.put("CurrencyElements", new String[]{"\u20AC", "2", "t"});
        
        // colors elements
        elementsCopy
        .put(
                "ColorElements",
                new String[]{
                        "Čierna",
                        "Modrá",
                        "Azúrová",
                        "Zelená",
                        "Purpurová",
                        "Červená",
                        "Biela", "Žltá"});
        
        // One entry, in English.
        elementsCopy.put("GeneralNames",
                new String[]{"General"});
        // Three defaults in this order: month-first date with time, date alone, time alone.
        elementsCopy.put("DefaultDatePatterns", new String[]{"mm/dd/yyyy h:mm:ss", 
                          "mm/dd/yyyy", "h:mm:ss"});

        // format patterns
        elementsCopy
                .put(
                        "NumberPatterns",
                        new String[]{
                                "0_);[Red]\\(0\\)", // Negative numbers displayed
                                                    // in Red inside parenthesis
                                "0_);\\(0\\)", // Negative numbers displayed in
                                                // Black inside parenthesis
                                "0;[Red]0", // Negative numbers displayed in red
                                "0_ ",
                                "0_ ;[Red]\\-0\\ " // Negative numbers displayed
                                                    // in red with leading "-"
                        });
        // The same five sections as NumberPatterns with #,##0 in place of 0. For example, 1234
        // under the fifth entry prints 1,234, and -1234 prints in red as -1,234.
        elementsCopy
        .put(
                "CurrencyPatterns",
                new String[] {
                        "#,##0_);[Red]\\(#,##0\\)",
                        "#,##0_);\\(#,##0\\)",
                        "#,##0;[Red]#,##0",
                        "#,##0_ ",
                        "#,##0_ ;[Red]\\-#,##0\\ " // Red with -
                });
        // Seventeen date patterns. \. and \- in the runtime strings make the dot and hyphen print
        // literally, and ;@ adds a text section that shows typed text unchanged.
        elementsCopy.put("DatePatterns", new String[]{ "[$-41B]d\\.\\ mmmm\\ yyyy",
                          "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy", "d/m;@", "d/m/yy;@", "dd/mm/yy;@",
                          "[$-41B]d\\-mmm\\.;@", "[$-41B]d/mmm/yy;@",
                          "[$-41B]dd\\-mmm\\-yy;@","[$-41B]mmm\\-yy;@",
                          "[$-41B]mmmm\\ yy;@","[$-41B]d\\.\\ mmmm\\ yyyy;@", "[$-409]d/m/yy\\ h:mm\\ AM/PM;@",
                          "d/m/yy\\ h:mm;@", "[$-41B]mmmmm;@",
                          "[$-41B]mmmmm\\-yy;@","d/m/yyyy;@",
                  "[$-41B]d/mmm/yyyy;@"});

        // The brackets in [h]:mm:ss let elapsed hours exceed 24. The last two entries format a
        // date and a time together.
        elementsCopy.put("TimePatterns", new String[]{"[$-F400]h:mm:ss\\ AM/PM",
                  "h:mm;@", "[$-409]h:mm\\ AM/PM;@", "h:mm:ss;@", "[$-409]h:mm:ss\\ AM/PM;@", "mm:ss.0;@",
                  "[h]:mm:ss;@", "[$-409]d/m/yy\\ h:mm\\ AM/PM;@","d/m/yy\\ h:mm;@"});
        
        // 000\ 00 zero-pads to five digits with a space after the third, so 12345 shows as 123 45
        // and 1234 as 012 34. The last two entries use conditions: values up to 99999 or 9999999
        // take the first section, and larger values take the second.
        elementsCopy.put("SpecialPatterns", new String[]{"000\\ 00" , "00000",
                "[<=99999]###\\ ##;##\\ ##\\ ##",
                "[<=9999999]###\\ ##\\ ##;##\\ ##\\ ##\\ ##"});
        // This is stored as an empty array rather than left out, so get returns a zero-length
        // array, not null.
        elementsCopy.put("CustomPatterns", new String[]{});
        // when user enters these patterns through UI,the input is converted to
        // these
        // formats
        elementsCopy
                .put(
                        "DateInputPattern",
                        new String[] {
			    "m/d;@", "d-mmm", 
			    "m/d/yy;@", "m/d/yyyy", 
			    "mm/dd/yy;@", "m/d/yyyy", 
			    "[$-409]d\\-mmm;@", "d\\-mmm", 
			    "[$-409]d\\-mmm\\-yy;@", "d\\-mmm\\-yy",
			    "[$-409]dd\\-mmm\\-yy;@", "d\\-mmm\\-yy", 
			    "[$-409]mmm\\-d;@", "d\\-mmm",
			    "[$-409]mmmm\\-d;@", "d\\-mmm",
			    "[$-409]mmmm\\ d\\,\\ yyyy;@", "d\\-mmm\\-yy",
			    "[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yyyy h:mm", 
			    "m/d/yy\\ h:mm;@", "m/d/yyyy h:mm",
			    "m/d/yyyy;@", "m/d/yyyy",
			    "[$-409]d\\-mmm\\-yyyy;@", "d-mmm-yy",
			    "h:mm;@", "h:mm", 
			    "[$-409]h:mm\\ AM/PM;@", "h:mm\\ AM/PM",
			    "h:mm:ss;@", "h:mm:ss", 
			    "[$-409]h:mm:ss\\ AM/PM;@", "h:mm:ss\\ AM/PM",
			    "mm:ss.0;@", "mm:ss.0", 
			    "[h]:mm:ss;@", "[h]:mm:ss",
			    "[$-409]m/d/yy h:mm AM/PM;@", "m/d/yyyy\\ h:mm",
			    "m/d/yy h:mm;@", "m/d/yyyy\\ h:mm",
			    "m\\-d\\-yy\\ hh:mm:ss;@", "mm/dd/yyyy\\ hh:mm:ss",
			    "yyyy/mm/dd", "mm/dd/yyyy",
			    "yyyy\\-mm", "mmm\\-yy",
			    "yyyy/mm", "mmm\\-yy",
			    "dd\\-mmm\\-yyyy\\ hh:mm", "", 
			    "dd\\-mmm\\-yyyy\\ hh:mm\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm",
			    "dd\\-mmm\\-yyyy\\ hh:mm:ss", "dd\\-mmm\\-yyyy\\ hh:mm", 
			    "dd\\-mmm\\-yyyy\\ hh:mm:ss\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm",
			    "dd mm\\, yyyy", "dd\\-mmm\\-yy", 
			  });

        // formula's elements
        elementsCopy.put("FormulaElements", new String[] { ";", "\\", ";", ";" });

        // Formula Format List
        elementsCopy.put("WriteFormatList0",
           new String[] { "DATE \\@ M/d/yyyy", "DATE \\@ dddd, MMMM dd, yyyy",
           "DATE \\@ MMMM d, yyyy", "DATE \\@ M/d/yy",
           "DATE \\@ yyyy-MM-dd", "DATE \\@ d-MMM-yy",
           "DATE \\@ M.d.yyyy", "DATE \\@ MMM. d, yy",
           "DATE \\@ d MMMM yyyy", "DATE \\@ MMMM yy",
           "DATE \\@ MMM-yy", "DATE \\@ M/d/yyyy h:mm am/pm",
           "DATE \\@ M/d/yyyy h:mm:ss am/pm", "DATE \\@ h:mm:ss am/pm",
           "DATE \\@ HH:mm", "DATE \\@ HH:mm:ss", });


        // The NON-NLS markers tell Eclipse's externalization check to ignore the two string
        // literals on this line.
        elementsCopy.put("DefaultAccountPatternType", new String[] {"0", "4"} ); //$NON-NLS-1$ //$NON-NLS-2$
  // Logical values stay as plain English words here.
  elementsCopy.put("LogicalValues", new String[] { "TRUE", "FALSE" });
  // Seven error strings whose Slovak letters are written directly rather than as Unicode escapes.
  // The source must therefore be compiled with an encoding that keeps those characters intact.
  elementsCopy.put("ErrorValues", new String[] { "#DELENIE NULOU!", "#NEDOSTUPNÝ", "#NÁZOV?", "#NEPLATNÝ!", "#ČÍSLO!", "#ODKAZ!", "#HODNOTA!" });
  }
    }
  }
}
