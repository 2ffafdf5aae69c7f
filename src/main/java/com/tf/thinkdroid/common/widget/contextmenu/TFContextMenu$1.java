/*
 * Dismiss listener that unregisters the menu's close-timer receiver each time the popup window is
 * dismissed, whatever the cause.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.widget.PopupWindow;

final class TFContextMenu$1 implements PopupWindow.OnDismissListener {
  final TFContextMenu menu;

  TFContextMenu$1(TFContextMenu menu) {
    this.menu = menu;
  }

  @Override
  public void onDismiss() {
    menu.unregisterCloseReceiver();
  }
}
