/*
 * Repositions the annotation tools panel by drag and drop: it hides when dragging starts, tracks
 * the last location over the parent, and reappears there when the drag ends.
 */
package com.tf.thinkdroid.pdf.app;

import android.view.DragEvent;
import android.view.View;

/**
 * AnnotDragListener
 */
final class AnnotDragListener implements View.OnDragListener {
  final AnnotLongClickListener owner;

  AnnotDragListener(AnnotLongClickListener owner) {
    this.owner = owner;
  }

  @Override
  public final boolean onDrag(View view, DragEvent event) {
    int action = event.getAction();
    if (action == 1) {
      this.owner.tools.setToolsVisible(false);
    } else if (action == 2) {
      this.owner.tools.lastTouchPoint.set((int)event.getX(), (int)event.getY());
    } else if (action == 4) {
      // Subtracting the grab offset keeps the panel under the finger: last point (300,200) with
      // grab (40,10) gives (260,190).
      this.owner.tools.setX(this.owner.tools.lastTouchPoint.x - this.owner.tools.touchDownPoint.x);
      this.owner.tools.setY(this.owner.tools.lastTouchPoint.y - this.owner.tools.touchDownPoint.y);
      this.owner.tools.setToolsVisible(true);
    }
    return true;
  }
}
