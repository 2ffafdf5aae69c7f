/*
 * Runs slide picture loads on a lowest-priority worker thread and keeps the results in two
 * SparseArrays keyed by slide position, one for pictures and one for slide pictures.
 * releasePicture drops both entries for a position and hands each Picture2 back to
 * SlideBitmapStorage, except those the current slide view still holds as its before pictures.
 * shutdown quits the thread and empties both arrays without handing the pictures back.
 */
package com.tf.thinkdroid.show.common.concurrent;

import android.os.Process;

import com.tf.common.util.algo.SparseArray;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowLog;
import com.tf.thinkdroid.show.SlideBitmapStorage;
import com.tf.thinkdroid.show.view.Picture2;
import com.tf.thinkdroid.show.widget.SlideView;

/**
 * Worker that keeps the loaded pictures of the slides, keyed by position.
 */
public final class PictureCache extends MessageWorker 
{
    public SparseArray pictures = new SparseArray();
    public SparseArray slidePictures = new SparseArray();
    
    public PictureCache(ShowActivity trigger, ContentLoader loader, LoadCallback callback, int threadPriority)
    {
        super(trigger, loader, callback, Process.THREAD_PRIORITY_LOWEST);
    }
    @Override
    public final void shutdown()
    {
        super.shutdown();
        pictures.clear();
        slidePictures.clear();
    }  
    /**
     * @param position slide position, used as the message what
     * @return the cached picture, or null
     */
    public final Object getPicture(int position)
    {
        return pictures.get(position);
    }
    public final void releasePicture(int position, boolean forced)
    {
        ShowLog.printVerbose(" remove picture from cache id : " + position);
        
        ShowActivity act = activity;
         // picture release.
        SlideBitmapStorage storage = SlideBitmapStorage.getInstance();
        Object o = pictures.get(position);
        
        // Pictures that the current slide view keeps as before pictures are spared below, so
        // releasing another position does not free what the current view holds.
        Picture2 currAniPicture = act.getCurrentSlideView().beforePicture;
        Picture2 currAniSlidePicture = act.getCurrentSlideView().beforeSlidesPicture;
        
        SlideView slideView = act.getSlideViewHolder().getOrCreateSlideView(position);
        
        Picture2 aniPicture = slideView.beforePicture;
        Picture2 aniSlidesPicture = slideView.beforeSlidesPicture;
        
        // The other view's reference is cleared only while the current view has its own before
        // picture and the two differ. When the current one is null, the reference is left as it
        // is.
        if(currAniPicture != null && aniPicture != currAniPicture)
        {
            slideView.setBeforePicture(null);
        }
        
        
        if(currAniSlidePicture!= null && aniSlidesPicture != currAniSlidePicture)
        {
            slideView.setBeforeSlidesPicture(null);
        }
        
        if (o != null && o instanceof Picture2)
        {
            if(o != currAniPicture && o != currAniSlidePicture)
                storage.releaseView((Picture2)o);            
        }
        pictures.remove(position);
        o = slidePictures.get(position);
        if (o != null && o instanceof Picture2)
        {
            // forced frees a slide picture even when the current view uses it; the plain picture
            // released above ignores forced.
            if((o != currAniPicture && o != currAniSlidePicture) || forced)
            {
                storage.releaseView((Picture2)o);
            }
        }
        slidePictures.remove(position);
    }
    public final boolean hasPicture(int position)
    {
        return pictures.get(position) != null;
    }   
}
