/*
 * Builds the Italian table of formatting elements. Each key, such as "NumberElements" or
 * "DatePatterns", maps to a string array whose index positions have fixed meanings; for example,
 * index 0 of "NumberElements" is the decimal separator "," and index 1 is the thousands separator
 * ".". The constructor runs loadElements, which fills the inherited elementsCopy map under a lock
 * on this class and returns at once if the map is already set. The entries include the euro
 * symbol, Italian month and day names, color names, the FALSO/VERO logical words and the error
 * strings.
 */
package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * Keeps no state of its own beyond the inherited elementsCopy map. Its day arrays are filled in,
 * unlike the Hungarian ones: a full seven-day week that starts with Sunday at index 0 in both
 * DayNames and DayAbbreviations.
 */
public class LocaleElements_it extends LocaleElements {

	/**
	 * Every construction goes through loadElements, so the map has been filled, or found already
	 * filled, by the time the constructor returns.
	 */
	public LocaleElements_it() {
		// Because loadElements is final here, this call reaches the body below and not a subclass
		// override.
		loadElements();
	}

	/**
	 * Overrides the parent's loader. A repeated call on the same instance does nothing, because
	 * the non-null check below stops it before any entry is written.
	 */
	@Override
	public final void loadElements() {

		// Guards against a second build: once elementsCopy is non-null, its current contents are
		// left untouched and the method returns without taking the lock.
		if (elementsCopy != null)
			return;

		// Locking on LocaleElements_it.class serialises fills of Italian data only; the Hungarian
		// subclass locks its own class object, so the two never wait on each other.
		synchronized (LocaleElements_it.class) {

			// The map starts with capacity 35 and then receives 28 keys, below the 48-entry
			// threshold that java.util.HashMap derives from a rounded table of 64 at load factor
			// 0.75, so the fill causes no rehash. In "DateInputPattern" the entries come in pairs,
			// and the even-index comments mark where each pair starts: index 0 "d/m;@" goes with
			// index 1 "dd\-mmm", and the list runs through index 47, 48 strings in all. Each month
			// array again ends with a thirteenth, empty string after "dicembre" or "dic".
			elementsCopy = new HashMap<String, String[]>(35);

			// 4. charSeparator 형식
			elementsCopy.put("charSeparator",
					new String[] { "\\" });

			// 5. NumberElements 형식 decSep, thsep, lstSep
			elementsCopy.put("NumberElements", new String[] {
			/* % 0 - the decimal separator */
			",",
			/* % 1 - the thousands separator */
			".",
			/* % 2 - the list separator */
			";" });

			// 6. Currency 형식 currencysymbol decPlaces, leadZeros
			elementsCopy.put("CurrencyElements", new String[] {
			/* % 0 - the currency symbol */
			"€",
			/* % 1 - number of decimal places for the currency number */
			"2",
			/* % 2 - currency's leading zeros */
			"t" });

			// 9. DateElements
			elementsCopy.put("DateElements", new String[] {
			/* % 0 - year */
			"a",
			/* % 1 - month */
			"m",
			/* % 2 - day */
			"g",
			/* % 3 - date separator */
			"/",
			/* % 4 - hour */
			"h",
			/* % 5 - minute */
			"m",
			/* % 6 - second */
			"s",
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
			"gennaio", "febbraio", "marzo", "aprile", "maggio", "giugno",
					"luglio", "agosto", "settembre", "ottobre", "novembre",
					"dicembre",
					"" });

			// 13. MonthAbbreviations
			elementsCopy.put("MonthAbbreviations",
					new String[] {
					/* % 0 - 0..11 */
					"gen", "feb", "mar", "apr", "mag", "giu", "lug", "ago", "set",
							"ott", "nov", "dic",
							"" });

			// 14. ShortestMonthNames
			elementsCopy.put("ShortestMonthNames",
					new String[] {
					/* % 0 - 0..11 */
					"G", "F", "M", "A", "M", "G", "L", "A", "S", "O", "N", "D",
							"" });

			// 15. DayNames
			elementsCopy.put("DayNames", new String[] {
					/* % 0 - start the week with Sunday */
					"domenica", "lunedì", "martedì", "mercoledì", "giovedì",
					"venerdì", "sabato" });

			// 16. DayAbbreviations
			elementsCopy.put("DayAbbreviations", new String[] {
					/* % 0 - start the week with Sunday */
					"dom", "lun", "mar", "mer", "gio", "ven", "sab" });

			// 17. AmPmMarkers
			elementsCopy.put("AmPmMarkers", new String[] {
			/* % 0 - AM */
			"AM",
			/* % 1 - PM */
			"PM" });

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
			"Nero",
			/* % 1 - blue */
			"Blu",
			/* % 2 - cyan */
			"Celeste",
			/* % 3 - green */
			"Verde",
			/* % 4 - magenta */
			"Fucsia",
			/* % 5 - red */
			"Rosso",
			/* % 6 - white */
			"Bianco",
			/* % 7 - yellow */
			"Giallo" });

			// 21. GeneralNames
			elementsCopy.put("GeneralNames",
					new String[] { "Standard" });

