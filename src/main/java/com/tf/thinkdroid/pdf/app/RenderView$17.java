/*
 * Clears popupBar when this popup closes, letting RenderView$13 show a popup menu again later.
 */
package com.tf.thinkdroid.pdf.app;

import android.widget.PopupWindow;

final class RenderView$17 implements PopupWindow.OnDismissListener {
    final RenderView view;

    RenderView$17(RenderView rv) {
        view = rv;
    }

    @Override
    public final void onDismiss() {
        view.popupBar = null;
    }
}
