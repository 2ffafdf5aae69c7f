/*
 * Serves as the render worker's loader: load turns a slide slot into a rendered Picture2, and
 * release cancels a render that is in progress. Rendering takes a Picture2 from
 * SlideBitmapStorage, keyed by the slide title plus its document index, and draws the slide into
 * it through the manager. The Picture2 goes back to storage when drawing fails. A null result
 * means nothing was rendered, whether from no show state, no view or no storage picture.
 */
package com.tf.thinkdroid.show.view;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.SlideBitmapStorage;
import com.tf.thinkdroid.show.common.concurrent.ContentLoader;
import com.tf.thinkdroid.show.graphics.SlideRenderer;
import com.tf.thinkdroid.show.widget.SlideView;

/**
 * 슬라이드 picture를 렌더링하는 loader
 */
public final class PictureLoader implements ContentLoader{

    final SlideViewManager manager;
    public PictureLoader(SlideViewManager manager) {
        this.manager = manager;
    }

    @Override
    public final Object load(int index) {
    	return renderPicture(index);
    }

    @Override
    public final void release(int index) {    	
        // Index -1 is ignored. Otherwise the slot's view, if one exists, has its renderer flagged
        // as canceled.
        if(index == -1) {
        	return;
        }
    	SlideView slideView = null;
        synchronized(manager.slideViews) {
            slideView = manager.slideViews.get(index);
        }
        if(slideView != null) {
            SlideRenderer slideShowInfo = slideView.slideShowToolbar;
            slideShowInfo.setCanceled(true);
        } 
    }

    private Picture2 renderPicture(int index) {

        if(this.manager.activity.getShowState() == null){
            return null;
        }
        
        SlideView slideView = (SlideView)manager.getSlideViews().get(index);
        if(slideView == null){
            return null;
        }
        
        // Any earlier picture for the slot is released for reuse before a new one is fetched.
        Picture2 old = (Picture2)this.manager.renderCache.getPicture(index);
        if(old != null){
        	this.manager.removeCachedPicture(index, true);
        }
        
        SlideBitmapStorage storage = SlideBitmapStorage.getInstance();

        Slide slide = slideView.getSlide();
        // get cache picture
        slide.title.delete(7,slide.title.length());
        slide.title.append(slide.getDocIndex());
        Picture2 p2 = storage.getView(slide.title.toString());
        if (p2 == null)
            return null;
            
        SlideRenderer slideShowInfo = slideView.slideShowToolbar; 
        boolean success = this.manager.renderSlidePicture(slideView.getSlide(), slideShowInfo, storage.scale, p2);
        if(p2 != null){
            if(p2.replayer != null){
                p2.replayer.finish();
            }
        }

        if (!success) {
            // 렌더링에 실패한 picture는 storage로 돌려보낸다.
            storage.releaseView(p2);
            p2 = null;
        }
        return p2;
    }
}
