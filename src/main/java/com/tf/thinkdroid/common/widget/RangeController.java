/*
 * Accepts begin/end range updates and switches individual flags on or off.
 */
package com.tf.thinkdroid.common.widget;

public interface RangeController {
  void updateRange(int begin, int end);
  void setFlag(int flag, boolean onOff);
}
