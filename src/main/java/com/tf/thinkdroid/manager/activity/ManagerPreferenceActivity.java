/*
 * Shows the file manager's settings screen, stored in a named shared-preferences file and kept in
 * step with the values ManagerPrefs reads. On creation it fills in the back-key choice and its
 * summary, and links the cache management entry to its own screen. On resume it re-reads the
 * stored values into the widgets. When leaving by the back key or the up button, it tells its
 * caller whether the show-hidden-files option changed since the screen opened.
 */
package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.tf.thinkdroid.common.activity.CacheManagementActivity;
import com.tf.thinkdroid.manager.ManagerPrefs;
import com.tf.thinkdroid.manager.R;

public class ManagerPreferenceActivity extends PreferenceActivity {
	String[] backKeySummaries;
	private ListPreference downloadDirPreference;
	ListPreference backKeyPreference;
	private boolean initialShowHiddenFiles;
	private Preference cacheManagementPreference;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Preferences inflated from the XML read and write this named file instead of the
		// activity's default shared preferences.
		getPreferenceManager().setSharedPreferencesName("TFManagerPrefs");
		addPreferencesFromResource(R.xml.preferences_manager);

		// Snapshot taken once at creation, later compared with the current value on exit.
		initialShowHiddenFiles = ManagerPrefs.getInstance(this).isShowHiddenFiles();

		Resources r = getResources();
		// Tablets and phones get different summary texts, which are matched by position to the
		// back-key options.
		if (r.getBoolean(R.bool.isTablet)) {
			backKeySummaries = r.getStringArray(R.array.back_key_summaries_tablet);
		} else {
			backKeySummaries = r.getStringArray(R.array.back_key_summaries_phone);
		}

		backKeyPreference = (ListPreference)findPreference("back_key");
		String backKey = ManagerPrefs.getInstance(this).getBackKey();
		backKeyPreference.setValue(backKey);
		// Entry values must be set before findIndexOfValue on the next line, which searches them;
		// the summary shown is the one at the same index as the stored value.
		backKeyPreference.setEntryValues((CharSequence[]) ManagerPrefs.backKeyOptions.toArray(new CharSequence[0]));
		int backKeyIndex = backKeyPreference.findIndexOfValue(backKey);
		final String summary = backKeySummaries[backKeyIndex];
		backKeyPreference.setSummary(summary);
		backKeyPreference.setNegativeButtonText(R.string.cancel);
		backKeyPreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference p, Object newValue) {
				String strValue = newValue.toString();
				int index = backKeyPreference.findIndexOfValue(strValue);
				backKeyPreference.setSummary(backKeySummaries[index]);
				// Returning true also lets the framework persist the new value.
				backKeyPreference.setValue(strValue);
				return true;
			}
		});
		cacheManagementPreference = findPreference("cache_management");
		cacheManagementPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(ManagerPreferenceActivity.this, CacheManagementActivity.class);
				// Request code 2 ties the result to the cache-management branch of
				// onActivityResult.
				startActivityForResult(intent, 2);
				return true;
			}
		});
		// The home-as-up arrow is enabled only on API levels above 11 with an action bar; its
		// press is handled in onOptionsItemSelected.
		if(11 < Build.VERSION.SDK_INT && getActionBar() != null)
			getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Values may have changed while the screen was in the background, so they are reloaded
		// from ManagerPrefs on each resume.
		String backKey = ManagerPrefs.getInstance(this).getBackKey();
		int backKeyIndex = backKeyPreference.findIndexOfValue(backKey);
		backKeyPreference.setSummary(backKeySummaries[backKeyIndex]);

		CheckBoxPreference confirmDeletionPref = (CheckBoxPreference)findPreference("confirm_deletion");
		confirmDeletionPref.setChecked(ManagerPrefs.getInstance(this).isConfirmDeletion());

		CheckBoxPreference showHiddenFilesPref = (CheckBoxPreference)findPreference("show_hidden_files");
		showHiddenFilesPref.setChecked(ManagerPrefs.getInstance(this).isShowHiddenFiles());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String dir = data.getStringExtra("selected_dir");
			downloadDirPreference.setSummary(dir);
			downloadDirPreference.setValue("specified");
			ManagerPrefs.getInstance(this).prefs.edit().putString("download_dir", dir)
			.commit();
		}
		else if (requestCode == 2 && resultCode == 500){
			// A result code of 500 from the cache management screen is passed straight to this
			// activity's caller, and this screen closes too.
			setResult(resultCode);
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// The result is set before the superclass handles the key and finishes the activity,
			// so the caller receives it.
			boolean showHiddenFilesOptionChanged = initialShowHiddenFiles != ManagerPrefs.getInstance(this).isShowHiddenFiles();

			Intent intent = new Intent();
			intent.putExtra("showHiddenFilesOptionChanged", showHiddenFilesOptionChanged);
			setResult(RESULT_OK, intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home) {
			boolean showHiddenFilesOptionChanged = initialShowHiddenFiles != ManagerPrefs.getInstance(this).isShowHiddenFiles();

			Intent intent = new Intent();
			intent.putExtra("showHiddenFilesOptionChanged", showHiddenFilesOptionChanged);
			// The up button reports android.R.id.home instead of RESULT_OK, which lets the caller
			// tell it apart from the back key.
			setResult(android.R.id.home, intent);
			this.finish();
			return true;
		} else {
			return super.onOptionsItemSelected(item);
		}
	}
}
