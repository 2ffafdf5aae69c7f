/*
 * Maps the line/fill chooser shown for type 7 annotations to a colour dialog mode: index 0 opens
 * mode 1, and any other index, here index 1, opens mode 2.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.DialogInterface;

final class RenderView$16$3 implements DialogInterface.OnClickListener {
    final RenderView$16 outer;

    RenderView$16$3(RenderView$16 this$outer) {
        outer = this$outer;
    }

    @Override
    public final void onClick(DialogInterface intf, int mode) {
        if (mode == 0)
            RenderView.showColorDialog(outer.view, outer.annotation,
                    1);
        else
            RenderView.showColorDialog(outer.view, outer.annotation,
                    2);
    }
}
