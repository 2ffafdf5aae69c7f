/*
 * Collects the pattern sets used for general, number, special, custom and currency formats, plus
 * the color names and two pattern-type numbers. loadSymbols first copies either the locale's
 * elements or the whole default map into a local map, depending on whether the provider reported a
 * fallback. It then resolves each key from that map, using the default map for any key that is
 * missing. The results are stored in fields, most of them public, that are read directly.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.common.i18n.LocaleSettings;
import com.tf.spreadsheet.doc.format.locale.LocaleElements;
import com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public class GeneralFormatSymbols implements Serializable, Cloneable
{
	
	private static final Hashtable cache = new Hashtable(3);
	private static final Hashtable numberCache = new Hashtable(3);
	private static final Hashtable generalCache = new Hashtable(3);
	
	/**
	 * Calls getNumberLocale and getDateLocale but discards their results; only the general locale
	 * is loaded.
	 */
	public GeneralFormatSymbols() {
		Locale currencyLocale = LocaleSettings.getLocale();
		LocaleSettings.getNumberLocale();
		LocaleSettings.getDateLocale();
		loadSymbols(currencyLocale);
	}

	// numberLocale and dateLocale are not used
	public GeneralFormatSymbols(Locale currencyLocale, Locale numberLocale, Locale dateLocale) {
		loadSymbols(currencyLocale);
	}

	/**
	 * The given locale is used as the single preferred locale.
	 */
	public GeneralFormatSymbols(Locale numberLocale) {
		loadSymbols(numberLocale);
	}

	public Object clone() {
		try {
			return (GeneralFormatSymbols)super.clone();
		}
		catch(CloneNotSupportedException _ex) {
			throw new InternalError();
		}
	}

	private void loadSymbols(Locale preferredLocale) {
		LocaleElements elements = LocaleElementsProvider.getLocaleElements(preferredLocale);
		// This is read right after getLocaleElements, so it reflects that lookup; a lookup by
		// another thread in between could change it.
		boolean fromDefault = LocaleElementsProvider.isFallbackUsed();
		Map props = new HashMap(35);
		if (fromDefault)
			props.putAll(LocaleElementsProvider.getDefaultMap());
		else
			props.putAll(elements.elementsCopy);
		
		
		// patterns
		String[][] patterns;
		synchronized(GeneralFormatSymbols.class) {
			// Only slots 1, 2, 7, 8 and 9 are filled; the others stay null.
			patterns = new String[10][];

			// general
			patterns[1] = (String[])props.get("GeneralNames");
			if (patterns[1] == null) {
				patterns[1] = (String[])LocaleElementsProvider.getDefaultMap().get("GeneralNames");
			}

			// number
			patterns[2] = (String[])props.get("NumberPatterns");
			if (patterns[2] == null) {
				patterns[2] = (String[])LocaleElementsProvider.getDefaultMap().get("NumberPatterns");
			}

			// special
			patterns[7] = (String[])props.get("SpecialPatterns");
			if (patterns[7] == null) {
				patterns[7] = (String[])LocaleElementsProvider.getDefaultMap().get("SpecialPatterns");
			}
			
			// custom
			patterns[8] = (String[])props.get("CustomPatterns");
			if (patterns[8] == null) {
				patterns[8] = (String[])LocaleElementsProvider.getDefaultMap().get("CustomPatterns");
			}
			
			// etc
			patterns[9] = (String[])props.get("DefaultAccountPatternType");
			if (patterns[9] == null) {
				patterns[9] = (String[])LocaleElementsProvider.getDefaultMap().get("DefaultAccountPatternType");
			}
		}
		
		// colors
		String[] colors;
		synchronized(GeneralFormatSymbols.class) {
			colors = (String[]) props.get("ColorElements");
			if (colors == null) {
				colors = (String[])LocaleElementsProvider.getDefaultMap().get("ColorElements");
			}
		}
		
		// currency
		String[] currencyPatterns;
		synchronized(GeneralFormatSymbols.class) {
			currencyPatterns = (String[]) props.get("CurrencyPatterns");
			if (currencyPatterns == null) {
				currencyPatterns = (String[])LocaleElementsProvider.getDefaultMap().get("CurrencyPatterns");
			}
		}

		// setting out
		m_general = patterns[1][0];
		
		m_numberPatterns = patterns[2];
		
		m_specialPatterns = patterns[7];
		
		m_customPatterns = patterns[8];
		// Non-numeric text makes Integer.parseInt throw NumberFormatException, and an array
		// shorter than two entries throws when index 1 is read.
		m_currencyFormatPatternType = Integer.parseInt(patterns[9][0]);
		m_accountFormatPatternType = Integer.parseInt(patterns[9][1]);
		
		m_currencyPatterns = currencyPatterns;
		
		m_colors = colors;
	}
		
	/**
	 * "CustomPatterns" strings.
	 */
	public String[] m_customPatterns;

	/**
	 * "NumberPatterns" strings.
	 */
	public String[] m_numberPatterns;
	
	/**
	 * Currency pattern strings.
	 */
	public String[] m_currencyPatterns;
	
	/**
	 * "SpecialPatterns" strings.
	 */
	private String[] m_specialPatterns;

	private int m_currencyFormatPatternType;
	/**
	 * Package-private so classes in this package can read the account pattern type.
	 */
	int m_accountFormatPatternType;

	/**
	 * "ColorElements" strings.
	 */
	public String[] m_colors;

	/**
	 * General String.
	 */
	public String m_general;
}
