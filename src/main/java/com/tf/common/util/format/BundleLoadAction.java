/*
 * Wraps a ResourceBundle lookup by base name and locale in a PrivilegedAction, so it can be run
 * through AccessController.doPrivileged and its result cast.
 */
package com.tf.common.util.format;

import java.security.PrivilegedAction;
import java.util.Locale;
import java.util.ResourceBundle;

final class BundleLoadAction implements PrivilegedAction {

	final String baseName;
    final Locale locale;


	BundleLoadAction(String str, Locale objLocale) {
		baseName = str;
		locale = objLocale;
	} 

	/*
	 * Runs from doPrivileged(privileged action).
	 */
	@Override
	public final Object run(){
		return ResourceBundle.getBundle(baseName, locale);
	}
}
