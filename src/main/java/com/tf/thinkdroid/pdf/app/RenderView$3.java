/*
 * Clears the view's editBar reference when the edit bar popup is dismissed.
 */
package com.tf.thinkdroid.pdf.app;

import android.widget.PopupWindow;

final class RenderView$3 implements PopupWindow.OnDismissListener {
    final RenderView view;

    RenderView$3(RenderView rv) {
        view = rv;
    }

    @Override
    public final void onDismiss() {
        view.editBar = null;
    }
}
