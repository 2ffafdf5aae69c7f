/*
 * Public fields for one title paragraph: level, position, story id and text.
 */
package com.tf.thinkdroid.write.ni.ui;

public class TitleParagraphInfo
{
  public int level;
  public int pos;
  public int storyId;
  public String text;
}
