/*
 * Creates an alert from a prepared builder and adds a positive button labelled with
 * oom_error_continue_label. Because the button's listener is null, pressing it only dismisses the
 * dialog.
 */
package com.tf.thinkdroid.calc;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.tf.thinkdroid.calc.viewer.R;

final class CalcViewerActivity$18 implements Runnable {
    final CalcViewerActivity activity;
    final AlertDialog.Builder builder;
    
    CalcViewerActivity$18(CalcViewerActivity activity, AlertDialog.Builder builder) {
        this.activity = activity;
        this.builder = builder;
    }
    
    @Override
    public final void run() {
        final AlertDialog alert = builder.create();
        alert.setButton(DialogInterface.BUTTON_POSITIVE, (CharSequence)activity.getString(R.string.oom_error_continue_label), (DialogInterface.OnClickListener)null);
        alert.show();
    }
}
