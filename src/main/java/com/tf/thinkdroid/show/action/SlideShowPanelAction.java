/*
 * Marks the action as slide show navigation and steps the slide show view back one slide when a
 * view exists.
 */
package com.tf.thinkdroid.show.action;

import com.lordedor.show.animation.SlideShowView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * Slide show "previous": goes back one slide.
 */
public final class SlideShowPanelAction extends ShowAction {
    public SlideShowPanelAction(ShowActivity showActivity, int id) {
        super(showActivity, id);
    }

    @Override
    protected boolean confirmAction(ActionExtras extras) {
        setExtraActionType(extras, ShowActionType.SLIDE_SHOW_NAVIGATION.toString());
        SlideShowView slideShowView = getShowActivity().getSlideShowView();
        if (slideShowView != null) {
            // Without a view nothing moves, but the type is still recorded and doIt goes on.
            slideShowView.previousSlide();
        }
        return super.confirmAction(extras);
    }
}
