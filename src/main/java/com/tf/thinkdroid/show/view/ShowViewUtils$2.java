/*
 * On each action, posts ShowViewUtils$2$1 through the activity, but only when the scroller helper
 * reports a pending layout.
 */
package com.tf.thinkdroid.show.view;

import com.tf.thinkdroid.show.ShowViewerActivity;
import com.tf.thinkdroid.show.widget.ActionCallback;

public final class ShowViewUtils$2 implements ActionCallback{

    final ShowViewerActivity activity;

    public ShowViewUtils$2(ShowViewerActivity showvieweractivity)
    {
        activity = showvieweractivity;
    }

    @Override
    public final void onAction()
    {
        if(activity.getScrollerHelper().isLayoutPending())
            activity.postToHandler(new ShowViewUtils$2$1(this));
    }
}
