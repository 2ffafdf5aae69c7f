/*
 * Hides slideshow controls according to the mode manager's counter and then shows the slideshow
 * menu button. With counter 0, a second tap within 1000 ms of the last one returns false at once
 * and skips the rest, including super.confirmAction. Counter values other than 0 and 2 change no
 * controls.
 */
package com.tf.thinkdroid.show.action;

import android.os.SystemClock;
import android.view.View;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.widget.SlideShowControls;

public final class SlideShowControlsAction extends ShowAction {
	public SlideShowControlsAction(ShowActivity showActivity, int id) {
		super(showActivity, id);
	}

	@Override
	protected boolean confirmAction(ActionExtras extras) {
		boolean ret = false;
		final ShowActivity showActivity = getShowActivity();
		switch(showActivity.getModeManager().counter) {
		case 0:
			SlideShowControls control = showActivity.getSlideShowControls();
			
			// Debounce: for example, a tap 400 ms after the last accepted one is ignored and does
			// not update lastClickTime.
			if (SystemClock.elapsedRealtime() - control.lastClickTime < 1000) {
				return ret;
			}
			
			control.lastClickTime = SystemClock.elapsedRealtime();
			control.setVisibility(View.GONE);
			showActivity.getSlideShowWidget().controlsView.setVisibility(View.GONE);
			break;
		case 2:
			showActivity.getSlideShowWidget().controlsView.setVisibility(View.GONE);
			break;
		}
		
		// it may start again. so set status menu bar again.
		showActivity.cancelHideControls();
		showActivity.findViewById(R.id.show_slideshow_menu_button_layout).setVisibility(View.VISIBLE);
		
		ret = super.confirmAction(extras);
		return ret;
	}
}
