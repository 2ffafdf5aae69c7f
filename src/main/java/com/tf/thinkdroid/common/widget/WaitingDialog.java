/*
 * Shows a bare progress spinner with no title, a transparent window background and cancelling
 * turned off, so it stays up until code dismisses it.
 */
package com.tf.thinkdroid.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;

/**
 * {@link Dialog} to display the progress.
 */
public final class WaitingDialog extends Dialog {

    public WaitingDialog(Context context) {
        super(context);
        // Must come before setContentView, because window features cannot be requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The back key and touches outside the dialog do not close it.
        setCancelable(false);

        LinearLayout innerLayout = new LinearLayout(context);
        innerLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        innerLayout.addView(new ProgressBar(context), params);

        LinearLayout outerLayout = new LinearLayout(context);
        // The outer layout fills the window, giving the inner layout room to be centred through
        // its layout gravity.
        params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        params.gravity = Gravity.CENTER;
        outerLayout.addView(innerLayout, params);

        setContentView(outerLayout);
    }
}
