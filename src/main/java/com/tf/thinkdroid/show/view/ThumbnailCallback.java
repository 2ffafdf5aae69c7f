/*
 * Takes each result of the thumbnail worker and, for a non-null slide, posts a
 * ThumbnailCallbackTask to the handler. Null results from SlideLoader, meaning nothing was loaded,
 * are dropped, and errors are only printed.
 */
package com.tf.thinkdroid.show.view;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.common.concurrent.LoadCallback;

final class ThumbnailCallback implements LoadCallback {
	
    final SlideViewManager manager;
    
    ThumbnailCallback(SlideViewManager slideviewmanager) {
        super();
        manager = slideviewmanager;
    }
    
    @Override
    public final void onResult(int i, Object obj) {
        Slide slide = (Slide)obj;
        if (slide != null){
            SlideViewManager slideviewmanager = manager;
            this.manager.activity.postToHandler(new ThumbnailCallbackTask(this,slideviewmanager, i));
        }
    }
    
    @Override
    public final void onError(Throwable throwable) {
        if(throwable != null)
            throwable.printStackTrace();
    }

}
