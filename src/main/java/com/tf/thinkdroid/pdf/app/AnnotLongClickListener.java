/*
 * Starts a drag of the annotation tools on long press: the parent view group gets a listener that
 * tracks and then repositions the panel, and the drag carries no clip data or local state.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.View;
import android.view.ViewGroup;

/**
 * AnnotLongClickListener
 */
final class AnnotLongClickListener implements View.OnLongClickListener {
  final AnnotTools tools;

  private AnnotLongClickListener(AnnotTools tools) {
    this.tools = tools;
  }

  AnnotLongClickListener(AnnotTools tools, byte unused) {
    this(tools);
  }

  @Override
  public final boolean onLongClick(View view) {
    ((ViewGroup)this.tools.getParent()).setOnDragListener(new AnnotDragListener(this));
    View.DragShadowBuilder shadowBuilder = new AnnotDragShadowBuilder(this.tools, this.tools);
    this.tools.startDrag(null, shadowBuilder, null, 0);
    return true;
  }
}
