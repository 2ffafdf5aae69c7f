/*
 * Reads a locale's number, formula and currency symbol arrays from its LocaleElements, falling
 * back to the default map for any group the locale lacks, and copies single characters and the
 * currency string out of them into public fields. The no-argument constructor uses the current
 * locale at construction time.
 */
package com.tf.spreadsheet.doc.format;

import java.util.Hashtable;
import java.util.Locale;

/**
 * This class holds the number, formula and currency symbols of a locale.
 */
public class LocaleSymbols {
	public char decimalSeparator;
	public char groupingSeparator;
	public char formulaFirstChar;
	public char formulaSecondChar;
	public char formulaFourthChar;
	public char formulaThirdChar;
	public String currencySymbol;
	public char currencyChar;
	public boolean currencyAfter;
	private static final Hashtable cache = new Hashtable(3);
	
	public LocaleSymbols() {
		loadSymbols(com.tf.common.i18n.LocaleUtil.currentLocale());
	}
	
	public LocaleSymbols(Locale locale) {
		loadSymbols(locale);
	}
	
	private void loadSymbols(Locale locale) {
		String[][] languageSymbols;
		// Only the lookups run under the class lock; the fields are filled from the fetched arrays
		// after it is released.
		synchronized (LocaleSymbols.class) {
			languageSymbols = new String[3][];
			
			// load the number symbols
			com.tf.spreadsheet.doc.format.locale.LocaleElements localeElements = com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider.getLocaleElements(locale);
			languageSymbols[0]  = (String[]) localeElements.elementsCopy.get("NumberElements");
			if( languageSymbols[0]  == null ){
				languageSymbols[0] = (String[]) com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider.getDefaultMap().get("NumberElements");
			}
			//load the currency symbols
			languageSymbols[2] = (String[]) localeElements.elementsCopy.get("CurrencyElements");
			if( languageSymbols[2]  == null ){
				languageSymbols[2] = (String[]) com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider.getDefaultMap().get("CurrencyElements");
			}
			if(locale == java.util.Locale.ENGLISH){
				languageSymbols[1] = (String[]) localeElements.elementsCopy.get("FormulaElements");
				if( languageSymbols[1]  == null ){
					languageSymbols[1] = (String[]) com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider.getDefaultMap().get("FormulaElements");
				}
			}else{
				languageSymbols[1] = (String[]) localeElements.elementsCopy.get("FormulaElements");
				if( languageSymbols[1]  == null ){
					languageSymbols[1] = (String[]) com.tf.spreadsheet.doc.format.locale.LocaleElementsProvider.getDefaultMap().get("FormulaElements");
				}
			}
		}
		// Slot 0 holds number symbols, 1 formula symbols and 2 currency symbols, each already
		// replaced by the default map's array when the locale had none.
		String[] numberSymbols = languageSymbols[0];
		String[] formulaSymbols = languageSymbols[1];
		String[] currencySymbols = languageSymbols[2];
		

		// Each used entry must be a non-empty string: indices 0 and 1 of the number array, 0 to 3
		// of the formula array and 0 to 2 of the currency array; a shorter array or empty entry
		// throws. The formula array's third and fourth entries go to formulaThirdChar and
		// formulaFourthChar.
		decimalSeparator = numberSymbols[0].charAt(0);
		groupingSeparator = numberSymbols[1].charAt(0);
		formulaFirstChar = formulaSymbols[0].charAt(0);
		formulaSecondChar = formulaSymbols[1].charAt(0);
		formulaFourthChar = formulaSymbols[3].charAt(0);
		formulaThirdChar = formulaSymbols[2].charAt(0);
		currencySymbol = currencySymbols[0];
		currencyChar = currencySymbols[1].charAt(0);
		// True only for an exact lowercase "t"; any other text, such as "T", gives false.
		currencyAfter = currencySymbols[2].equals("t");
	}
}
