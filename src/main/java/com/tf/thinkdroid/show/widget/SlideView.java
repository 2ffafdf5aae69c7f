/*
 * Draws one slide inside the scrolling slide area, on top of the tracker handling inherited from
 * MultiTrackerView. onMeasure sizes the view from the cached slide size times the zoom and derives
 * drawScale, which onDraw uses to scale the slide picture from SlideViewManager into canvasRect.
 * When no picture is available, onDraw falls back to the last picture kept, then to a cached
 * snapshot, then to a loading box. Pictures kept in beforePicture and beforeSlidesPicture are
 * handed back to SlideBitmapStorage when they are replaced or when focus is lost, unless the
 * manager still holds them.
 */
package com.tf.thinkdroid.show.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;

import com.tf.drawing.ShapeContainer;
import com.tf.show.doc.ShowComment;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.app.TFActivity;
import com.tf.thinkdroid.common.widget.track.ShapeTrack;
import com.tf.thinkdroid.common.widget.track.TargetDrawable;
import com.tf.thinkdroid.common.widget.track.TouchGestureListener;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.SlideBitmapStorage;
import com.tf.thinkdroid.show.SnapshotManager;
import com.tf.thinkdroid.show.comment.CommentButtonRenderer;
import com.tf.thinkdroid.show.comment.CommentLayoutUtils;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.doc.DocumentHolder;
import com.tf.thinkdroid.show.graphics.SlideRenderer;
import com.tf.thinkdroid.show.text.SelectableRootView;
import com.tf.thinkdroid.show.view.Picture2;
import com.tf.thinkdroid.show.view.SlideViewManager;

import java.awt.Dimension;
import java.util.List;

public class SlideView extends MultiTrackerView {

    /**
     * Ratio of zoom to the storage's render scale, recomputed on every onMeasure and applied to
     * the canvas before drawing page-space content.
     */
    private float drawScale;

    /**
     * document 절대 비율 -1은 설정안됐음을 의미
     */
    public float zoom = -1;

    /**
     * Renderer created in the constructor through SlideViewManager.createSlideRenderer.
     */
    public SlideRenderer slideShowToolbar = null;

    private SlideRenderer laserTool = null;

    /**
     * 이 슬라이드의 인덱스
     */
    public int slideIndex;

    public boolean editingText = false;

    /**
     * Manager that supplies slide pictures and the loading box with its bounds and text metrics.
     */
    private SlideViewManager slideRenderer;

    /**
     * When text editing ends, setEditingText copies savedTextPicture into editingTextPicture.
     */
    private BitmapDrawable editingTextPicture = null;
    private BitmapDrawable savedTextPicture = null;

    /**
     * 릴리즈 전 사진
     */
    public Picture2 beforePicture = null;
    /**
     * Replaced only through setBeforeSlidesPicture, which releases the old picture first.
     */
    public Picture2 beforeSlidesPicture = null;

    /**
     * Page-sized rectangle at the origin, refreshed by each onMeasure; pictures and snapshots are
     * drawn into it under the drawScale transform.
     */
    private Rect canvasRect = new Rect();

    /**
     * Static, so the first-shown notification fires once for all SlideView instances in the
     * process, not once per view.
     */
    private static boolean firstDrawDone = false;
    /**
     * Scroll container looked up in the constructor; onLayout scrolls it to center this view.
     */
    private ShowScrollView scrollView;
    protected CommentButtonRenderer commentRenderer;

    /**
     * Holder taken from the activity's show state at construction; getSlide and the first-shown
     * notification read its document.
     */
    private DocumentHolder showDoc;
    private float baseScale;

