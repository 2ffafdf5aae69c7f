/*
 * Builds the Hungarian table of formatting elements. Each entry maps a key such as "MonthNames" or
 * "ErrorValues" to a string array whose positions carry fixed meanings. The constructor calls
 * loadElements, which fills elementsCopy, a map held by the LocaleElements parent; a later call
 * finds the map already set and returns at once. The values cover the separators, the Ft currency
 * symbol, month names, the de/du day-half markers, color names, number, date and time pattern
 * lists, the HAMIS/IGAZ logical words and the error strings.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * Adds no lookup methods of its own and only fills the inherited elementsCopy map, so anything
 * reading that map finds these values under the exact key strings used below, including spellings
 * such as "dateSeperator" and "DateInputPattern".
 */
public class LocaleElements_hu_HU extends LocaleElements {

	/**
	 * Loading in the constructor means a new instance has elementsCopy set before any caller can
	 * use it; no arguments are needed because every value below is a literal.
	 */
	public LocaleElements_hu_HU() {
		// loadElements is final in this class, so this call always runs the body below and never a
		// subclass override.
		loadElements();
	}

	/**
	 * Being final, this method cannot be overridden, so the constructor's call always runs this
	 * exact fill.
	 */
	@Override
	public final void loadElements() {

		// Keeps the map from being rebuilt: if elementsCopy already points to a map, its entries
		// stay as they are and nothing is replaced, and only a null field leads on to the fill
		// below.
		if (elementsCopy != null)
			return;

		// The lock is the Class object of this type, so threads filling Hungarian data take turns
		// through this block, while the Italian subclass locks its own class object and is never
		// held up by this one.
		synchronized (LocaleElements_hu_HU.class) {

			// A fresh map with initial capacity 35 replaces the null field, and every key below is
			// put into it. Its 28 keys stay under java.util.HashMap's resize threshold: 35 is
			// rounded up to a table of 64 buckets, and 64 × 0.75 = 48 entries. Each month array
			// holds 13 strings, the twelve names from index 0 ("január") to 11 plus an empty
			// string at index 12. Both day arrays hold seven empty strings. CustomPatterns is an
			// empty array, so a read of that key returns an array of length 0 rather than null.
			elementsCopy = new HashMap<String, String[]>(35);

			// 4. charSeparator 형식
			elementsCopy.put("charSeparator",
					new String[] { "\\" });

			// 5. NumberElements 형식 decSep, thsep, lstSep
			elementsCopy.put("NumberElements", new String[] {
			/* % 0 - the decimal separator */
			",",
			/* % 1 - the thousands separator */
			" ",
			/* % 2 - the list separator */
			";" });

			// 6. Currency 형식 currencysymbol decPlaces, leadZeros
			
			elementsCopy.put("CurrencyElements", new String[] {
			/* % 0 - the currency symbol */
			"Ft",
			/* % 1 - number of decimal places for the currency number */
			"2",
			/* % 2 - currency's leading zeros */
			"f" });

			// 9. DateElements
			elementsCopy.put("DateElements", new String[] {
			/* % 0 - year */
			"é;",
			/* % 1 - month */
			"h",
			/* % 2 - day */
			"n",
			/* % 3 - date separator */
			".",
			/* % 4 - hour */
			"ó;",
			/* % 5 - minute */
			"p",
			/* % 6 - second */
			"m",
			/* % 7 - time separator */
			":" });
			
			// 10. dateSeperator
			elementsCopy.put("dateSeperator",
					new String[] { "/" });

			// 11. YearTables
			elementsCopy.put(
					"YearTables",
					new String[] {
							"0" });

			// 12. MonthNames
			elementsCopy.put("MonthNames", new String[] {
			/* % 0 - 0..11 */
			"január", "február", "március", "április", "május", "június",
					"július", "augusztus", "szeptember", "október", "november",
					"december",
					"" });

			// 13. MonthAbbreviations
			elementsCopy.put("MonthAbbreviations",
					new String[] {
					/* % 0 - 0..11 */
					"jan", "feb", "már", "ápr", "máj", "jún", "júl", "aug", "sze",
							"okt", "nov", "dec",
							"" });

			// 14. ShortestMonthNames
			elementsCopy.put("ShortestMonthNames",
					new String[] {
					/* % 0 - 0..11 */
					"j", "f", "m", "á", "m", "j", "j", "a", "s", "o", "n", "d",
							"" });

			// 15. DayNames
			elementsCopy.put("DayNames", new String[] {
					"", "", "", "", "", "", "" });

			// 16. DayAbbreviations
			elementsCopy.put("DayAbbreviations",
					new String[] {
							"", "", "", "", "", "", "" });

			// 17. AmPmMarkers
			elementsCopy.put("AmPmMarkers", new String[] {
			/* % 0 - AM */
			"de",
			/* % 1 - PM */
			"du" });

			// 18. APMarkers
			elementsCopy.put("APMarkers", new String[] {
			/* % 0 - A letter */
			"A",
			/* % 1 - P letter */
			"P" });
			
			// 19. Eras
			elementsCopy.put("Eras",
					new String[] { "BC", "AD" });
			
			// 20. ColorElements
			elementsCopy.put("ColorElements", new String[] {
			/* % 0 - black */
			"Fekete",
			/* % 1 - blue */
			"Kék",
			/* % 2 - cyan */
			"Cián",
			/* % 3 - green */
			"Zöld",
			/* % 4 - magenta */
			"Bíbor",
			/* % 5 - red */
			"Piros",
			/* % 6 - white */
			"Fehér",
			/* % 7 - yellow */
			"Sárga" });

			// 21. GeneralNames
			elementsCopy.put("GeneralNames",
					new String[] { "Normál" });

			// 22. DefaultDatePatterns
			elementsCopy.put("DefaultDatePatterns",
					new String[] {
					/* % 0 - Standard */
					"yyyy.mm.dd h:mm:ss",
					/* % 1 - shortDate */
					"yyyy.mm.dd",
					/* % 2 - longTime */
					"h:mm:ss" });

			// 23. NumberPatterns
			elementsCopy.put("NumberPatterns", new String[] {
					"0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ",
					"0_ ;[Red]\\-0\\ " });

			// 24. CurrencyPatterns
			elementsCopy.put(
					"CurrencyPatterns",
					new String[] { "#,##0_);[Red]\\(#,##0\\)",
							"#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ",
							"#,##0_ ;[Red]\\-#,##0\\ " });

			// 25. DatePatterns
			elementsCopy.put("DatePatterns", new String[] {
					"yyyy/mm/dd",
					"[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy",
					"m\\.\\ d\\.;@",
					"yyyy/\\ m/\\ d\\.;@",
					"yyyy/mm/dd;@",
					"[$-40E]yyyy/\\ mmm/\\ d\\.;@",
					"[$-40E]yy/\\ mmmm\\ d\\.;@",
					"[$-40E]mmmm\\ d\\.;@",
					"[$-40E]yyyy/\\ mmm\\.;@",
					"[$-40E]yyyy/\\ mmmm;@",
					"[$-40E]yyyy/\\ mmmm\\ d\\.;@",
					"[$-40E]yyyy/\\ m/\\ d\\.\\ h:mm\\ AM/PM;@",
					"yyyy/\\ m/\\ d\\.\\ h:mm;@",
					"[$-40E]mmm/\\ d\\.;@",
					"yyyy\\-mm\\-dd;@",
					"yyyy\\ mm\\ dd;@",
					"yyyy\\.mm\\.dd;@",
					"[$-40E]mmmmm\\.;@",
					"[$-40E]yy\\-mmmmm\\.;@",
					"[$-40E]yy/\\ mmmm;@" });

			// 26. TimePatterns
			elementsCopy.put("TimePatterns", new String[] {
					"[$-F400]h:mm:ss\\ AM/PM", "h:mm;@", "[$-40E]h:mm\\ AM/PM;@",
					"h:mm:ss;@", "[$-40E]h:mm:ss\\ AM/PM;@", "mm:ss.0;@", "[h]:mm:ss;@",
					"[$-40E]yyyy\\.\\ m\\.\\ d\\.\\ h:mm\\ AM/PM;@",
					"yyyy\\.\\ m\\.\\ d\\.\\ h:mm;@",
					"[$-40E]h\\ \"óra\"\\ m\\ \"perc\"\\ AM/PM;@",
					"h\\ \"óra\"\\ m\\ \"perc\";@",
					"[$-40E]h\\ \"óra\"\\ m\\ \"perckor\"\\ AM/PM;@" });

			// 27. SpecialPatterns
			elementsCopy
					.put(
							"SpecialPatterns",
							new String[] {
							/* % 0 - ZIP code with the "H-" prefix */
							"\"H-\"0000",
									"00000000\\-0\\-00",
									/* % 2 - phone number */
									"[>=3620000000]#\\ \\(##\\)\\ ###\\-###;[>=20000000]#\\ \\(##\\)\\ ###\\-###;#\\ \\(#\\)\\ ###\\-##\\-##",
									"000000\\-0\\-00",
									/* % 4 - sixteen digits in groups of four */
									"0000\\ 0000\\ 0000\\ 0000",
									/* % 5 - phone number with area code */
									"[<=999999999]\\(##\\)\\ ###\\-##\\-##;[<=6999999999]0#\\ \\(##\\)###\\-##\\-##;#\\ \\(##\\)\\ ###\\-##\\-##" });

			// 28. CustomPatterns
			elementsCopy.put("CustomPatterns",
					new String[] {});

			// 29. DateInputPattern
			elementsCopy.put("DateInputPattern",
					new String[] { "m/d;@", "d-mmm", "m/d/yy;@", "m/d/yyyy",
							"mm/dd/yy;@", "m/d/yyyy", "[$-409]d\\-mmm;@", "d\\-mmm",
							"[$-409]d\\-mmm\\-yy;@", "d\\-mmm\\-yy",
							"[$-409]dd\\-mmm\\-yy;@", "d\\-mmm\\-yy", "[$-409]mmm\\-d;@",
							"d\\-mmm", "[$-409]mmmm\\-d;@", "d\\-mmm",
							"[$-409]mmmm\\ d\\,\\ yyyy;@", "d\\-mmm\\-yy",
							"[$-409]m/d/yy\\ h:mm\\ AM/PM;@", "m/d/yyyy h:mm",
							"m/d/yy\\ h:mm;@", "m/d/yyyy h:mm", "m/d/yyyy;@", "m/d/yyyy",
							"[$-409]d\\-mmm\\-yyyy;@", "d-mmm-yy", "h:mm;@", "h:mm",
							"[$-409]h:mm\\ AM/PM;@", "h:mm\\ AM/PM", "h:mm:ss;@",
							"h:mm:ss", "[$-409]h:mm:ss\\ AM/PM;@", "h:mm:ss\\ AM/PM",
							"mm:ss.0;@", "mm:ss.0", "[h]:mm:ss;@", "[h]:mm:ss",
							"[$-409]m/d/yy h:mm AM/PM;@", "m/d/yyyy\\ h:mm",
							"m/d/yy h:mm;@", "m/d/yyyy\\ h:mm", "m\\-d\\-yy\\ hh:mm:ss;@",
							"mm/dd/yyyy\\ hh:mm:ss", "yyyy/mm/dd", "mm/dd/yyyy",
							"yyyy\\-mm", "mmm\\-yy", "yyyy/mm", "mmm\\-yy",
							"dd\\-mmm\\-yyyy\\ hh:mm", "",
							"dd\\-mmm\\-yyyy\\ hh:mm\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm",
							"dd\\-mmm\\-yyyy\\ hh:mm:ss", "dd\\-mmm\\-yyyy\\ hh:mm",
							"dd\\-mmm\\-yyyy\\ hh:mm:ss\\ AM/PM", "dd\\-mmm\\-yyyy\\ hh:mm",
							"dd mm\\, yyyy", "dd\\-mmm\\-yy" });

			// 32. FormulaElements
			elementsCopy.put("FormulaElements", new String[] {
			/* % 0 - list separator */
			";",
			/* % 1 - union operator */
			"\\",
			/* % 2 - array column separator */
			";",
			/* % 3 - array row separator */
			";" });
			
			// 45. DefaultAccountPatternType
			elementsCopy.put("DefaultAccountPatternType",
					new String[] { "1",
					"3" });

			// 46. Logical values (i.e. Boolean)
			elementsCopy.put("LogicalValues",
					new String[] { "HAMIS", "IGAZ" });

			// 47. Error value strings
			elementsCopy.put("ErrorValues", new String[] { "#ZÉRÓOSZTÓ!",
					"#HIÁNYZIK", "#NÉV?", "#NULLA!", "#SZÁM!", "#HIV!", "#ÉRTÉK!" });
		}
	}

}
