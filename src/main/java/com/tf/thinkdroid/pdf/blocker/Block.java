package com.tf.thinkdroid.pdf.blocker;

import java.util.Vector;

public final class Block
{
  public int startX;
  public int endX;
  public int startY;
  public int endY;
  public Block prev = null;
  public Block next = null;
  public Vector items;
  public int left;
  public int top;
  public int right;
  public int bottom;
  public int weight;
  public int lineHeight;
  public int lineWidth;
  public int order;
  public int index;

  public Block(int leftX, int topY, int rightX, int bottomY, int weight, int sort, int lineHeight,
               int columnGap, int blockOrder)
  {
    this.items = new Vector(15, 10);
    this.left = leftX;
    this.top = topY;
    this.right = rightX;
    this.bottom = bottomY;
    this.weight = weight;
    this.lineHeight = lineHeight;
    this.lineWidth = columnGap;
    this.order = blockOrder;
    this.index = -1;
  }

  /**
   * The first row sets the bounds outright, so the values passed to the constructor are discarded;
   * later rows only grow the box to the union. Rows are kept in insertion order.
   */
  public final void addRect(RowFormatCache row)
  {
    if(this.items.isEmpty())
    {
      this.left = row.left;
      this.top = row.top;
      this.right = row.right;
      this.bottom = row.bottom;
    }
    else
    {
      this.left = Math.min(this.left, row.left);
      this.right = Math.max(this.right, row.right);
      this.top = Math.min(this.top, row.top);
      this.bottom = Math.max(this.bottom, row.bottom);
    }

    this.items.addElement(row);
  }

  /**
   * Unlike addRect, this leaves the bounds unchanged.
   */
  public final void addItem(Object item)
  {
    this.items.addElement(item);
  }
}