			// 22. DefaultDatePatterns
			elementsCopy.put("DefaultDatePatterns",
					new String[] {
					/* % 0 - Standard */
					"dd/mm/yyyy h:mm:ss",
					/* % 1 - shortDate */
					"dd/mm/yyyy",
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
			/* 0 */
					"dd/mm/yyyy",
					/* 1 */
					"[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy",
					/* 2 */
					"d/m;@",
					/* 3 */
					"d/m/yy;@",
					/* 4 */
					"dd/mm/yy;@",
					/* 5 */
					"[$-410]d-mmm;@",
					/* 6 */
					"[$-410]d\\-mmm\\-yy;@",
					/* 7 */
					"[$-410]dd\\-mmm\\-yy;@",
					/* 8 */
					"[$-410]mmm\\-yy;@",
					/* 9 */
					"[$-410]mmmm\\-yy;@",
					/* 10 */
					"[$-410]d\\ mmmm\\ yyyy;@",
					/* 11 */
					"[$-409]d/m/yy\\ h:mm\\ AM/PM;@",
					/* 12 */
					"d/m/yy\\ h:mm;@",
					/* 13 */
					"[$-410]mmmmm;@",
					/* 14 */
					"[$-410]mmmmm\\-yy;@",
					/* 15 */
					"d/m/yyyy;@",
					/* 16 */
					"[$-410]d\\-mmm\\-yyyy;@" });

			// 26. TimePatterns
			elementsCopy.put("TimePatterns", new String[] {
			/* 0 */
			"[$-F400]h:mm:ss\\ AM/PM",
					/* 1 */
					"h:mm;@",
					/* 2 */
					"[$-409]h:mm\\ AM/PM;@",
					/* 3 */
					"h:mm:ss;@",
					/* 4 */
					"[$-409]h:mm:ss\\ AM/PM;@",
					/* 5 */
					"mm\\:ss.0;@",
					/* 6 */
					"[h]\\:mm:ss;@",
					/* 7 */
					"[$-409]d/m/yy\\ h:mm\\ AM/PM;@",
					/* 8 */
					"d/m/yy\\ h:mm;@" });

			// 27. SpecialPatterns
			elementsCopy.put("SpecialPatterns", new String[] {
					"00000",
					"############",
					/* % 2 - phone number */
					"[<=9999999]####\\-####;\\(0###\\)\\ ####\\-####",
					"000\\-00\\-0000" });

			// 28. CustomPatterns
			elementsCopy.put("CustomPatterns",
					new String[] {});

			// 29. DateInputPattern
			elementsCopy.put("DateInputPattern",
					new String[] {
					/* 0 */
					"d/m;@", "dd\\-mmm",
					/* 2 */
					"d/m/yy;@", "dd/mm/yyyy",
					/* 4 */
					"dd/mm/yy;@", "dd/mm/yyyy",
					/* 6 */
					"[$-410]d\\-mmm;@", "dd\\-mmm",
					/* 8 */
					"[$-410]d\\-mmm\\-yy;@", "dd\\-mmm\\-yy",
					/* 10 */
					"[$-410]dd\\-mmm\\-yy;@", "dd\\-mmm\\-yy",
					/* 12 */
					"[$-410]mmm\\-yy;@", "mmm\\-yy",
					/* 14 */
					"[$-410]mmmm\\-yy;@", "mmm\\-yy",
					/* 16 */
					"[$-410]d\\ mmmm\\ yyyy;@", "dd\\-mmm\\-yy",
					/* 18 */
					"[$-409]d/m/yy\\ h:mm\\ AM/PM;@", "dd/mm/yyyy\\ h:mm",
					/* 20 */
					"d/m/yy\\ h:mm;@", "dd/mm/yyyy\\ h:mm",
					/* 22 */
					"d/m/yyyy;@", "dd/mm/yyyy",
					/* 24 */
					"[$-410]d\\-mmm\\-yyyy;@", "dd-mmm-yy",
					/* 26 */
					"h:mm;@", "h:mm",
					/* 28 */
					"[$-409]h:mm\\ AM/PM;@", "h:mm\\ AM/PM",
					/* 30 */
					"h:mm:ss;@", "h:mm:ss",
					/* 32 */
					"[$-409]h:mm:ss\\ AM/PM;@", "h:mm:ss\\ AM/PM",
					/* 34 */
					"mm:ss.0;@", "mm:ss.0",
					/* 36 */
					"[h]:mm:ss;@", "[h]:mm:ss",
					/* 38 */
					"[$-409]d/m/yy h:mm\\ AM/PM;@", "dd/mm/yyyy h:mm",
					/* 40 */
					"d\\-m\\-yy\\ h:mm;@", "dd/mm/yyyy h:mm",
					/* 42 */
					"d/m/yy\\ hh:mm:ss;@", "dd/mm/yyyy\\ hh:mm:ss",
					/* 44 */
					"yyyy\\-mm", "mmm\\-yy",
					/* 46 */
					"yyyy/mm", "mmm\\-yy" });

			// 32. FormulaElements
			elementsCopy.put("FormulaElements", new String[] {
			/* % 0 - list separator */
			";",
			/* % 1 - union operator */
			"\\",
			/* % 2 - array column separator */
			";",
			/* % 3 - array row separator */
			"." });

			// DefaultAccountPatternType
			elementsCopy.put("DefaultAccountPatternType",
					new String[] { "0",
					"0" });

			// 46. Logical values (i.e. Boolean)
			elementsCopy.put("LogicalValues",
					new String[] { "FALSO", "VERO" });

			// 47. Error value strings
			elementsCopy.put("ErrorValues", new String[] {
					"#DIV/0!", "#N/D", "#NOME?", "#NULL0!", "#NUM!", "#RIF!",
					"#VALORE!" });
		}
	}
}
