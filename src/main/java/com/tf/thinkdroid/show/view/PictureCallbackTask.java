/*
 * Runs on the activity's handler after a render result has been stored. It sends a type 1 drawable
 * change for the slot, which redraws the current SlideView when its index matches, and recycles
 * snapshots once the rendered page's position is 3 or higher.
 */
package com.tf.thinkdroid.show.view;

import com.tf.thinkdroid.show.SnapshotManager;

final class PictureCallbackTask implements Runnable {
    
    final int slotIndex;
    final int pageNumber;
    final PictureCallback callback;
    final SlideViewManager manager;
    PictureCallbackTask(PictureCallback callback, SlideViewManager manager, int slotIndex, int pageNumber) {
        super();
        this.callback = callback;
        this.manager = manager;
        this.slotIndex = slotIndex;
        this.pageNumber = pageNumber;
    }
    
   
    @Override
    public final void run() {
        try {
            manager.notifyDrawableChanged(1, slotIndex);   
            
            // recycle snapshot bitmaps once a page from index 3 on has been rendered
            if(pageNumber >= 3){
                SnapshotManager snapshotManager = SnapshotManager.getInstance();
                if(snapshotManager != null) {
                    snapshotManager.recycleSnapshots();
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
