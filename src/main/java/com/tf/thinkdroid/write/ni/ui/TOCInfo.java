/*
 * Public settings for a table of contents; no logic.
 */
package com.tf.thinkdroid.write.ni.ui;

public class TOCInfo
{
  public boolean includeOutlineLevels;
  public int maxLevel;
  public boolean rightAlignPageNumbers;
  public boolean showPageNumbers;
  public int tabLeaderType;
}
