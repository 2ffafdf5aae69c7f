/*
 * A callback contract with one hook for a locale change and one for a reset.
 */
package com.tf.thinkdroid.common.receiver;

public interface LocaleChangeListener {

	void onLocaleChanged();

	void onLocaleReset();
}
