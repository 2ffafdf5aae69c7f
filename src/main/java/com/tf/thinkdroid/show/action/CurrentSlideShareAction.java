/*
 * Builds the image that the share flow sends for a single slide: the current slide, or, in flow
 * mode, the one slide selected there. It first asks the slide view manager for a cached bitmap of
 * that slide. When there is none, it renders the slide at a fixed size. ShareBitmapAction recycles
 * whatever bitmap this returns once it has compressed it.
 */
package com.tf.thinkdroid.show.action;

import android.graphics.Bitmap;

import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.common.view.flow.FlowSlideView;
import com.tf.thinkdroid.show.view.SlideBitmaps;
import com.tf.thinkdroid.show.view.SlideViewManager;

import java.util.ArrayList;

/**
 * SHARE SLIDE
 */
public final class CurrentSlideShareAction extends ShareBitmapAction {

    public CurrentSlideShareAction(ShowActivity activity, int id) {
        super(activity, id);
    }

    @Override
    protected final Bitmap createBitmap(ShowActivity activity) {
        Bitmap ret;
        SlideViewManager shv = activity.getSlideViewHolder();
        int sIndex = activity.getShowState().currentSlide;
        // while select a slide in flow mode. we share this slide.
        if (getShowActivity().getFlowController().flowMode) {
            FlowSlideView ftv  = (FlowSlideView) getShowActivity().findViewById(R.id.show_ui_flow);
            ArrayList indexes = ftv.selectedIndices;
            // With zero selections or several, the current slide index from the show state stays
            // in use.
            if(indexes.size() == 1) {
                sIndex = (Integer) indexes.get(0);
            }
        }
        // The bitmap cache is keyed by slide id, so the index is first turned into an id through
        // the document holder.
        ret = shv.getBitmap(activity.getShowState().getDocument().holder.getSlideIdAt(sIndex));
        
        if (ret != null) {
            // A cached bitmap is not handed back directly; it goes through Bitmap.createBitmap
            // before being returned.
            ret = Bitmap.createBitmap(ret);
        } else {
            
            Slide slide = activity.getShowState().getDocument().holder.getSlide(sIndex);
            // With no cached bitmap, the slide is rendered at 493 by 385 pixels in ARGB_8888.
            ret = SlideBitmaps.renderSlideBitmap(activity.createSlideGraphics(), slide,
                    493, 385, Bitmap.Config.ARGB_8888);
        }
        
        return ret;
    }
}
