package com.tf.drawing.filter;

/**
 * Like the byte view, but hands the copied entries to ByteUtil.fromLittleEndian and returns its
 * result.
 */
public class MsoIntegerArray extends MsoArray {
  public MsoIntegerArray(int pid, int[] buf) {
    super(pid, buf);
  }

  @Override
  public final Object getElement(int index) {
    if (isEmpty() || index < 0 || index >= size()) {
      return null;
    }
    int start = 6; // the data starts after the 6-entry header

    int numElement = header.sizeEachElement;
    // Computed in long so index times size cannot overflow; index 2 with size 4 needs 6 + 8 + 4 =
    // 18 entries.
    if ((long)start + (long)index * numElement + numElement > data.length) {
      return null;
    }
    int[] dest = new int[numElement];
    System.arraycopy(data, start + index * numElement, dest, 0, dest.length);
    return (ByteUtil.fromLittleEndian(dest));
  }
}
