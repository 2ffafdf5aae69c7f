/*
 * Turns flings and single taps on the slide show view into navigation, acting only when no pen
 * tool is active, meaning the pen controller is absent or its tool mode is 4. onDown returns true
 * so the detector keeps delivering the later events of a gesture. Flings pass a velocity to the
 * view only when the horizontal speed exceeds the vertical. A tap first hides a visible control
 * bar and shows the menu button. Otherwise it moves to the previous or next slide, depending on
 * which half was tapped in dual view, or advances in single view when the notepad toolbar is
 * hidden.
 */
package com.lordedor.show.animation;

import android.content.res.Configuration;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.show.notepad.PenController;
import com.tf.thinkdroid.show.widget.SlideShowControls;

final class SlideShowGestures extends GestureDetector.SimpleOnGestureListener {
    final SlideShowView view;

    SlideShowGestures(SlideShowView view) {
        super();
        this.view = view;
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        PenController penController = this.view.activity.getSlideShowAnimator().getNotepadAnimator();
        if(penController == null || penController.getToolMode() == 4) {
            int orientation = this.view.activity.getResources().getConfiguration().orientation;
            float absVelocityX = Math.abs(velocityX);
            float absVelocityY = Math.abs(velocityY);
            // Flings whose vertical speed is at least the horizontal speed are ignored.
            if(absVelocityX > absVelocityY) {
                if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    SlideShowView.onFling(this.view, velocityX);
                } else if((absVelocityX / absVelocityY) >= 1.0F) {
                    SlideShowView.onFling(this.view, velocityX);
                } else {
                    SlideShowView.onFling(this.view, velocityY);
                }
            }
        }
        return true;
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        // Taps only act while the mode manager reports isMode3.
        if(this.view.activity.getModeManager().isMode3()) {
            PenController penController = this.view.activity.getSlideShowAnimator().getNotepadAnimator();
            if(penController == null || penController.getToolMode() == 4) {
                try {
                    SlideShowControls controlBar = this.view.activity.getSlideShowControls();
                    // control bar hidden: a tap navigates slides
                    if(controlBar.getVisibility() == View.GONE) {
                        if (view.isDualView()) {
                            // A tap at or left of half the view's width goes back; anything to the
                            // right advances.
                            if (e.getX() <= (view.getWidth() / 2.0f))
                                this.view.previousSlide();
                            else
                                this.view.advance(true);
                        } else {
                            View toolsView = this.view.activity.getSlideShowAnimator().getNotepadAnimator().getToolbarView();
                            if(toolsView != null && toolsView.getVisibility() == View.GONE) {
                                this.view.advance(false);
                            }
                        }
                    } else { // hide control bar
                        controlBar.setVisibility(View.GONE);
                        this.view.activity.setMenuButtonVisibility(View.VISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return true;
    }
}
