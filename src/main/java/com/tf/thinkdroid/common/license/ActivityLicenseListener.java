/*
 * Turns license check results into UI actions on a LicenseCheckActivity. Each callback does
 * nothing if the activity is finishing; otherwise it first dismisses the progress dialog. A
 * success sets RESULT_OK, records the result and finishes. A denial shows the unlicensed dialog
 * only when a network is connected, and otherwise finishes with RESULT_OK. An error stores its
 * formatted message in activity.errorMessage before the error dialog is shown.
 */
package com.tf.thinkdroid.common.license;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.ActivityUiUtils;

/**
 * For convenience, this is implementation for Activity
 */
final class ActivityLicenseListener implements LicenseResultListener {

	final LicenseCheckActivity activity;

	/**
	 * Constructor
	 */
	ActivityLicenseListener(LicenseCheckActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void onResult(boolean success) {
        // if app is not running, just return immediately.
        if (activity.isFinishing()) {
            return;
        }

        // This relies on startLicenseCheck having shown this dialog id; Activity.dismissDialog
        // throws for an id that was never shown.
        activity.dismissDialog(LicenseCheckActivity.DIALOG_CHECKING_LICENSE);

        if (success) {
            // license check is completed.
            activity.setResult(Activity.RESULT_OK);
            ActivityUiUtils.setLicenseResult(activity, true);
            activity.finish();
        } else {
            // check whether network is connected.
            boolean isNetworkConnected = false;
            {
                ConnectivityManager connMgr =
                        (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
                // A null active network counts as disconnected.
                isNetworkConnected = (networkInfo == null) ? false : networkInfo.isConnected();
            }

            // unlicensed application. if there is no network, this part will
            // not be executed.
            if (isNetworkConnected) {
                activity.showDialog(LicenseCheckActivity.DIALOG_UNLICENSED);
            } else {
                // no network case. We can't check license.
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }

	/**
	 * Error message.
	 */
	@Override
	public final void onError(int errorCode) {

		// if app is not running, just return immediately.
		if (activity.isFinishing()) {
			return;
		}

		activity.dismissDialog(LicenseCheckActivity.DIALOG_CHECKING_LICENSE);
		// The numeric code is placed into the message. For example, an invalid public key arrives
		// here as 1285.
		final String message = String.format(activity.getString(R.string.msg_application_error), errorCode);

		// This must be set before showDialog, because onCreateDialog and onPrepareDialog read
		// errorMessage to fill the dialog.
		activity.errorMessage = message;
		activity.showDialog(LicenseCheckActivity.DIALOG_LICENSE_CHECK_ERROR);
	}
}
