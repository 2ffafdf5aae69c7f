/*
 * Public state for one selection pane entry, with its defaults.
 */
package com.tf.thinkdroid.write.ni.ui;

public class SelectionPaneItem
{
  public boolean isDisable = false;
  public boolean isHidden = true;
  public int shapeId = -1;
  public int shapeType = 0;
}
