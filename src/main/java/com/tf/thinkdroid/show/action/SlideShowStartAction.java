/*
 * Prepares the slideshow for starting or restarting. It hides the widget's controls and shows the
 * slideshow controls on a timed hide. It disables touch and pauses the view unless an animation is
 * running. It then resets the mode manager's flags and selects notepad tool 4.
 */
package com.tf.thinkdroid.show.action;

import android.view.View;

import com.lordedor.show.animation.SlideShowView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.show.ShowActivity;

public final class SlideShowStartAction extends ShowAction {
    public SlideShowStartAction(ShowActivity showActivity, int id) {
        super(showActivity, id);
    }
    
    @Override
    protected void doIt(ActionExtras extras) {
    	ShowActivity showActivity = getShowActivity();

		showActivity.getSlideShowWidget().controlsView.setVisibility(View.GONE);

    	// it may start again. so set status menu bar again.
    	showActivity.getSlideShowControls().setVisibility(View.VISIBLE);
		showActivity.scheduleHideControls();
    	
		SlideShowView slideShowView = showActivity.getSlideShowView();
		slideShowView.touchEnabled = false;
		// A view that is animating is left running; only an idle view is paused.
		if (!slideShowView.isAnimating()) {
			slideShowView.pause();
		}
    	
		showActivity.getModeManager().finished = false;
		
		showActivity.getSlideShowAnimator().getNotepadAnimator().selectTool(4);
		// Resetting the counter to 0 sends the next SlideShowControlsAction through its debounced
		// branch, which hides both control sets.
		showActivity.getModeManager().counter = 0;
    }
}
