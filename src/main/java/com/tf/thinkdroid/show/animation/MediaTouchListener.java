/*
 * Touch listener attached to each media view. On finger-up, while the notepad animator's tool mode
 * is not 0, it queues the shape for loading. The completed load then makes MediaHandler start or
 * pause the player, so repeated taps toggle playback.
 */
package com.tf.thinkdroid.show.animation;

import android.view.MotionEvent;
import android.view.View;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.show.ShowActivity;

/**
 * Handles user interaction with video and audio shapes
 */
final class MediaTouchListener implements View.OnTouchListener {
    final SlideShowMediaManager outer;
    private ShowActivity activity;
    private IShape shape;

    /**
     * Unpacks the activity and shape carried by an ActivityShim.
     */
    public MediaTouchListener(SlideShowMediaManager outer, ActivityShim activityShim){
        this(outer, activityShim.activity, activityShim.shape);
    }

    public MediaTouchListener(SlideShowMediaManager outer, ShowActivity activity, IShape shape){
        this.outer = outer;
        this.activity = activity;
        this.shape = shape;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent evt){
        // When the tool mode is 0, touches are still consumed but start nothing.
        if (this.activity.getSlideShowAnimator().getNotepadAnimator().getToolMode() != 0) {
            switch (evt.getAction()){
                case MotionEvent.ACTION_UP: {
                    outer.enqueueLoad(shape);
                    break;
                }
                default:
                    break;
            }
        }
        // Every event is consumed, so touches on a media view never reach views below it.
        return true;
    }
}
