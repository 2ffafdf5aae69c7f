/*
 * Collects the text runs of one line and grows its bounds to their union. It also keeps an
 * optional list of underline rectangles.
 */
package com.tf.thinkdroid.pdf.blocker;

import com.tf.thinkdroid.pdf.render.TextRun;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.util.Vector;

public final class LineBand
{
  public int left;
  public int top;
  public int right;
  public int bottom;
  public Vector underlines;
  public Vector runs;

  public LineBand()
  {
     // underlines stays null until the first addUnderline, so readers must check it for null.
     this.runs = new Vector(5, 5);
  }

  public final void addUnderline(int inLeft, int inRight, int inY)
  {
    if(this.underlines == null)
    {
       this.underlines = new Vector(3, 3);
    }

    // Each underline is a rectangle 2 units tall whose top is one unit below the given y. For
    // example, addUnderline(10, 50, 100) yields x 10, y 101, width 40, height 2.
    XYRect rect = new XYRect(inLeft, inY + 1, inRight - inLeft, 2);
     this.underlines.addElement(rect);
  }

  /**
   * The first glyph sets the bounds; later runs grow them to the union.
   */
  public final void addRun(TextRun line)
  {
    if(this.runs.isEmpty())
    {
       this.left = line.bounds.x;
       this.top = line.bounds.y;
       this.right = line.bounds.x + line.bounds.width;
       this.bottom = line.bounds.y + line.bounds.height;
    }
    else
    {
       this.left = Math.min(this.left, line.bounds.x);
       this.top = Math.min(this.top, line.bounds.y);
       this.right = Math.max(this.right, line.bounds.x + line.bounds.width);
       this.bottom = Math.max(this.bottom, line.bounds.y + line.bounds.height);
    }

     this.runs.addElement(line);
  }
}
