package com.tf.drawing.filter;

/**
 * Returns each element as a fresh copy of its sizeEachElement entries, or null when the array is
 * empty, the index is out of range or the element runs past the data.
 */
public class MsoBytesArray extends MsoArray {
  public MsoBytesArray(int pid, int[] buf) {
    super(pid, buf);
  }

  @Override
  public final Object getElement(int index) {
    if (isEmpty() || index < 0 || index >= size()) {
      return null;
    }
    int start = 6; // the data starts after the 6-entry header

    int numElement = header.sizeEachElement;
    if ((long)start + (long)index * numElement + numElement > data.length) {
      return null;
    }
    int[] dest = new int[numElement];
    System.arraycopy(data, start + index * numElement, dest, 0, dest.length);
    return dest;
  }
}
