/*
 * Reopens the view's popup menu whenever the note dialog is dismissed, whether or not text was
 * entered.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class RenderView$16$2 implements DialogInterface.OnDismissListener {
    final RenderView$16 outer;

    RenderView$16$2(RenderView$16 this$outer) {
        outer = this$outer;
    }

    @Override
    public final void onDismiss(DialogInterface arg0) {
        outer.view.showPopupMenu();
    }
}
