/*
 * A ProgressDialog whose spinning progress view is hidden and shown again each time the dialog
 * starts.
 */
package com.tf.thinkdroid.common.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

/**
 * ProgressDialog that restarts its progress animation when started.
 */
public final class RefreshingProgressDialog extends ProgressDialog {

    public RefreshingProgressDialog(Context context) {
        super(context);
    }

    @Override
    public final void onStart() {
        super.onStart();

        View spinner = findViewById(android.R.id.progress);

        // The progress view may be missing from the layout, hence the null check. Setting GONE and
        // then VISIBLE at once restarts its animation on each start.
        if (spinner != null) {
            spinner.setVisibility(View.GONE);
            spinner.setVisibility(View.VISIBLE);
        }
    }
}
