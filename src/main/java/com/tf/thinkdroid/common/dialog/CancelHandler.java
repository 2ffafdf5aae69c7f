package com.tf.thinkdroid.common.dialog;

import android.content.DialogInterface;

/**
 * Cancel listener that TextInputDialog installs on itself. It records the cancellation in the
 * owner's canceled flag, then forwards the event to the caller's cancel listener, if any.
 */
final class CancelHandler implements DialogInterface.OnCancelListener {
    
    private final TextInputDialog owner;
    
    CancelHandler(TextInputDialog owner) {
        this.owner = owner;
    }
    
    public final void onCancel(DialogInterface dialog) {
        owner.canceled = true;
        if (owner.cancelListener != null) {
            owner.cancelListener.onCancel(dialog);
        }
    }
}
