/*
 * Keeps a sliding drawer's state in step with its animation. The state is ANIMATING while the
 * animation runs and READY when it ends; at the end the content is hidden if the drawer was open,
 * and the handle background is refreshed.
 */
package com.tf.thinkdroid.show.common.view;

import android.view.animation.Animation;

final class DrawerAnimationListener implements Animation.AnimationListener {
    private final ShowSlidingDrawer drawer;

    DrawerAnimationListener(ShowSlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        drawer.state = State.READY;
        if (drawer.opened) {
            // 8 is View.GONE. opened was recorded at touch down by the gesture listener, so
            // content that was showing when the gesture began is removed from the layout.
            drawer.contentView.setVisibility(8);
        }
        drawer.updateHandleBackground();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    @Override
    public final void onAnimationStart(Animation animation) {
        drawer.state = State.ANIMATING;
    }
}
