/*
 * Turns the choice made in a two-item dialog into a colour picker mode: index 0 opens mode 1, and
 * any other index opens mode 2.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class RenderView$22 implements DialogInterface.OnClickListener {
    final RenderView view;

    RenderView$22(RenderView rv) {
        view = rv;
    }

    @Override
    public final void onClick(DialogInterface intf, int mode) {
        if (mode == 0)
            view.showColorPicker(1);
        else
            view.showColorPicker(2);
    }
}
