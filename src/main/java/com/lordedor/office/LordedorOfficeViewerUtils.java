/*
 * Shows simple alerts and error screens for the viewer. Every alert overload ends in one builder
 * that adds an OK button, leaves out the title in full-screen mode, and can finish the host
 * activity when the dialog is cancelled. Errors are shown by starting an error intent for a
 * result.
 */
package com.lordedor.office;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.tf.thinkdroid.common.util.IntentUtils;

import kr.co.lordedor.hancomviewer.viewer.R;

public class LordedorOfficeViewerUtils {
	public static final int REQUEST_ERROR_ACTIVITY = 4097;

	public static void showAlertDlg(final Context context, int messageId, boolean exitOnCancel) {
		showAlertDlg(context, messageId, exitOnCancel, false);
	};

	public static void showAlertDlg(final Context context, int messageId, boolean exitOnCancel, boolean bFullScreen) {
		final String message = context.getResources().getString(messageId);
		showAlertDlg(context, message, exitOnCancel, bFullScreen);
	}

	public static void showAlertDlg(final Context context, String message, boolean exitOnCancel) {
		showAlertDlg(context, message, exitOnCancel, false);
	}

	public static void showAlertDlg(final Context context, String message, boolean exitOnCancel, boolean bFullScreen) {
		AlertDialog.Builder dlg = new AlertDialog.Builder(context);
		
		if(!bFullScreen){
		dlg.setTitle(R.string.app_name_hwp_viewer);
		}
		
		dlg.setMessage(message);
		
		dlg.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Cancelling rather than dismissing means OK also fires the cancel
						// listener below. With exitOnCancel, the activity therefore closes on OK
						// as well as on back.
						dialog.cancel();
					}
				});
		
		// context must be an Activity in this case, because the listener casts it to one.
		if (exitOnCancel) {
			dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					((Activity) context).finish();
				}
			});
		}

		dlg.show();
	}
	
	public static void showErrorDlg(final Context context, String message, final android.app.Activity activity) {
		String title = context.getString(R.string.app_name_hwp_viewer);

		Intent i = IntentUtils.createErrorIntent(title, message, null, context);
		
		IntentUtils.tryStartActivityForResult(activity, i, REQUEST_ERROR_ACTIVITY);
	}
}
