/*
 * Specialises the office viewer for .hwp documents: it supplies the suffix and MIME type and maps
 * six hwp_ preferences to numbered view options, both when a file opens and when a preference
 * changes. Bookmarks are stored under an hwp sub-URI with the current page as their offset. When a
 * different document is sent to a running instance, the activity closes and schedules a fresh
 * start for the new document.
 */
package com.lordedor.office;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.Toast;

import kr.co.lordedor.hancomviewer.viewer.R;

public class LordedorHwpViewerActivity extends LordedorOfficeViewerActivity{

  @Override
  protected String getSuffix() {
  	return ".hwp";
  }
  
  /**
   * Acts only when both the new and current intents carry a URI: the same URI shows a toast and
   * keeps the open document, while a different one finishes this activity and schedules the new
   * intent 500 ms later.
   */
  @Override
  protected void onNewIntent(Intent intent) {
  	Uri newUri = intent.getData();
  	if(null != newUri && null != getIntent() && null != getIntent().getData()) {
      	if(newUri.equals(getIntent().getData())) {
          	Toast.makeText(this, getString(R.string.msg_same_document_open), Toast.LENGTH_SHORT).show();
          } else {
          	finish();
          	redirectIntent(intent, 500L, 0);
          }
      }	
  }
  
  /**
   * Schedules the intent to start a new viewer activity after the given delay.
   */
  protected void redirectIntent(Intent intent, long delay, int reqCode) {
  	// RTC_WAKEUP fires at wall-clock time plus the delay; FLAG_UPDATE_CURRENT reuses a pending
  	// intent with the same request code and replaces its extras with those of the new intent.
  	AlarmManager am = (AlarmManager) LordedorHwpViewerActivity.this.getSystemService(Context.ALARM_SERVICE);
      PendingIntent pi = PendingIntent.getActivity(LordedorHwpViewerActivity.this, reqCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
      am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delay, pi);
  }
  
  @Override
  protected String getMimeType() {
  	return "application/haansofthwp";
  }

  /**
   * Turns a boolean preference into the 1 or 0 that setOption takes.
   */
  private static int getIntFromBooleanPref(SharedPreferences sp, String settingKey, boolean defaultValue) {
    boolean boolValue = sp.getBoolean(settingKey, defaultValue);
    return boolValue ? 1 : 0;
}
    
    /**
     * Each known key maps to an option index from 0 to 5, with the same defaults as onOpenFile;
     * for example, turning hwp_show_memo on calls setOption(5, 1). Other keys are handled only by
     * the parent.
     */
    @Override
    protected void onPreferenceChanged(SharedPreferences sp, String key) {
        super.onPreferenceChanged(sp, key);
        if (key.equals("hwp_show_page_layout")) {
            int value = getIntFromBooleanPref(sp, key, true);
            mLordedorOfficeView.setOption(0, value);
        } else if (key.equals("hwp_show_paragraph_marks")) {
            int value = getIntFromBooleanPref(sp, key, false);
            mLordedorOfficeView.setOption(1, value);
        } else if (key.equals("hwp_show_control_marks")) {
            int value = getIntFromBooleanPref(sp, key, false);
            mLordedorOfficeView.setOption(2, value);
        } else if (key.equals("hwp_show_images")) {
            int value = getIntFromBooleanPref(sp, key, true);
            mLordedorOfficeView.setOption(3, value);
        } else if (key.equals("hwp_show_transparent_lines")) {
            int value = getIntFromBooleanPref(sp, key, false);
            mLordedorOfficeView.setOption(4, value);
        } else if (key.equals("hwp_show_memo")) {
            int value = getIntFromBooleanPref(sp, key, false);
            mLordedorOfficeView.setOption(5, value);
        }
    }
    /**
     * Applies all six options after the parent has opened the file; keep the defaults in step with
     * onPreferenceChanged so a view looks the same whichever path set it.
     */
    @Override
    protected void onOpenFile() {
        super.onOpenFile();
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        {
            int value = getIntFromBooleanPref(sp, "hwp_show_page_layout", true);
            mLordedorOfficeView.setOption(0, value);
        }
        {
            int value = getIntFromBooleanPref(sp, "hwp_show_paragraph_marks", false);
            mLordedorOfficeView.setOption(1, value);
        }
        {
            int value = getIntFromBooleanPref(sp, "hwp_show_control_marks", false);
            mLordedorOfficeView.setOption(2, value);
        }
        {
            int value = getIntFromBooleanPref(sp, "hwp_show_images", true);
            mLordedorOfficeView.setOption(3, value);
        }
        {
            int value = getIntFromBooleanPref(sp, "hwp_show_transparent_lines", false);
            mLordedorOfficeView.setOption(4, value);
        }
        {
            int value = getIntFromBooleanPref(sp, "hwp_show_memo", false);
            mLordedorOfficeView.setOption(5, value);
        }
    }

    @Override
    protected Uri getBookmarksUri() {
        // Appends the path segment hwp to the parent's bookmarks URI, keeping HWP bookmarks apart
        // from other document types.
        return Uri.withAppendedPath(super.getBookmarksUri(), "hwp");
    }

    @Override
    protected void addBookmark() {
        // Adds a bookmark only when mResult is 0, storing the current page as its offset with no
        // name or description.
        if (mResult == 0) {
            Uri uri = getBookmarksUri();
            int offset = mLordedorOfficeView.getCurrentPage();
            BookmarksAdapter.insert(this, uri, null, null, mPath, offset);
            Toast.makeText(this, R.string.lordedor_viewer_bookmark_added, Toast.LENGTH_SHORT).show();
        }
    }
}
