/*
 * Accumulates one page's content in a single mixed items list of region groups, line bands and
 * text regions. Only addLine grows the page bounds. addRow instead maps each glyph's source box
 * into page coordinates through scale, divisor and the offsets before storing the region. The
 * mapping starts as identity (scale 1, divisor 1, offsets 0), so those fields must be set before
 * addRow for any other mapping.
 */
package com.tf.thinkdroid.pdf.blocker;

import java.util.Vector;

public final class PageLayout
{

  public int left;
  public int top;
  public int right;
  public int bottom;
  public int backgroundColor;
  public int type;
  public Vector items;
  public int scale;
  public int divisor;
  public int offsetX;
  public int offsetY;

  public PageLayout(int color, int kind)
  {
    this.backgroundColor = color;
    this.type = kind;
    this.items = new Vector(15, 10);
    this.scale = 1;
    this.divisor = 1;
    this.offsetX = 0;
    this.offsetY = 0;
  }

  /**
   * Adding a region group leaves the page bounds unchanged.
   */
  public final void addRegions(RegionGroup region)
  {
    this.items.addElement(region);
  }

  public final void addLine(LineBand band)
  {
    // The reset happens only when items is empty. If a region group or text region was added
    // first, the first band is merged with the zero bounds, so the page box stretches back to
    // (0,0).
    if(this.items.isEmpty())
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

    this.items.addElement(band);
  }

  /**
   * Box positions are mapped as raw * scale / divisor + offset, using integer division. For
   * example, x1=10, scale=3, divisor=2, offsetX=5 gives 20. Each line's boxes are walked backward
   * through prev.
   */
  public final void addRow(TextRegion row)
  {
    for (TextRow line = row.firstRow; line != null; line = line.next)
    {
      // Glyphs are reached only through each row's lastChar and previous links. A row whose
      // lastChar is null keeps its glyphs unmapped.
      for (CharBox box = line.lastChar; box != null; box = box.previous)
      {
         box.left = box.x1 * this.scale / this.divisor + this.offsetX;
         box.top = box.y1 * this.scale / this.divisor + this.offsetY;
         box.right = box.x2 * this.scale / this.divisor + this.offsetX;
         box.bottom = box.y2 * this.scale / this.divisor + this.offsetY;
      }
    }

    this.items.addElement(row);
  }
}
