/*
 * Supplies a Handler, the action bar manager, and a UI-thread check.
 */
package com.tf.thinkdroid.common.widget;

import android.os.Handler;

public interface UiHost {
  Handler getHandler();
  ActionBarManager getActionbarManager();
  boolean isUiThread();
}
