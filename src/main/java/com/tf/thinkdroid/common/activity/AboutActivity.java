/*
 * Shows an About screen built from a preference XML and styled from launch extras for theme,
 * action bar icon and title. onCreate fills in the build number and wires click handlers for the
 * license, open-source license and contact entries. It also removes entries that this screen never
 * shows. In SDK mode the license entry unpacks a per-language zipped EULA into the directory from
 * getEulaPath, via extractEula, and then opens its eula.htm in WebViewActivity. A home press
 * returns android.R.id.home as the result code, and onActivityResult passes that code on when a
 * child activity returns it.
 */
package com.tf.thinkdroid.common.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.IntentUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AboutActivity extends PreferenceActivity {
	
	private int themeId = -1;
	private int iconId = -1;
	PreferenceActivity activity;
	private final long delayMillis = 500;
	private long timestamp = 0;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		Bundle data = getIntent().getExtras();
		if (data != null && data.containsKey("theme")) {
			int id = data.getInt("theme");
			// The theme has to be applied before super.onCreate, because the window and its views
			// take their style from the theme set at creation time.
			setTheme(id);
			themeId = id;
		}
		super.onCreate(savedInstanceState);
		// The action bar exists only from API 11, so on older devices the icon and title extras
		// are ignored.
		if (Build.VERSION.SDK_INT >= 11) {
			ActionBar actionBar = getActionBar();
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowTitleEnabled(true);
			
			if (data != null && data.containsKey("iconid")) {
				int id = data.getInt("iconid");
				actionBar.setIcon(id);
				iconId = id;
			}
			
			if (data != null && data.containsKey("title")) {
				int id = data.getInt("title");
				// The title extra is a string resource id, not text; the string it names is
				// formatted into about_title.
				actionBar.setTitle(getResources().getString(R.string.about_title, getResources().getString(id)));
			}
		}
		
		activity = this;
		addPreferencesFromResource(R.xml.pref_about);
		
		// findPreference returns null for a key that is not in pref_about, so every key looked up
		// here and below must exist in that XML or the next call throws.
		Preference pref;
		pref = findPreference("pref_build_num");
		pref.setSummary(ActivityUtil.getBuildNumber(this));
		
		// Without SDK mode the license entry gets no click handler and is removed from the screen
		// instead.
		if (LordedorActivity.mSDKMode) {
			pref = findPreference("pref_license");
			pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
				public boolean onPreferenceClick(Preference p) {
					// Unpacks the EULA again on each click, overwriting files already there; the
					// page opens whenever the language directory exists.
					extractEula(); // write
					String eulaPath = getEulaPath();
					File eula = new File(eulaPath);
					if (!eula.exists()) {
						Log.e("AboutActivity", "eula file dosen`t exists");
					} else {
						File eulaFile = new File(eulaPath + File.separator + "eula.htm");
						
						Intent it = new Intent(AboutActivity.this, WebViewActivity.class);
						it.setData(Uri.fromFile(eulaFile));
						startActivity(it);
					}
					
					return true;
				}
			});

		} else {
			PreferenceScreen preferenceScreen = getPreferenceScreen();
			Preference preference = preferenceScreen.findPreference("pref_license");
			preferenceScreen.removePreference(preference);
		}
		
		pref = findPreference("pref_opensource_license");
		pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = IntentUtils.createLicenseIntent(AboutActivity.this);
				IntentUtils.startActivitySafely(AboutActivity.this, intent);
				return true;
			}
		});
		
		pref = findPreference("pref_contact_us");
		pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			public boolean onPreferenceClick(Preference p) {
				// The recipient comes from the cs_mail_address string parsed as a URI, and
				// ACTION_SENDTO goes to an app that handles that URI's scheme.
				Uri uri=Uri.parse(activity.getString(R.string.cs_mail_address));
				 Intent it = new Intent(Intent.ACTION_SENDTO, uri);
		        	String text = null;
					// The body adds the Android release, the device model and the app version
					// name. If any lookup throws, the trace is printed and text stays null, so the
					// mail opens with a null EXTRA_TEXT.
					try {
						text = 
							activity.getString(R.string.cs_mail_title) + "\n\n\n\n\n" +
							activity.getString(R.string.cs_mail_message) + "\n\n" +
							activity.getString(R.string.cs_mail_android_version) + android.os.Build.VERSION.RELEASE + "\n" +
							activity.getString(R.string.cs_mail_platform) + android.os.Build.MODEL + "\n" +
							activity.getString(R.string.cs_mail_app_version) + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
					} catch (Exception e) {
						e.printStackTrace();
					}
					it.putExtra(android.content.Intent.EXTRA_TEXT, text);
					startActivity(it);
				return true;
			}
		});
		
		// These five entries are removed on every launch, whatever the mode.
		PreferenceScreen preferenceScreen = getPreferenceScreen();
		Preference preference = preferenceScreen.findPreference("pref_about");
		preferenceScreen.removePreference(preference);

		preference = preferenceScreen.findPreference("pref_support");
		preferenceScreen.removePreference(preference);
		
		preference = preferenceScreen.findPreference("pref_terms");
		preferenceScreen.removePreference(preference);
		
		preference = preferenceScreen.findPreference("pref_privacy");
		preferenceScreen.removePreference(preference);
		
		preference = preferenceScreen.findPreference("pref_ack");
		preferenceScreen.removePreference(preference);
		
		getListView().setSelector(R.drawable.actionbar_item_bg);
		// Runs fullscreen, hiding the status bar.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}
	
	/**
	 * Copies until read returns a non-positive count. On a ZipInputStream this stops at the end of
	 * the current entry, so each call copies exactly one entry. The caller supplies the buffer so
	 * that it is reused across entries.
	 */
	private static void copyStream(OutputStream out, InputStream in, byte[] buffer) throws IOException {
		int len = in.read(buffer);
		while (len > 0) {
			out.write(buffer, 0, len);
			len = in.read(buffer);
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		boolean result = false;
		
		switch (item.getItemId()) {
			case android.R.id.home:
				// The home id doubles as the result code, so the caller can tell an up-navigation
				// exit from other results.
				setResult(android.R.id.home);
				finish();
				result = true;
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		
		return result;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When a child activity returned android.R.id.home, this activity adopts that code, so it
		// travels further up the chain when this one finishes.
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == android.R.id.home)
			setResult(resultCode);
	}
	
	/**
	 * get eula file path
	 */
	final String getEulaPath() {
		// Only the language code counts. For example, a ko_KR locale gives <cache root>/eula_ko,
		// while en_US, fr_FR or any other non-Korean locale gives <cache root>/eula_en.
		Locale locale = getResources().getConfiguration().locale;
		String lang = locale.getLanguage();
		boolean isKorean = lang.startsWith("ko");

		String eulaPath = new String(FileUtils.getCacheRootPath() + File.separator + (isKorean ? "eula_ko" : "eula_en"));
		return eulaPath;
	}
	
	/**
	 * extract eula locale file 
	 */
	final boolean extractEula() {
		// Returns true only when every entry was read without a Throwable and the stream closed; a
		// failure part-way leaves the files already written in place.
		boolean result = false;
		Locale locale = getResources().getConfiguration().locale;
		String lang = locale.getLanguage();
		// The language test matches getEulaPath, so the raw archive chosen here is the one
		// unpacked into that path.
		boolean isKorean = lang.startsWith("ko");
		String eulaPath = getEulaPath();
		File extractedFile = new File(eulaPath);
		// mkdirs creates every missing level of the language directory before entries are written
		// into it.
		extractedFile.mkdirs();
		
		final int BUFFER = 8192;
		byte[] buffer = new byte[BUFFER];
		ZipInputStream zis = null;
		try {
	        InputStream is = getResources().openRawResource(isKorean ? R.raw.eula_ko : R.raw.eula_en);
			zis = new ZipInputStream(is);
			ZipEntry entry;
			// Entry names resolve relative to the language directory. A directory entry is created
			// there; a file entry gets its parent created first and is then written from the
			// current entry's bytes.
			while ((entry = zis.getNextEntry()) != null) {
				String name = entry.getName();
				if (entry.isDirectory()) {
					new File(extractedFile, name).mkdir();
				} else {
					File entryFile = new File(extractedFile, name);
					File dir = entryFile.getParentFile();
					if (!dir.exists())
						dir.mkdir();
					FileOutputStream out = new FileOutputStream(entryFile);
					copyStream(out, zis, buffer);
					out.close();
				}
			}
			result = true;
		} catch (Throwable t) {
			t.printStackTrace();
		} finally {
			// A failure to close the zip also reports false, even when extraction itself finished.
			if (zis != null) {
				try {
					zis.close();
				} catch (Throwable t) {
					t.printStackTrace();
					result = false;
				}
			}
		}
		
		return result;
	}	
}
