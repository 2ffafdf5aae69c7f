/*
 * Lists the projects passed in the "project" intent extra as preference rows, titled with the
 * project name and summarised with its license name. Optional "theme" and "iconid" extras set the
 * theme and the action bar icon. Without a project array the activity finishes at once. Tapping a
 * row opens the project's URL through IntentUtils, and a tap within 500 ms of the last accepted
 * one is ignored. The home button finishes with a result.
 */
package com.seltatec.showlicense.android;

import android.app.ActionBar;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.view.WindowManager;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.seltatec.showlicense.LicensedProject;

public class LicenseListActivity extends PreferenceActivity {

    private final long clickInterval = 500;
    long lastClickTime = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        
        //get intent parameters
        Bundle params = getIntent().getExtras();

        //check theme
        if(params != null && params.containsKey("theme")) {
            // The theme is applied before super.onCreate so it takes effect when the window and
            // views are created.
            this.setTheme(params.getInt("theme"));
        }
        
        super.onCreate(savedInstanceState);

        // The array is read only when extras exist; a missing key also ends in finish.
        Parcelable[] projectArray = params == null ? null : (Parcelable[])getIntent().getExtras().get("project");
        if(projectArray == null) {
            finish();
            return ;
        }
        
        //add preference from xml
        addPreferencesFromResource(R.xml.pref_opensource_licenses);
        
        PreferenceScreen root = getPreferenceScreen();

        //add project list
        if(projectArray != null) {
            // Removes the preferences loaded from the XML resource, so the screen holds only the
            // project rows.
            root.removeAll();
            
            for(int i=0; i<projectArray.length; i++) {
                final LicensedProject project = (LicensedProject)projectArray[i];
                Preference prefItem = new Preference(this);
                prefItem.setTitle(project.name);
                prefItem.setSummary(project.license.name);
                
                prefItem.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        //check double click
                        long nowClickTime = System.currentTimeMillis();
                        // lastClickTime is one field for the whole activity, so the check covers
                        // taps on any row: with the last tap at 1000 ms, a tap at 1300 ms is
                        // ignored and reported as handled.
                        if(lastClickTime+clickInterval > nowClickTime) {
                            return true;
                        }
                        
                        lastClickTime = nowClickTime;
                        
                        //open project site
                        if(project != null && project.url != null) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(project.url));    
                            IntentUtils.startActivitySafely(LicenseListActivity.this, intent);
                        }
                        
                        return false;
                    }
                });
                
                root.addPreference(prefItem);
            }
        }

        //set action bar
        final ActionBar actionBar = getActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            
            if(params != null && params.containsKey("iconid")) {
                actionBar.setIcon(params.getInt("iconid"));
            }
        }
        
        getListView().setSelector(R.drawable.actionbar_item_bg);

        /* Full screen, without laying out over the whole screen */
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:     /* action bar selected */
            // The home item's id also serves as the result code returned to the caller.
            setResult(android.R.id.home);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
