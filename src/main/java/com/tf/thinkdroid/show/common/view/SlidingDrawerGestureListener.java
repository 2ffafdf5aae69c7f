/*
 * Turns touch gestures into sliding drawer motion. A down event claims the gesture only when the
 * drawer is READY; it records whether the content was visible and makes it visible. Scrolls add up
 * a clamped offset into the drawer's trackX and trackY and redraw it. Flings and taps both post
 * the drawer's animation runnable, and a fling first stores its velocity. Orientation 1 works on
 * the vertical axis and any other value on the horizontal one.
 */
package com.tf.thinkdroid.show.common.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

final class SlidingDrawerGestureListener implements GestureDetector.OnGestureListener {
    private final ShowSlidingDrawer drawer;

    SlidingDrawerGestureListener(ShowSlidingDrawer drawer) {
        this.drawer = drawer;
    }

    /**
     * Running sums of scroll distances since the last down event, kept before clamping so that
     * dragging back past a bound is measured from the true finger travel.
     */
    float offsetY;
    float offsetX;

    @Override
    public final boolean onDown(MotionEvent event) {
        offsetY = 0.0F;
        offsetX = 0.0F;
        boolean result;
        if (drawer.state == State.READY) {
            drawer.state = State.READY_TO_ANIMATE;
            // 0 is View.VISIBLE, so opened tells whether the content was already showing when the
            // touch began.
            drawer.opened = (drawer.contentView.getVisibility() == 0);
            if (!drawer.opened) {
                drawer.contentView.setVisibility(0);
                // While the drawer is being pulled open, the handle background is cleared;
                // updateHandleBackground restores it when the animation ends.
                drawer.handleView.setBackgroundDrawable(null);
            }
            result = true;
        } else {
            // When the drawer is not READY, the down event is reported as not handled and the
            // drawer state is left as it is.
            result = false;
        }

        return result;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        drawer.state = State.MOVING;
        if (drawer.orientation == 1) {
            // For both orientations the velocity along the drawer's axis ends up in velocityY;
            // with orientation 1 the vertical velocity replaces the horizontal one.
            velocityX = velocityY;
        }

        drawer.velocityY = velocityX;
        drawer.post(drawer.animationRunnable);
        return true;
    }

    @Override
    public final void onLongPress(MotionEvent event) {

    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        float offsetX;
        float offsetY;
        drawer.state = State.TRACKING;
        if (drawer.orientation == 1) {
            offsetX = 0.0F;
            // distanceY is the old position minus the new one, so subtracting it adds the finger's
            // travel. Dragging down 30 px gives distanceY -30, which adds +30 to offsetY.
            this.offsetY -= distanceY;
            if (drawer.position == 0) {
                // The range passed to clamp depends on the side the drawer sits on:
                // -contentHeight..0 for position 0, and 0..contentHeight for any other position.
                offsetY = ShowSlidingDrawer.clamp(this.offsetY, -drawer.contentHeight, 0);
            } else {
                offsetY = ShowSlidingDrawer.clamp(this.offsetY, 0, drawer.contentHeight);
            }
        } else {
            offsetY = 0.0F;
            this.offsetX -= distanceX;
            if (drawer.position == 2) {
                offsetX = ShowSlidingDrawer.clamp(this.offsetX, -drawer.contentWidth, 0);
            } else {
                offsetX = ShowSlidingDrawer.clamp(this.offsetX, 0, drawer.contentWidth);
            }
        }

        // The drawer is redrawn only when the clamped offset actually changes, so dragging past a
        // bound triggers no invalidate.
        if ((offsetX != drawer.trackX) || (offsetY != drawer.trackY)) {
            drawer.trackX = offsetX;
            drawer.trackY = offsetY;
            drawer.invalidate();
        }
        return true;
    }

    @Override
    public final void onShowPress(MotionEvent event) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent event) {
        // A tap starts the same animation runnable as a fling but leaves the drawer state and
        // velocityY unchanged.
        drawer.post(drawer.animationRunnable);
        return true;
    }
}
