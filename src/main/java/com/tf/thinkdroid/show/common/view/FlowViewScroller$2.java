/*
 * Runnable run after an aspect-ratio change: refreshes the full-screen content padding, then asks
 * the flow slide view to lay out again.
 */
package com.tf.thinkdroid.show.common.view;

final class FlowViewScroller$2 implements Runnable {

  final FlowViewScroller scroller;

  FlowViewScroller$2(FlowViewScroller flowviewscroller) {
    scroller = flowviewscroller;
  }

  @Override
  public final void run() {
    scroller.activity.fullScreener.refreshContentPadding();
    scroller.activity.getFlowSlideView().requestLayout();
  }
}
