/*
 * Records where one stored image's bytes live: numbered file, byte offset, length, and picture
 * type.
 */
package com.tf.show.common.image;

final class CacheEntry {

  public int fileIndex;
  public long offset;
  public long length;
  public int type;

  public CacheEntry(int fileIndex, int type, long offset, long length) {
    this.fileIndex = fileIndex;
    this.offset = offset;
    this.length = length;
    this.type = type;
  }

}
