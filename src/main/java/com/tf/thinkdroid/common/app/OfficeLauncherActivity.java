/*
 * Takes an incoming intent carrying a file or content URI, works out its MIME type, and forwards
 * that same intent through a short alarm before closing itself. It runs from onCreateBeWraped, so
 * the base class's permission checks come first. A file URI must name an existing file; office
 * extensions get a type and are pinned to this package, other supported extensions only get a
 * type. A content URI takes the resolver's type or, failing that, the extension from the media
 * DATA column. Other schemes show a not-found dialog, a launch from recents schedules a fresh
 * launcher instead, and a missing intent or missing data simply finishes.
 */
package com.tf.thinkdroid.common.app;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.common.util.MimeTypes;

import java.io.File;

/**
 * {@link OfficeLauncherActivity} which receive InterPackage Event form Android Application Framework <br/>
 * Parse Uri etc. scheme and pass them to Android Application Framework
 */
public class OfficeLauncherActivity extends LordedorActivity {
	/**
	 * Static, so all instances share it; onCreateBeWraped overwrites the initial value with this
	 * app's package name before any intent is pinned to it.
	 */
	private static String targetPackageName = "com.tf.thinkdroid.pantech";
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateBeWraped(Bundle savedInstanceState) {
		super.onCreateBeWraped(savedInstanceState);
		targetPackageName = getPackageName();
        Intent intent = getIntent();

        if (intent == null) {
            finish();
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
        	// Launched from the recent history: relaunch a fresh launcher instead
            final Intent newIntent = new Intent(this, OfficeLauncherActivity.class);
        	scheduleRelaunch(newIntent);
            finish();
        } else {
            // Clearing all flags removes the launched-from-history bit and any other caller flags
            // before the intent is reused.
            intent.setFlags(0);

            Uri data = intent.getData();
            if (data != null && data.getScheme() != null) {
                if (data.getScheme().equals(ContentResolver.SCHEME_FILE)) {
					String path = data.getPath();

					File file = new File(path);
					String mimeType = null;
					// A missing file finishes this launcher activity without relaunching.
					if (!file.exists()) {
						finish();
						return;
					}

					// Clearing the component makes the relaunch resolve a handler from data, type
					// and package rather than the intent's original explicit target.
					intent.setComponent(null);
					String fileExts = FileUtils.getFileExtension(file);
					if (ActivityUtil.isOfficeExtension(fileExts)) {
						// With debug logging enabled the intent is not pinned to this package, so
						// other installed handlers may also match.
						if (!DebugLog.isDebugEnabled())
							intent.setPackage( targetPackageName );
						mimeType = MimeTypes.getMimeType(fileExts);
						intent.setDataAndType(data, mimeType);
					} else if (ActivityUtil.isSupportedExtension(fileExts)) {
						mimeType = MimeTypes.getMimeType(fileExts);
						intent.setDataAndType(data, mimeType);
					}
					
					scheduleRelaunch(intent);
					finish();
                } else if (data.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
                	intent.setComponent(null);
                	String mimeType = intent.resolveType(getContentResolver());
                	if (mimeType == null) {
                		// The resolver gave no type: derive it from the file path's extension
                    	Cursor c = managedQuery(data, 
                				new String[] { MediaStore.Images.Media.DATA }, 
                				null, null, null);
                		
                		String filePath = null;
                		if (c != null) {
                			if (c.moveToFirst()) {
                        		int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                            	filePath = c.getString(columnIndex);
                			} 
                			if (c != null)
                				c.close();
                		}
                		if (filePath != null)
                			mimeType = MimeTypes.getMimeType(filePath.substring(filePath.lastIndexOf(".") + 1));
                	}
                	if (mimeType == null) {
                		Log.w("OfficeLauncherActivity", "Can not handle this intent." );
                		finish();
                	} else {
                		// The "application/hwp" type is left unpinned, so any installed handler
                		// for it may open the file.
                		if (! mimeType.equals("application/hwp") )
                			intent.setPackage( targetPackageName );
                		intent.setDataAndType(data, mimeType);
                		Log.v("ReceiveMIME", mimeType != null? mimeType:"null");
                		scheduleRelaunch(intent);
                		finish();
                	}
                } else {
                	// The not-found message is formatted with an empty string, so no file name
                	// appears in it.
                	String msg = String.format(getString(R.string.msg_file_not_found), "");

                    new AlertDialog.Builder(this)
                        .setTitle(R.string.app_name)
                        .setMessage(msg)
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        	public final void onCancel(DialogInterface dialog) {
                        		finish();
                        	}
                        })
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            public final void onClick(DialogInterface dialog, int whichButton) {
                            	finish();
                            }
                        })
                        .show();
                }
            } else {
                finish();
            }
        }
    }
    
    /**
     * Uses request code 0 with FLAG_UPDATE_CURRENT, so a matching earlier pending intent is reused
     * with the newest extras. RTC_WAKEUP reads 100 as wall-clock milliseconds since the epoch, a
     * time already past, so the alarm fires at once.
     */
    private void scheduleRelaunch(Intent intent) {
    	final AlarmManager alarmMgr = (AlarmManager)getSystemService(ALARM_SERVICE);
    	// Starts the intent through the alarm manager instead of directly
    	final long delay = 100;
    	final PendingIntent alarmIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmMgr.set(AlarmManager.RTC_WAKEUP, delay, alarmIntent);
    }
}
