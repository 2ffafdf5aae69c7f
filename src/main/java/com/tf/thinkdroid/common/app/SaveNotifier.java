/*
 * Runs on the activity handler after a successful save. It dismisses the shared progress dialog
 * and notifies the external caller when ActivityUtil reports that this caller launched the
 * activity. In SDK mode it sends the saved broadcast with the name stored in beginSave. For files
 * that are not online, it finishes with a "saved to" toast.
 */
package com.tf.thinkdroid.common.app;

import android.util.Log;

import com.branonia.clientlib.BranoniaConnect;
import com.tf.common.framework.context.DocumentContext;
import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.util.ActivityUtil;
import com.tf.thinkdroid.sdk.receiver.OfficeSDKBroadCastUtil;

final class SaveNotifier implements Runnable {
    final DocumentExportListener listener;
    final TFActivity activity;
    final String path;
    final DocumentContext documentContext;
    final String savedName;
    final boolean showLong;

    SaveNotifier(DocumentExportListener listener, TFActivity activity, String to, DocumentContext documentContext, String from, boolean isSaveAs) {
        this.listener = listener;
        this.activity = activity;
        this.path = to;
        this.documentContext = documentContext;
        this.savedName = from;
        this.showLong = isSaveAs;
    }

    @Override
    public final void run() {

        if (listener.progressDialog != null && listener.progressDialog.isShowing()) {
            listener.progressDialog.dismiss();
            listener.progressDialog = null;
        }

        // Any Throwable from the external notification is printed and swallowed, so the SDK
        // broadcast and the toast still run.
        try {
            if (ActivityUtil.isCalledFromBranonia(activity)) {
                BranoniaConnect.notifySaveCompleted(activity, path);
                Log.d("DIEListener", "sendBroadcast branonia intent..");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (TFActivity.mSdkConfig.isSDKInterface) {
            OfficeSDKBroadCastUtil.onSaved(listener.context, DocumentExportListener.savingDocumentName, path);
            // Cleared so that a later save does not report this document's name.
            DocumentExportListener.savingDocumentName = null;
        }

        // Online files get no toast; board files show the name passed in as from instead of the
        // full saved path, and isSaveAs selects the long toast.
        if (!documentContext.isOnlineFile()) {
            String name = path;
            if (documentContext.isBoardFile())
                name = savedName;

            activity.showToast(String.format(activity.getString(R.string.msg_saved_to), name), showLong);
        }
    }
}
