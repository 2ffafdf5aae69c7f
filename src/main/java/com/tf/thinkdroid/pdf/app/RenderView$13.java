/*
 * Shows the popup menu when touch mode is 2 or the tool is active, provided no popup bar is open
 * and scrolling has stopped.
 */
package com.tf.thinkdroid.pdf.app;

final class RenderView$13 implements Runnable {
    final RenderView view;

    RenderView$13(RenderView rv) {
        view = rv;
    }

    @Override
    public final void run() {
        if ((view.touchMode == 2
                || view.currentTool.isActive()) && view.popupBar == null
                && !view.scroller.running)
            view.showPopupMenu();
    }
}
