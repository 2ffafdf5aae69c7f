/*
 * Activity that runs the license check as soon as it is created and shows the outcome through
 * managed dialogs. onCreate builds an ActivityLicenseListener and calls startLicenseCheck. That
 * method shows the progress dialog and hands the listener to the application's license checker.
 * The listener later dismisses the dialog and either finishes the activity or shows one of the
 * dialog ids below. All dialogs share one key listener on which Back cancels with RESULT_CANCELED.
 * errorMessage is written by the listener and read when the error dialog is built or shown again.
 */
package com.tf.thinkdroid.common.license;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.common.app.TFApplication;
import com.tf.thinkdroid.common.util.ActivityUiUtils;

public class LicenseCheckActivity extends LordedorActivity {
	
		/** Dialog id to show License check Progress */
		static final int DIALOG_CHECKING_LICENSE = 4;
		
		/** Dialog id to show License Check Error */
		static final int DIALOG_LICENSE_CHECK_ERROR = 1;
		
		/** Dialog id to unlicensed Check Error */
		static final int DIALOG_UNLICENSED = 2;
		
		/** Dialog id to no network connection */
		static final int DIALOG_NO_NETWORK_CONNECTION = 3;
		
		/**
		 * Value which be set sometime when license check fail and error dialog does
		 * be shown.
		 */
		String errorMessage = "";
		
		/** instance of {@link ActivityLicenseListener} */
		private ActivityLicenseListener licenseCallback;
		
		/** Instance of {@link TFApplication} */
		private TFApplication app = null;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// The application must be a TFApplication, or this cast throws.
			app = (TFApplication) getApplication();
			
	        // The listener must exist before startLicenseCheck, which passes it to the checker.
	        licenseCallback = new ActivityLicenseListener(this);
			
			startLicenseCheck();
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.app.Activity#onCreateDialog(int)
		 */
		@Override
		protected Dialog onCreateDialog(int id) {
			// Ids not handled below return null.
			Dialog dialog = null;
			
			if (id == DIALOG_CHECKING_LICENSE) {
				ProgressDialog progDialog = new ProgressDialog(this);

				progDialog.setOnKeyListener(getKeyListener());
				progDialog.setOwnerActivity(this);

				progDialog.setMessage(getString(R.string.msg_checking_license));
				dialog = progDialog;
				
			} else if (id == DIALOG_LICENSE_CHECK_ERROR) {
				// The message is set only at creation; because managed dialogs are reused,
				// onPrepareDialog refreshes it before each later showing.
				dialog = new AlertDialog.Builder(this).setTitle(R.string.title_application_error)
				        .setMessage(errorMessage).setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {

					        @Override
					        public void onClick(DialogInterface dialog, int which) {
						        finish();
					        }
				        }).setOnKeyListener(getKeyListener()).create();
				
			} else if (id == DIALOG_UNLICENSED) {
				String message = getString(R.string.msg_unlicensed);
				// The unlicensed message takes the market name string as its format argument.
				message = String.format(message, getString(R.string.market_android));
				dialog = new AlertDialog.Builder(this).setTitle(R.string.title_unlicensed).setMessage(message)
				        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

					        @Override
					        public void onClick(DialogInterface dialog, int which) {
						        ActivityUiUtils.handleUnlicensed(LicenseCheckActivity.this);
						        finish();
					        }
				        }).setOnKeyListener(getKeyListener()).create();
				
			} else if (id == DIALOG_NO_NETWORK_CONNECTION) {

				dialog = new AlertDialog.Builder(this).setTitle(R.string.title_no_network_connection)
				        .setMessage(R.string.msg_no_network_connection)
				        .setPositiveButton(R.string.retry, new DialogInterface.OnClickListener() {

					        @Override
					        public void onClick(DialogInterface dialog, int which) {
						        // Retry starts a full new check, which shows the progress dialog
						        // again.
						        startLicenseCheck();
					        }
				        }).setNegativeButton(R.string.close, new DialogInterface.OnClickListener() {

					        @Override
					        public void onClick(DialogInterface dialog, int which) {
						        finish();
					        }
				        }).setOnKeyListener(getKeyListener()).create();
				
			}
			
			return dialog;
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.app.Activity#onPrepareDialog(int, android.app.Dialog)
		 */
		@Override
		protected void onPrepareDialog(int id, Dialog dialog) {
			// Runs before every showing, so a reused error dialog shows the latest errorMessage
			// and not the first one.
			if (id == DIALOG_LICENSE_CHECK_ERROR) {
				AlertDialog alertDialog = (AlertDialog) dialog;
				alertDialog.setMessage(errorMessage);
			}
		}
		
		private DialogInterface.OnKeyListener keyListener;
		
		/**
		 * Created lazily once and shared by every dialog of this activity.
		 */
		private DialogInterface.OnKeyListener getKeyListener() {
			if (keyListener == null) {
				keyListener = new DialogInterface.OnKeyListener() {
					
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						boolean ret = false;
						// Other keys return false, so the dialog handles them as usual.
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							dialog.dismiss();
							
							// Back key cancels the license check and closes this activity.
							LicenseCheckActivity.this.setResult(Activity.RESULT_CANCELED);
							ActivityUiUtils.setLicenseResult(LicenseCheckActivity.this, false);
							finish();
							ret = true;
						}
						return ret;
					}
				};
			}
			return keyListener;
		}
		
		/** starts to check license */
		final void startLicenseCheck() {
			// The progress dialog is shown before the check starts, so the listener's
			// dismissDialog always finds it.
			showDialog(DIALOG_CHECKING_LICENSE);
			app.getLicense().checkLicense(licenseCallback);
		}
		
		/*
		 * (non-Javadoc)
		 * @see android.app.Activity#onDestroy()
		 */
		@Override
		protected void onDestroy() {
			super.onDestroy();
		}
}
