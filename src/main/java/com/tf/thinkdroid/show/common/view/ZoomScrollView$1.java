/*
 * Runnable posted after a resize while in fit mode. It sets the zoomable view's minimum and
 * default zoom to 1. If the default zoom actually changes, it saves the old scale, rescales the
 * vertical scroll about the view's centre and scrolls to x 0. It ends by asking the zoomable view
 * to recompute its positioning.
 */
package com.tf.thinkdroid.show.common.view;

final class ZoomScrollView$1 implements Runnable {

  final ZoomScrollView scrollView;
  
  ZoomScrollView$1(ZoomScrollView zoomscrollview) {
    scrollView = zoomscrollview;
  }
  
  @Override
  public final void run() {
    ZoomScrollView zoomscrollview = scrollView;
    zoomscrollview.getZoomableView();
    zoomscrollview.getZoomableView().minZoom = 1f;
    ZoomScrollView zoomscrollview1 = scrollView;
    float centerX = zoomscrollview1.getWidth() * 0.5F;
    float centerY = zoomscrollview1.getHeight() * 0.5F;
    ZoomableView zoomable = zoomscrollview1.getZoomableView();
    if (zoomable != null) {
      float oldScale = zoomable.getDefaultZoom();
      zoomscrollview1.getScrollX();
      int scrollY = zoomscrollview1.getScrollY();
      zoomscrollview1.fitMode = true;
      float newScale = zoomable.setDefaultZoom(1f);
      // Scroll is adjusted only when the zoom really changed; scale keeps the previous default
      // zoom.
      if (newScale != oldScale) {
        zoomscrollview1.scale = oldScale;
        int scrollY1 = ZoomableView.scaleOffset(scrollY, centerY, 1 / oldScale);
        zoomscrollview1.activity.getPresentationHelper().getInputHandler();
        zoomscrollview1.scrollTo(0, scrollY1);
        zoomscrollview1.invalidate();
      }
    }
    scrollView.getZoomableView().setPositioning();
  }
}
