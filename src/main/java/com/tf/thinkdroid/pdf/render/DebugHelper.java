/*
 * Holds one band of a page's text layout, for drawing the layout.
 */
package com.tf.thinkdroid.pdf.render;

/**
 * A band of a page's text layout, in page units: a line band (kind 0) or a segment of a block
 * (kind 1), with the index of its block and of the item within it.
 */
public final class DebugHelper
{
  public final int left;
  public final int top;
  public final int right;
  public final int bottom;
  /**
   * 0 is a line band and 1 a block segment.
   */
  public final int kind;
  public final int blockIndex;
  public final int itemIndex;

  public DebugHelper(int left, int top, int right, int bottom, int kind, int blockIndex, int itemIndex)
  {
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
    this.kind = kind;
    this.blockIndex = blockIndex;
    this.itemIndex = itemIndex;
  }
}
