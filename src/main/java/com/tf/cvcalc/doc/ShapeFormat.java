/*
 * Plain holder of x and y bounds and of line, fill and text styles, each with a presence flag.
 */
package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.util.CellRef;

public final class ShapeFormat {
   public int minX;
   public int maxX;
   public int minY;
   public int maxY;
   public CellRef lineStyle;
   public CellRef fillStyle;
   public CellRef textStyle;
   public boolean hasLine;
   public boolean hasFill;
   public boolean hasText;
}
