/*
 * Shows an OK-only message dialog from any thread and records a file in the recent-files list.
 * showMessage shows the dialog at once on the main thread, or posts it to the activity's UI thread
 * from any other thread. addToRecent writes a row to the recent-files content provider and then
 * sends an intent to a service. Each of those two steps has its own try block, so a failure in one
 * still lets the other run.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.provider.RecentFilesProvider;

import java.io.File;
import java.util.Date;

/**
 * Utility methods for actions
 */
public final class ActionUtils {

	public static void showMessage(final Context context, final int msgId) {
		// Comparing the loopers detects the main thread. Off the main thread, the dialog is shown
		// only when the context is an Activity; any other context shows nothing.
		if (Looper.getMainLooper().equals(Looper.myLooper())) {
			showMessageDialog(context, msgId);
		} else if (context instanceof Activity) {
			Activity activity = (Activity) context;
			activity.runOnUiThread(new Runnable() {
				public void run() {
					showMessageDialog(context, msgId);
				}
			});
		}
	}

	static void showMessageDialog(final Context context, final int msgId) {
		AlertDialog dialog = new AlertDialog.Builder(context).setMessage(context.getString(msgId))
																												 .setPositiveButton(context.getString(R.string.ok),
																												                    null)
																												 .create();
		// Tapping outside the dialog does not close it, so the user has to press OK or back.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
  
	public static void addToRecent(Activity activity, String filePath) {
		if(DebugLog.isDebugEnabled()) {
			Log.d("AndroidSaveAction", "processDocumentExportResult ADDTO_RECENT");
		}
		File file = new File(filePath);
		// A path that does not exist records nothing, neither in the provider nor through the
		// service.
		if(!file.exists()) return;

		try {
			ContentValues values = new ContentValues();
			values.put("state", 1);
			values.put("name", file.getName());
			// The description is the formatted size, or the directory label for a folder, then a
			// comma, then the formatted modification time.
			values.put("description", 
					  (file.isDirectory() ? activity.getString(R.string.directory) : Formatter.formatFileSize(activity, file.length())) + 
					  ", " + 
					  ScreenUtils.formatDateTime(activity, new Date(file.lastModified())));
			values.put("file_path", file.getPath());
			values.put("file_size", file.length());
			values.put("modify_date", file.lastModified());
			activity.getContentResolver().insert(RecentFilesProvider.getRecentContentUri(activity), values);
			// Notifies observers of the recent-files URI so that they reload after the insert.
			activity.getContentResolver().notifyChange(RecentFilesProvider.getRecentContentUri(activity), null);
		}catch(Exception e) {
			Log.d("ActionUtils", "no content provider found", e);
		}

		//add to recent service
		try {
			Intent addToRecentService = new Intent();
			addToRecentService.setAction("com.tf.intent.action.ADDTO_RECENT");
			// The intent is limited to this app's package only when debug logging is off. With
			// debug on it stays implicit, so any matching service can receive it.
			if (!DebugLog.isDebugEnabled()) {
				addToRecentService.setPackage(activity.getPackageName());
			}
			addToRecentService.setData(Uri.fromFile(new File(filePath)));
			activity.startService(addToRecentService);
		} catch(Exception e) {
			Log.d("ActionUtils", "no service found", e);
		}

	}
	
}
