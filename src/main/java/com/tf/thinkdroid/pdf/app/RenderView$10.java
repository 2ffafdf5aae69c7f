/*
 * Click listener that first shows the toolbar with the argument true, then zooms the view out.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;

final class RenderView$10 implements View.OnClickListener {
    final RenderView view;

    RenderView$10(RenderView rv) {
        view = rv;
    }

    @Override
    public final void onClick(View v) {
        view.toolBar.show(true);
        view.zoomOut();
    }
}
