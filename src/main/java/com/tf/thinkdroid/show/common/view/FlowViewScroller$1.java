/*
 * Runnable posted after a width change; it asks the scroller's surface view to recompute its
 * positioning.
 */
package com.tf.thinkdroid.show.common.view;

final class FlowViewScroller$1 implements Runnable {

  final FlowViewScroller scroller;

  FlowViewScroller$1(FlowViewScroller flowviewscroller) {
    scroller = flowviewscroller;
  }

  @Override
  public final void run() {
    scroller.getSurfaceView().setPositioning();
  }
}
