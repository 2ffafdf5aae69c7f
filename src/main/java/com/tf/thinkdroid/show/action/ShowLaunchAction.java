/*
 * Starts the about screen: confirmAction keeps its default true, and createIntent builds the
 * intent through IntentUtils.
 */
package com.tf.thinkdroid.show.action;

import android.content.Intent;

import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * ABOUT: opens the about screen.
 */
public final class ShowLaunchAction extends ShowAction {
    public ShowLaunchAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected Intent createIntent() {
        return IntentUtils.createAboutIntent(getShowActivity());
    }
}
