/*
 * Reads the debug-log switch once, when the class loads, and returns that value unchanged
 * afterwards.
 */
package com.tf.thinkdroid.bridge.wrapper;

import com.tf.base.DebugLog;

public final class BridgeConfig {
  private static boolean enabled;
  static {
    enabled = DebugLog.isDebugEnabled();
  }

  public static boolean isEnabled() {
    return enabled;
  }
}
