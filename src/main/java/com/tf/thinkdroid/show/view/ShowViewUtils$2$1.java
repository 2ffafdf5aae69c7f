/*
 * Runs the scroller helper's layout update, then asks the preview slide view to lay out and
 * redraw.
 */
package com.tf.thinkdroid.show.view;

final class ShowViewUtils$2$1 implements Runnable{

    final ShowViewUtils$2 callback;

    ShowViewUtils$2$1(ShowViewUtils$2 callback)
    {
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        callback.activity.getScrollerHelper().updateLayout(true);
        callback.activity.getPreviewSlideView().requestLayout();
        callback.activity.getPreviewSlideView().invalidate();
    }
}
