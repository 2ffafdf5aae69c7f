/*
 * Holds one interned string, with its own copy of the characters, inside a StringPool bucket.
 * Hashing and equality go by the string, so value must be set before either is used.
 */
package com.tf.show.filter.xml.im.saxparser;

final class PoolEntry {

  final StringPool pool;
  char[] chars;
  String value;

  private PoolEntry(StringPool pool) {
    this.pool = pool;
  }

  @Override
  public final int hashCode() {
    return this.value.hashCode();
  }

  @Override
  public final boolean equals(Object object) {
    return object instanceof PoolEntry && this.value.equals(((PoolEntry)object).value);
  }

  PoolEntry(StringPool stringPool, byte b) {
      this(stringPool);
  }
}
