/*
 * Resolves the date-related symbol tables for one locale: months, weekdays, eras, AM/PM markers,
 * date and time patterns, year tables, date elements and two separator characters. For each key,
 * loadSymbols reads the locale's LocaleElements first and falls back to LocaleElementsProvider's
 * default map when the key is missing. The constructor fills every field, and the getters then
 * read the chosen arrays as they stand.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.LocaleSettings;
import com.tf.spreadsheet.doc.format.locale.LocaleElements;
import com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;

public class DateFormatSymbols
    implements Serializable
{

	private static Hashtable cache = new Hashtable(3);

	
	/**
	 * Uses the locale currently held by LocaleSettings.
	 */
	public DateFormatSymbols() {
		loadSymbols(LocaleSettings.getLocale());
	}

	public DateFormatSymbols(Locale locale) {
		loadSymbols(locale);
	}

	/**
	 * Each key is looked up in the locale's copy first, then in the default map; a key missing
	 * from both leaves its field null. It expects elements.elementsCopy to be non-null.
	 */
	private void loadSymbols(Locale locale) {
		LocaleElements elements = LocaleElementsProvider.getLocaleElements(locale);

		// Only the first character of the first string is kept, so a stored {"/"} yields '/'; an
		// empty string would make charAt(0) throw.
		if (elements.elementsCopy.get("charSeparator") == null)
			charSeperator = ((String[])LocaleElementsProvider.getDefaultMap().get("charSeparator"))[0].charAt(0);
		else
			charSeperator = ((String[])elements.elementsCopy.get("charSeparator"))[0].charAt(0);

		eras = (String[])elements.elementsCopy.get("Eras");
		if (eras == null)
			eras = (String[])LocaleElementsProvider.getDefaultMap().get("Eras");

		months = (String[])elements.elementsCopy.get("MonthNames");
		if (months == null)
			months = (String[])LocaleElementsProvider.getDefaultMap().get("MonthNames");

		shortMonths = (String[])elements.elementsCopy.get("MonthAbbreviations");
		if (shortMonths == null)
			shortMonths = (String[])LocaleElementsProvider.getDefaultMap().get("MonthAbbreviations");

		shortestMonths = (String[])elements.elementsCopy.get("ShortestMonthNames");
		if (shortestMonths == null)
			shortestMonths = (String[])LocaleElementsProvider.getDefaultMap().get("ShortestMonthNames");

		weekdays = (String[])elements.elementsCopy.get("DayNames");
		if (weekdays == null)
			weekdays = (String[])LocaleElementsProvider.getDefaultMap().get("DayNames");
		shortWeekdays = (String[])elements.elementsCopy.get("DayAbbreviations");
		if (shortWeekdays == null)
			shortWeekdays = (String[])LocaleElementsProvider.getDefaultMap().get("DayAbbreviations");

		ampms = (String[])elements.elementsCopy.get("AmPmMarkers");
		if (ampms == null)
			ampms = (String[])LocaleElementsProvider.getDefaultMap().get("AmPmMarkers");

		aps = (String[])elements.elementsCopy.get("APMarkers");
		if (aps == null)
			aps = (String[])LocaleElementsProvider.getDefaultMap().get("APMarkers");

		// The fallback looks up the default map under "dateFormatStrings", not "DatePatterns"; the
		// time patterns below work the same way with "timeFormatStrings".
		dateFormatStrings = (String[])elements.elementsCopy.get("DatePatterns");
		if (dateFormatStrings == null)
			dateFormatStrings = (String[])LocaleElementsProvider.getDefaultMap().get("dateFormatStrings");

		timeFormatStrings = (String[])elements.elementsCopy.get("TimePatterns");
		if (timeFormatStrings == null)
			timeFormatStrings = (String[])LocaleElementsProvider.getDefaultMap().get("timeFormatStrings");

		defaultDates = (String[])elements.elementsCopy.get("DefaultDatePatterns");
		if (defaultDates == null)
			defaultDates = (String[])LocaleElementsProvider.getDefaultMap().get("DefaultDatePatterns");

		yearTable = (String[])elements.elementsCopy.get("YearTables");
		if (yearTable == null)
			yearTable = (String[])LocaleElementsProvider.getDefaultMap().get("YearTables");

		// Resolved the same way as charSeparator: the first character of the first string.
		if (elements.elementsCopy.get("dateSeperator") == null)
			dateSeperator = ((String[])LocaleElementsProvider.getDefaultMap().get("dateSeperator"))[0].charAt(0);
		else
			dateSeperator = ((String[])elements.elementsCopy.get("dateSeperator"))[0].charAt(0);

		dateElements = (String[])elements.elementsCopy.get("DateElements");
		if (dateElements == null)
			dateElements = (String[])LocaleElementsProvider.getDefaultMap().get("DateElements");
	}

	/**
	 * Each getDateElementN returns the first character of entry N, so dateElements needs at least
	 * eight non-empty strings for all eight getters to work.
	 */
	public final char getDateElement0() {
		return dateElements[0].charAt(0);
	}

	public final char getDateElement1() {
		return dateElements[1].charAt(0);
	}

	public final char getDateElement2() {
		return dateElements[2].charAt(0);
	}

	public final char getDateElement3() {
		return dateElements[3].charAt(0);
	}

	public final char getDateElement4() {
		return dateElements[4].charAt(0);
	}

	public final char getDateElement5() {
		return dateElements[5].charAt(0);
	}

	public final char getDateElement6() {
		return dateElements[6].charAt(0);
	}

	public final char getDateElement7() {
		return dateElements[7].charAt(0);
	}

	/**
	 * Package-private fields are set once by loadSymbols and read directly by other classes in
	 * this package.
	 */
	char dateSeperator;
	public String eras[];
	public String months[];
	String shortMonths[];
	String shortestMonths[];
	String weekdays[];
	String shortWeekdays[];
	String ampms[];
	String aps[];

	String defaultDates[];
	public String dateFormatStrings[];

	String timeFormatStrings[];
	String yearTable[];
	String dateElements[];
	char charSeperator;

}
