/*
 * Reopens the view's popup menu after the dialog this listener is attached to is dismissed,
 * whatever the cause.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class RenderView$26 implements DialogInterface.OnDismissListener {
    final RenderView view;

    RenderView$26(RenderView rv) {
        view = rv;
    }

    @Override
    public final void onDismiss(DialogInterface arg0) {
        view.showPopupMenu();
    }
}
