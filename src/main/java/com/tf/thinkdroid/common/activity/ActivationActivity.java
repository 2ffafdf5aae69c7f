/*
 * Presents activation choices and follows a background ActivationThread through dialogs keyed by
 * integer id. "Activate now" starts the thread. "Later" or the back key ends the screen with
 * activate_later=true added to the launching intent. showResultDialog dismisses the progress
 * dialog (id 4) and, 500 ms later, shows the dialog that onCreateDialog builds for the given id.
 * Cancelling the progress dialog interrupts the thread if it is still alive. isActivated treats a
 * "license" file in the app's private files directory as proof of activation.
 */
package com.tf.thinkdroid.common.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.common.widget.RefreshingProgressDialog;

import java.io.File;

/**
 * Activation activity.
 */
public class ActivationActivity extends LordedorActivity implements View.OnClickListener {
	
	/**
	 * Created when the activity is constructed on the main thread, so runnables posted to it by
	 * showResultDialog run on the main thread.
	 */
	Handler handler = new Handler();
	ActivationThread activationThread;
	
	
	/**
	 * @param context Context
	 * @return If this app is activated, return true, otherwise return false.
	 */
	static public boolean isActivated(Context context) {
		// getFileStreamPath resolves the name inside the app's private files directory; only
		// whether the file exists is checked, not its contents.
		String licenseFile = context.getFileStreamPath("license").getAbsolutePath(); //$NON-NLS-1$
		return new File(licenseFile).exists();
	}
	
	//**********************************************************
	//* Life Cycle of Activity
	//**********************************************************
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activation_main);
		
		TextView textView = (TextView) findViewById(R.id.activate_desc);
		textView.setText(String.format(getString(R.string.activate_desc), getString(R.string.activate_now), getTitle()));
		
		Button button;
		button = (Button) findViewById(R.id.activate_now);
		button.setOnClickListener(this);
		button = (Button) findViewById(R.id.activate_later);
		button.setOnClickListener(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View view) {
		int id = view.getId();
		
		if (id == R.id.activate_now) {
			// Each press creates and starts a new thread, replacing the reference kept for
			// cancellation.
			activationThread = new ActivationThread(this);
			activationThread.start();
			
		} else if (id == R.id.activate_later) {
			// putExtra changes and returns the launching intent itself, so the caller receives its
			// own extras plus activate_later=true.
			setResult(RESULT_OK, this.getIntent().putExtra("activate_later", true));
			finish();
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The result is set before super handles the key, so the default back handling
			// finishes with activate_later already recorded.
			setResult(RESULT_OK, this.getIntent().putExtra("activate_later", true));
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@SuppressWarnings("deprecation")
	final void showResultDialog(final int dialogId) {
		if (!isFinishing()) {
			// Dismissal is posted first and the result dialog 500 ms later, so both run on the
			// main thread in that order and the method can be called from any thread.
			// dismissDialog throws IllegalArgumentException when dialog 4 was never shown, and
			// that is caught here.
			handler.post(new Runnable() {
				@Override
				public void run() {
					try {
						dismissDialog(4);
					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					}
				}
			});
			
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// Checked again because the activity may start finishing during the 500 ms
					// delay.
					if (!isFinishing()) {
						showDialog(dialogId);
					}
				}
			}, 500);
		}
	}
	
	@SuppressWarnings("deprecation")
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		
		// An id with no case here, such as 5, yields a null dialog.
		switch (id) {
			case 0: {
					dialog = new AlertDialog.Builder(this)
									.setTitle(getTitle())
									.setMessage(R.string.activate_result_ok)
									.setPositiveButton(R.string.close, new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int whichButton) {
											// Only the success dialog ends the activity, with
											// RESULT_OK and no activate_later extra; the failure
											// dialogs just close and leave the choice screen open.
											setResult(RESULT_OK);
											finish();
										}
									})
									.create();
				}
				break;
				
			case 1: {
					dialog = new AlertDialog.Builder(this)
									.setTitle(getTitle())
									.setMessage(R.string.activate_result_failed_network_error)
									.setPositiveButton(R.string.close, null)
									.create();
				}
				break;
				
			case 3: {
					dialog = new AlertDialog.Builder(this)
									.setTitle(getTitle())
									.setMessage(R.string.activate_result_failed_server_error)
									.setPositiveButton(R.string.close, null)
									.create();
				}
				break;
				
			case 2: {
					dialog = new AlertDialog.Builder(this)
									.setTitle(getTitle())
									.setMessage(String.format(getString(R.string.activate_result_failed_invalid_hardware), getString(R.string.app_name)))
									.setPositiveButton(R.string.close, null)
									.create();
				}
				break;
				
			case 11: {
					dialog = new AlertDialog.Builder(this)
									.setTitle(getTitle())
									.setMessage(R.string.msg_failed)
									.setPositiveButton(R.string.close, null)
									.create();
				}
				break;
			
			case 4: {
					RefreshingProgressDialog progressDialog = new RefreshingProgressDialog(this);
					dialog = progressDialog;
						
					progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							// Interrupting only asks the thread to stop; how it stops is decided
							// inside ActivationThread.
							if (activationThread != null && activationThread.isAlive()) {
								activationThread.interrupt();
							}
						}
					});
					progressDialog.setMessage(getText(R.string.msg_processing));
				}
				break;
		}
		
		return dialog;
	}
}
