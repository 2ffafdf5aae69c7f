/*
 * Advances the running slideshow by one step. It tags the extras as slideshow navigation. When the
 * notepad pen is in tool mode 4, it schedules the controls to hide. It then calls advance(false)
 * on the slideshow view before the base confirmation.
 */
package com.tf.thinkdroid.show.action;

import com.lordedor.show.animation.SlideShowView;
import com.tf.thinkdroid.common.app.ActionExtras;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.animation.SlideShowAnimationManager;
import com.tf.thinkdroid.show.notepad.PenController;

public final class SlideShowNavigationAction2 extends ShowAction {
    public SlideShowNavigationAction2(ShowActivity showActivity, int id) {
        super(showActivity, id);
    }

    @Override
    protected boolean confirmAction(ActionExtras extras) {
        boolean ret = false;
        //set action type
        setExtraActionType(extras, ShowActionType.SLIDE_SHOW_NAVIGATION.toString());
        
        final ShowActivity showActivity = getShowActivity();
        SlideShowAnimationManager mAnimationManager = showActivity.getSlideShowAnimator();
        // Either the animator or its notepad animator may be absent, and in that case the hide
        // step is skipped.
        PenController mPainter = mAnimationManager != null ? mAnimationManager.getNotepadAnimator() : null;
        if(mPainter != null && mPainter.getToolMode() == 4) {
        	showActivity.scheduleHideControls();
        }

        SlideShowView slideShowView = showActivity.getSlideShowView();
        // The view is advanced whatever the pen mode.
        slideShowView.advance(false);
        ret = super.confirmAction(extras);
        return ret;
    }
}
