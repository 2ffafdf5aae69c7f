/*
 * Reopens the popup menu when the colour chooser is cancelled, so backing out leads back to the
 * annotation's menu.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class RenderView$16$4 implements DialogInterface.OnCancelListener {
    final RenderView$16 outer;

    RenderView$16$4(RenderView$16 this$outer) {
        outer = this$outer;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        outer.view.showPopupMenu();
    }
}