    /**
     * The context must be a ShowActivity whose layout already contains the scroller id, since the
     * scroll view is looked up here once.
     */
    public SlideView(ShowActivity activity, int slideIndex,
            SlideViewManager slideRenderer) {
        super(activity);
        showDoc = activity.getShowState().getDocument().holder;
        this.slideIndex = slideIndex;
        this.slideRenderer = slideRenderer;

        slideShowToolbar = SlideViewManager.createSlideRenderer(activity);

        scrollView = (ShowScrollView) activity
                .findViewById(R.id.show_ui_screen_scroller);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 필요하면 가운데로 이동
        ShowActivity activity = (ShowActivity) getContext();
        // Centering runs once per request because the helper flag is cleared afterwards; a
        // 2000x1500 view inside a 1000x1000 scroller scrolls to (500, 250).
        if (activity.getScrollerHelper().centerPending) {
            int scrollX = (getWidth() - scrollView.getWidth()) / 2;
            int scrollY = (getHeight() - scrollView.getHeight()) / 2;
            scrollView.scrollTo(scrollX, scrollY);

            activity.getScrollerHelper().centerPending = false;
        }
    }

    public void setBeforeSlidesPicture(Picture2 picture2) {
        // Passing the picture already kept does nothing; a different one releases the old picture,
        // unless the manager still holds it, before storing the new one.
        if (beforeSlidesPicture != picture2) {
            if (beforeSlidesPicture != null) {
                clearBeforeSlidesPicture();
            }
            beforeSlidesPicture = picture2;
        }
    }

