/*
 * Orders CellRange objects by first row, ascending; columns are not compared, so ranges that start
 * on the same row tie.
 */
package com.tf.spreadsheet.doc;

import java.util.Comparator;

final class RangeColumnComparator implements Comparator {

  @Override
  public final int compare(Object o1, Object o2) {
    CellRange r1 = (CellRange) o1;
    CellRange r2 = (CellRange) o2;

    return r1.firstRow > r2.firstRow ? 1 : r1.firstRow < r2.firstRow ? -1 : 0;
  }
}
