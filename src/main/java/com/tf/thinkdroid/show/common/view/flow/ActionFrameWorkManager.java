/*
 * Routes handler messages to the flow view. A message with what 0 calls loadPendingSlide and
 * returns true to mark it handled. Any other code returns false, so the Handler's own
 * handleMessage still receives it.
 */
package com.tf.thinkdroid.show.common.view.flow;

import android.os.Handler;
import android.os.Message;

/**
 * The flow view's load handler: message 0 fetches the picture of the slide that a touch has just
 * picked (FlowSlideView.startSelection), so it shows at once.
 */
final class ActionFrameWorkManager implements Handler.Callback {
    private final FlowSlideView view;

    ActionFrameWorkManager(FlowSlideView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 0) {
            view.loadPendingSlide();
            return true;
        }
        return false;
    }
}
