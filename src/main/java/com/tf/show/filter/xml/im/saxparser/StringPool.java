/*
 * Interns character ranges as Strings so that repeated tag names, attribute names and values share
 * one instance. Each of the three types has its own SparseArray keyed by 66 times the length plus
 * the first char; for example, length 3 starting with 'r' gives 66*3+114 = 312. Each key holds a
 * list of entries that is scanned linearly, and a miss copies the chars into a new entry. A length
 * of zero returns "" without touching any pool.
 */
package com.tf.show.filter.xml.im.saxparser;

import com.tf.common.util.algo.SparseArray;

import java.util.ArrayList;

public final class StringPool {

  private SparseArray textPool = new SparseArray();
  private SparseArray namePool = new SparseArray();
  private SparseArray valuePool = new SparseArray();
  public static final int TEXT_PLAIN = 0;
  public static final int NAMES = 1;
  public static final int VALUES = 2;

  public final String intern(char[] chars, int offset, int length, int type) {
    if(length != 0) {
      SparseArray pool;
      switch(type) {
      case TEXT_PLAIN:
        pool = this.textPool;
        break;
      case NAMES:
        pool = this.namePool;
        break;
      case VALUES:
        pool = this.valuePool;
        break;
      default:
        pool = null;
      }

      ArrayList bucket = (ArrayList)pool.get(66 * length + chars[offset]);
      if(bucket == null) {
        bucket = new ArrayList();
        pool.put(66 * length + chars[offset], bucket);
      }

      for(int i = 0; i < bucket.size(); ++i) {
        PoolEntry entry = (PoolEntry)bucket.get(i);
        if(regionMatches(chars, entry.chars, offset, length)) {
          return entry.value;
        }
      }

      PoolEntry created = new PoolEntry(this, (byte)0);
      created.chars = new char[length];
      System.arraycopy(chars, offset, created.chars, 0, length);
      created.value = String.valueOf(created.chars);
      bucket.add(created);
      return created.value;
    } else {
      return "";
    }
  }

  /**
   * Compares length chars of one, starting at start2, with other from index 0.
   */
  private static boolean regionMatches(char[] one, char[] other, int start2, int length) {
    for(int i = 0; i < length; ++i) {
      if(one[start2] != other[i]) {
        return false;
      }

      ++start2;
    }

    return true;
  }

}
