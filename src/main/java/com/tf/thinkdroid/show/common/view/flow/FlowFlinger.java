/*
 * Passes a vertical fling to the flow view's scroller, with an x velocity of 0. It does nothing
 * when the scroller is null or has flinging turned off.
 */
package com.tf.thinkdroid.show.common.view.flow;

import com.tf.thinkdroid.show.common.view.FlowViewScroller;

/**
 * Flings the flow view vertically: a positive velocity moves toward later slides.
 */
public final class FlowFlinger {
    public void fling(FlowViewScroller scroller, int velocityY) {
        if (scroller != null && scroller.isFlingEnabled()) {
            scroller.fling(0, velocityY);
        }
    }
}
