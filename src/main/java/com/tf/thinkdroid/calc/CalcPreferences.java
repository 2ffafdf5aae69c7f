/*
 * Builds the calc settings screen in code. It holds a View category header followed by one
 * checkbox for showing hidden sheets. The checkbox persists under calc.showHiddenSheets in the
 * default shared preferences, and isShowHiddenSheets reads it back from there. The launch extras
 * decide whether the action bar shows an up button, and the home item closes the screen.
 */
package com.tf.thinkdroid.calc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.view.WindowManager;

import com.tf.thinkdroid.calc.viewer.R;
import com.tf.thinkdroid.common.preference.TFCheckBoxPreference;

public class CalcPreferences extends PreferenceActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    final Intent intent = getIntent();
    @SuppressWarnings("unused")
    final boolean isForWeb = intent.getBooleanExtra("BackupEnable", true);
    final boolean isPreloadVer = intent.getBooleanExtra("SDKMode", false);
    @SuppressWarnings("unused")
    final int remainDays = intent.getIntExtra("remaindDays", 1);
    
    final Resources res = getResources();
    final PreferenceScreen prefRoot = getPreferenceManager().createPreferenceScreen(this);
    
    {
      // Add calc preferences
      final PreferenceCategory prefCalc = new PreferenceCategory(this);
      final String calcTitle = res.getString(R.string.view);
      prefCalc.setTitle(calcTitle);
      // The checkbox is added to the root screen, not to this category, so the category only acts
      // as a heading placed before it.
      prefRoot.addPreference(prefCalc);
      
      Preference prefShowHiddenSheets = new TFCheckBoxPreference(this);
      final String title = res.getString(R.string.calc_show_hidden_sheets);
      final String summary = res.getString(R.string.calc_msg_shows_hidden_sheets);
      // Must match the key that isShowHiddenSheets reads. If only one of the two changes, that
      // method always sees the default false.
      prefShowHiddenSheets.setKey("calc.showHiddenSheets");
      prefShowHiddenSheets.setTitle(title);
      prefShowHiddenSheets.setSummary(summary);
      prefRoot.addPreference(prefShowHiddenSheets);
    }
  
    // Runs only for launches that are not in SDK mode, on API 12 or later, and with an action bar
    // present. For example, API 11, or an SDKMode extra of true, skips it.
    if (!isPreloadVer && 11 < android.os.Build.VERSION.SDK_INT && getActionBar() != null) {
      getActionBar().setDisplayHomeAsUpEnabled(true);
      getActionBar().setDisplayShowTitleEnabled(true);
    }
    setPreferenceScreen(prefRoot);
    
    getListView().setSelector(R.drawable.actionbar_item_bg);
    getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
  }

  public static boolean isShowHiddenSheets(Context context) {
    SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
    // Returns false when the checkbox has never been saved.
    final boolean isShow = sp.getBoolean("calc.showHiddenSheets", false);
    return isShow;
  }
  
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean bConsumed = false;
    // The up button in the action bar arrives as android.R.id.home and only closes the screen; any
    // other item goes to the superclass.
    if (item.getItemId() == android.R.id.home) {
      finish();
      bConsumed = true;
    } else {
      bConsumed = super.onOptionsItemSelected(item);
    }
    return bConsumed;
  }

}
