/*
 * Reads text from the common UI resource bundle for the locale that LocaleUtil currently reports.
 * getFormatted replaces every "%s" in the pattern with the given parameter.
 */
package com.tf.common.util;

import com.tf.common.i18n.LocaleUtil;

import java.util.regex.Matcher;

public final class ResourceManager {

	public static BundleBase getUIBundle() {
		ClassLoader cls = BundleBase.class.getClassLoader();
		return BundleBase.getBundle("com.tf.common.resources.CommonUIResource", LocaleUtil.getLocale(), cls);
	}

	public static String getString(String key) {
		return getUIBundle().getString(key);
	}
	
	public static String getFormatted(String key, String para) {
		String pattern = getString(key);
		if (pattern.indexOf("%s") >= 0) {
			// quoteReplacement makes any '$' or '\' in the parameter come out literally instead of
			// being read as a group reference.
			pattern = pattern.replaceAll("%s", Matcher.quoteReplacement(para));
		}
		return pattern;
	}

}
