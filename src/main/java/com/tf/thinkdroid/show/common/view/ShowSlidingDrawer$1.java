/*
 * Touch listener on the drawer handle that feeds its events into the drawer's gesture detector. A
 * press made while the content is hidden records a shift of one content size whose sign depends on
 * orientation and position. The first later event hands that shift to the gesture listener, and
 * every later event is moved by the opposite amount. An ACTION_UP that the detector does not
 * consume posts the settle animation.
 */
package com.tf.thinkdroid.show.common.view;

import android.view.MotionEvent;
import android.view.View;

final class ShowSlidingDrawer$1 implements View.OnTouchListener {

  int downOffsetX;
  int downOffsetY;
  boolean tracking;

  final ShowSlidingDrawer drawer;

  ShowSlidingDrawer$1(ShowSlidingDrawer showslidingdrawer) {
    drawer = showslidingdrawer;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    int j = event.getAction();
    if (j == MotionEvent.ACTION_DOWN) {
      downOffsetX = downOffsetY = 0;
      if (drawer.contentView.getVisibility() == View.GONE)
        if (drawer.orientation == 1)
          downOffsetY = drawer.position == 0 ? -1 : 1;
        else
          downOffsetX = drawer.position != 2 ? 1 : -1;
      tracking = true;
    } else {
      if (tracking) {
        downOffsetX *= drawer.contentWidth;
        downOffsetY *= drawer.contentHeight;
        SlidingDrawerGestureListener listener = drawer.gestureListener;
        listener.offsetX = downOffsetX;
        listener.offsetY = downOffsetY;
        tracking = false;
        downOffsetX = -downOffsetX;
        downOffsetY = -downOffsetY;
      }
      event.offsetLocation(downOffsetX, downOffsetY);
    }
    if (!drawer.gestureDetector.onTouchEvent(event) && j == MotionEvent.ACTION_UP)
      drawer.post(drawer.animationRunnable);
    // Returning false leaves the event unconsumed by this listener.
    return false;
  }

}
