/*
 * Wraps a range of a char array as a CharSequence without copying; charAt and subSequence add
 * offset to the index, and no bounds are checked here.
 */
package com.tf.thinkdroid.print;

/**
 * A CharSequence view over a slice of a char array.
 */
final class CharSlice implements CharSequence {

  char[] chars;

  int offset;

  int count;

  CharSlice(char[] array, int offset, int count) {
    chars = array;
    this.offset = offset;
    this.count = count;
  }

  public final char charAt(int i) {
    return chars[offset + i];
  }

  public final int length() {
    return count;
  }

  public final CharSequence subSequence(int i, int i1) {
    return new CharSlice(chars, offset + i, i1 - i);
  }

}
