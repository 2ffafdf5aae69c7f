/*
 * Constructing the action runs the activity's init hooks, and each execution runs its reset hooks;
 * the fetched activity is not used.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.show.ShowActivity;

public final class ActivityInitAction extends ShowAction {
    public ActivityInitAction(ShowActivity showActivity, int id) {
        super(showActivity, id);
        ShowActivity.runInitHooks();
    }

    @Override
    protected void doIt(ActionExtras extras) {
    	getShowActivity();
    	// The hooks are reached through a static call on ShowActivity, so they do not depend on
    	// the instance returned just above.
    	ShowActivity.runResetHooks();
    }
}
