/*
 * Maps a zoom dialog choice to a RenderView.performZoom value: 1, 2500, 5000, 7500 or 10000 for
 * indexes 0 to 4; larger indexes do nothing.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class ZoomChoiceListener implements DialogInterface.OnClickListener {
    final RenderView view;

    ZoomChoiceListener(final RenderView rv) {
        view = rv;
    }

    @Override
    public final void onClick(final DialogInterface dialog, int which) {
        // With zoomFitHidden set, the list lacks its first entry, so the index shifts up by one.
        if (view.getRenderState().zoomFitHidden) {
            which++;
        }
        if (which == 0) {
            view.performZoom(1);
        } else if (which == 1) {
            view.performZoom(2500);
        } else if (which == 2) {
            view.performZoom(5000);
        } else if (which == 3) {
            view.performZoom(7500);
        } else if (which == 4) {
            view.performZoom(10000);
        }
    }
}
