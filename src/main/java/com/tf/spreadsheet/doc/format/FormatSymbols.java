/*
 * Builds the symbol sets used when formatting: general and date symbols for a neutral empty locale
 * and again for the current locale, plus decimal symbols for the current locale; two static
 * helpers scan format code characters.
 */
package com.tf.spreadsheet.doc.format;

import java.util.Locale;

public final class FormatSymbols {
	public com.tf.spreadsheet.doc.format.GeneralFormatSymbols generalSymbols;
	public com.tf.spreadsheet.doc.format.GeneralFormatSymbols localeGeneralSymbols;
	public com.tf.spreadsheet.doc.format.DateFormatSymbols dateSymbols;
	public com.tf.spreadsheet.doc.format.DateFormatSymbols localeDateSymbols;
	public com.tf.spreadsheet.doc.format.DecimalFormatSymbols decimalSymbols;

	public FormatSymbols() {
		Locale neutral = new Locale("", "");
		
		generalSymbols = new com.tf.spreadsheet.doc.format.GeneralFormatSymbols(neutral);
		dateSymbols = new com.tf.spreadsheet.doc.format.DateFormatSymbols(neutral);

		decimalSymbols = new com.tf.spreadsheet.doc.format.DecimalFormatSymbols(com.tf.common.i18n.LocaleUtil.currentLocale());

		localeGeneralSymbols = new com.tf.spreadsheet.doc.format.GeneralFormatSymbols(com.tf.common.i18n.LocaleUtil.currentLocale(), com.tf.common.i18n.LocaleUtil.secondaryLocale(), com.tf.common.i18n.LocaleUtil.defaultLocale());
		localeDateSymbols = new com.tf.spreadsheet.doc.format.DateFormatSymbols(com.tf.common.i18n.LocaleUtil.currentLocale());
	}

	/**
	 * Appends chars[start] without testing it, then each following char up to and including the
	 * first end, so a quote can both open and close a run; returns end's index, or chars.length if
	 * none. Example: "[Red]0" from 0 to ']' appends "[Red]" and returns 4.
	 */
	public static int appendUntil(java.lang.StringBuffer sb, char[] chars, int start, char end) {
		int length = chars.length;
		int location = start + 1;
		sb.append(chars[start]);
		for (; location < length; ++location) {
			sb.append(chars[location]);
			if (chars[location] == end)
				break;
		}
		return location;
	}
	
	public static boolean isDigitPlaceholder(char c) {
		return (c == '#' || c == '0' || c == '?');
	}
}
