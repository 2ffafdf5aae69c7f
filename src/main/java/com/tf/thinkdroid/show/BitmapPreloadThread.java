/*
 * Fills the storage's shared bitmap pool on its own thread with twelve new bitmaps sized to the
 * storage's page size, using the storage's bitmap config.
 */
package com.tf.thinkdroid.show;

final class BitmapPreloadThread extends Thread {
    
	final SlideBitmapStorage storage;
	private BitmapPreloadThread(SlideBitmapStorage storage) {
		this.storage = storage;
    }

	BitmapPreloadThread(SlideBitmapStorage storage, byte b) {
		this(storage);
	}

    public final void run() {
        for(int i = 0; i < 12; i++) {
            storage.bitmapPool.add(ShowAndroidMemoryManager.createBitmap(storage.pageSize.width, storage.pageSize.height, SlideBitmapStorage.bitmapConfig));
        }
    }
}
