/*
 * Orders CellRange objects by size: fewer columns first, then fewer rows. A range 2 columns wide
 * sorts before one 3 columns wide, whatever their heights.
 */
package com.tf.spreadsheet.doc;

import java.util.Comparator;

final class RangeOrderComparator implements Comparator {

  @Override
  public final int compare(Object o1, Object o2) {
    int rtn = 1;

    CellRange r1 = (CellRange) o1;
    CellRange r2 = (CellRange) o2;

    if (r1.colCount() > r2.colCount()) {
    } else if (r1.colCount() < r2.colCount()) {
      rtn = -1;
    } else if (r1.rowCount() > r2.rowCount()) {
    } else if (r1.rowCount() < r2.rowCount()) {
      rtn = -1;
    } else {
      rtn = 0;
    }
    return rtn;
  }
}
