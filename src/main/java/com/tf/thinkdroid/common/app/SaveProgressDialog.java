/*
 * Progress dialog shown while saving; pressing back keeps it open and shows a "cannot cancel"
 * toast instead of dismissing it.
 */
package com.tf.thinkdroid.common.app;

import android.app.ProgressDialog;
import android.content.Context;

import com.tf.thinkdroid.common.R;

final class SaveProgressDialog extends ProgressDialog {
    final SaveProgressRunnable owner;

    SaveProgressDialog(SaveProgressRunnable owner, Context context) {
        super(context);

        this.owner = owner;
    }

    /**
     * Not calling super.onBackPressed is what keeps the dialog open when back is pressed.
     */
    @Override
    public final void onBackPressed() {
        // 저장 중에는 취소할 수 없음을 알린다.
        owner.activity.showToast(owner.activity.getString(R.string.msg_cannot_cancel_save), false);
    }
}
