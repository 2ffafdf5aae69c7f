/*
 * Two-row progress for message 6. Each row is applied only when its enabled flag is set.
 */
package com.tf.thinkdroid.common.util;

public final class ProgressState extends ProgressInfo {
  public boolean primaryEnabled;
  public int primaryProgress;
  public int primaryMax;
  public String primaryText;
  
  public boolean secondaryEnabled;
  public int secondaryProgress;
  public int secondaryMax;
  public String secondaryText;
}
