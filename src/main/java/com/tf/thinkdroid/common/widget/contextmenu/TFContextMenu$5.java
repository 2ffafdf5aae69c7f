/*
 * Receives the close-timer broadcast. Only while the popup is showing, it posts an immediate
 * message to the menu's dismissHandler, which performs the dismiss on that handler's thread.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class TFContextMenu$5 extends BroadcastReceiver {
  final TFContextMenu menu;

  TFContextMenu$5(TFContextMenu menu) {
    super();
    this.menu = menu;
  }

  @Override
  public void onReceive(final Context context, final Intent arg) {
    if (menu.popupWindow.isShowing() && arg.getAction().equals("com.tf.thinkdroid.common.context.closetimer")) {
      menu.dismissHandler.sendEmptyMessageDelayed(0, 0);
    }
  }
}
