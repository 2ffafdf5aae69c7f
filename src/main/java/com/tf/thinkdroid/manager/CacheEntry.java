package com.tf.thinkdroid.manager;

import android.graphics.Bitmap;

/**
 * Cached bitmap with the time used for staleness checks.
 */
final class CacheEntry {

  public Bitmap bitmap;
  /** This is the time used to track staleness, so the older of the file/thumbnail times */
  public long timestamp;

  public CacheEntry(Bitmap bitmap, long stamp) {
    this.bitmap = bitmap;
    timestamp = stamp;
  }

}
