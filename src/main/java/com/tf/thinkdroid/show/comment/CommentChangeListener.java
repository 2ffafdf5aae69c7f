/*
 * Reacts to comment events on the document, but only while the activity's flow controller is not
 * suspended. The low 16 bits of the event type select the action: 1 shows and selects a comment,
 * scrolling to it when the content is larger than the view. Action 2 follows a selection change to
 * its slide, and action 3 refreshes the open edit panel's text. The upper bits carry a flag whose
 * meaning depends on the action. Any exception thrown while handling an event is printed and
 * swallowed.
 */
package com.tf.thinkdroid.show.comment;

import android.graphics.RectF;
import android.view.View;

import com.tf.show.doc.ShowComment;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowPreferences;
import com.tf.thinkdroid.show.SlideController;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.event.CommentChangeEvent;
import com.tf.thinkdroid.show.event.DocumentChangeEvent;
import com.tf.thinkdroid.show.event.DocumentChangeListener;
import com.tf.thinkdroid.show.widget.SlideView;

/**
 * The CommentChangeListener is a document
 * change listener, If the any comment event is
 * happened, it is invoked.
 */
public final class CommentChangeListener implements DocumentChangeListener {

    ShowActivity activity;

    public CommentChangeListener(ShowActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void documentChanged(DocumentChangeEvent event) {
        try {
        // 11: comment change
        if (event._nType == 11
                && !activity.getFlowController().suspended) {
            CommentChangeEvent cce = event._commentChangeEvent;
            // Masking keeps only the low 16 bits, so a type of 0x10003 is handled as case 3 with
            // 0x10000 left in the upper bits.
            switch (cce.type & 0xffff) {
                case 1: {
                    final SlideController ctrl = activity.getShowState();
                    if (ctrl != null) {
                        // When comments are hidden, the preference is switched on and the document
                        // is closed before the comment is selected.
                        if (!ShowPreferences.isShowAllComments(activity)) {
                            ShowPreferences.setShowAllComments(activity, true);
                            activity.closeDocument();
                        }
                        final ShowComment comment = cce.comment;
                        Slide slide = comment.slide;
                        // The slide's position in its document is compared with the controller's
                        // current slide, so navigation happens only when the comment is on another
                        // slide.
                        final int nSlideIndex = slide.doc.getIndexOf(slide);
                        if (nSlideIndex != ctrl.currentSlide) {
                            ctrl.goToSlide(nSlideIndex);
                        }
                        ctrl.setSelectedComment(comment.getKey(), true);
                        // Upper bits of zero mark a request made from the comment panel; only then
                        // is the view scrolled and the comment manager fetched.
                        final boolean bOnCommentPanel = (cce.type & ~0xffff) == 0;
                        if (bOnCommentPanel) {
                            final Runnable o = new Runnable() {
                                @Override
                                public void run() {
                                    activity.getCommentManager();
                                }
                            };
                            // bDealed makes sure the follow-up runnable o is posted exactly once,
                            // either after the scroll or directly below.
                            boolean bDealed = false;
                            if (activity.getScrollerHelper().isContentLargerThanView()) {
                                View screenScroller = activity.findViewById(R.id.show_ui_screen_scroller);
                                SlideView slideView = activity.getSlideViewHolder().getOrCreateSlideView(nSlideIndex);
                                if (screenScroller != null && slideView != null) {
                                    bDealed = true;
                                    // The zoom is read now, so the comment rectangle computed
                                    // later on the handler uses this value rather than the zoom at
                                    // the time the runnable runs.
                                    final float zoom = slideView.zoom;
                                    final View view = screenScroller;
                                    activity.postToHandler(new Runnable() {
                                        @Override
                                        public void run() {
                                            RectF rect = CommentLayoutUtils.computeCommentRect(comment,
                                                    null, zoom);
                                            // The scroller is moved so the comment rectangle's
                                            // top-left, rounded to whole pixels, sits at its
                                            // origin. Only then is o posted, so it runs after the
                                            // scroll.
                                            view.scrollTo(Math.round(rect.left),
                                                    Math.round(rect.top));
                                            activity.postToHandler(o);
                                        }
                                    });
                                }
                            }
                            if (!bDealed) {
                                activity.postToHandler(o);
                            }
                        }
                    }
                    break;
                }
                case 2: {
                    SlideController slideCtrl = activity.getShowState();
                    if (slideCtrl != null) {
                        ShowComment selected = cce.selected;
                        Slide slide = null;
                        // When a comment is selected, its key is selected and its slide followed.
                        // Otherwise key 0L is passed and the event's own comment, if any, supplies
                        // the slide.
                        if (selected != null) {
                            slide = selected.slide;
                            slideCtrl.setSelectedComment(selected.getKey(), true);
                        } else {
                            ShowComment comment = cce.comment;
                            if (comment != null) {
                                slide = comment.slide;
                            }
                            slideCtrl.setSelectedComment(0L, true);
                        }
                        if (slide != null) {
                            int nSlideIndex = slide.doc.getIndexOf(slide);
                            if (nSlideIndex != slideCtrl.currentSlide) {
                                slideCtrl.goToSlide(nSlideIndex);
                            }
                        }
                    }
                    break;
                }
                case 3: {
                    // Only the flag value 0x10000 in the upper bits marks an edit; any other upper
                    // bits leave the panel untouched.
                    boolean onEdit = (cce.type & ~0xffff) == 65536;
                    if (onEdit) {
                        ShowComment comment = cce.comment;
                        CommentEditPanel commentPanel = activity.getCommentManager();
                        // The panel is updated only when it is shown and holds this same comment
                        // instance, compared by reference.
                        if (commentPanel.shown && comment != null && comment == commentPanel.comment) {
                            commentPanel.authorView.setText(comment.getButtonText());
                            commentPanel.contentView.setText(comment.comment);
                        }
                    }
                    break;
                }
            }
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
