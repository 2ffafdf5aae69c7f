/*
 * Sends a type 4 drawable change for the loaded slot on the handler thread, which makes
 * SlideViewManager call the activity's idle hook when that slot is the current view. Errors are
 * printed.
 */
package com.tf.thinkdroid.show.view;

final class ThumbnailCallbackTask implements Runnable {
    
    final int slotIndex;
    final ThumbnailCallback callback;
    final SlideViewManager manager;

    ThumbnailCallbackTask(ThumbnailCallback thumbnailcallback, SlideViewManager slideviewmanager, int i) {
        super();
        callback = thumbnailcallback;
        manager = slideviewmanager;
        slotIndex = i;
    }

    @Override
    public final void run() {
        try {
            manager.notifyDrawableChanged(4, slotIndex);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
