/*
 * Holds plain mutable flags with no logic of their own, which callers read and write directly;
 * only activity is fixed at construction. flowMode starts false, so the viewer begins one slide at
 * a time, while flowEnabled starts true.
 */
package com.tf.thinkdroid.show.common.view.flow;

import com.tf.thinkdroid.show.ShowActivity;

/**
 * Whether the viewer shows its slides as a scrolling flow (FlowSlideView) instead of one slide
 * at a time. ShowActivity.toggleFlowMode switches flowMode; flowEnabled says whether the flow
 * view may be used at all (it lives in the portrait layout).
 */
public final class FlowModeController {
    public final ShowActivity activity;
    public boolean flowMode = false;
    public boolean previousFlowMode = false;
    public boolean flowEnabled = true;
    /** A switch of mode was asked for and waits for the next layout. */
    public boolean pendingSwitch = false;
    /** Changes are not shown in the flow view while set. */
    public boolean suspended = false;

    public FlowModeController(ShowActivity activity) {
        this.activity = activity;
    }
}
