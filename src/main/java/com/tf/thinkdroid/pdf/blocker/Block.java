/*
 * Holds a rectangular block of page content: a bounding box, a layout box, prev/next links to
 * neighbouring blocks and a growable item list. addRegion grows the box to the union of every
 * added TextRegion's bounds, while addItem appends without touching the bounds.
 */
package com.tf.thinkdroid.pdf.blocker;

import java.util.Vector;

public final class Block
{
  public int layoutLeft;
  public int layoutRight;
  public int layoutTop;
  public int layoutBottom;
  public Block prev = null;
  public Block next = null;
  public Vector items;
  public int left;
  public int top;
  public int right;
  public int bottom;
  public int id;
  public int color;
  public int type;
  public int angle;
  public int direction;
  public int index;

  public Block(int leftX, int topY, int rightX, int bottomY, int weight, int sort, int lineHeight,
               int columnGap, int blockOrder)
  {
    this.items = new Vector(15, 10);
    this.left = leftX;
    this.top = topY;
    this.right = rightX;
    this.bottom = bottomY;
    // The constructor's later arguments land in differently named fields: weight goes to id,
    // lineHeight to type, columnGap to angle and blockOrder to direction.
    this.id = weight;
    this.type = lineHeight;
    this.angle = columnGap;
    this.direction = blockOrder;
    this.index = -1;
  }

  public final void addRegion(TextRegion row)
  {
    // The first region replaces the constructor's bounds rather than merging with them. For
    // example, a block built at (0,0,0,0) that gets a region (10,20,50,30) ends with exactly those
    // bounds, not a box stretched back to the origin.
    if(this.items.isEmpty())
    {
      this.left = row.x1;
      this.top = row.y1;
      this.right = row.x2;
      this.bottom = row.y2;
    }
    else
    {
      this.left = Math.min(this.left, row.x1);
      this.right = Math.max(this.right, row.x2);
      this.top = Math.min(this.top, row.y1);
      this.bottom = Math.max(this.bottom, row.y2);
    }

    this.items.addElement(row);
  }

  public final void addItem(Object item)
  {
    this.items.addElement(item);
  }
}
