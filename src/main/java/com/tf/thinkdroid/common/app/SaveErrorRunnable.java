package com.tf.thinkdroid.common.app;

import com.tf.thinkdroid.common.R;

/**
 * Runs on the UI thread after a save fails: closes the progress dialog and shows a failure toast.
 */
final class SaveErrorRunnable implements Runnable {
    final DocumentExportListener listener;

    SaveErrorRunnable(DocumentExportListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {

        if (listener.progressDialog != null && listener.progressDialog.isShowing()) {
            listener.progressDialog.dismiss();
            listener.progressDialog = null;
        }
        TFActivity activity = (TFActivity) listener.context;

        activity.showToast(listener.context.getString(R.string.msg_failed_to_save), false);
    }
}
