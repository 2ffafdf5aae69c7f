/*
 * Execution only asks the activity to recompute which controls are visible; it does not touch the
 * slideshow view itself.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.show.ShowActivity;

public final class SlideShowPauseAction extends ShowAction {
	public SlideShowPauseAction(ShowActivity showActivity, int id) {
		super(showActivity, id);
	}
	
	@Override
	protected void doIt(ActionExtras extras) {
		final ShowActivity showActivity = getShowActivity();
		showActivity.updateControlsVisibility();
	}
}
