/*
 * Cancels the send-as-images task, interrupting its worker, when the user cancels its progress
 * dialog.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	final SendAsImagesTask task;

	CancelListener(SendAsImagesTask task) {
		this.task = task;
	}

	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
