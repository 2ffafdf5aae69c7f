package com.tf.thinkdroid.manager;

/**
 * This holds the resource ID of a boolean, not the boolean itself. Read its value with
 * Resources.getBoolean.
 */
public final class R$bool {

  /**
   * This is a flag whether the device is a tablet.
   */
  public static final int isTablet = 0x7f0b0000;
}
