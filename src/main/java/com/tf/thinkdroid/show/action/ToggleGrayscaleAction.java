/*
 * Switches the slideshow pen between two states and mirrors them on laserToolbarButton's colour
 * filter.
 */
package com.tf.thinkdroid.show.action;

import com.lordedor.show.animation.SlideShowView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.notepad.PenController;
import com.tf.thinkdroid.show.widget.SlideShowControls;

public final class ToggleGrayscaleAction extends ShowAction {

    public ToggleGrayscaleAction(final ShowActivity showActivity, final int enableConditionFlag) {
        super(showActivity, enableConditionFlag);
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final void doIt(final ActionExtras extras) {
		final ShowActivity showActivity = getShowActivity();
		final PenController pen = showActivity.getSlideShowAnimator().getNotepadAnimator();
		SlideShowControls showControls = showActivity.getSlideShowControls();
		// In tool mode 4 the pen moves to style 6, the button is tinted 0xFF41BDDC, and the
		// slideshow view gets touch enabled and is resumed; in any other mode the tint is cleared
		// and tool 4 is selected again, the same reset ResetFilterAction does.
		if (pen.getToolMode() == 4) {
			showControls.laserToolbarButton.setColorFilter(0xFF41BDDC);

			pen.setPenStyle(6);
			final SlideShowView view = showActivity.getSlideShowView();
			view.touchEnabled = true;
			view.resume();
		} else {
			showControls.laserToolbarButton.clearColorFilter();
			pen.selectTool(4);
		}
	}
}
