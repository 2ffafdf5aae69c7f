/*
 * Handler callback that answers only MESSAGE_ON_SIZE_CHANGED, by laying out and redrawing the
 * write view again; any other message returns false, so the handler's own handling still sees it.
 */
package com.tf.thinkdroid.write.ni.viewer;

import android.os.Handler;
import android.os.Message;

/** Handles the viewer's delayed messages: after a size change, the page view is laid out again. */
class MessageCallback implements Handler.Callback {
    private final AbstractWriteActivity activity;

    MessageCallback(AbstractWriteActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what != AbstractWriteActivity.MESSAGE_ON_SIZE_CHANGED) {
            return false;
        }
        // This is skipped while the activity is finishing or before the view exists, yet the
        // message still counts as handled.
        if (!activity.isFinishing() && activity.getWriteView() != null) {
            activity.getWriteView().requestLayout();
            activity.getWriteView().postInvalidate();
        }
        return true;
    }
}
