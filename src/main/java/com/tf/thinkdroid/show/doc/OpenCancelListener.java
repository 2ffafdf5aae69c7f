/*
 * Flags the OpenDocumentTask as cancelled, which stops the password dialog's dismiss listener from
 * reading input, and finishes the task's context as a ShowActivity.
 */
package com.tf.thinkdroid.show.doc;

import android.content.DialogInterface;

import com.tf.thinkdroid.show.ShowActivity;

final class OpenCancelListener implements DialogInterface.OnCancelListener {
    final OpenDocumentTask task;
    
    OpenCancelListener(OpenDocumentTask task) {
        this.task = task;
    }
    @Override
    public final void onCancel(DialogInterface dialog) {
        task.cancelled = true;
        ((ShowActivity)task.context).finish();
    }
}
