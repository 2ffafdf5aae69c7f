/*
 * Toggles flow mode on the activity, and never starts an intent.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * SWITCH FLOW MODE: leaves the slide-at-a-time view for the flow view, or back.
 */
public final class ShowViewerExitAction extends ShowAction {
    public ShowViewerExitAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected boolean confirmAction(ActionExtras extras) {
        getShowActivity().toggleFlowMode();
        // Returning false stops doIt here.
        return false;
    }
}
