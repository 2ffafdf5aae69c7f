package com.tf.thinkdroid.common.activity;

import android.content.DialogInterface;

/**
 * Finishes the activity when the directory dialog is cancelled.
 */
final class SearchResultCancelListener implements DialogInterface.OnCancelListener {
    final SearchResultOpenTask task;

    SearchResultCancelListener(SearchResultOpenTask _task) {
        this.task = _task;
    }

    /**
     * Ends the activity that onPostExecute left open while the directory dialog was showing.
     */
    public final void onCancel(DialogInterface dialog) {
        task.activity.finish();
    }
}
