/*
 * Shows the view's popup menu whenever a message reaches this handler; the message's contents are
 * never read.
 */
package com.tf.thinkdroid.pdf.app;

import android.os.Handler;
import android.os.Message;

final class RenderView$1 extends Handler {
    final RenderView view;

    RenderView$1(RenderView rv) {
        super();
        view = rv;
    }

    @Override
    public final void handleMessage(Message msg) {
        view.showPopupMenu();
    }
}
