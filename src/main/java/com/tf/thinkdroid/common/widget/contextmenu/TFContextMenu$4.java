/*
 * Hover listener that restarts the auto-close timer on each hover event. Returning false leaves
 * the event to the view's normal handling.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.view.MotionEvent;
import android.view.View;

final class TFContextMenu$4 implements View.OnHoverListener {
  final TFContextMenu menu;

  TFContextMenu$4(TFContextMenu menu) {
    this.menu = menu;
  }

  @Override
  public boolean onHover(View v, MotionEvent event) {
    menu.resetTimer();
    return false;
  }
}
