/*
 * Leaves the slideshow. The pen controller is switched to tool 4, the colour filter on
 * laserToolbarButton is cleared, pending hiding of the controls is cancelled and the slideshow is
 * exited. All of this happens before the base confirmAction supplies the return value; the tool-4
 * and cleared-filter pair matches the off state of ToggleGrayscaleAction.
 */
package com.tf.thinkdroid.show.action;

import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.notepad.PenController;
import com.tf.thinkdroid.show.widget.SlideShowControls;

public final class ResetFilterAction extends ShowAction {

    public ResetFilterAction(final ShowActivity showActivity, final int enableConditionFlag) {
        super(showActivity, enableConditionFlag);
    }

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected final boolean confirmAction(final ActionExtras extras) {
		final ShowActivity showActivity = getShowActivity();
		final PenController pen = showActivity.getSlideShowAnimator().getNotepadAnimator();
		pen.selectTool(4);
		SlideShowControls showControls = showActivity.getSlideShowControls();
		showControls.laserToolbarButton.clearColorFilter();
		showActivity.cancelHideControls();
		showActivity.exitSlideShow();
		return super.confirmAction(extras);
	}
}
