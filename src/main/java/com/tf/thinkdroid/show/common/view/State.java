package com.tf.thinkdroid.show.common.view;

/**
 * {@code ShowSlidingDrawer}의 상태 정보를 제공한다.
 * 
 */
enum State {
  /**
   * Drawer lifecycle states. dispatchDraw applies a drag offset only in TRACKING and MOVING.
   */
  READY, READY_TO_ANIMATE, ANIMATING, TRACKING, MOVING
}
