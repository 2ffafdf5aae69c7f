/*
 * Clears popupBar once this popup is dismissed, so RenderView$13 can show another popup menu.
 */
package com.tf.thinkdroid.pdf.app;

import android.widget.PopupWindow;

final class RenderView$21 implements PopupWindow.OnDismissListener {
    final RenderView view;

    RenderView$21(RenderView rv) {
        view = rv;
    }

    @Override
    public final void onDismiss() {
        view.popupBar = null;
    }
}
