/*
 * Builds the Write viewer's settings screen in code and stores the choices in the app's default
 * SharedPreferences. onCreate calls initialize, which builds a new PreferenceScreen with a "view"
 * category holding one comment-visibility checkbox. addDictionaryPreference and addShowEditMark
 * add further categories to a screen the caller passes in. Clicking the dictionary entry opens a
 * dialog that lists every Languages value by its localized label. Choosing a label maps it back to
 * an enum, commits the enum's name under DICTIONARY_LANGUAGE and calls initialize again to rebuild
 * the screen.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceGroup;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.ListView;

import com.tf.common.i18n.LocaleUtil;
import com.tf.thinkdroid.common.widget.wiktionary.IDicContentHelper.Languages;
import com.tf.thinkdroid.write.ni.R;

/**
 * Write viewer application preferences UI.
 */
public class WriteViewerPreferences extends PreferenceActivity {

	/**
	 * Whether show scrolling toolbar or not.
	 */
	public static final String SHOW_SCROLLING_TOOLS = "write_pref_key_show_scrolling_tools";

	/**
	 * Holds the Languages name produced by toString and is read back with Languages.valueOf, so
	 * the stored text must match a constant name exactly.
	 */
	public static final String DICTIONARY_LANGUAGE = "write_pref_key_dictionary_language";

	public static final String AUTO_SAVE = "write_pref_key_auto_save";

	public static final String ALWAYS_AUTO_SAVE = "write_pref_key_always_auto_save";
	public static final String IDLETIME_AUTO_SAVE = "write_pref_key_idle_time_auto_save";
	public static final String CREATE_BACKUP = "write_pref_key_create_backup";

	public static final String SHOW_COMMENT = "write_pref_key_show_comment";
	public static final String SHOW_ALL_MARKS = "write_pref_key_show_all_marks";

	public static final String DISPLAY_MODE = "write_pref_key_display_mode";
	public static final String FLOW_VIEW = "write_pref_key_flow_view";

	public static final String SHOW_DETECT_SHAPES = "write_pref_show_detect_shapes";
	public static final String SHOW_BOOK_MARKS = "write_pref_key_show_book_marks";
	public static final String SHOW_SMART_ZOOM = "write_pref_key_show_smart_zoom";
	public static final String SHOW_PICTURE_PLACEHOLDERS = "write_pref_key_show_picture_placeholders";
	public static final String FULLSCREEN = "write_pref_key_fullscreen";

	public static final String BUILD_NUMBER = "write_pref_key_build_number";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initialize();

