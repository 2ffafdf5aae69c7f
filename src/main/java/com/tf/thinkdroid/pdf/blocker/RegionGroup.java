/*
 * Groups vector path objects into one region with a bounding box, a clamped size, an area and a
 * filled flag taken from the first path's flags. The single-path constructor clips the bounds to
 * the path's clip rectangle and keeps its two hints and order index. The list constructor uses the
 * first path's unclipped bounds. addAll appends further paths without updating any derived value.
 */
package com.tf.thinkdroid.pdf.blocker;

import com.tf.thinkdroid.pdf.render.PathObject;

import java.util.Vector;

public final class RegionGroup
{
  public Vector commands;
  public int left;
  public int top;
  public int right;
  public int bottom;
  public boolean horizontal;
  public boolean vertical;
  public int id;
  public int width;
  public int height;
  public int area;
  public boolean filled;
  public boolean inTable;

  public RegionGroup(PathObject p, boolean diagonalHint, boolean bigDiagonal, int orderIndex)
  {
    this.commands = new Vector(25, 15);
    this.commands.addElement(p);

    if(p.clipBounds != null)
    {
      this.left = Math.max(p.bounds.x, p.clipBounds.x);
      this.top = Math.max(p.bounds.y, p.clipBounds.y);
      this.right = Math.min(p.bounds.x + p.bounds.width, p.clipBounds.x + p.clipBounds.width);
      this.bottom = Math.min(p.bounds.y + p.bounds.height, p.clipBounds.y + p.clipBounds.height);
    }
    else
    {
      this.left = p.bounds.x;
      this.top = p.bounds.y;
      this.right = p.bounds.x + p.bounds.width;
      this.bottom = p.bounds.y + p.bounds.height;
    }

    this.horizontal = diagonalHint;
    this.vertical = bigDiagonal;
    this.id = orderIndex;
    this.width = this.right - this.left;
    // Size is clamped to at least 1. For example, a horizontal rule whose bounds have height 0
    // still gets height 1 and an area equal to its width.
    if (this.width <= 0)
    {
      this.width = 1;
    }
    this.height = this.bottom - this.top;
    if (this.height <= 0)
    {
      this.height = 1;
    }
    this.area = this.width * this.height;
    // filled is set for paths with flag bit 1 unless bit 4 is also set and the path has more
    // than 5 points.
    if ((p.flags & 1) != 0)
    {
      if ((p.flags & 4) == 0)
      {
        this.filled = true;
      }
      else
      {
        if (p.pointCount <= 5)
        {
          this.filled = true;
        }
      }
    }
    this.inTable = false;
  }

  public RegionGroup(Vector soList, boolean diagonalHint, boolean bigDiagonal, int orderIndex)
  {
    // The list is kept by reference and must start with a PathObject. An empty list makes
    // elementAt(0) throw.
    this.commands = soList;
    PathObject o = (PathObject)this.commands.elementAt(0);
    this.left = o.bounds.x;
    this.top = o.bounds.y;
    this.right = o.bounds.x + o.bounds.width;
    this.bottom = o.bounds.y + o.bounds.height;
    // In this constructor both flags become false and id becomes 0, whatever arguments are passed.
    this.horizontal = false;
    this.vertical = false;
    this.id = 0;
    this.width = this.right - this.left;
    if (this.width <= 0)
    {
      this.width = 1;
    }
    this.height = this.bottom - this.top;
    if (this.height <= 0)
    {
      this.height = 1;
    }
    this.area = this.width * this.height;
    // This applies the same filled rule to the first path only. For example, flags 5 with 4 points
    // gives filled, while flags 5 with 8 points does not.
    if ((o.flags & 1) != 0)
    {
      if ((o.flags & 4) == 0)
      {
        this.filled = true;
      }
      else
      {
        if (o.pointCount <= 5)
        {
          this.filled = true;
        }
      }
    }
    this.inTable = false;
  }

  /**
   * Bounds, area and filled are not recomputed for the added objects.
   */
  public final void addAll(Vector objs)
  {
    this.commands.addAll(objs);
  }
}
