/*
 * Builds the Russian-locale table of spreadsheet display and parsing strings and stores it in the
 * inherited elementsCopy map. The constructor runs the superclass constructor and then
 * loadElements. loadElements fills the map only while elementsCopy is null, holding a lock on this
 * class while it does so. Every value is a String array, even for one-value settings such as
 * charSeparator, so each lookup returns the same type. Arrays that belong together keep the same
 * index order, such as month names and their abbreviations, and day names and theirs.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * Locale specific elements.
 */
public class LocaleElements_ru_RU extends LocaleElements {

  /**
   * Constructor.
   */
  public LocaleElements_ru_RU() {
    // super() completes before loadElements runs, so whatever state the superclass constructor
    // sets up is in place when elementsCopy is tested.
    super();
    // If elementsCopy is already non-null at this point, the call leaves it as it is; otherwise it
    // builds the whole table below.
    loadElements();
  }

  /**
   * Load locale specific elements.
   */
  @Override
  public final void loadElements() {
    // The null test happens before the lock is taken, so a call that finds a map already present
    // returns without synchronizing at all.
    if (elementsCopy == null) {
      // The lock is this subclass's own Class object. It orders fills among callers of this class
      // only, while each of the other locale classes locks its own class.
      synchronized (LocaleElements_ru_RU.class) {
        // A raw HashMap with capacity 35 rounds up to a 64-slot table with a resize threshold of
        // 48. The 28 keys put below stay under that threshold, so filling never triggers a resize.
        elementsCopy = new HashMap(35);
        
        // general settings
        elementsCopy.put("charSeparator", new String[]{"\\"});

        // common
        elementsCopy.put("NumberElements", new String[]{",", " ", ";"});
        // Three currency settings, kept in the fixed order that readers of this key get back.
        elementsCopy.put("CurrencyElements", new String[]{"\u0440.", "2", "f"});
        elementsCopy.put("DateElements", new String[]{"Г", "М", "Д", ".", "ч", "м", "с", ":"});
        // The key is spelled dateSeperator, and the map matches keys by exact string, so lookups
        // must use this spelling.
        elementsCopy.put("dateSeperator", new String[]{"-"});
        
        elementsCopy.put("YearTables", new String[]{"0"});
        // There are twelve month names plus a trailing empty string, 13 entries in all.
        // MonthAbbreviations and ShortestMonthNames use the same 13-slot layout.
        elementsCopy.put("MonthNames", new String[]{"\u044F\u043D\u0432\u0430\u0440\u044F",
                "\u0444\u0435\u0432\u0440\u0430\u043B\u044F", "\u043C\u0430\u0440\u0442\u0430",
                "\u0430\u043F\u0440\u0435\u043B\u044F", "\u043C\u0430\u044F",
                "\u0438\u044E\u043D\u044F", "\u0438\u044E\u043B\u044F",
                "\u0430\u0432\u0433\u0443\u0441\u0442\u0430", "\u0441\u0435\u043D\u0442\u044F\u0431\u0440\u044F",
                "\u043E\u043A\u0442\u044F\u0431\u0440\u044F", "\u043D\u043E\u044F\u0431\u0440\u044F",
                "\u0434\u0435\u043A\u0430\u0431\u0440\u044F", ""});

        // Each abbreviation is the first three characters of the MonthNames entry at the same
        // index. Index 4 equals the full name because that name is only three characters long.
        elementsCopy.put("MonthAbbreviations",
                new String[]{"\u044F\u043D\u0432", "\u0444\u0435\u0432",
                        "\u043C\u0430\u0440", "\u0430\u043F\u0440",
                        "\u043C\u0430\u044F", "\u0438\u044E\u043D",
                        "\u0438\u044E\u043B",
                        "\u0430\u0432\u0433",
                        "\u0441\u0435\u043D",
                        "\u043E\u043A\u0442",
                        "\u043D\u043E\u044F",
                        "\u0434\u0435\u043A", ""});

        // Each entry is the first character of the MonthNames entry at the same index, so letters
        // repeat at indexes 2 and 4, 3 and 7, and 5 and 6.
        elementsCopy.put("ShortestMonthNames",
                new String[]{"\u044F", "\u0444", "\u043C", "\u0430",
                        "\u043C", "\u0438", "\u0438", "\u0430", "\u0441",
                        "\u043E", "\u043D", "\u0434", ""});

        // Seven day names with no trailing empty entry, unlike the three month arrays.
        elementsCopy.put("DayNames", new String[]{
                "\u0432\u043E\u0441\u043A\u0440\u0435\u0441\u0435\u043D\u044C\u0435",
                "\u043F\u043E\u043D\u0435\u0434\u0435\u043B\u044C\u043D\u0438\u043A",
                "\u0432\u0442\u043E\u0440\u043D\u0438\u043A",
                "\u0441\u0440\u0435\u0434\u0430",
                "\u0447\u0435\u0442\u0432\u0435\u0440\u0433",
                "\u043F\u044F\u0442\u043D\u0438\u0446\u0430",
                "\u0441\u0443\u0431\u0431\u043E\u0442\u0430"});

        // Each abbreviation is the first three characters of the DayNames entry at the same index.
        elementsCopy.put("DayAbbreviations", new String[]{
                "\u0432\u043E\u0441",
                "\u043F\u043E\u043D",
                "\u0432\u0442\u043E",
                "\u0441\u0440\u0435",
                "\u0447\u0435\u0442",
                "\u043F\u044F\u0442",
                "\u0441\u0443\u0431"});

        // The markers and eras below keep Latin-letter text, unlike the escaped Cyrillic name
        // tables above.
        elementsCopy.put("AmPmMarkers", new String[]{"AM", "PM"});
        elementsCopy.put("APMarkers", new String[]{"A", "P"});
        elementsCopy.put("Eras", new String[]{"BC", "AD"});

        // colors elements
        elementsCopy
                .put(
                        "ColorElements",
                        new String[]{
                                "Черный",
                                "Синий",
                                "Голубой",
                                "Зеленый",
                                "Фиолетовый",
                                "Красный",
                                "Белый", "Желтый"});
        elementsCopy.put("GeneralNames",
                new String[]{"Основной"});
        // Three defaults in this order: date with time, date alone, time alone. The date part is
        // day-first with dot separators.
        elementsCopy.put("DefaultDatePatterns", new String[]{"dd.mm.yyyy hh:mm:ss",
                          "dd.mm.yyyy", "h:mm:ss"});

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
        // These are the NumberPatterns sections with #,##0 in place of 0, which adds thousands
        // grouping. For example, -1234 under the first entry shows in red as (1,234).
        elementsCopy.put(
                        "CurrencyPatterns",
                        new String[] {
                                "#,##0_);[Red]\\(#,##0\\)",
                                "#,##0_);\\(#,##0\\)",
                                "#,##0;[Red]#,##0",
                                "#,##0_ ",
                                "#,##0_ ;[Red]\\-#,##0\\ " // Red with -
                        });
        // Most entries end in ;@, a text section that shows typed text unchanged. The backslashes
        // in the Java literals become single backslashes that make the next character, such as a
        // space or comma, print literally. The quoted escape in the eleventh entry prints as
        // literal text before an escaped dot.
        elementsCopy.put("DatePatterns", new String[]{ "dd/mm/yyyy",
          "[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy", "d/m;@", "d/m/yy;@", "dd/mm/yy;@", "[$-419]d\\ mmm;@",
          "[$-419]d\\ mmm\\ yy;@","[$-419]dd\\ mmm\\ yy;@", "[$-F419]yyyy\\,\\ mmmm;@",
          "[$-419]mmmm\\ yyyy;@", "[$-FC19]dd\\ mmmm\\ yyyy\\ \"\u0433\"\\.;@", "[$-409]dd/mm/yy\\ h:mm\\ AM/PM;@",
          "dd/mm/yy\\ h:mm;@", "[$-419]mmmm;@", "[$-FC19]yyyy\\,\\ dd\\ mmmm;@", "d/m/yyyy;@",
          "[$-419]d\\-mmm\\-yyyy;@"});

        // In [h]:mm:ss the brackets let elapsed hours go past 24, and mm:ss.0 adds tenths of a
        // second. The last two entries format a date and a time together.
        elementsCopy.put("TimePatterns", new String[]{"[$-F400]h:mm:ss\\ AM/PM",
          "h:mm;@", "[$-409]h:mm\\ AM/PM;@", "h:mm:ss;@", "[$-409]h:mm:ss\\ AM/PM;@", "mm:ss.0;@",
          "[h]:mm:ss;@", "[$-409]dd/mm/yy\\ h:mm\\ AM/PM;@", "dd/mm/yy\\ h:mm;@"});

        // The first entry zero-pads to six digits, so 42 shows as 000042. The third entry has a
        // condition: values up to 9999999 use ###-####, so 1234567 shows as 123-4567, while larger
        // values use the second section, so 1234567890 shows as (123) 456-7890.
        elementsCopy.put("SpecialPatterns", new String[]{"000000" , "00000\\-0000",
                                  "[<=9999999]###\\-####;\\(###\\)\\ ###\\-####", "0000"});
        // This is stored as an empty array rather than left out, so get on this key returns a
        // zero-length array, not null.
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
        elementsCopy.put("FormulaElements", new String[] { ";", ";", ";", ":" });
        // The $NON-NLS-1$ and $NON-NLS-2$ markers tell Eclipse's string-externalization check to
        // skip the first and second literals on this line.
        elementsCopy.put("DefaultAccountPatternType", new String[] {"1", "3"} ); //$NON-NLS-1$ //$NON-NLS-2$
	// Two logical-value names, written as Unicode escapes so the source stays ASCII.
	elementsCopy.put("LogicalValues", new String[] { "\u041B\u041E\u0416\u042C", "\u0418\u0421\u0422\u0418\u041D\u0410" });
	// Seven error-value strings, each starting with #; their order within the array is fixed here.
	elementsCopy.put("ErrorValues", new String[] { "#\u0414\u0415\u041B/0!", "#\u041D/\u0414", "#\u0418\u041C\u042F?", "#\u041F\u0423\u0421\u0422\u041E!", "#\u0427\u0418\u0421\u041B\u041E!", "#\u0421\u0421\u042B\u041B\u041A\u0410!", "#\u0417\u041D\u0410\u0427!" });
      }
    }
  }
}
