/*
 * Each click flips the activity's isPaused flag, picks the handler arrow from that flag and the
 * layout direction, and leaves full screen.
 */
package com.tf.thinkdroid.show.view;

import android.view.View;
import android.widget.ImageButton;

import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.R;

/**
 * The slides handler button: opens the slide preview panel, or closes it when it is open, and
 * turns the button's arrow to match.
 */
public final class SlidesHandlerClickListener implements View.OnClickListener {
    private final ShowActivity activity;
    private final ImageButton button;

    public SlidesHandlerClickListener(ShowActivity activity, ImageButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        activity.isPaused = !activity.isPaused;
        // The arrow points the way the panel will move on the next click.
        boolean pointLeft = activity.isPaused != activity.isRtl;
        // The two flags combine by exclusive or: a left-to-right layout with isPaused now true
        // gives the left arrow, and a right-to-left layout mirrors that.
        button.setImageResource(pointLeft ? R.drawable.btn_slide_preview_handler_arrow_left
                : R.drawable.btn_slide_preview_handler_arrow_right);
        // Runs on every click, whichever way the panel went.
        activity.setFullScreen(false);
    }
}
