/*
 * Orders CellRange objects by top-left corner in reading order, first row and then first column,
 * so B1 comes before A2.
 */
package com.tf.spreadsheet.doc;

import java.util.Comparator;

final class RangeStartComparator implements Comparator {

  @Override
  public final int compare(Object o1, Object o2) {
    int rtn = 1;

    CellRange r1 = (CellRange) o1;
    CellRange r2 = (CellRange) o2;

    if (r1.firstRow > r2.firstRow) {
    } else if (r1.firstRow < r2.firstRow) {
      rtn = -1;
    } else if (r1.firstCol > r2.firstCol) {
    } else if (r1.firstCol < r2.firstCol) {
      rtn = -1;
    } else {
      rtn = 0;
    }
    return rtn;
  }
}
