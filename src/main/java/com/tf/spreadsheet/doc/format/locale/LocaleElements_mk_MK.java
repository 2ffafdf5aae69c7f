/*
 * Fills the same elementsCopy map for the mk_MK locale along the same null-checked, class-locked
 * path that runs from the constructor. It stores more keys than LocaleElements_ko: besides names,
 * markers and date patterns, it adds number and currency patterns, separators, eras, date letters
 * and formula characters. Some pattern lists are stored as empty arrays instead of being left out.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

public class LocaleElements_mk_MK extends LocaleElements {
	public LocaleElements_mk_MK() {
		super();
		this.loadElements();
	}

	@Override
	public final void loadElements() {
		// Once the map is set, every put below is skipped.
		if (elementsCopy == null) {
			synchronized (LocaleElements_mk_MK.class) {
				// The 27 keys put below stay under the resize threshold of 48 that a capacity of
				// 35 gives, so the map never rehashes while it is being filled.
				elementsCopy = new HashMap(35);

				// The source "\\" is a single backslash, the same character as the second
				// FormulaElements entry.
				elementsCopy.put("charSeparator", new String[] { "\\" });
				// Lookups must use the key spelled exactly as written; its value "." matches the
				// fourth DateElements entry.
				elementsCopy.put("dateSeperator", new String[] { "." });
				elementsCopy.put("YearTables", new String[] { "0" });
				elementsCopy.put("MonthNames", new String[] { "\u0458\u0430\u043d\u0443\u0430\u0440\u0438",
						"\u0444\u0435\u0432\u0440\u0443\u0430\u0440\u0438", "\u043c\u0430\u0440\u0442",
						"\u0430\u043f\u0440\u0438\u043b", "\u043c\u0430\u0458", "\u0458\u0443\u043d\u0438",
						"\u0458\u0443\u043b\u0438", "\u0430\u0432\u0433\u0443\u0441\u0442",
						"\u0441\u0435\u043f\u0442\u0435\u043c\u0432\u0440\u0438",
						"\u043e\u043a\u0442\u043e\u043c\u0432\u0440\u0438",
						"\u043d\u043e\u0435\u043c\u0432\u0440\u0438",
						"\u0434\u0435\u043a\u0435\u043c\u0432\u0440\u0438", "" });
				elementsCopy.put("MonthAbbreviations", new String[] { "\u0458\u0430\u043d",
						"\u0444\u0435\u0432", "\u043c\u0430\u0440", "\u0430\u043f\u0440", "\u043c\u0430\u0458",
						"\u0458\u0443\u043d", "\u0458\u0443\u043b", "\u0430\u0432\u0433", "\u0441\u0435\u043f",
						"\u043e\u043a\u0442", "\u043d\u043e\u0435", "\u0434\u0435\u043a", "" });
				// Thirteen entries with an empty last slot, the same shape as MonthNames and
				// MonthAbbreviations.
				elementsCopy.put("ShortestMonthNames", new String[] { "\u0458",
						"\u0444", "\u043c", "\u0430", "\u043c", "\u0458", "\u0458", "A", "\u0441", "\u043e",
						"\u043d", "\u0434",
						"" });
				elementsCopy.put("DayNames", new String[] { "\u043d\u0435\u0434\u0435\u043b\u0430",
						"\u043f\u043e\u043d\u0435\u0434\u0435\u043b\u043d\u0438\u043a",
						"\u0432\u0442\u043e\u0440\u043d\u0438\u043a", "\u0441\u0440\u0435\u0434\u0430",
						"\u0447\u0435\u0442\u0432\u0440\u0442\u043e\u043a", "\u043f\u0435\u0442\u043e\u043a",
						"\u0441\u0430\u0431\u043e\u0442\u0430" });
				elementsCopy.put("DayAbbreviations", new String[] { "\u043d\u0435\u0434",
						"\u043f\u043e\u043d", "\u0432\u0442\u043e", "\u0441\u0440\u0435", "\u0447\u0435\u0442",
						"\u043f\u0435\u0442", "\u0441\u0430\u0431" });
				elementsCopy.put("AmPmMarkers", new String[] { "AM", "PM" });
				elementsCopy.put("APMarkers", new String[] { "A", "P" });
				elementsCopy.put("Eras", new String[] { "BC", "AD" });
				// Three one-character strings: comma, period, comma.
				elementsCopy.put("NumberElements",
						new String[] { ",", ".", "," });
				// Eight entries: y, M, d, then ".", then H, m, s, then ":".
				elementsCopy.put("DateElements", new String[] { "y", "M", "d",
						".", "H", "m", "s", ":" });
				elementsCopy.put("CurrencyElements", new String[] { "\u0434\u0435\u043d.", "2",
						"t" });

				elementsCopy.put("ColorElements", new String[] { "Black",
						"Blue", "Cyan", "Green", "Magenta", "Red", "White",
						"Yellow" });

				elementsCopy.put("GeneralNames", new String[] { "General" });

				// The first pattern joins the second and third with a space: "mm/dd/yyyy" + " " +
				// "h:mm:ss".
				elementsCopy.put("DefaultDatePatterns", new String[] {
						"mm/dd/yyyy h:mm:ss", "mm/dd/yyyy", "h:mm:ss" });
				elementsCopy.put("NumberPatterns", new String[] { "0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ", "0_ ;[Red]\\-0\\ "});
				// Parallels NumberPatterns index for index, with #,##0 in place of 0; for example,
				// 0;[Red]0 becomes #,##0;[Red]#,##0.
				elementsCopy.put("CurrencyPatterns", new String[] { 
						"#,##0_);[Red]\\(#,##0\\)", "#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ", "#,##0_ ;[Red]\\-#,##0\\ "});
				elementsCopy.put("DatePatterns", new String[] { "dd/mm/yyyy", 
						"[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy",
						"dd/mm/yyyy;@", "dd/mm/yy;@", "yyyy\\-mm\\-dd;@",
						"[$-42F]dddd\\,\\ dd\\ mmmm\\ yyyy;@" });
				elementsCopy.put("TimePatterns", new String[] {
						"[$-F400]h:mm:ss\\ AM/PM", "hh:mm:ss;@" });
				// Zero-length arrays instead of missing keys, so get on these keys returns an
				// empty array rather than null.
				elementsCopy.put("SpecialPatterns", new String[0]);
				elementsCopy.put("CustomPatterns", new String[0]);
				
				// Entries often follow a format code with a plainer pattern of the same shape, for
				// example [$-409]d\-mmm;@ followed by d\-mmm; one empty string holds a slot near
				// the end.
				elementsCopy .put("DateInputPattern", new String[] { "m/d;@", "d-mmm", 
									"m/d/yy;@", "m/d/yyyy", "mm/dd/yy;@", "m/d/yyyy", "[$-409]d\\-mmm;@",
									"d\\-mmm", "[$-409]d\\-mmm\\-yy;@", "d\\-mmm\\-yy",
									"[$-409]dd\\-mmm\\-yy;@", "d\\-mmm\\-yy", "[$-409]mmm\\-d;@",
									"d\\-mmm", "[$-409]mmmm\\-d;@", "d\\-mmm",
									"[$-409]mmmm\\ d\\,\\ yyyy;@", "d\\-mmm\\-yy",
									"[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yyyy h:mm",
									"m/d/yy\\ h:mm;@", "m/d/yyyy h:mm", "m/d/yyyy;@",
									"m/d/yyyy", "[$-409]d\\-mmm\\-yyyy;@", "d-mmm-yy",
									"h:mm;@", "h:mm", "[$-409]h:mm\\ AM/PM;@",
									"h:mm\\ AM/PM", "h:mm:ss;@", "h:mm:ss",
									"[$-409]h:mm:ss\\ AM/PM;@", "h:mm:ss\\ AM/PM",
									"mm:ss.0;@", "mm:ss.0", "[h]:mm:ss;@",
									"[h]:mm:ss", "[$-409]m/d/yy h:mm AM/PM;@",
									"m/d/yyyy\\ h:mm", "m/d/yy h:mm;@",
									"m/d/yyyy\\ h:mm", "m\\-d\\-yy\\ hh:mm:ss;@",
									"mm/dd/yyyy\\ hh:mm:ss", "yyyy/mm/dd",
									"mm/dd/yyyy", "yyyy\\-mm", "mmm\\-yy",
									"yyyy/mm", "mmm\\-yy", "dd\\-mmm\\-yyyy\\ hh:mm",
									"",
									"dd\\-mmm\\-yyyy\\ hh:mm\\ AM/PM",
									"dd\\-mmm\\-yyyy\\ hh:mm",
									"dd\\-mmm\\-yyyy\\ hh:mm:ss",
									"dd\\-mmm\\-yyyy\\ hh:mm",
									"dd\\-mmm\\-yyyy\\ hh:mm:ss\\ AM/PM",
									"dd\\-mmm\\-yyyy\\ hh:mm", "dd mm\\, yyyy",
									"dd\\-mmm\\-yy" });
				// Four entries: ";", a single backslash, ";" and ";".
				elementsCopy.put("FormulaElements", new String[] { ";", "\\", ";", ";" });
				// Sixteen entries with a DATE \@ prefix; this locale has no WriteFormatList1 key.
				elementsCopy.put("WriteFormatList0", new String[] {
						"DATE \\@ M/d/yyyy", "DATE \\@ dddd, MMMM dd, yyyy",
						"DATE \\@ MMMM d, yyyy", "DATE \\@ M/d/yy",
						"DATE \\@ yyyy-MM-dd", "DATE \\@ d-MMM-yy",
						"DATE \\@ M.d.yyyy", "DATE \\@ MMM. d, yy",
						"DATE \\@ d MMMM yyyy", "DATE \\@ MMMM yy",
						"DATE \\@ MMM-yy", "DATE \\@ M/d/yyyy h:mm am/pm",
						"DATE \\@ M/d/yyyy h:mm:ss am/pm",
						"DATE \\@ h:mm:ss am/pm", "DATE \\@ HH:mm",
						"DATE \\@ HH:mm:ss" });
				
				// The values "0" and "4", where LocaleElements_ko stores "0" twice.
				elementsCopy.put("DefaultAccountPatternType", new String[] { "0", "4" });
			}
		}
	}
}
