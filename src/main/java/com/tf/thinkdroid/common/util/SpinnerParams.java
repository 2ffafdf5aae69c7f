/*
 * Label, progress and status text for updating the one-line spinner dialog.
 */
package com.tf.thinkdroid.common.util;

public final class SpinnerParams extends ProgressInfo {
  public String label;
  public int progress;
  public int max;
  public String statusText;
}
