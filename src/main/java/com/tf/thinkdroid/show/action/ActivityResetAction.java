/*
 * Each execution runs the activity's static reset hooks; the selected extra and the activity are
 * fetched but their values are discarded.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.show.ShowActivity;

public final class ActivityResetAction extends ShowAction {

    public ActivityResetAction(ShowActivity showActivity, int id) {
        super(showActivity, id);
    }
    
    @Override
    protected void doIt(ActionExtras extras) {
    	getExtraSelected(extras);
    	getShowActivity();
    	ShowActivity.runResetHooks();
    }
}
