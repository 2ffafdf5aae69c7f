/*
 * Computes two static values on first request and returns the cached result on later calls. A null
 * field means the value is not yet computed, and nothing synchronizes that check.
 */
package com.tf.thinkdroid.bridge.wrapper;

import com.tf.thinkdroid.common.util.DeviceModels;
import com.tf.thinkdroid.common.util.FileUtils;

public final class BridgeCompat {

  /**
   * Stays null until getCachedName first runs, then holds the path that FileUtils returned.
   */
  private static String cachedName;

  public static String getCachedName() {
    if (cachedName == null) {
      cachedName = FileUtils.getMyDocumentsPath();
    }
    return cachedName;
  }

  /**
   * Boxed so that null can mean "not checked yet", which is different from a false result.
   */
  private static Boolean cachedFlag;

  public static boolean isFlagSet() {
    if (cachedFlag == null) {
      cachedFlag = DeviceModels.isPantech();
    }
    return cachedFlag;
  }

}
