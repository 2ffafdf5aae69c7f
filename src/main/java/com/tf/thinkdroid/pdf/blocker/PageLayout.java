package com.tf.thinkdroid.pdf.blocker;

import java.util.Vector;

public final class PageLayout
{

  public int left;
  public int top;
  public int right;
  public int bottom;
  public int pageWidth;
  public int pageHeight;
  public Vector elements;
  public int scaleX;
  public int scaleY;
  public int offsetX;
  public int offsetY;

  public PageLayout(int width, int height)
  {
    this.pageWidth = width;
    this.pageHeight = height;
    this.elements = new Vector(15, 10);
    this.scaleX = 1;
    this.scaleY = 1;
    this.offsetX = 0;
    this.offsetY = 0;
  }

  public final void addRegion(RegionGroup region)
  {
    this.elements.addElement(region);
  }

  /**
   * The first element sets the bounds. Only bands widen them, so if a region or row was added
   * first, the bounds start from the initial zeros.
   */
  public final void addLine(LineBand band)
  {
    if(this.elements.isEmpty())
    {
      this.left = band.left;
      this.top = band.top;
      this.right = band.right;
      this.bottom = band.bottom;
    }
    else
    {
      this.left = Math.min(this.left, band.left);
      this.top = Math.min(this.top, band.top);
      this.right = Math.max(this.right, band.right);
      this.bottom = Math.max(this.bottom, band.bottom);
    }

    this.elements.addElement(band);
  }

  /**
   * Box positions are mapped as raw * scaleX / scaleY + offset, using integer division. For
   * example, x1=10, scaleX=3, scaleY=2, offsetX=5 gives 20. Each line's boxes are walked backward
   * through prev.
   */
  public final void addPage(RowFormatCache row)
  {
    for (CharLine line = row.lines; line != null; line = line.next)
    {
      for (CharBox box = line.chars; box != null; box = box.prev)
      {
         box.left = box.x1 * this.scaleX / this.scaleY + this.offsetX;
         box.top = box.y1 * this.scaleX / this.scaleY + this.offsetY;
         box.right = box.x2 * this.scaleX / this.scaleY + this.offsetX;
         box.bottom = box.y2 * this.scaleX / this.scaleY + this.offsetY;
      }
    }

    this.elements.addElement(row);
  }
}
