package com.tf.spreadsheet.doc.format.locale;

import java.util.HashMap;

/**
 * Supplies the Icelandic element tables, keyed by name, each value a String array read by
 * position. Unlike the hu_HU and it tables, it puts no "LogicalValues" or "ErrorValues" entry.
 */
public class LocaleElements_is extends LocaleElements {

	/**
	 * The tables are filled while the instance is built, so lookups never have to load them first.
	 */
	public LocaleElements_is() {
		// loadElements is final, so the method called here during construction is always this
		// class's own.
		loadElements();
	}

	/**
	 * Fills elementsCopy once. The order of puts does not matter because the map is keyed by name,
	 * but the order inside each array does. For example, DayNames starts with Sunday at index 0,
	 * and DateInputPattern holds pairs of entries at even/odd positions.
	 */
	@Override
	public final void loadElements() {

		// A non-null map means loading is done or underway, so the method returns without touching
		// it.
		if (elementsCopy != null)
			return;

		// Locks on this class's literal, shared by all Icelandic instances and separate from every
		// other locale class.
		synchronized (LocaleElements_is.class) {

			// The map is published before it is filled, so the early-return test treats it as
			// loaded from this point. Capacity 35 becomes 64 buckets with a threshold of 48, which
			// is far above the 26 entries put here, so it never resizes.
			elementsCopy = new HashMap<String, String[]>(35);
			
			
			// charSeparator 형식
			elementsCopy.put("charSeparator", new String[] { "\\" });

			// dateSeperator
			elementsCopy.put("dateSeperator", new String[] { "." });

			// YearTables
			elementsCopy.put("YearTables", new String[] {
			"0" });

			// MonthNames
			elementsCopy.put("MonthNames", new String[] {
			/* % 0 - 0..11 */
			"janúar", "febrúar", "mars", "apríl", "maí", "júní", "júlí",
					"ágúst", "september", "október", "nóvember", "desember",
					"" });

			// MonthAbbreviations
			elementsCopy.put("MonthAbbreviations",
					new String[] {
					/* % 0 - 0..11 */
					"jan", "feb", "mar", "apr", "maí", "jún", "júl", "ágú", "sep",
							"okt", "nóv", "des",
							"" });

			// ShortestMonthNames
			elementsCopy.put("ShortestMonthNames",
					new String[] {
					/* % 0 - 0..11 */
					"j", "f", "m", "a", "m", "j", "j", "á", "s", "o", "n", "d",
							"" });

			// DayNames
			elementsCopy.put("DayNames", new String[] {
					/* % 0 - start the week with Sunday */
					"sunnudagur", "mánudagur", "þriðjudagur", "miðvikudagur",
					"fimmtudagur", "föstudagur", "laugardagur" });

			// DayAbbreviations
			elementsCopy.put("DayAbbreviations", new String[] {
					/* % 0 - start the week with Sunday */
					"sun", "mán", "þri", "mið", "fim", "fös", "lau" });

			// AmPmMarkers
			elementsCopy.put("AmPmMarkers", new String[] {
			/* % 0 - AM */
			"AM",
			/* % 1 - PM */
			"PM" });

			// APMarkers
			elementsCopy.put("APMarkers", new String[] {
			/* % 0 - A letter */
			"A",
			/* % 1 - P letter */
			"P" });

			// Eras
			elementsCopy.put("Eras",
					new String[] { "BC", "AD" });

			// 1. NumberElements 형식 decSep, thsep, lstSep
			elementsCopy.put("NumberElements", new String[] {
			/* % 0 - the decimal separator */
			",",
			/* % 1 - the thousands separator */
			".",
			/* % 2 - the list separator */
			";" });

			// 2. DateElements
			elementsCopy.put("DateElements", new String[] {
			/* % 0 - year */
			"y",
			/* % 1 - month */
			"m",
			/* % 2 - day */
			"d",
			/* % 3 - date separator */
			".",
			/* % 4 - hour */
			"h",
			/* % 5 - minute */
			"m",
			/* % 6 - second */
			"s",
			/* % 7 - time separator */
			":" });

			// 3. Currency 형식 currencysymbol decPlaces, leadZeros
			elementsCopy.put("CurrencyElements", new String[] {
			/* % 0 - the currency symbol */
			"kr.",
			/* % 1 - number of decimal places for the currency number */
			"2",
			/* % 2 - currency's leading zeros */
			"f" });

			// ColorElements
			elementsCopy.put("ColorElements", new String[] {
			/* % 0 - black */
			"Black",
			/* % 1 - blue */
			"Blue",
			/* % 2 - cyan */
			"Cyan",
			/* % 3 - green */
			"Green",
			/* % 4 - magenta */
			"Magenta",
			/* % 5 - red */
			"Red",
			/* % 6 - white */
			"White",
			/* % 7 - yellow */
			"Yellow" });

			// GeneralNames
			elementsCopy.put("GeneralNames",
					new String[] { "General" });

			// DefaultDatePatterns
			elementsCopy.put("DefaultDatePatterns",
					new String[] {
					/* % 0 - Standard */
					"dd/mm/yyyy h:mm:ss",
					/* % 1 - shortDate */
					"dd/mm/yyyy",
					/* % 2 - longTime */
					"h:mm:ss" });

			// NumberPatterns
			elementsCopy.put("NumberPatterns", new String[] {
					"0_);[Red]\\(0\\)", "0_);\\(0\\)", "0;[Red]0", "0_ ",
					"0_ ;[Red]\\-0\\ " });

			// CurrencyPatterns
			elementsCopy.put(
					"CurrencyPatterns",
					new String[] { "#,##0_);[Red]\\(#,##0\\)",
							"#,##0_);\\(#,##0\\)", "#,##0;[Red]#,##0", "#,##0_ ",
							"#,##0_ ;[Red]\\-#,##0\\ " });

			// DatePatterns
			elementsCopy.put("DatePatterns", new String[] {
					"d/m/yyyy",
					/* 1 */
					"[$-F800]dddd\\,\\ mmmm\\ dd\\,\\ yyyy", "d/m/yyyy;@",
					/* 3 */
					"dd/mm/yy;@",
					/* 4 */
					"d/\\ m/\\ yyyy/;@",
					/* 5 */
					"d/\\ m/\\ \"'\"yy/;@",
					/* 6 */
					"yyyy\\-mm\\-dd;@",
					/* 7 */
					"yy\\ mm\\ dd;@",
					/* 8 */
					"[$-40F]d/\\ mmmm\\ yyyy;@",
					/* 9 */
					"[$-40F]dd/\\ mmmm\\ yyyy;@" });

			// TimePatterns
			elementsCopy.put("TimePatterns", new String[] {
			/* 0 */
			"[$-F400]h:mm:ss\\ AM/PM",
					/* 1 */
					"hh:mm:ss;@",
					/* 2 */
					"h:mm:ss;@",
					/* 3 */
					"hh:mm;@" });

			// SpecialPatterns
			elementsCopy
					.put(
							"SpecialPatterns",
							new String[] {
							/* % 0 - ZIP code */
							"00000",
							/* % 1 - ZIP code with extension */
							"00000\\-0000",
							/* % 2 - phone number */
							"[<=9999999]###\\-####;\\(###\\)\\ ###\\-####",
							"000\\-00\\-0000" });

			// CustomPatterns
			elementsCopy.put("CustomPatterns", new String[] {});

			// DateInputPattern
			elementsCopy.put("DateInputPattern",
					new String[] {
					/* 0 */
					"d/m/yyyy;@", "d/m/yyyy",
					/* 2 */
					"dd/mm/yy;@", "d/m/yyyy",
					/* 4 */
					"yyyy\\-mm\\-dd;@", "d/m/yyyy",
					/* 6 */
					"[$-40F]d.mmmm\\ yyyy;@", "d/mmm/yy",
					/* 8 */
					"[$-40F]dd.\\ mmmm\\ yyyy;@", "d/mmm/yy", "d/mm", "d/mmm",
					"d/mmm", "d/mmm", "d/m/yyyy", "d/m/yyyy",
					/* 16 */
					"d\\-m\\-yyyy", "d/m/yyyy",
					/* 18 */
					"hh:mm:ss;@", "hh:mm:ss",
					/* 20 */
					"h:mm:ss;@", "hh:mm:ss", "hh:mm;@", "hh:mm",
					/* 24 */
					"d\\-m\\-yy\\ hh:mm:ss;@", "dd/mm/yyyy\\ hh:mm:ss",
					/* 26 */
					"yyyy\\-mm", "mmm\\-yy", "yyyy/mm", "mmm\\-yy" });

			// FormulaElements
			elementsCopy.put("FormulaElements", new String[] {
			/* % 0 - list separator */
			";",
			/* % 1 - union operator */
			"\\",
			/* % 2 - array column separator */
			";",
			/* % 3 - array row separator */
			";" });

			// DefaultAccountPatternType
			elementsCopy.put("DefaultAccountPatternType",
					new String[] { "0",
					"0" });
		}

	}
}
