/*
 * Describes the drag shadow for the annotation tools: the default view image, sized to the whole
 * panel, anchored at the point where it was grabbed so the shadow does not jump under the finger.
 */
package com.tf.thinkdroid.pdf.app;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/**
 * AnnotDragShadowBuilder
 */
final class AnnotDragShadowBuilder extends View.DragShadowBuilder {
  final AnnotTools tools;

  public AnnotDragShadowBuilder(AnnotTools tools, View view) { 
    super(view);
    this.tools = tools;
  }

  @Override
  public final void onDrawShadow(Canvas canvas) {
    super.onDrawShadow(canvas);
  }

  @Override
  public final void onProvideShadowMetrics(Point shadowSize, Point touchPoint) {
    shadowSize.x = this.tools.getWidth();
    shadowSize.y = this.tools.getHeight();
    touchPoint.set(this.tools.touchDownPoint.x, this.tools.touchDownPoint.y);
  }
}
