/*
 * Builds one view-mode settings screen of three check boxes backed by the default
 * SharedPreferences. It also offers static getters and setters that read and write those same keys
 * for the rest of the app. The screen's check boxes and the accessors share their string keys, so
 * a key renamed in one place must be renamed in the other. Reads go through getBooleanPref and
 * writes go through putBooleanPref.
 */
package com.tf.thinkdroid.show;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.WindowManager;

import com.tf.thinkdroid.common.preference.TFCheckBoxPreference;
import com.tf.thinkdroid.show.common.R;

public class ShowPreferences extends PreferenceActivity {
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		boolean SDKMode = getIntent().getBooleanExtra("SDKMode", false); 
		int remaindDays = getIntent().getIntExtra("remaindDays", 1);
		Resources res = getResources();
		// Preferences are built in code and added to this screen in the order they are shown.
		PreferenceScreen prefActivity = getPreferenceManager().createPreferenceScreen(this);

		// view mode
		{
			PreferenceCategory prefCat = new PreferenceCategory(this);
			prefCat.setTitle(res.getString(R.string.show_label_category_view));
			prefActivity.addPreference(prefCat);

			prefActivity.addPreference(setupPreference(new TFCheckBoxPreference(this),
					"show.showHiddenSlides", 
					res.getString(R.string.show_label_show_hidden_slides),
					res.getString(R.string.show_desc_show_hidden_slides)));
			
			{
				// Ink annotations and comments default to true here, matching the defaults in
				// isShowInkAnnotations and isShowAllComments, so the box and the getter agree
				// before the user changes them; hidden slides get no default here, matching its
				// getter's false.
				Preference pref = setupPreference(new TFCheckBoxPreference(this),
						"show.showInkAnnotations", 
						res.getString(R.string.show_label_show_ink_annotations),
						res.getString(R.string.show_desc_show_ink_annotations));
				pref.setDefaultValue(true);
				prefActivity.addPreference(pref);
			}
			
			{
				Preference pref = setupPreference(new TFCheckBoxPreference(this),
						"show.showAllComments", 
						res.getString(R.string.show_label_show_all_comments),
						res.getString(R.string.show_desc_show_all_comments));
				pref.setDefaultValue(true);
				prefActivity.addPreference(pref);
			}
		}
		
		setPreferenceScreen(prefActivity);
		
		// The check is strictly greater than HONEYCOMB, so the Up arrow and title are set only
		// from API 12 on, and only when an action bar exists.
		if (Build.VERSION_CODES.HONEYCOMB < Build.VERSION.SDK_INT && getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setDisplayShowTitleEnabled(true);
		}
		getListView().setSelector(R.drawable.actionbar_item_bg);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}
	private static Preference setupPreference(Preference pref, String key, String title, String summary) {
		pref.setKey(key);
		pref.setTitle(title);
		pref.setSummary(summary);
		return pref;
	}
	
	public static int getTransitionType(android.content.Context show) {
		// Falls back to 1 when the key is missing, through the default string "1", and when the
		// stored string is not an integer; for example, "fade" leaves the value at 1.
		int type = 1;
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(show);
		String strType = preferences.getString(show.getString(R.string.show_pref_transition_type), "1");
		try{
			type = Integer.parseInt(strType);
		}catch (NumberFormatException e) {}
		return type;
	}
	
	public static Boolean getCreateBackupCopy(android.content.Context show) {
		return getBooleanPrefById(show, R.string.show_pref_create_backup_copy, false);
	}
	
	/**
	 * Whether show hidden slides
	 */
	public static Boolean isShowHiddenSlides(android.content.Context show) {
		return getBooleanPref(show, "show.showHiddenSlides", false);
	}
	
	/**
	 * Whether show ink annotations
	 */
	public static Boolean isShowInkAnnotations(android.content.Context ctx) {
		return getBooleanPref(ctx, "show.showInkAnnotations", true);
	}
	
	public static void setShowInkAnnotations(android.content.Context ctx, boolean b) {
		putBooleanPref(ctx, "show.showInkAnnotations", b);
	}
	
	/**
	 * Whether show all comments
	 */
	public static Boolean isShowAllComments(android.content.Context ctx) {
		return getBooleanPref(ctx, "show.showAllComments", true);
	}
	
	public static void setShowAllComments(android.content.Context ctx, boolean b) {
		putBooleanPref(ctx, "show.showAllComments", b);
	}
	
	public static Boolean isShowDetectShapes(android.content.Context show) {
		return getBooleanPrefById(show, R.string.show_pref_show_detect_shapes, false);
	}
	
	public static void setShowDetectShapes(android.content.Context show, boolean b) {
		putBooleanPref(show, show.getString(R.string.show_pref_show_detect_shapes), b);
	}
	
	private static Boolean getBooleanPrefById(android.content.Context ctx, int key, boolean defValue) {
		return getBooleanPref(ctx, ctx.getString(key), false);
	}
	
	/**
	 * Looks up the default SharedPreferences on every call, so nothing is cached between reads.
	 */
	private static Boolean getBooleanPref(android.content.Context ctx, String key, boolean defValue) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
		return preferences.getBoolean(key, defValue);
	}

	private static void putBooleanPref(android.content.Context ctx, String key, boolean b) {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(key, b);
		// commit writes synchronously and blocks the caller until the write finishes; its returned
		// success flag is ignored.
		editor.commit();
	}
	
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		boolean ret = true;
		switch(item.getItemId()){
			// The action bar's Up button closes this screen; every other item goes to the default
			// handling.
			case android.R.id.home:
				finish();
				break;
			default:
				ret = super.onOptionsItemSelected(item);
				break;
		}
		return ret;
	}
}
