/*
 * Answers a size change by refreshing the activity's scroller helper.
 */
package com.tf.thinkdroid.show.view;

import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.widget.ActionCallback;

/**
 * Lays the slide out again when the slide scroller changes size.
 */
public final class ScreenSizeChangeListener implements ActionCallback {
    private final ShowActivity activity;

    public ScreenSizeChangeListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        // The helper can be absent; then the callback does nothing rather than failing.
        if (activity.getScrollerHelper() != null) {
            activity.getScrollerHelper().refresh();
        }
    }
}
