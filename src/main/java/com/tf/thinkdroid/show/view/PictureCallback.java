/*
 * Takes each finished render from the render worker and puts it in the picture cache in place of
 * any older entry for the same slot. It then posts a PictureCallbackTask so that listeners are
 * notified on the handler thread.
 */
package com.tf.thinkdroid.show.view;

import com.tf.thinkdroid.show.common.concurrent.LoadCallback;

final class PictureCallback implements LoadCallback {
    
    final SlideViewManager manager;

    PictureCallback(SlideViewManager slideviewmanager) {
        super();
        manager = slideviewmanager;
    }

    @Override
    public final void onResult(int i, Object obj) {
        Picture2 p2 = (Picture2)obj;
        
        Picture2 old = (Picture2) manager.renderCache.getPicture(i);
        if(old != null){ 
            manager.removeCachedPicture(i, true);
        }
        

        // This is the document position that holder.indexOf gives for slot i. It is computed
        // before the task is posted, and the task compares it with 3.
        int pageIndex = manager.activity.getShowState().getDocument().holder.indexOf(i);
        manager.renderCache.pictures.put(i,p2);
        
        manager.activity.postToHandler(new PictureCallbackTask(this, manager, i, pageIndex));
    }

    @Override
    public final void onError(Throwable throwable) {
        if(throwable !=null)
            throwable.printStackTrace();
    }

}