    public void setBeforePicture(Picture2 picture2) {
        if (beforePicture != picture2) {
            if (beforePicture != null) {
                clearBeforePicture();
            }
            beforePicture = picture2;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (((ShowActivity) getContext()).isLoading) {
            return;
        }
        Picture2 slidePicture = null;
        // Views with this index skip the manager, so slidePicture stays null and the snapshot or
        // loading-box path runs.
        if (slideIndex != 9999) {// 기타 슬라이드
            ((ShowActivity) getContext()).getModeManager();

            // 렌더러를 호출하여 picture2를 받는다
            slidePicture = slideRenderer.getOrLoadPicture(slideIndex, false);
            // A missing picture falls back to the kept one; otherwise the result becomes the kept
            // picture, and a null result with nothing kept leaves the field null.
            if (slidePicture == null && beforePicture != null) {
                slidePicture = beforePicture;
            } else {
                setBeforePicture(slidePicture);
            }
        }

        if (slidePicture != null) {
            Picture picture = slidePicture.getPicture();
            if (picture != null) {
                if (picture != null) {
                    canvas.save();
                    // Scaling by drawScale maps the page-sized canvasRect onto the zoomed view
                    // size.
                    canvas.scale(drawScale, drawScale);

                    canvas.drawPicture(picture, canvasRect);
                    canvas.restore();

                    // Comment buttons are drawn after restore, outside the drawScale transform,
                    // because their rectangles are computed from zoom.
                    drawComments(canvas);

                    try {
                        // The error handler hears about the first slide actually drawn; any
                        // throwable from it is printed and drawing continues.
                        if (!firstDrawDone) {
                            TFActivity myContext = ((TFActivity) getContext());
                            myContext.errorHandler.onFirstShown(showDoc.document);
                            firstDrawDone = true;
                        }
                    } catch (Throwable e) {
                        e.printStackTrace(System.err);
                    }
                }

                // Superclass drawing goes on top of the slide, and only when a picture was drawn.
                super.onDraw(canvas);
            }
        } else {
            //
            // 그림이 없으면 스냅샷 또는 자리 표시자를 그린다.
            //
            boolean drawPicture = false;
            ShowActivity showActivity = (ShowActivity) getContext();
            // Snapshots are tried only with a cached document, and only for ids 0 to 2 from the
            // slide view holder; -1 skips the lookup.
            if (ShowActivity.hasCachedDocument()) {
                int snapShotIndex = ((ShowActivity) getContext())
                        .getSlideViewHolder().getSlideId(slideIndex);
                if (snapShotIndex != -1 && snapShotIndex < 3) {
                    Bitmap bm = SnapshotManager.getInstance().getSnapshot(
                            snapShotIndex);

                    if (bm != null) {
                        if (bm != null && SnapshotManager.getInstance() != null) {

                            canvas.save();
                            canvas.scale(drawScale, drawScale);
                            // Using canvasRect as both source and destination copies the snapshot
                            // into page space, where drawScale then sizes it to the view.
                            canvas.drawBitmap(bm, canvasRect, canvasRect,
                                    null);
                            canvas.restore();

                        }

                        // Any non-null snapshot bitmap suppresses the loading box below.
                        drawPicture = true;
                    }
                }
            }

            if (!drawPicture) {
                // 스냅샷이 그리지 않은 경우 여기들어옴
                Intent intent = ((ShowActivity) getContext()).getIntent();
                // An intent flagged newfile skips the loading box, leaving the area blank until a
                // picture exists.
                if (!intent.getBooleanExtra("newfile", false)) {
                    canvas.save();
                    canvas.scale(drawScale, drawScale);
                    slideRenderer.drawLoadingBox(canvas, canvasRect,
                            slideRenderer.largeBounds, SlideViewManager.largeTextPaint,
                            slideRenderer.largeAscent, slideRenderer.largeDescent,
                            slideIndex, true);
                    canvas.restore();
                }
            }
        }// slidePicture == null
    }

    /**
     * 그림 풀기
     */
    private void clearBeforePicture() {
        if (beforePicture != null) {// 무조건 null이 아니라면
            ShowActivity context = (ShowActivity) getContext();
            if (!slideRenderer.containsPicture(beforePicture)) {// 지금 사용 중인 View의 그림과 같은 그림인지 확인한다.

                SlideBitmapStorage.getInstance().releaseView(beforePicture);
            }
        }
    }

    /**
     * Applies the same rule as clearBeforePicture to the slides picture: release it only when the
     * manager no longer holds it.
     */
    public final void clearBeforeSlidesPicture() {
        if (beforeSlidesPicture != null
                && !slideRenderer.containsPicture(beforeSlidesPicture)) {
            ShowActivity context = (ShowActivity) getContext();
            SlideBitmapStorage.getInstance().releaseView(beforeSlidesPicture);
        }
    }

    public final void scheduleCommentDraw() {
        // Posts a reload of tracker 0's handles from its ShapeContainer target to run after the
        // current event on the UI thread; nothing is posted when tracker 0 is absent or targets
        // something else.
        TargetDrawable tracker = getTracker(0);
        if (tracker != null && tracker.target instanceof ShapeContainer) {
            final ShapeTrack shapeTrack = (ShapeTrack) tracker;
            final ShapeContainer shapes = ((ShapeContainer) tracker.target);

            post(new Runnable() {

                @Override
                public final void run() {
                    shapeTrack.loadHandles(shapes);
                }

            });
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ShowActivity activity = (ShowActivity) getContext();
        SlideBitmapStorage storage = SlideBitmapStorage.getInstance();
        Dimension cachedSlideSize = storage.slideSize;

        // -1 marks zoom as unset: the saved scale is tried first, and if that is also -1 a fit
        // scale is computed.
        if (zoom == -1) {
            zoom = ((ShowActivity) getContext()).getScrollerHelper().zoomState.savedScale;
            if (zoom == -1) {
                zoom = ((ShowActivity) getContext()).getScrollerHelper().zoomState
                        .computeFitScale();
            }
        }

        // Both sides are rounded, so a 960x540 cached size at zoom 0.5 measures 480x270.
        int mesuredWidthZoom = Math.round(cachedSlideSize.width * zoom);
        int mesuredHeightZoom = Math.round(cachedSlideSize.height * zoom);

        Dimension realSlideSize = storage.pageSize;

        int renderScreenWidth = realSlideSize.width;
        int renderScreenHeight = realSlideSize.height;

        // canvasRect uses the page size, not the zoomed size, and drawScale bridges the two.
        canvasRect.set(0, 0, renderScreenWidth, renderScreenHeight);

        setMeasuredDimension(mesuredWidthZoom, mesuredHeightZoom);

        baseScale = storage.scale;
        // Example: zoom 0.5 over base scale 0.25 gives drawScale 2.
        drawScale = zoom / baseScale;
    }

    /**
     * 확대/축소 설정
     * 
     * @param scale
     */
    public void setScale(float scale) {
        // Negative scales clamp to 0, and an unchanged scale returns without relayout; a new zoom
        // reaches drawScale at the next onMeasure through requestLayout.
        scale = Math.max(0, scale);

        if (scale != zoom) {
            zoom = scale;

            requestLayout();

            // While text is being edited, the text root view, if present, gets the same zoom and
            // is redrawn.
            if (((ShowActivity) getContext()).getModeManager().getEditingText()) {
                SelectableRootView selectable = ((ShowActivity) getContext())
                        .getModeManager().getTextRootView();
                if (selectable != null) {
                    selectable.setZoomFactor(scale);
                    selectable.invalidateSafely();
                }
            }
        }
    }

    /**
     * 현재 슬라이드 반환
     */
    public final Slide getSlide() {
        // Both -1 and 9999 mean there is no document slide for this view. slideIndex holds the
        // slide's id (SlideViewManager keys its views by id; getSlideId turns it into a position).
        if (slideIndex != -1 && slideIndex != 9999) {
            ShowDoc doc = showDoc.document;
            if (doc != null) {
                return doc.getSlideById(slideIndex);
            }
        }
        return null;
    }

    /**
     * 현재 슬라이드의 주석 버튼을 그린다.
     */
    private final boolean drawComments(Canvas c) {
        try {
            // Buttons are drawn only while the activity reports vertical scrolling; the result is
            // then true even for a view without a slide, and false when an exception is caught.
            if (((ShowActivity) getContext()).isVerticalScrolling()) {
                CommentButtonRenderer renderer = getCommentRenderer();
                Slide slide = getSlide();
                float zoom = this.zoom;
                if (slide != null) {
                    @SuppressWarnings("unchecked")
                    List<ShowComment> comments = slide.commentList;
                    // One RectF is reused: computeCommentRect overwrites it for each comment
                    // before the renderer draws it.
                    RectF showCommentButtonArea = new RectF();
                    for (int i = 0, len = comments.size(); i < len; i++) {
                        ShowComment com = comments.get(i);
                        CommentLayoutUtils.computeCommentRect(com, showCommentButtonArea, zoom);
                        renderer.drawComment(c, com, showCommentButtonArea);
                    }
                }
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Creates the renderer on first use and keeps it for this view.
     */
    public final CommentButtonRenderer getCommentRenderer() {
        if (commentRenderer == null) {
            getContext();
            commentRenderer = new CommentButtonRenderer();
        }

        return commentRenderer;
    }

    public void setEditingText(boolean isEdit) {

        // Turning editing off copies savedTextPicture into editingTextPicture; turning it on
        // changes only the flag.
        if (!isEdit) {
            editingTextPicture = savedTextPicture;

        }
        this.editingText = isEdit;
    }


    @Override
    protected void onFocusChanged(boolean focused, int direction,
            Rect previouslyFocusedRect) {
        // Losing focus releases the kept picture unless the manager still holds it.
        if (!focused) {
            clearBeforePicture();
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

    }

    @Override
    protected final void changeSelection(TouchGestureListener tracker) {
        // Moving to a different tracker clears the mode manager's keepSelection before the
        // superclass changes the selection; reselecting the same tracker keeps the flag.
        if (currentTracker != tracker) {
            ((ShowActivity) getContext()).getModeManager().keepSelection = false;
        }
        super.changeSelection(tracker);
    }

}
