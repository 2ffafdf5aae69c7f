/*
 * Runs on the activity handler when a save begins and builds the spinner dialog that
 * DocumentExportListener keeps in progressDialog until SaveNotifier or SaveErrorRunnable dismisses
 * it. The message names the file being saved, and the title depends on the activity type.
 */
package com.tf.thinkdroid.common.app;

import android.app.ProgressDialog;

import com.tf.common.api.Resettable;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.R;

import java.io.File;

final class SaveProgressRunnable implements Runnable {
    final DocumentExportListener listener;
    final Resettable resettable;
    final TFActivity activity;
    final String path;
    final boolean useFileName;
    final String displayName;

    SaveProgressRunnable(DocumentExportListener listener, Resettable resettable, TFActivity activity, String path, boolean useFileName, String displayName) {
        this.listener = listener;
        this.resettable = resettable;
        this.activity = activity;
        this.path = path;
        this.useFileName = useFileName;
        this.displayName = displayName;
    }

    @Override
    public final void run() {
        String toast;

        DocumentContext documentContext = DocumentContext.get(resettable);
        // Online files get a generic message. Otherwise the full path is shown when useFileName is
        // false; when it is true, displayName is shown, or the last path part if displayName is
        // null. For example, "/docs/report.xlsx" with no display name shows "report.xlsx".
        if (documentContext.isOnlineFile()) {
            toast = activity.getString(R.string.msg_saving_general);
        } else {
            String name = path;
            if (useFileName) {
                if (displayName == null) {
                    name = new File(path).getName();
                } else {
                    name = displayName;
                }
            }
            toast = String.format(activity.getString(R.string.msg_saving), name);
        }

        listener.progressDialog = new SaveProgressDialog(this, activity);
        listener.progressDialog.setCanceledOnTouchOutside(false);
        listener.progressDialog.setIndeterminate(true);
        listener.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Marked cancelable, but SaveProgressDialog turns back presses into a toast, and touches
        // outside do not dismiss it.
        listener.progressDialog.setCancelable(true);
        listener.progressDialog.setMessage(toast);

        // Types 2, 1 and 3 select the write, calc and show titles; any other type leaves the
        // dialog without a title.
        if (activity.getType() == 2) {
            listener.progressDialog.setTitle(R.string.tfwrite);
        } else if (activity.getType() == 1) {
            listener.progressDialog.setTitle(R.string.tfcalc);
        } else if (activity.getType() == 3) {
            listener.progressDialog.setTitle(R.string.tfshow);
        }

        listener.progressDialog.show();
    }
}
