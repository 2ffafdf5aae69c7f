/*
 * Loads the number and currency symbols for a locale. The zero digit and decimal separator are
 * static, so they are shared by every instance and every caller. The currency symbol, fraction
 * digit count and symbol position are kept per instance. Because initialized is never set to true,
 * each construction overwrites the shared characters, and the last locale loaded applies to all
 * callers.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.LocaleSettings;
import com.tf.spreadsheet.doc.format.locale.LocaleElements;
import com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider;

import java.io.Serializable;
import java.util.Hashtable;
import java.util.Locale;

public final class DecimalFormatSymbols implements Serializable, Cloneable
{

	private static boolean initialized = false;
	public static final Hashtable cache = new Hashtable(3);

	
	public DecimalFormatSymbols() {
		loadSymbols(LocaleSettings.getLocale());
	}

	public DecimalFormatSymbols(Locale locale) {
		loadSymbols(locale);
	}

	private static synchronized boolean isInitialized() {
		return initialized;
	}

	public static synchronized char getDecimalSeparator() {
		return decimalSeparator;
	}

	public static synchronized char getZeroDigit() {
		return zeroDigit;
	}


	/**
	 * Makes a shallow copy; the static characters stay shared.
	 */
	public final Object clone() {
		try {
			return (DecimalFormatSymbols)super.clone();
		}
		catch(CloneNotSupportedException _ex) {
			throw new InternalError();
		}
	}

	private void loadSymbols(Locale locale) {
		String symbols[][];
		// Locks on the class while the two element arrays are looked up, falling back to the
		// default map for each missing one.
		synchronized(DecimalFormatSymbols.class) {
			symbols = new String[2][];
			LocaleElements elements = LocaleElementsProvider.getLocaleElements(locale);
			if (elements.elementsCopy != null){
				symbols[0] = (String[])elements.elementsCopy.get("NumberElements");
			}
			if (symbols[0] == null)
				symbols[0] = (String[])LocaleElementsProvider.getDefaultMap().get("NumberElements");
			
			if (elements.elementsCopy != null){
				symbols[1] = (String[])elements.elementsCopy.get("CurrencyElements");
			}
			if (symbols[1] == null)
				symbols[1] = (String[])LocaleElementsProvider.getDefaultMap().get("CurrencyElements");
		}
		String numberElements[] = symbols[0];
		String currencyElements[] = symbols[1];
		// Always true as written, so each new instance resets zeroDigit and decimalSeparator from
		// numberElements[0] and [1].
		if (!isInitialized()) {
			zeroDigit = numberElements[0].charAt(0);
			decimalSeparator = numberElements[1].charAt(0);
		}
		currencySymbol = currencyElements[0];
		// currencyElements must hold a symbol, a numeric digit count and a position flag. For
		// example {"$", "2", "t"} gives "$", 2 and head position. Text that is not a number makes
		// Short.parseShort throw NumberFormatException.
		fractionDigitCount = Short.parseShort(currencyElements[1]);
		currencySymbolAtHeadPosition = currencyElements[2].equals("t");
	}

	public String currencySymbol;
	private short fractionDigitCount;
	
	private static char zeroDigit;
    private static char decimalSeparator;
    private boolean currencySymbolAtHeadPosition;
}
