/*
 * Applies a page rendering mode chosen from a dialog list. The three Background configurations are
 * supplied at construction; on a click the dialog closes and, only if the chosen index differs
 * from initialIndex, the page layout view is reset, the matching background is set on the
 * PageRenderer and a redraw is posted.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.render.Background;

final class PageModeClickListener implements DialogInterface.OnClickListener {
    final PageRenderer pageRenderer;
    final Background syntheticBackground;
    final Background syntheticMonochromeBackground;
    final int initialIndex;
    final Background realBackground;
    final RenderView view;

    PageModeClickListener(final int initialIndex, final RenderView view,
                          final PageRenderer r, final Background n,
                          final Background s, final Background b) {
        this.initialIndex = initialIndex;
        this.view = view;
        pageRenderer = r;
        realBackground = n;
        syntheticBackground = s;
        syntheticMonochromeBackground = b;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // Picking the entry that is already current only closes the dialog, with no reset or
        // redraw.
        if (which != this.initialIndex) {
            view.getRenderState().pageLayout.resetView(true);
            if (which == 0) {
                pageRenderer.setRenderConfig(this.realBackground);
            } else if (which == 1) {
                pageRenderer.setRenderConfig(this.syntheticBackground);
            } else {
                pageRenderer.setRenderConfig(this.syntheticMonochromeBackground);
            }
            view.postInvalidate();
        }
    }
}
