/*
 * Wraps the shared preferences file CommonPrefs, opened with mode 0 (private). The static instance
 * field is left for callers to assign.
 */
package com.tf.thinkdroid.common.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsHolder {
	public SharedPreferences prefs;
	public static PrefsHolder instance;
	
	public PrefsHolder(Context context) {
		prefs = context.getSharedPreferences("CommonPrefs", 0);
	}
}
