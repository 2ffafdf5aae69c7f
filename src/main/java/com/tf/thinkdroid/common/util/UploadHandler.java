/*
 * Turns upload status messages, as delivered through a Messenger, into progress dialog and toast
 * updates by forwarding them to a ProgressDialogHandler. One ProgressState is kept for the life of
 * the handler, so the percent updates of code 3 reuse the enabled flag and maximum set by code 2.
 */
package com.tf.thinkdroid.common.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tf.thinkdroid.common.R;

import java.text.NumberFormat;

final class UploadHandler extends Handler {
    private ProgressState state = new ProgressState();
    private ProgressDialogHandler dialogHandler;
    private Activity activity;

    UploadHandler(Activity activity) {
        this.activity = activity;
        this.dialogHandler = new ProgressDialogHandler(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle;
        // Code 1 reads the file name from the message bundle and shows it as the subtitle of a
        // dialog that cannot be cancelled.
        if (msg.what == 1) {
            bundle = msg.getData();
            String src = bundle.getString("filename");
            String title = this.activity.getString(R.string.msg_uploader_title);
            String prepared = this.activity.getString(R.string.msg_uploader_prepared);
            // Ask the dialog handler to show the upload dialog
            Message dialogMsg = new Message();
            dialogMsg.what = 5;
            ProgressInfo info = new ProgressInfo();
            info.title = title;
            info.subtitle = src;
            info.message = prepared;
            info.cancelable = false;
            dialogMsg.obj = info;
            this.dialogHandler.sendMessage(dialogMsg);
        } else if (msg.what == 2) {
            state.primaryEnabled = true;
            state.primaryProgress = 0;
            state.primaryMax = 100;
            state.primaryText = this.activity.getString(R.string.msg_uploader_uploading);
            dialogHandler.showDualProgress(state);
        } else if (msg.what == 3) {
            // arg1 is a whole percent: 42 becomes 0.42, which the locale's percent format renders
            // as 42% after the uploading text.
            float percent = ((float) msg.arg1) / 100;
            NumberFormat percentFormat = NumberFormat.getPercentInstance();
            this.state.primaryProgress = msg.arg1;
            this.state.primaryText = this.activity.getString(R.string.msg_uploader_uploading) + percentFormat.format(percent);
            this.dialogHandler.showDualProgress(state);
        } else if (msg.what == 4) {
            boolean isCancelled;
            // For code 4, an arg1 of 1 first sends code 7 to the dialog handler; the toast is
            // always shown, using arg2 as a string resource id.
            if (msg.arg1 == 1) {
                isCancelled = true;
            } else {
                isCancelled = false;
            }
            if (isCancelled) {
                this.dialogHandler.sendEmptyMessage(7);
            }
            
            int strRes = msg.arg2;
            dialogHandler.showToast(this.activity.getString(strRes));
        } else if (msg.what == 5) {
            // Code 5 does nothing unless arg1 is 1.
            boolean isCancelled;
            if (msg.arg1 == 1) {
                isCancelled = true;
            } else {
                isCancelled = false;
            }
            if (isCancelled) {
                this.dialogHandler.sendEmptyMessage(7);
                this.dialogHandler.showToast(this.activity.getString(R.string.msg_uploader_finish));
            }
        } else if (msg.what == 6) {
            this.dialogHandler.sendEmptyMessage(7);
            this.dialogHandler.showToast(this.activity.getString(R.string.msg_uploader_cancelled));
        }
    }
}
