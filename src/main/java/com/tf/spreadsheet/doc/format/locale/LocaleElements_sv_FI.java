/*
 * Builds the Swedish-for-Finland table of spreadsheet formatting strings in the inherited
 * elementsCopy map. The constructor runs the superclass constructor, then loadElements fills the
 * map while elementsCopy is null, locking on this class. The month and day tables share index
 * order with their abbreviation arrays. DateInputPattern holds pairs that map an entered pattern
 * to the pattern it is converted to.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * Locale specific elements.
 */
public class LocaleElements_sv_FI extends LocaleElements {

  /**
   * Constructor.
   */
  public LocaleElements_sv_FI() {
    // The superclass constructor completes before elementsCopy is tested in loadElements.
    super();
    // If elementsCopy is already non-null, the table is left unchanged.
    loadElements();
  }

  /**
   * Load locale specific elements.
   */
  @Override
  public final void loadElements() {
    // The check runs before locking, so once a map is present no synchronization happens.
    if (elementsCopy == null) {
      // The lock is this subclass's own Class object.
      synchronized (LocaleElements_sv_FI.class) {
        // The 26 keys put below fit within the 64-slot table that capacity 35 rounds up to,
        // without a resize.
        elementsCopy = new HashMap(35);
        
        // general settings
        elementsCopy.put("charSeparator", new String[]{"\\"});

        // common
        elementsCopy.put("NumberElements", new String[]{",", " ", ";"});
        // Three currency settings in fixed order.
        elementsCopy.put("CurrencyElements", new String[]{"\u20AC", "2", "f"});
        // Eight entries, with '.' at index 3 and ':' at index 7.
        elementsCopy.put("DateElements", new String[]{"v", "k", "p", ".", "t", "m", "s", ":"});
        elementsCopy.put("dateSeperator", new String[]{"-"});
        
        elementsCopy.put("YearTables", new String[]{"0"});
        // Twelve month names followed by an empty string, 13 entries, the same layout as the two
        // arrays below.
        elementsCopy.put("MonthNames", new String[]{"januari", "februari", "mars",
                          "april", "maj", "juni", "juli", "augusti", "september",
                          "oktober", "november","december", ""});

        // Each abbreviation is the first three letters of the month name at the same index; maj is
        // the whole name.
        elementsCopy.put("MonthAbbreviations",
             new String[]{"jan", "feb", "mar", "apr", "maj", "jun",
                               "jul", "aug", "sep", "okt", "nov", "dec", ""});

        // Each entry is the first letter of the MonthNames entry at the same index.
        elementsCopy.put("ShortestMonthNames",
                new String[]{
                	"j", 
                	"f", 
                	"m", 
                	"a", 
                	"m", 
                	"j", 
                	"j", 
                	"a", 
                	"s", 
                	"o", 
                	"n", 
                	"d", 
                	""
                });

        // There are seven day names, starting with Sunday.
        elementsCopy.put("DayNames", new String[]{"s\u00F6ndag", "m\u00E5ndag", "tisdag", "onsdag", "torsdag",
                          "fredag", "l\u00F6rdag"});

        // These seven abbreviations line up by index with DayNames.
        elementsCopy.put("DayAbbreviations", new String[]{"s\u00F6n", "m\u00E5n", "tis", "ons",
                          "tor", "fre", "l\u00F6r"});

        elementsCopy.put("AmPmMarkers", new String[]{"AM", "PM"});
        elementsCopy.put("APMarkers", new String[]{"A", "P"});
        elementsCopy.put("Eras", new String[]{"BC", "AD"});

        // colors elements
        elementsCopy
                .put(
                        "ColorElements",
                        new String[]{
                                "Black",
                                "Blue",
                                "Cyan",
                                "Green",
                                "Magenta",
                                "Red",
                                "White","Yellow"});
        // A single entry.
        elementsCopy.put("GeneralNames",
                new String[]{
                "Yleinen"
        });
        // Three defaults in this order: date with time, date alone, time alone. Day and month use
        // d and m, so they are not zero-padded, while the hours use hh.
        elementsCopy.put("DefaultDatePatterns", new String[]{"d.m.yyyy hh:mm:ss",
                          "d.m.yyyy","hh:mm:ss"});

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
        // NumberPatterns with #,##0 in place of 0, adding thousands grouping: 1234567 prints as
        // 1,234,567.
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
        // Seven entries. In the last one, the quoted text den and its space print before the day,
        // and \ before a space or dot makes it literal.
        elementsCopy.put("DatePatterns", new String[]{
            "d/m/yyyy", 
            "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy", 
            "d\\.m\\.yyyy;@", 
            "dd\\.mm\\.yyyy;@", 
            "d\\.m\\.yy;@", 
            "yyyy\\-mm\\-dd;@", 
            "[$-81D]\"den \"d\\ mmmm\\ yyyy;@"
        });

        // Four entries. The quoted kl and its space print before h:mm.
        elementsCopy.put("TimePatterns", new String[]{ 
            "[$-F400]h:mm:ss\\ AM/PM", 
            "hh:mm:ss;@", 
            "h:mm:ss;@", 
            "\"kl \"h:mm;@"
        });

        // Worked values: 12345 shows as 123 45 under the first entry and as S-123 45 under the
        // second. 1234567890 shows as 12-3456-789-0 under the third and as 123456-7890 under the
        // fourth.
        elementsCopy.put("SpecialPatterns", new String[]{
            "000\\ 00", 
            "\"S-\"000\\ 00", 
            "##\\-####\\-###\\-#", 
            "######\\-####"
        });
        // This is kept as an empty array so get returns a zero-length array, not null.
        elementsCopy.put("CustomPatterns", new String[]{});
        // The pairs are stored flat: each even index holds an entered pattern and the following
        // odd index holds its converted form. So m/d;@ at index 0 maps to d-mmm at index 1, and
        // h:mm;@ maps to h:mm. The trailing comma adds no element, so the length stays even.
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

        // Four formula separators; the Java literal "\\" in the second slot is a single backslash
        // character.
        elementsCopy.put("FormulaElements", new String[] { ";", "\\", ";", ";" });
        // The NON-NLS markers exclude both literals on this line from Eclipse's externalization
        // check.
        elementsCopy.put("DefaultAccountPatternType", new String[] {"1", "3"} ); //$NON-NLS-1$ //$NON-NLS-2$
      }
    }
  }
}
