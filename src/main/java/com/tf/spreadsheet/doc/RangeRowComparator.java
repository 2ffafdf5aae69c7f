/*
 * Orders CellRange objects by first column, ascending; rows are not compared, so ranges that start
 * in the same column tie.
 */
package com.tf.spreadsheet.doc;

import java.util.Comparator;

final class RangeRowComparator implements Comparator {

  @Override
  public final int compare(Object o1, Object o2) {
    CellRange r1 = (CellRange) o1;
    CellRange r2 = (CellRange) o2;

    return r1.firstCol > r2.firstCol ? 1 : r1.firstCol < r2.firstCol ? -1 : 0;
  }
}
