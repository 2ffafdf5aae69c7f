/*
 * Marks the action as slide show navigation in its extras, then flips the activity's isPaused flag
 * and passes the new value to the slide show view.
 */
package com.tf.thinkdroid.show.action;

import com.lordedor.show.animation.SlideShowView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * Slide show "play": resumes a paused show, pauses a running one.
 */
public final class SlideShowNavigationAction extends ShowAction {
    public SlideShowNavigationAction(ShowActivity showActivity, int id) {
        super(showActivity, id);
    }

    @Override
    protected boolean confirmAction(ActionExtras extras) {
        setExtraActionType(extras, ShowActionType.SLIDE_SHOW_NAVIGATION.toString());
        ShowActivity activity = getShowActivity();
        SlideShowView slideShowView = activity.getSlideShowView();
        if (slideShowView != null) {
            // The flag and the view change together, and only when a view exists, so the two stay
            // in step.
            activity.isPaused = !activity.isPaused;
            slideShowView.setPause(activity.isPaused);
        }
        return super.confirmAction(extras);
    }
}
