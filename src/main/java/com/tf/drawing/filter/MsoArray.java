/*
 * Base for typed views over a complex-property buffer: the constructor reads a 6-entry header of
 * three unsigned shorts from buf, and createArray picks the subclass by pid. Subclasses find
 * elements after that header using sizeEachElement.
 */
package com.tf.drawing.filter;

import java.io.Serializable;
import java.util.Iterator;

public abstract class MsoArray implements RecordList, Serializable {
  private static final long serialVersionUID = -5487224489778833346L;

  private int pid;

  ComplexHeader header;

  // whole data
  int[] data;

  protected MsoArray(int pid, int[] buf) {
    this.pid = pid;
    // A buffer shorter than 6 entries, or null, gets no header, which isEmpty then reports as
    // empty.
    this.header =
        buf != null && buf.length >= 6 ? new ComplexHeader(
            ByteUtil.readUnsignedShort(buf, 0), ByteUtil.readUnsignedShort(buf, 2), ByteUtil.readUnsignedShort(buf, 4) < 0 ? 4 : ByteUtil.readUnsignedShort(buf, 4))
            : null;
    this.data = buf;
  }

  @Override
  public final boolean isEmpty() {
    return data == null || data.length <= 1 || header == null || header.numElement <= 0;
  }

  @Override
  public final int size() {
    return isEmpty() ? 0 : header.numElement;
  }

  @Override
  public final Iterator iterator() {
    return new RecordListIterator(this);
  }

  @Override
  public Object clone() {
    int newPid = pid;
    // Copies data and rebuilds through createArray, so the copy's type follows pid; data must not
    // be null.
    int[] newBuf = new int[data.length];
    System.arraycopy(data, 0, newBuf, 0, data.length);

    return MsoArray.createArray(newPid, newBuf);
  }

  public static RecordList createArray(int pid, int[] buf) {
    RecordList list = null;
    switch (pid) {
      case 326:
      case 337:
      case 338:
      case 343:
      case 463:
      case 928:

        list = new MsoIntegerArray(pid, buf);
        break;
      case 325:
      case 407:
      case 899:

        list = new MsoPointArray(pid, buf);
        break;
      case 341:
      case 342:

        list = new MsoBytesArray(pid, buf);
        break;
    }
    // Any pid not listed in the switch gives null.
    return list;
  }

}
