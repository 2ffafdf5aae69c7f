package com.tf.thinkdroid.show.comment;

import android.graphics.RectF;

import com.tf.show.doc.ShowComment;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.widget.SlideView;

import java.util.List;

/**
 * The hit testing utility.
 */
public final class CommentHitTester {

    SlideView slideView;

    public CommentHitTester(SlideView slideView) {
        this.slideView = slideView;
    }

    /**
     * Returns the comment located at the given point if exists.
     * 
     * @param x x-position
     * @param y y-position
     * @return the hit comment or null if not exists
     */
    public final ShowComment findCommentAt(float x, float y) {
        Slide slide = slideView.getSlide();
        if (slide != null) {
            List<ShowComment> list = slide.commentList;
            RectF bounds = new RectF();
            float zoom = slideView.zoom;
            // Comments are scanned from last to first so the one drawn on top wins when bounds
            // overlap; null is returned without a slide.
            for (int i = list.size() - 1; i >= 0; i--) {
                ShowComment comment = list.get(i);
                CommentLayoutUtils.computeCommentRect(comment, bounds, zoom);
                if (bounds.contains(x, y)) {
                    return comment;
                }
            }
        }
        return null;
    }
}
