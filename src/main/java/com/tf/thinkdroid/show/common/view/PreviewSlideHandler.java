/*
 * Handles messages for a preview slide view. A message whose what is 1 makes the enclosing zoom
 * scroll view stop intercepting touch events, and every message, known or not, is reported as
 * handled.
 */
package com.tf.thinkdroid.show.common.view;

import android.os.Handler;
import android.os.Message;

final class PreviewSlideHandler implements Handler.Callback {
    private PreviewSlideHandler(PreviewSlideView owner) {
        this.owner = owner;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    PreviewSlideHandler(PreviewSlideView owner, byte unused) {
        this(owner);
    }

    final PreviewSlideView owner;

    @Override
    public final boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                owner.findParentScrollView().requestDisallowInterceptTouchEvent(true);
                break;
        }
        return true;
    }
}
