package com.tf.spreadsheet.doc.format;

import java.util.Hashtable;

/**
 *  The class to manage and cache localized format strings
 */
public class InternalFormatStrings {

	
	public String[] formatStrings;
	
	private static final Hashtable cache = new Hashtable(3);
	
	public InternalFormatStrings() {
		loadFormatStrings(com.tf.common.i18n.LocaleUtil.currentLocale());
	}
	
	/**
	 * loads the format strings from the bundle and puts it into the cache
	 * and then puts it to the member variable of this class 
	 * if it was not in the cache.
	 */
	private void loadFormatStrings(java.util.Locale locale) {
		synchronized(InternalFormatStrings.class){
			this.formatStrings = (String[])cache.get(locale);
			if(this.formatStrings == null){
				com.tf.common.util.BundleBase bundle = com.tf.common.util.BundleBase.getBundle(
						"com.tf.spreadsheet.doc.format.locale.InternalFormat", locale, this.getClass().getClassLoader());
				
				// The bundle must define formatStringCount and formatString0 to
				// formatString(count-1). A non-numeric count throws NumberFormatException.
				int size = Integer.parseInt(bundle.getString("formatStringCount"));
				String[] fsArray = new String[size];
				
				for(int i = 0;i<size;i++){
					fsArray[i] = bundle.getString("formatString"+i); 
				}
				formatStrings = fsArray;
				cache.put(locale, formatStrings);
			}
		}
	}
}
