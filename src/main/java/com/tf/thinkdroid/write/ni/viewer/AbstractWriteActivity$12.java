/*
 * Clears the activity's finishSaveDialog reference when that dialog is dismissed, so the activity
 * no longer holds a closed dialog.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

class AbstractWriteActivity$12 implements OnDismissListener {
	AbstractWriteActivity$12(AbstractWriteActivity activity) {
		this.outer = activity;
	}

	public void onDismiss(DialogInterface dialog) {
		outer.finishSaveDialog = null;
	}

	final AbstractWriteActivity outer;
}
