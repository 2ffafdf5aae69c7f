package com.tf.thinkdroid.common.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

/**
 * Dismiss listener that TextInputDialog installs on itself. On every dismissal it hides the soft
 * keyboard. Unless the dialog was canceled, it then stores the field text as lastInput and reports
 * it to the approval listener; after a cancel it sets lastInput to null instead. The caller's
 * dismiss listener always runs last. It relies on CancelHandler having set canceled before the
 * dismissal that cancel triggers.
 */
final class DismissHandler implements DialogInterface.OnDismissListener {
    
    private final TextInputDialog owner;
    
    DismissHandler(TextInputDialog owner) {
        this.owner = owner;
    }
    
    public final void onDismiss(DialogInterface dialog) {
        InputMethodManager imm = (InputMethodManager)owner.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(owner.inputField.getWindowToken(), 0);
        
        if (owner.isCanceled()) {
            owner.lastInput = null;
        } else {
            owner.lastInput = owner.inputField.getText().toString();
            
            // notify the approval listener since the dialog was not canceled.
            if (owner.approvalListener != null) {
                owner.approvalListener.onApproved(owner.lastInput);
            }
        }
        
        if (owner.dismissListener != null) {
            owner.dismissListener.onDismiss(dialog);
        }
    }
}
