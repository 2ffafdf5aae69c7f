/*
 * Shows the viewer's preference screen from an XML resource and adds a debug checkbox when a build
 * resource flag allows it. On API 11 and above it removes the full-screen preference and turns on
 * the action bar's up button. The window is always set to full-screen, and the up button closes
 * the screen.
 */
package com.lordedor.office;

import android.app.ActionBar;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;

import kr.co.lordedor.hancomviewer.viewer.R;

public class HwpViewerPreferenceActivity extends PreferenceActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		ListView list = getListView();
		list.setSelector(R.drawable.actionbar_item_bg);
		
		addPreferencesFromResource(R.xml.preferences_hwp_viewer);
		
		Resources resources = getResources();
		
		// When true, a Debug Settings category is appended after the XML preferences, holding one
		// checkbox stored under the key enable_debug.
		boolean enableDebugPref = resources.getBoolean(R.bool.build_config_enable_debug_pref);
		
		if (enableDebugPref) {
			PreferenceScreen screen = getPreferenceScreen();
			
			PreferenceCategory prefCat = new PreferenceCategory(this);
			prefCat.setTitle("Debug Settings");
			screen.addPreference(prefCat);
			
			CheckBoxPreference debugPref = new CheckBoxPreference(this);
			debugPref.setTitle("Enable debug");
			debugPref.setKey("enable_debug");
			
			prefCat.addPreference(debugPref);
		}
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Remove the full screen option on API 11 and above
			PreferenceScreen screen= getPreferenceScreen();
			Preference fullScrPref = findPreference("lordedor_viewer_use_fullscreen");
			// findPreference returns null when the XML has no such key, so removal happens only
			// when both the screen and the preference exist.
			if (screen != null && fullScrPref != null) {
				screen.removePreference(fullScrPref);
			}
			
			ActionBar actionBar = getActionBar();
			
			if (actionBar != null) {
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setDisplayShowTitleEnabled(true);
			}
		}
		
		// Show in full screen
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = false;
		
		switch (item.getItemId()) {
		// The up button enabled above finishes the activity, and the event is reported as handled.
		case android.R.id.home:
			finish();
			retval = true;
			
			break;
			
		default:
			retval = super.onOptionsItemSelected(item);
			break;
		}

		return retval;
	}
}
