/*
 * Loads a not-yet-loaded slide for the thumbnail worker. The slot id is mapped to a document
 * position with holder.indexOf, and the slide at that position is loaded only if it is still
 * empty. A slide that is already loaded, or no show state, yields null, which ThumbnailCallback
 * ignores.
 */
package com.tf.thinkdroid.show.view;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.common.concurrent.ContentLoader;
import com.tf.thinkdroid.show.doc.DocumentHolder;

/**
 * 아직 로드되지 않은 slide를 로드하는 loader
 */
public final class SlideLoader implements ContentLoader{

    final SlideViewManager manager;
    public SlideLoader(SlideViewManager manager) {
        this.manager = manager;
    }

    @Override
    public final void release(int index) {
    }
    @Override
    public final Object load(int index) {
        if (this.manager.activity.getShowState() != null) {
            DocumentHolder main = this.manager.activity.getShowState().getDocument().holder;
            int docid = main.indexOf(index);

            ShowDoc doc = main.document;
            Slide slide = doc.getSlide(docid);

            if (slide.empty) {
                slide.load();
                return slide;
            }
        }
        return null;
    }
}
