package com.tf.thinkdroid.show.graphics;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * An LruCache of bitmaps whose size is counted in bytes, so the maximum size passed in is a byte
 * budget.
 */
final class SaveNotifier extends LruCache {

    /**
     * Create a new cache with a fixed maximum size.
     * 
     * @param maxSize
     *            the maximum sum of the sizes of the cache's entries.
     */
    SaveNotifier(int maxSize) {
        super(maxSize);
    }

    @Override
    protected final void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue) {
        // 비트맵 해제는 GC가 알아서 해주도록 둔다.
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        return ((Bitmap)value).getByteCount();
    }
    
}