		// The up arrow and title are turned on only when SDK_INT is above 11, so on API 11 itself
		// this block is skipped even if an action bar exists.
		if (getActionBar() != null && 11 < Build.VERSION.SDK_INT) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setDisplayShowTitleEnabled(true);
		}
		getListView().setSelector(R.drawable.actionbar_item_bg);

		// Fullscreen hides the status bar while this screen is shown.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
	}

	/**
	 * Initialize the settings.
	 */
	protected void initialize() {
		// A new screen is made on every call, so calling initialize again replaces the whole list
		// rather than appending to it.
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		Resources res = getResources();

		// Show Type Settings
		PreferenceCategory showType = new PreferenceCategory(this);
		showType.setTitle(res.getString(R.string.view));
		root.addPreference(showType);

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		// The stored value is read first, with true when the key is absent, and passed on as the
		// default so the checkbox matches what is already saved.
		boolean isShowComment = prefs.getBoolean(SHOW_COMMENT, true);
		// hasCheckbox is true, so a CheckBoxPreference is created and it persists a boolean under
		// SHOW_COMMENT.
		addPreference(showType, SHOW_COMMENT, //
				res.getString(R.string.show_all_comments), //
				res.getString(R.string.show_or_hide_all_comments), true, true, isShowComment);

		// End
		setPreferenceScreen(root);
	}

	/**
	 * Add the toggle button preference.
	 * 
	 * @param root The root preference screen.
	 * @param key The key.
	 * @param title The title.
	 * @param message The message.
	 * @param hasCheckbox Whether has check box or not.
	 * @param enable Whether enable or not.
	 * @param defaultValue The default value, or {@code null} for none.
	 */
	protected void addPreference(PreferenceGroup root, String key, String title, String message,
			boolean hasCheckbox, boolean enable, Object defaultValue) {
		Preference preference;
		// A CheckBoxPreference persists a boolean; a plain Preference only shows its title and
		// summary and reacts to clicks.
		if (hasCheckbox) {
			preference = new CheckBoxPreference(this);
		} else {
			preference = new Preference(this);
		}
		preference.setKey(key);
		preference.setTitle(title);
		preference.setSummary(message);
		preference.setEnabled(enable);
		// Passing null leaves the framework default unset instead of storing null.
		if (defaultValue != null) {
			preference.setDefaultValue(defaultValue);
		}
		root.addPreference(preference);
	}

	/**
	 * This overload configures a caller-built preference, such as DictionaryPreference, and
	 * ignores hasCheckbox because the type is already chosen.
	 */
	protected void addPreference(PreferenceGroup root, Preference preference, String key,
			String title, String message, boolean hasCheckbox, boolean enable, Object defaultValue) {
		preference.setKey(key);
		preference.setTitle(title);
		preference.setSummary(message);
		preference.setEnabled(enable);
		if (defaultValue != null) {
			preference.setDefaultValue(defaultValue);
		}
		root.addPreference(preference);
	}

	protected void addDictionaryPreference(PreferenceScreen root, Resources res) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		Languages language;
		// With no saved choice the device locale language picks the enum through
		// Languages.fromString. Otherwise the saved name is used, and the ENGLISH fallback in
		// getString is not reached because the key exists.
		if (!prefs.contains(DICTIONARY_LANGUAGE)) {
			language = Languages.fromString(LocaleUtil.getLanguage());
		} else {
			language = Languages.valueOf(prefs.getString(DICTIONARY_LANGUAGE, Languages.ENGLISH.toString()));
		}

		PreferenceCategory dicType = new PreferenceCategory(this);
		dicType.setTitle(res.getString(R.string.dictionary));
		root.addPreference(dicType);
		DictionaryPreference preference = new DictionaryPreference(this);
		// The summary shows the localized label of the current language, for example the Korean
		// label when KOREAN is saved.
		String dictionaryLanguage = res.getString(convertLangEnumToStringId(language));
		addPreference(dicType, preference, DICTIONARY_LANGUAGE, res.getString(R.string.write_dictionary_select_language),
				dictionaryLanguage, false, true, Languages.ENGLISH.toString());
	}

	/**
	 * The category is attached to root before its checkbox is added to it; SHOW_ALL_MARKS defaults
	 * to false.
	 */
	protected void addShowEditMark(PreferenceScreen root, PreferenceCategory showEdit, Resources res) {
		root.addPreference(showEdit);
		addPreference(showEdit, SHOW_ALL_MARKS, //
				res.getString(R.string.write_show_all_marks), //
				res.getString(R.string.write_msg_show_all_marks), true, true, false);
	}

	final class DictionaryPreference extends Preference {
		public DictionaryPreference(Context context) {
			super(context);
		}

		@Override
		protected final void onClick() {
			AlertDialog alertdialog = createSelectLanguageDialog();
			alertdialog.show();
		}
	}

	final AlertDialog createSelectLanguageDialog() {
		final Resources res = getResources();
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		alert.setTitle(R.string.write_dictionary_select_language);

		Languages[] languages = Languages.values();
		// Labels follow enum declaration order, so cs[i] is the label for languages[i].
		CharSequence[] cs = new String[languages.length];
		for (int i = 0; i < languages.length; i++) {
			cs[i] = res.getString(convertLangEnumToStringId(languages[i]));
		}
		alert.setItems(cs, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Languages language = null;

				// The choice is resolved by comparing label text, not the index. The first
				// matching branch wins, and a label that matches none leaves language null, so the
				// dialog only closes.
				ListView listView = ((AlertDialog)dialog).getListView();
				String selectedItem = listView.getItemAtPosition(which).toString();

				if (selectedItem.equals(res.getString(R.string.write_dictionary_english))) {
					language = Languages.ENGLISH;
				} else if (selectedItem.equals(res.getString(R.string.write_dictionary_korean))) {
					language = Languages.KOREAN;
				} else if (selectedItem.equals(res.getString(R.string.write_dictionary_japanese))) {
					language = Languages.JAPANESE;
				} else if (selectedItem.equals(res.getString(R.string.write_dictionary_spanish))) {
					language = Languages.SPANISH;
				} else if (selectedItem.equals(res.getString(R.string.write_dictionary_french))) {
					language = Languages.FRENCH;
				} else if (selectedItem.equals(res.getString(R.string.write_dictionary_portuguese))) {
					language = Languages.PORTUGUESE;
				} else if (selectedItem.equals(res.getString(R.string.write_dictionary_chinese))) {
					language = Languages.CHINESE;
				}
				if (language != null) {
					SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(
							getApplicationContext()).edit();
					editor.putString(DICTIONARY_LANGUAGE, language.toString());
					// commit writes synchronously, so the new value is stored before initialize
					// rebuilds the screen.
					editor.commit();
					initialize();
				}
				dialog.dismiss();
			}
		});
		return alert.create();
	}

	private int convertLangEnumToStringId(Languages language) {
		int id;
		// ENGLISH and any constant without its own case both map to the English label.
		switch (language) {
		case KOREAN:
			id = R.string.write_dictionary_korean;
			break;
		case JAPANESE:
			id = R.string.write_dictionary_japanese;
			break;
		case SPANISH:
			id = R.string.write_dictionary_spanish;
			break;
		case FRENCH:
			id = R.string.write_dictionary_french;
			break;
		case PORTUGUESE:
			id = R.string.write_dictionary_portuguese;
			break;
		case CHINESE:
			id = R.string.write_dictionary_chinese;
			break;
		case ENGLISH:
		default:
			id = R.string.write_dictionary_english;
		}
		return id;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home arrow closes this screen by finishing the activity.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
