/*
 * Handler that closes the popup when the close-timer message arrives, and skips the dismiss while
 * the activity is finishing.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.os.Handler;
import android.os.Message;

final class TFContextMenu$2 extends Handler {
  final TFContextMenu menu;

  TFContextMenu$2(TFContextMenu menu) {
    super();
    this.menu = menu;
  }

  @Override
  public void  handleMessage(Message msg) {
    super.handleMessage(msg);
    if(!menu.activity.isFinishing()) {
      menu.popupWindow.dismiss();
    }
  }
}
