package com.tf.drawing.filter;

import java.awt.Point;

public class MsoPointArray extends MsoArray {
  public MsoPointArray(int pid, int[] buf) {
    super(pid, buf);
  }

  /**
   * Each element holds x in its first half and y in its second, each read as little-endian; with a
   * size of 8, that is 4 entries each.
   */
  @Override
  public final Object getElement(int index) {
    if (isEmpty() || index < 0 || index >= size()) {
      return null;
    }
    int start = 6; // the data starts after the 6-entry header
    // in complex prop, SizeEachElement always points to the bytes of the data.
    int numElement = header.sizeEachElement;
    if ((long)start + (long)index * numElement + numElement > data.length) {
      return null;
    }
    start += index * numElement;

    int[] x = new int[numElement / 2];
    int[] y = new int[numElement / 2];
    System.arraycopy(data, start, x, 0, x.length);
    System.arraycopy(data, start + numElement / 2, y, 0, y.length);

    return new Point(ByteUtil.fromLittleEndian(x), ByteUtil.fromLittleEndian(y));
  }
}
