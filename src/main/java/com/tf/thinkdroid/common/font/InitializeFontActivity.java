/*
 * Shows a font initialisation progress dialog and, once initialisation succeeds, opens the file
 * passed in the intent with the given activity class, then finishes. Free space is checked twice:
 * before the dialog starts work, and again before relaunching. The fragment tag lets a recreated
 * activity reuse the dialog that already exists. A failure shows a dialog that cannot be cancelled
 * and finishes with RESULT_CANCELED.
 */
package com.tf.thinkdroid.common.font;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.LordedorActivity;
import com.tf.thinkdroid.common.app.TFLauncherActivity;
import com.tf.thinkdroid.common.util.MimeTypes;

import java.io.File;

public class InitializeFontActivity extends LordedorActivity implements FontInitCallback {

    private InitializeFontProgressDialog progressDialog;

    /**
     * Activity class to launch after success; it needs filePath as well, otherwise nothing is
     * launched.
     */
    Class callbackClass;
    String filePath;
    private String storagePath;
    
    /**
     * Cleared when the first space check fails, which turns onInitSucceeded into a no-op.
     */
    private boolean shouldRun = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // check free space for not failing to run
        Intent intent = getIntent();
        int requestCode = intent.getIntExtra("requestcode", 0);
        callbackClass = (Class) intent.getSerializableExtra("callback_package_name");
        filePath = intent.getStringExtra("callback_filePath");
        storagePath = intent.getStringExtra("storage_path");
        Bundle msg = new Bundle();
        int availableSpaceInMb;
        
        // Request code 120 needs 11534336 bytes (11 × 1048576); any other code, including the
        // default 0, needs 15728640 (15 × 1048576).
        availableSpaceInMb = requestCode == 120 ? 11534336:15728640; // 11M or 15M
        boolean hasEnough = TFLauncherActivity.hasEnoughSpace(this, availableSpaceInMb);
        if(!hasEnough) {
        	// No dialog and no task are started in this case, so neither callback is ever invoked
        	// and the activity stays open.
        	shouldRun = false;
        } else {
	        // Looking the fragment up by tag means a recreated activity reuses the existing dialog
	        // instead of showing a second one.
	        progressDialog = (InitializeFontProgressDialog) getFragmentManager().findFragmentByTag("InitializeFontProgressDialog");
	        if (progressDialog == null || !progressDialog.isAdded()) {
	            progressDialog = new InitializeFontProgressDialog(storagePath);
	            progressDialog.setArguments(msg);
	            progressDialog.show(getFragmentManager(), "InitializeFontProgressDialog");
	        }
	        // A reused fragment is linked too: one recreated after a rotation has no links, and its
	        // task reports to this activity.
	        progressDialog.activity = this;
	        progressDialog.callback = this;
        }
    }

    // callback
    @Override
    public final void onInitSucceeded() {
    	if(shouldRun){
	        // The work runs 100 ms later on the main thread's Handler rather than directly inside
	        // the task's callback.
	        new Handler().postDelayed(new Runnable() {
	            @Override
	            public final void run() {
	                try {
	                    // check free space for not failing to run
	                    boolean hasEnough = TFLauncherActivity.hasEnoughSpace(InitializeFontActivity.this, 20971520); // 20M
	                    if (hasEnough) {
	                        // prepare intent
	                        Intent intent = null;
	                        // Without both a class and a path, the result is RESULT_OK with null
	                        // data and the activity just finishes.
	                        if (callbackClass != null && filePath != null) {
	                            intent = new Intent();
	                            intent.setClass(InitializeFontActivity.this, callbackClass);
	                            Uri uri = Uri.fromFile(new File(filePath));
	                            // The MIME type is looked up from the file URI's string form.
	                            intent.setDataAndType(uri, MimeTypes.getMimeType(uri.toString()));
	                        }
	                        setResult(Activity.RESULT_OK, intent);
	                        if (intent != null) {
	                            startActivity(intent);
	                        }
	                        finish();
	                    }
	                } catch (Throwable t) {
	                    // Any error while launching still ends the activity, after a further 100
	                    // ms delay.
	                    new Handler().postDelayed(new Runnable() {
	                        @Override
	                        public final void run() {
	                            InitializeFontActivity.this.finish();
	                        }
	                    }, 100L);
	                }
	            }
	        }, 100L);
    	}
    }

    @Override
    public void onInitFailed() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // The alert cannot be cancelled, so only the Close button finishes the activity, with
        // RESULT_CANCELED.
        new AlertDialog.Builder(this).setTitle(getString(R.string.msg_failed_to_initialize))
        .setCancelable(false)
        .setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dlgintrfc, int switcharg) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        }).show();
    }
}
