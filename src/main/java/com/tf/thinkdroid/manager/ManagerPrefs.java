/*
 * Lazily created singleton that reads the manager's settings from the private shared-preferences
 * file "TFManagerPrefs" and supplies a default for any key that was never written.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ManagerPrefs {
	
	/**
	 * Allowed stored values for the option settings; the lists are unmodifiable, so adding to them
	 * throws.
	 */
	public static final List overwriteOptions;
	public static final List conflictOptions;
	public static final List backKeyOptions;

	static {
		overwriteOptions = Collections.unmodifiableList(Arrays.asList("specified", "ask"));
		conflictOptions = Collections.unmodifiableList(Arrays.asList("specified", "ask"));
		backKeyOptions = Collections.unmodifiableList(Arrays.asList("toparent", "quit"));
	}

	private static ManagerPrefs instance;
	private static String defaultBackKey;
	public SharedPreferences prefs;
	
	private ManagerPrefs(Context context) {
		prefs = context.getSharedPreferences("TFManagerPrefs", Context.MODE_PRIVATE);
		// Fallback for back_key when the user never chose one; it is one of backKeyOptions.
		defaultBackKey = "toparent";
	}

	public static ManagerPrefs getInstance(Context context) {
		// The first caller's context opens the preferences, and contexts passed on later calls are
		// ignored.
		if (instance == null) {
			instance = new ManagerPrefs(context);
		}
		return instance;
	}
	
	public final boolean isConfirmDeletion() {
		return prefs.getBoolean("confirm_deletion", true);
	}
	
	public final boolean isShowHiddenFiles() {
		return prefs.getBoolean("show_hidden_files", false);
	}
	
	public final String getBackKey() {
		return prefs.getString("back_key", defaultBackKey);
	}
}
