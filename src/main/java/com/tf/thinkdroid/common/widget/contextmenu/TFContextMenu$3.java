/*
 * Scroll view used as the popup content. It restarts the auto-close timer on every scroll change,
 * so scrolling keeps the menu open.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.content.Context;

final class TFContextMenu$3 extends TFContextMenu$TFContextMenuScroll {

  TFContextMenu$3(TFContextMenu menu, Context context) {
    super(menu, context);
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    menu.resetTimer();
    super.onScrollChanged(l, t, oldl, oldt);
  }
}
