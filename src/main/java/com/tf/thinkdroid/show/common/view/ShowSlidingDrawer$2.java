/*
 * Settle step run after a handle release. It picks start and end offsets along the drawer's axis
 * from orientation, position and opened. A drag snaps to whichever end is nearer, and a fling
 * continues from the current track offset. It then either finishes at once or starts a
 * TranslateAnimation whose length scales with the distance.
 */
package com.tf.thinkdroid.show.common.view;

import android.view.View;
import android.view.animation.TranslateAnimation;

final class ShowSlidingDrawer$2 implements Runnable {

  final ShowSlidingDrawer drawer;

  ShowSlidingDrawer$2(ShowSlidingDrawer showslidingdrawer) {
    drawer = showslidingdrawer;
  }

  @Override
  public final void run() {
    if (drawer.state == State.MOVING) {
      // After a fling, opened becomes velocityY > 0 XOR (position 0 or 2); for example, position 1
      // with velocityY 300 gives true.
      drawer.opened = drawer.velocityY > 0F ^ (drawer.position == 0 || drawer.position == 2);
    }
    int duration;
    int fromX;
    int toX;
    int fromY;
    int toY;
    if (drawer.orientation == 1) {
      int height = drawer.contentHeight;
      int startY;
      if (!drawer.opened) {
        startY = drawer.position == 0 ? -height : height;
        toY = 0;
      } else {
        toY = drawer.position == 0 ? -height : height;
        startY = 0;
      }

      // For example, with height 300, position 1 and not opened, start is 300 and the end is 0. A
      // trackY of 200 is nearer 300, so opened flips and the content animates from 200 back to
      // 300.
      if (drawer.state == State.TRACKING) {
        // Snap to the nearer end of the track.
        if (Math.abs(drawer.trackY - startY) < Math.abs(drawer.trackY - toY)) {
          drawer.opened = !drawer.opened;
        } else {
          startY = toY;
        }
        fromY = (int) drawer.trackY;
        toY = startY;
      } else if (drawer.state == State.MOVING) {
        fromY = (int) drawer.trackY;
      } else {
        fromY = startY;
      }

      // Duration is proportional to the distance travelled: animationDuration 500, distance 150
      // and contentHeight 300 give 250 ms. A zero size avoids dividing by zero.
      if (drawer.contentHeight != 0) {
        duration = drawer.animationDuration * Math.abs(toY - fromY) / drawer.contentHeight;
      } else {
        duration = 0;
      }
      toX = 0;
      fromX = 0;
    } else {
      int width = drawer.contentWidth;
      int startX;
      if (!drawer.opened) {
        startX = drawer.position == 2 ? -width : width;
        toX = 0;
      } else {
        toX = drawer.position == 2 ? -width : width;
        startX = 0;
      }

      if (drawer.state == State.TRACKING) {
        // Snap to the nearer end of the track.
        if (Math.abs(drawer.trackX - startX) < Math.abs(drawer.trackX - toX)) {
          drawer.opened = !drawer.opened;
        } else {
          startX = toX;
        }
        fromX = (int) drawer.trackX;
        toX = startX;
      } else if (drawer.state == State.MOVING) {
        fromX = (int) drawer.trackX;
      } else {
        fromX = startX;
      }

      if (drawer.contentWidth != 0) {
        duration = drawer.animationDuration * Math.abs(toX - fromX) / drawer.contentWidth;
      } else {
        duration = 0;
      }
      toY = 0;
      fromY = 0;
    }
    // Drag offsets are cleared here so the next drag starts from zero.
    drawer.trackY = 0F;
    drawer.trackX = 0F;
    // With nothing to animate, the drawer finishes at once. When opened is true the content is
    // hidden, and the handle background is updated either way.
    if (duration == 0) {
      drawer.state = State.READY;
      if (drawer.opened) {
        drawer.contentView.setVisibility(View.GONE);
      }
      drawer.updateHandleBackground();
    } else {
      // The drawer's animation listener is attached so the drawer can react to the animation's
      // lifecycle.
      TranslateAnimation translateanimation = new TranslateAnimation(fromX, toX, fromY, toY);

      translateanimation.setDuration(duration);
      translateanimation.setAnimationListener(drawer.animationListener);
      if (drawer.interpolator != null) {
        translateanimation.setInterpolator(drawer.interpolator);
      }
      drawer.startAnimation(translateanimation);
    }
  }
}
