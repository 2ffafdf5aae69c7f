/*
 * Draws a vertical, zoomable strip of slides and keeps the slide pictures near the viewport
 * loaded. initSizes and onSizeChanged each set one bit of layoutState, and only when both are set
 * does updateLayout fit a scale to the view. layoutSlides then derives slide size, stride and
 * centering offsets, which updateVisibleRange turns into the first and last visible index read by
 * drawing, hit testing and the preload code. drawFrame paints each visible slide from a snapshot,
 * a cached bitmap, a recorded picture or a loading placeholder, then adds note and hidden icons
 * and marks selected slides. Scroll, touch, key and drawable-change callbacks build slide-id
 * queues for the slide manager, and a delayed task fetches neighbours beyond the viewport.
 */
package com.tf.thinkdroid.show.common.view.flow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.thinkdroid.common.util.AutoTestMonitor;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.util.SelectionHandleResources;
import com.tf.thinkdroid.common.widget.track.TargetDrawable;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowActivity$9;
import com.tf.thinkdroid.show.SlideBitmapStorage;
import com.tf.thinkdroid.show.SlideController;
import com.tf.thinkdroid.show.SnapshotManager;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.common.view.FlowViewScroller;
import com.tf.thinkdroid.show.common.view.ZoomableSurfaceView;
import com.tf.thinkdroid.show.doc.DocumentHolder;
import com.tf.thinkdroid.show.text.SelectableRootView;
import com.tf.thinkdroid.show.view.Picture2;
import com.tf.thinkdroid.show.view.SlideViewManager;
import com.tf.thinkdroid.show.widget.adapter.DrawableChangeEvent;
import com.tf.thinkdroid.show.widget.adapter.DrawableChangeListener;

import java.awt.Dimension;
import java.util.ArrayList;

public class FlowSlideView extends ZoomableSurfaceView implements DrawableChangeListener {

    /**
     * Shared by every instance and set up once in the static block: backgroundPaint fills the
     * whole clip before each frame, and textPaint is only used as the paint for the note and
     * hidden icon bitmaps.
     */
    private static Paint textPaint = new Paint();
    private static Paint backgroundPaint = new Paint();

    static {
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(0xFFE0E2E3);

        textPaint.setTextSize(24);
        textPaint.setAntiAlias(true);
        textPaint.setColor(0xFF5F6A72);
    }

    /**
     * Size of the stored page bitmaps; initSizes copies it into srcRect so each bitmap is scaled
     * as a whole into the slide's drawRect.
     */
    private int thumbWidth;
    private int thumbHeight;

    /**
     * Raw lists of boxed slide ids. preloadQueue is rebuilt by preloadAround and is also read by
     * preloadNeighbors to skip ids already requested; scrollPreloadQueue serves fling scrolling
     * and keyPreloadQueue serves key scrolling in onScrollChanged.
     */
    ArrayList preloadQueue = new ArrayList();
    ArrayList scrollPreloadQueue = new ArrayList();
    ArrayList keyPreloadQueue = new ArrayList();

    SlideViewManager slideViewManager;
    /**
     * Ids collected by preloadNeighbors and fetched by preloadTask after a delay;
     * onDrawableChanged removes an id from here when its drawable arrives, without redrawing.
     */
    ArrayList delayedLoadQueue = new ArrayList();

    private final Rect tempRect = new Rect();
    private final Rect drawRect = new Rect();
    private final Rect srcRect = new Rect();
    /**
     * Both stay -1 until updateVisibleRange first runs; refresh uses that to skip redraws before
     * any frame has been laid out.
     */
    public int firstVisibleIndex = -1;
    public int lastVisibleIndex = -1;
    /**
     * How many pixels the first visible slide is scrolled above the top edge; drawFrame and
     * getSlideTop start the first slide this far up.
     */
    private int pageScrollOffset = 0;
    public boolean selecting = false;

    public int viewWidth = 0;
    public int viewHeight = 0;

    private int slideWidth = 0;
    public int scaledWidth = 0;
    private int slideHeight = 0;
    public int scaledHeight = 0;
    /**
     * Distance from one slide's top to the next: scaledHeight plus slideGap. It stays 0 until
     * layoutSlides runs, which the division in updateVisibleRange and the check in setZoom depend
     * on.
     */
    public int slideStride = 0;
    private int slideGap = 0;

    /**
     * Set by layoutSlides to center the strip vertically when all slides fit in the view, and 0
     * otherwise.
     */
    public int contentTopOffset = 0;
    private int contentLeftOffset = 0;

    private Bitmap noteIcon = null;
    private Bitmap hideIcon = null;

    /**
     * Holds boxed slide positions, so contains(i) autoboxes and removal must go through the Object
     * overload (see toggleSelection).
     */
    public ArrayList selectedIndices = new ArrayList();
    public TargetDrawable trackView = null;
    private int lastFirstIndex = 0;

    /**
     * Bit 1 is set by initSizes and bit 2 by onSizeChanged with a positive width. updateLayout
     * needs exactly 3, and the preload paths need at least 3, so neither runs before both sizes
     * are known.
     */
    private byte layoutState = 0;
    private boolean snapEnabled = true;
    private long lastScrollTime = 0;
    /**
     * A fling preload runs only after a pause of at least this long between scroll events, because
     * every skipped event also resets lastScrollTime. Events at 0, 100 and 250 ms are all skipped;
     * an event at 460 ms would preload.
     */
    private final long scrollThrottleMillis = 200;
    private final int defaultState = 1;
    /**
     * A single scroll step of 100 px or more skips the fling preload in onScrollChanged.
     */
    private final int scrollThreshold = 100;
    private boolean prefetchEnabled = true;
    /**
     * Base target for preloadNeighbors when it is not asked for a full preload; its loop stops at
     * one past the target, so up to 4 ids are queued.
     */
    private final int preloadCount = 3;
    private final long preloadDelayMillis = 300;
    /**
     * When set, the next onZoomChanged scrolls back to the current slide, centering horizontally,
     * and then clears it; while set, onScrollChanged does not report slide changes.
     */
    public boolean needsRescale = false;
    /**
     * True only while setPositioning scrolls, so onScrollChanged does not request a background
     * redraw for that scroll.
     */
    private boolean positioning = false;

    /**
     * The context must be the ShowActivity, because the slide manager and later activity calls are
     * read through that cast. Registering as a listener is what routes drawable events to
     * onDrawableChanged.
     */
    public FlowSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);

        slideViewManager = ((ShowActivity) getContext()).getSlideViewHolder();
        slideViewManager.addListener(this);

        noteIcon = ((BitmapDrawable)getResources().getDrawable(R.drawable.btn_slide_note_gray_scale)).getBitmap();
        hideIcon = ((BitmapDrawable)getResources().getDrawable(R.drawable.ic_slide_hide_boder)).getBitmap();

        if (loadHandler == null) {
            // Messages sent by startSelection are handled on the main thread by an
            // ActionFrameWorkManager bound to this view.
            loadHandler = new Handler(Looper.getMainLooper(), new ActionFrameWorkManager(this));
        }

    }

    /**
     * Sizes are truncated to whole pixels. Worked example: a 960x540 slide at scale 0.5 gives
     * 480x270; with a 10 px gap the stride is 280, so 4 slides need 1120 px. In a 1080x800 view
     * the strip is 1120 tall with no top offset, and the left offset is (1080-480)/2 = 300.
     */
    private void layoutSlides(float scale) {
        int visibleCount = getVisibleCount();
        scaledWidth = (int) (slideWidth * scale);
        scaledHeight = (int) (slideHeight * scale);
        slideStride = scaledHeight + slideGap;
        int contentHeight = slideStride * visibleCount;
        contentLeftOffset = 0;
        contentTopOffset = 0;
        if (viewWidth > scaledWidth) {
            contentLeftOffset = (viewWidth - scaledWidth) / 2;
        }

        int flowHeight;
        if (viewHeight > contentHeight) {
            flowHeight = viewHeight;
            // With a 1200 px tall view and 1120 px of content, the strip starts 40 px down.
            contentTopOffset = (int)((viewHeight - contentHeight) / 2.0f);
        } else {
            flowHeight = contentHeight;
        }

        // The scroller's content extent is the strip itself, so horizontal scrolling is bounded by
        // the scaled slide width rather than the view width.
        getFlowScroller().setFlowSlideViewHeight(flowHeight);
        getFlowScroller().setFlowSlideViewWidth(scaledWidth);
    }

    @Override
    public final void onZoomChanged(float zoom) {
        // Rereads the scroller's measured size on every zoom change. A zoom of -1 means no scale
        // has been fitted yet, so the previous layout is kept.
        viewWidth = getFlowScroller().getMeasuredWidth();
        viewHeight = getFlowScroller().getMeasuredHeight();

        if (zoom != -1) {
            layoutSlides(zoom);
        }

        setMeasuredDimension(viewWidth, viewHeight);

        if (needsRescale) {
            scrollToIndex(getCurrentIndex());
            needsRescale = false;
        }

        // While the mode manager is enabled and the strip is vertically centered (so the slides
        // are shorter than the view), the activity's preview hook runs.
        if (activity.getModeManager().enabled && 0 < contentTopOffset) {
            activity.onPreviewHook();
        }
    }

    public void setSelectedIndex(int index) {
    }

    /**
     * Returns a slide's top relative to the current viewport, which is valid only for indices near
     * the range from the last updateVisibleRange. With offset 0, pageScrollOffset 30, stride 280
     * and first visible 2, index 3 starts at y = 250.
     */
    public final int getSlideTop(int index) {
        return (contentTopOffset - pageScrollOffset) + (slideStride * (index - firstVisibleIndex));
    }

    @Override
    public final void drawFrame(Canvas canvas, boolean isContinuousMotion) {
        // The background is painted even while the document is loading, so the view is never left
        // undrawn.
        canvas.drawRect(canvas.getClipBounds(), backgroundPaint);

        if (activity.isLoading) {
            return;
        }

        AutoTestMonitor.checkScrollFps(getContext(), 200);

        // Refreshes the visible range and scroll offset before any position below is computed.
        updateVisibleRange();

        ShowDoc doc = (ShowDoc) activity.getStateHolder();
        boolean hasContent = false;

        // Subtracts the horizontal scroll so a zoomed-in strip pans sideways; y starts
        // pageScrollOffset above the top edge.
        int y, x = contentLeftOffset - getFlowScroller().getScrollX();
        y = contentTopOffset - pageScrollOffset;

        int scrollY = getFlowScroller().getScrollY();
        int h = scaledHeight;
        int adv = slideStride;

        int i = firstVisibleIndex;
        for (; i <= lastVisibleIndex; i++) {
            boolean isSelected = selectedIndices.contains(i);
            int id = slideViewManager.getSlideIndex(i);
            drawRect.set(x, y, x + scaledWidth, y + h);

            boolean canDrawSnapshot = false;
            // Snapshots are used only for a cached document and for positions below the storage's
            // preload count. Even then they are used only when the manager maps the position to -1
            // or allLoaded is still false.
            if (ShowActivity.hasCachedDocument() && i < SlideBitmapStorage.getInstance().preloadCount) {
                canDrawSnapshot = id == -1 || !allLoaded;
            }

            if (canDrawSnapshot) {
                SnapshotManager snapMgr = SnapshotManager.getInstance();
                Bitmap snapshot = snapMgr.getSnapshot(i);
                if (snapshot != null) {
                    canvas.save();
                    canvas.clipRect(drawRect);
                    canvas.drawBitmap(snapshot, srcRect, drawRect, null);

                    if (isSelected) {
                        SelectionHandleResources.drawObjSelection(canvas, drawRect.left, drawRect.top, drawRect.right, drawRect.bottom);
                    }
                    canvas.restore();

                    // hasContent is set only on the snapshot path, so only a frame drawn from
                    // snapshots or their placeholders triggers the full neighbour preload at the
                    // end.
                    hasContent = true;
                } else {
                    // The placeholder gets -1 because no slide id is known for a snapshot slot.
                    slideViewManager.drawLoadingSlide(canvas, drawRect, -1, getFlowScroller().getCurrentMode() == 0);
                    hasContent = true;
                }
            } else if (isContinuousMotion) {
                // During continuous motion a cached bitmap is drawn, scaled from srcRect; outside
                // motion the recorded Picture is replayed into drawRect instead.
                Bitmap thumbnail = null;
                if (id != -1 && slideViewManager.hasCachedPicture(id)) {
                    thumbnail = slideViewManager.getBitmap(id);
                }

                if (thumbnail != null) {
                    canvas.save();
                    canvas.clipRect(drawRect);
                    canvas.drawBitmap(thumbnail, srcRect, drawRect, null);
                    if (isSelected) {
                        SelectionHandleResources.drawObjSelection(canvas, drawRect.left, drawRect.top, drawRect.right, drawRect.bottom);
                    }
                    canvas.restore();
                } else {
                    slideViewManager.drawLoadingSlide(canvas, drawRect, id, getFlowScroller().getCurrentMode() == 0);
                }
            } else {
                Picture2 picture = null;
                if (id != -1 && slideViewManager.hasCachedPicture(id)) {
                    picture = slideViewManager.getCachedPicture(id);
                }
                // A cached Picture2 whose Picture is null draws nothing, leaving the background
                // showing for that slide.
                if (picture != null) {
                    Picture p = picture.getPicture();
                    if (p != null) {
                        canvas.save();
                        canvas.clipRect(drawRect);
                        canvas.drawPicture(p, drawRect);
                        if (isSelected) {
                            SelectionHandleResources.drawObjSelection(canvas, drawRect.left, drawRect.top, drawRect.right, drawRect.bottom);
                        }
                        canvas.restore();
                    }
                } else {
                    slideViewManager.drawLoadingSlide(canvas, drawRect, id, getFlowScroller().getCurrentMode() == 0);
                }
            }

            // Icons sit 10 dp in from the slide's bottom corner, left or right depending on
            // activity.isRtl. The note icon is drawn only when the notes summary is non-empty.
            Slide slide = doc.getSlide(i);
            if (slide != null) {
                float btnLeft = 0;
                float padding = ScreenUtils.dpToPx(activity, 10);
                String notesText = null;
                if (slide != null) {
                    notesText = slide.getNotesSummary();
                }

                if (notesText != null && !notesText.equals("") && noteIcon != null) {
                    float btnTop = y + h - noteIcon.getHeight() - padding;
                    if (activity.isRtl) {
                        btnLeft = x + scaledWidth - noteIcon.getWidth() - padding;
                    } else {
                        btnLeft = x + padding;
                    }
                    canvas.drawBitmap(noteIcon, btnLeft, btnTop, textPaint);
                }

                if (!(slide != null ? slide.isVisible() : true)) {
                    float btnTop = y + h - hideIcon.getHeight() - padding;

                    float hideLeft;
                    // btnLeft stays 0 when no note icon was drawn, and the hidden icon then takes
                    // the corner itself. Otherwise it sits 6 dp beside the note icon, further from
                    // the corner.
                    if (btnLeft == 0) {
                        if (activity.isRtl) {
                            hideLeft = x + scaledWidth - noteIcon.getWidth() - padding;
                        } else {
                            hideLeft = x + padding;
                        }
                    } else {
                        float spacing = ScreenUtils.dpToPx(activity, 6);
                        if (activity.isRtl) {
                            hideLeft = btnLeft - spacing - noteIcon.getWidth();
                        } else {
                            hideLeft = btnLeft + noteIcon.getWidth() + spacing;
                        }
                    }
                    canvas.drawBitmap(hideIcon, hideLeft, btnTop, textPaint);
                }
            }
            // Each slide is placed exactly one stride below the previous one, matching
            // getSlideTop.
            y += adv;
        }

        if (trackView != null) {
            // The track view is drawn in strip coordinates: the canvas is shifted by the scroll
            // and the top offset, then shifted back so later drawing is unaffected.
            canvas.translate(0, -scrollY + contentTopOffset);
            trackView.draw(canvas);
            canvas.translate(0, scrollY - contentTopOffset);
        }

        if (prefetchEnabled && hasContent) {
            // Passing isFull true raises the neighbour target to 5.
            preloadNeighbors(true, firstVisibleIndex, lastVisibleIndex, hasContent);
        }
    }

    /**
     * Returns the number of slides laid out in the strip. When the holder is missing or reports 0,
     * it falls back to the storage's preload count for a cached document, or to 3.
     */
    private int getVisibleCount() {
        int count = 0;
        DocumentHolder documentHolder = (activity.getShowState().getDocument()).holder;
        if (documentHolder != null) {
            // the flow lists the slides read so far
            count = documentHolder.getLoadedSlideCount();
        }

        if (count == 0) {
            if (ShowActivity.hasCachedDocument()) {
                count = SlideBitmapStorage.getInstance().preloadCount;
            } else {
                count = 3;
            }
        }
        return count;
    }

    /**
     * Without a layout the range is first 0, last 1 and offset 0. Worked example: scrollY 650 with
     * stride 280 gives first 2 and offset 90; an 800 px view reaches (650+800)/280 = 5. Both
     * indices are clamped to the slide count minus 1.
     */
    private void updateVisibleRange() {
        int scrollY = getFlowScroller().getScrollY();
        int first = 0;
        int last = 1;
        int offset = 0;

        int visibleCount = getVisibleCount();
        // Before the first layout there is no stride to divide by: the first slide is in view.
        if (visibleCount > 0 && scrollY != -1 && slideStride > 0) {
            int currentIdx = scrollY / slideStride;
            int pixelOffset = scrollY % slideStride;

            first = Math.max(0, Math.min(currentIdx, visibleCount - 1));
            int bottomIdx = (viewHeight + scrollY) / slideStride;
            last = Math.max(0, Math.min(bottomIdx, visibleCount - 1));
            offset = pixelOffset;
        }

        firstVisibleIndex = first;
        lastVisibleIndex = last;
        pageScrollOffset = offset;
    }

    /**
     * Gives a slide's bounds in strip coordinates, including the top offset but ignoring scroll
     * and the left offset; indexAtY compares these with an unscrolled touch y.
     */
    public final void getSlideBounds(int index, Rect rect) {
        int y = contentTopOffset + (slideStride * index);
        rect.set(0, y, 0 + scaledWidth, y + scaledHeight);
    }

    /**
     * Scrolls to the activity's current slide with positioning set, so onScrollChanged skips its
     * background redraw. The flag is cleared only after the foreground redraw has been requested.
     */
    @Override
    public void setPositioning() {
        ShowActivity activity = (ShowActivity)getContext();
        if (activity != null && activity.getShowState() != null) {
            int slideIndex = activity.getShowState().currentSlide;
            if (slideIndex >= 0) {
                positioning = true;
                scrollToIndex(slideIndex);
            }

            enableForegroundDraw();
            positioning = false;
        }
    }

    /**
     * Requests pictures for positions index through index+3 that are not yet cached, then scrolls
     * so that slide's top is at the top of the view. With needsRescale, the horizontal position is
     * half of the scaled width minus the first display inset.
     */
    public final void scrollToIndex(int index) {
        if (index >= 0) {
            FlowViewScroller scroller = getFlowScroller();
            if (scroller != null) {
                int i = index;
                int end = index + 3;
                while (i <= end) {
                    int b = slideViewManager.getSlideIndex(i);
                    if (!slideViewManager.hasCachedPicture(b)) {
                        slideViewManager.prefetchPicture(b, false);
                    }
                    i++;
                }

                int scrollY = slideStride * index;
                if (needsRescale) {
                    int[] insets = ScreenUtils.getDisplayInsets(activity);
                    int width = scaledWidth - insets[0];
                    scroller.scrollTo(width / 2, scrollY);
                } else {
                    scroller.scrollTo(scroller.getScrollX(), scrollY);
                }
            }
        }

        // Uses the visible range as last computed; if either end lacks a cached picture,
        // preloadAround queues the viewport.
        if (zoom != -1) {
            int firstId = activity.getShowState().getDocument().holder.getSlideIdAt(firstVisibleIndex);
            int lastId = activity.getShowState().getDocument().holder.getSlideIdAt(lastVisibleIndex);
            if (!slideViewManager.hasCachedPicture(firstId) || !slideViewManager.hasCachedPicture(lastId)) {
                preloadAround();
            }
        }
    }

    @Override
    public final void onScrollStart() {
        super.onScrollStart();
        // The first visible index at scroll start is what preloadAround compares against to tell
        // the scroll direction.
        lastFirstIndex = firstVisibleIndex;
        slideViewManager.clearCaches();
    }

    @Override
    public final void onScrollEnd(int scrollX, int scrollY) {
        // Scroll-end handling, including the superclass call, is skipped until both layout bits
        // are set.
        if (layoutState >= 3) {
            super.onScrollEnd(scrollX, scrollY);
            preloadAround();
        }
    }

    /**
     * Direction is downward when the first visible index grew since onScrollStart. The anchor
     * (first visible when moving down, last when moving up) is queued first if uncached, then the
     * other visible slides. With first 4 and last 6 moving up, the queue is 6, 6, 4, 5; moving
     * down it is 4, 5, 6.
     */
    private void preloadAround() {
        if (layoutState >= 3) {
            preloadQueue.clear();

            boolean isScrollingDown = false;
            if (lastFirstIndex < firstVisibleIndex) {
                isScrollingDown = true;
            }

            int idx = firstVisibleIndex;
            if (!isScrollingDown) {
                idx = lastVisibleIndex;
            }

            int slideId = activity.getShowState().getDocument().holder.getSlideIdAt(idx);
            if (!slideViewManager.hasCachedPicture(slideId)) {
                preloadQueue.add(slideId);
            }

            if (!isScrollingDown) {
                int nextIdx = Math.min(idx + 1, lastVisibleIndex);
                for (int i = nextIdx; i <= lastVisibleIndex; i++) {
                    slideId = activity.getShowState().getDocument().holder.getSlideIdAt(i);
                    preloadQueue.add(slideId);
                }

                if (idx > firstVisibleIndex) {
                    for (int i = firstVisibleIndex; i < idx; i++) {
                        slideId = activity.getShowState().getDocument().holder.getSlideIdAt(i);
                        preloadQueue.add(slideId);
                    }
                }
            } else {
                if (idx > firstVisibleIndex) {
                    for (int i = firstVisibleIndex; i < idx; i++) {
                        slideId = activity.getShowState().getDocument().holder.getSlideIdAt(i);
                        preloadQueue.add(slideId);
                    }
                }

                int nextIdx = Math.min(idx + 1, lastVisibleIndex);
                for (int i = nextIdx; i <= lastVisibleIndex; i++) {
                    slideId = activity.getShowState().getDocument().holder.getSlideIdAt(i);
                    preloadQueue.add(slideId);
                }
            }

            slideViewManager.preloadSlides(preloadQueue);
            enableForegroundDraw();

            if (prefetchEnabled) {
                // After the viewport is queued, preloadNeighbors continues in the same direction
                // with the smaller target.
                preloadNeighbors(isScrollingDown, firstVisibleIndex, lastVisibleIndex, false);
            }
        }
    }

    /**
     * Redraws only after a visible range has been computed.
     */
    public final void refresh() {
        if (firstVisibleIndex >= 0) {
            enableForegroundDraw();
        }
    }

    /**
     * Reads slide and page sizes from the bitmap storage, sets a 5 dp gap and the full-page source
     * rect, then marks bit 1 of layoutState. Layout happens only if onSizeChanged has already set
     * bit 2.
     */
    public final void initSizes() {
        SlideBitmapStorage storage = SlideBitmapStorage.getInstance();
        Dimension slideSize = storage.slideSize;
        slideWidth = slideSize.width;
        slideHeight = slideSize.height;

        slideGap = ScreenUtils.dpToPx(activity, 5);

        Dimension pageSize = storage.pageSize;
        thumbWidth = pageSize.width;
        thumbHeight = pageSize.height;

        srcRect.set(0, 0, thumbWidth, thumbHeight);

        layoutState |= 1;

        updateLayout();
    }

    /**
     * Picks the base scale: landscape or square slides fit the view width; portrait slides fit the
     * height, then shrink to the width if they would overflow it. A 960x540 slide in a 1080 px
     * wide view gets 1.125; a 540x960 slide in a 1080x800 view gets 800/960 ≈ 0.833, since 450 px
     * fits the width.
     */
    private void updateLayout() {
        if (layoutState != 3) {
            return;
        }

        viewWidth = getFlowScroller().getMeasuredWidth();
        viewHeight = getFlowScroller().getMeasuredHeight();

        float scale = -1;
        // With no measured width the scale stays -1 and nothing is laid out.
        if (viewWidth == 0) {
            scale = -1;
        } else {
            Dimension slideSize = SlideBitmapStorage.getInstance().slideSize;
            int width = slideSize.width;
            int height = slideSize.height;

            if (width >= height) {
                scale = viewWidth / (float)width;
            } else {
                scale = viewHeight / (float)height;
                if (width * scale > viewWidth) {
                    scale = viewWidth / (float)width;
                }
            }
        }

        if (scale != -1) {
            // The fitted scale becomes the minimum, the base and the current zoom of the surface.
            minZoom = baseZoom = scale;
            zoom = baseZoom;

            layoutSlides(scale);
            enableBackgroundDraw();
        }
    }

    @Override
    public final void onDrawableChanged(DrawableChangeEvent event) {
        // The event type numbers are handled as they stand; other types are ignored.
        switch (event.getEventType()) {
        case 1:
            int slideId = event.getSlideId();

            // The limit is the smaller of the storage preload count and the loaded slide count.
            // With a preload count of 5 and 3 loaded slides, an event whose mapped position is 2
            // or more sets allLoaded.
            int preloadLimit = Math.min(SlideBitmapStorage.getInstance().preloadCount,
                    activity.getShowState().getDocument().holder.getLoadedSlideCount());
            int positionId = slideViewManager.getSlideId(slideId);

            if (!allLoaded && positionId >= preloadLimit - 1) {
                // This runs once, because allLoaded is never reset in this class; afterwards
                // drawFrame stops using snapshots.
                allLoaded = true;

                ShowActivity.onHookAD();
                // ShowActivity$9 is started with the activity and the limit only for a mapped
                // position below 3 with a real slide id, and not while the activity is finishing.
                if (positionId < 3 && slideId != -1) {
                    ShowActivity activity = this.activity;
                    if (!activity.isFinishing()) {
                        new ShowActivity$9(activity, preloadLimit, activity).start();
                    }
                    enableForegroundDraw();
                }
            }

            if (prefetchEnabled) {
                // An id found in delayedLoadQueue was requested by the delayed neighbour preload:
                // it is dropped from the queue and no redraw is requested.
                boolean isNotInQueue = !delayedLoadQueue.contains(slideId);
                if (isNotInQueue) {
                    if (snapEnabled) {
                        if (!scrolling) {
                            enableForegroundDraw();
                        }
                    } else {
                        enableBackgroundDraw();
                        enableForegroundDraw();
                    }
                } else {
                    int idx = delayedLoadQueue.indexOf(slideId);
                    // indexOf is non-negative because contains was true. Removing by position
                    // avoids remove(int) treating the slide id itself as a position.
                    delayedLoadQueue.remove(idx);
                }
                return;
            }

            // With snapping on, the redraw is postponed while scrolling; with snapping off, both
            // layers are redrawn at once.
            if (snapEnabled) {
                if (!scrolling) {
                    enableForegroundDraw();
                }
            } else {
                enableBackgroundDraw();
                enableForegroundDraw();
            }
            break;
        case 4:
            // Event type 4 only requests that slide's picture.
            activity.getSlideViewHolder().prefetchPicture(event.getSlideId(), false);
            break;
        default:
            return;
        }
    }

    private Handler loadHandler = null;
    /**
     * Position under the last selection touch; loadPendingSlide fetches the slide at this
     * position.
     */
    private int pendingIndex = 0;

    /** Fetches the picture of the slide a touch picked (see ActionFrameWorkManager). */
    final void loadPendingSlide() {
        // Nothing is fetched while the holder is null.
        DocumentHolder holder = activity.getShowState().getDocument().holder;
        if (holder != null) {
            activity.getSlideViewHolder().prefetchPicture(holder.getSlideIdAt(pendingIndex), false);
        }
    }

    /**
     * Switches drawFrame from snapshots to slide pictures; set in onDrawableChanged.
     */
    public boolean allLoaded = false;

    /**
     * Ignored while scrolling, while the mode manager is enabled, or while a fling is still
     * running. A touch on a slide first posts message 0 for its picture load. The first touch then
     * starts an action mode with that slide selected, and later touches toggle slides.
     */
    public final void startSelection(MotionEvent event) {
        if (scrolling || activity.getModeManager().enabled) {
            return;
        }

        if (!getFlowScroller().getScroller().isFinished()) {
            return;
        }

        if (loadHandler != null) {
            float y = event.getY();
            pendingIndex = indexAtY(y);
            if (pendingIndex != -1) {
                loadHandler.sendEmptyMessage(0);
            }
        }

        if (!isSelecting()) {
            selectedIndices.clear();
            float y = event.getY();
            int index = indexAtY(y);
            if (index != -1) {
                selecting = true;
                selectedIndices.add(index);
                activity.actionMode = activity.startActionMode(new ActionVisibilityHelper(activity, this));
                enableForegroundDraw();
            }
        } else {
            toggleSelection(event);
        }
    }

    /**
     * Touches between slides are ignored. selecting reflects only the last toggle; the action mode
     * closes when the last selected slide is removed.
     */
    public void toggleSelection(MotionEvent event) {
        float y = event.getY();
        int index = indexAtY(y);
        if (index == -1) {
            return;
        }

        if (selectedIndices.contains(index)) {
            selecting = false;
            // Integer.valueOf forces remove(Object); a plain int would remove by position instead.
            selectedIndices.remove(Integer.valueOf(index));
            if (selectedIndices.size() == 0) {
                activity.closeActionMode();
            }
        } else {
            selecting = true;
            selectedIndices.add(index);
        }
        enableForegroundDraw();
    }

    /**
     * Selection mode is defined by an active action mode, not by the selecting field.
     */
    public boolean isSelecting() {
        return activity.actionMode != null;
    }

    /**
     * Adds the scroll to the touch y to get a strip y, then tests only the visible range. Strict
     * comparisons mean the gaps between slides and exact edges return -1.
     */
    private int indexAtY(float y) {
        float absoluteY = y + getFlowScroller().getScrollY();
        for (int idx = firstVisibleIndex; idx <= lastVisibleIndex; idx++) {
            getSlideBounds(idx, tempRect);
            if (tempRect.top < absoluteY && absoluteY < tempRect.bottom) {
                return idx;
            }
        }
        return -1;
    }

    /**
     * Drops the activity's action-mode reference, which is what isSelecting tests, then clears all
     * selected positions.
     */
    public final void clearSelection() {
        if (isSelecting()) {
            activity.actionMode = null;
        }

        selecting = false;
        selectedIndices.clear();
        enableForegroundDraw();
    }

    @Override
    public final float setZoom(float zoom) {
        float result = super.setZoom(zoom);
        SlideController stateHolder = activity.getShowState();
        DocumentHolder documentHolder = stateHolder.getDocument().holder;

        if (documentHolder != null) {
            Dimension scaledSize = documentHolder.getScaledPageSize(1.0f);
            float screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
            // Converts the zoom into a screen-relative scale for the scroller helper. Zoom 0.5 on
            // a 1080 px wide screen with a 960 px page gives 0.5625.
            float scaleValue = (zoom * screenWidth) / scaledSize.width;
            activity.getScrollerHelper().setScale(scaleValue);
        }

        // A zero stride means no layout yet, so a layout pass is requested instead of relaying out
        // the slides directly.
        if (slideStride == 0) {
            requestLayout();
        } else {
            layoutSlides(zoom);
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        // Action 1 is MotionEvent.ACTION_UP. On finger lift the viewport is preloaded, unless
        // snapping is on and the scroll is still moving.
        if (event.getAction() == 1) {
            if (!snapEnabled || isScrollFinished()) {
                preloadAround();
            }
        }
        return result;
    }

    @Override
    public final void onScrollYChanged(int scrollY) {
        super.onScrollYChanged(scrollY);
        // Preloading here depends on the inherited index field being 1, and on snapping being off
        // or the scroll having finished.
        if (index != 0) {
            if (index == 1 && (!snapEnabled || isScrollFinished())) {
                preloadAround();
            }
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldL, int oldT) {
        super.onScrollChanged(l, t, oldL, oldT);
        if (zoom != -1) {
            if (snapEnabled && !isKeyScrolling()) {
                int deltaY = Math.abs(oldT - t);
                // The fling preload runs only while scrolling with steps under 100 px, throttled
                // by the pause rule on scrollThrottleMillis.
                if (!scrolling || deltaY >= scrollThreshold) {
                    // do nothing
                } else {
                    int yDiff = t - oldT;
                    long now = System.currentTimeMillis();

                    if (now - lastScrollTime < scrollThrottleMillis) {
                        lastScrollTime = now;
                    } else if (layoutState >= 3) {
                        lastScrollTime = now;

                        scrollPreloadQueue.clear();

                        boolean isScrollingDown = false;
                        int anchorIdx = firstVisibleIndex;
                        if (yDiff > 0) {
                            isScrollingDown = true;
                        }

                        if (!isScrollingDown) {
                            anchorIdx = lastVisibleIndex;
                        }

                        if (scrolling) {
                            if (!isScrollingDown) {
                                if (anchorIdx > firstVisibleIndex) {
                                    // Moving up with first 4 and last 6 queues the ids at 3
                                    // through 4: from one before the first visible up to the
                                    // larger of 2 and the anchor minus 2. Negative ids are
                                    // skipped.
                                    for (int i = Math.max(0, firstVisibleIndex - 1); i <= Math.max(2, anchorIdx - 1 - 1); i++) {
                                        int id = activity.getShowState().getDocument().holder.getSlideIdAt(i);
                                        if (id >= 0) {
                                            scrollPreloadQueue.add(id);
                                        }
                                    }
                                }
                            } else {
                                // Moving down, the queue starts one past the first visible,
                                // clamped to the last visible, and runs to the last visible. With
                                // first 4 and last 6 that is 5 and 6.
                                anchorIdx++;
                                anchorIdx = Math.min(anchorIdx, lastVisibleIndex);
                                for (int i = anchorIdx; i <= Math.min(lastVisibleIndex + 1 - 1, activity.getShowState().getDocument().holder.getSlideCount()); i++) {
                                    int id = activity.getShowState().getDocument().holder.getSlideIdAt(i);
                                    if (id >= 0) {
                                        scrollPreloadQueue.add(id);
                                    }
                                }
                            }
                        } else {
                            if (!isScrollingDown) {
                                if (anchorIdx > firstVisibleIndex) {
                                    for (int i = Math.max(0, firstVisibleIndex - 1); i <= Math.max(2, anchorIdx - 1); i++) {
                                        int id = activity.getShowState().getDocument().holder.getSlideIdAt(i);
                                        if (id >= 0) {
                                            scrollPreloadQueue.add(id);
                                        }
                                    }
                                }
                            } else {
                                anchorIdx++;
                                anchorIdx = Math.min(anchorIdx, lastVisibleIndex);
                                for (int i = anchorIdx; i <= Math.min(lastVisibleIndex + 1, activity.getShowState().getDocument().holder.getSlideCount()); i++) {
                                    int id = activity.getShowState().getDocument().holder.getSlideIdAt(i);
                                    if (id >= 0) {
                                        scrollPreloadQueue.add(id);
                                    }
                                }
                            }
                        }

                        if (scrollPreloadQueue.size() > 0) {
                            slideViewManager.preloadSlides(scrollPreloadQueue);
                        }
                    }
                }
            }

            // Every scroll requests a background redraw except one made by setPositioning.
            if (!positioning) {
                enableBackgroundDraw();
            }

            boolean hasMovedX = (oldL - l != 0);
            boolean hasMovedY = (oldT - t != 0);

            if (hasMovedX || hasMovedY) {
                // The key-scroll flag is one-shot and cleared on the first move. The visible
                // slides are queued with the anchor's side first, the same way preloadAround
                // orders them.
                if (isKeyScrolling()) {
                    setScrollByKey(false);
                    int yDiff = t - oldT;
                    if (layoutState >= 3) {
                        keyPreloadQueue.clear();

                        boolean isScrollingDown = false;
                        int anchorIdx = firstVisibleIndex;
                        if (yDiff > 0) {
                            isScrollingDown = true;
                        }

                        if (!isScrollingDown) {
                            anchorIdx = lastVisibleIndex;
                        }

                        if (isScrollingDown) {
                            if (anchorIdx > firstVisibleIndex) {
                                for (int i = firstVisibleIndex; i < anchorIdx; i++) {
                                    int id = activity.getShowState().getDocument().holder.getSlideIdAt(i);
                                    keyPreloadQueue.add(id);
                                }
                            }

                            anchorIdx++;
                            anchorIdx = Math.min(anchorIdx, lastVisibleIndex);
                            for (int i = anchorIdx; i <= lastVisibleIndex; i++) {
                                int id = activity.getShowState().getDocument().holder.getSlideIdAt(i);
                                keyPreloadQueue.add(id);
                            }
                        } else {
                            // The anchor clamps to the last visible slide, so moving up queues the
                            // last visible first, then the first visible up to it.
                            anchorIdx = Math.min(anchorIdx + 1, lastVisibleIndex);
                            for (int i = anchorIdx; i <= lastVisibleIndex; i++) {
                                int id = activity.getShowState().getDocument().holder.getSlideIdAt(i);
                                keyPreloadQueue.add(id);
                            }

                            if (anchorIdx > firstVisibleIndex) {
                                for (int i = firstVisibleIndex; i < anchorIdx; i++) {
                                    int id = activity.getShowState().getDocument().holder.getSlideIdAt(i);
                                    keyPreloadQueue.add(id);
                                }
                            }
                        }

                        slideViewManager.preloadSlides(keyPreloadQueue);
                        enableForegroundDraw();
                    }
                }

                if (!activity.getModeManager().isMode3()) {
                    if (activity.getModeManager().enabled) {
                        SelectableRootView rootView = activity.getModeManager().getTextRootView();
                        if (rootView != null) {
                            LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams)rootView.getLayoutParams();
                            if (params != null) {
                                // Shifts the text root view's top margin by the scroll delta so it
                                // moves with the slide: scrolling down 40 px lowers the margin by
                                // 40.
                                params.setMargins(params.leftMargin, (params.topMargin + oldT) - t, params.rightMargin, params.bottomMargin);
                                rootView.requestLayout();
                            }
                        }
                    }

                    // Only a purely vertical scroll, with no text editing and the mode manager
                    // disabled, changes the current slide. The show state is told only when the
                    // index differs from the last one reported.
                    if (!activity.getModeManager().getEditingText()
                            && !activity.getModeManager().enabled
                            && oldL - l == 0) {
                        int index = getCurrentIndex();
                        if (!needsRescale && lastScrollPosition != index) {
                            activity.getShowState().changeSlide(index, false, false, false, true);
                            lastScrollPosition = index;
                        }
                    }
                } else {
                    // In mode 3, scrolling only refreshes the zoom percentage display.
                    activity.showZoomPercent(zoom, baseZoom);
                }
            }
        }
    }

    /**
     * Last slide index reported to the show state, so repeated scroll events for the same slide do
     * not trigger changeSlide again.
     */
    private int lastScrollPosition = 0;

    /**
     * At the top the first visible slide is current; exactly at the bottom the last one is;
     * otherwise it is the middle of the visible range. With first 3 and last 6 that is (3+6)/2 =
     * 4.
     */
    public final int getCurrentIndex() {
        FlowViewScroller scroller = getFlowScroller();
        float scrollY = scroller.getScrollY();
        updateVisibleRange();

        if (scrollY == 0) {
            return firstVisibleIndex;
        }

        float scrollBottom = scrollY + viewHeight;
        float totalHeight = scroller.flowSlideViewHeight;

        if (scrollBottom == totalHeight) {
            return lastVisibleIndex;
        }

        int midIndex = (firstVisibleIndex + lastVisibleIndex) / 2;
        return midIndex;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0) {
            // A positive width marks bit 2 of layoutState, enabling updateLayout once initSizes
            // has also run.
            layoutState |= 2;
        }

        boolean isSelecting = activity.actionMode != null;
        int heightDiff = Math.abs(oldh - h);

        // only a change of both width and height triggers a relayout
        boolean sizeChanged = (oldw != w) && (oldh != h);

        // A relayout is skipped in mode 3 and while an action mode is active, so a selection keeps
        // its slide positions.
        if (!activity.getModeManager().isMode3()) {
            if (!isSelecting) {
                if (sizeChanged) {
                    updateLayout();
                }
            }
        }
    }

    public final void refreshAll() {
        enableBackgroundDraw();
        enableForegroundDraw();
    }

    /**
     * Created on the thread that constructs the view, so preloadTask runs on that thread's looper.
     */
    private Handler delayHandler = new Handler();

    /**
     * Reads delayedLoadQueue at run time, skips ids that already have a cached picture, and
     * requests a picture only when the slide view for that id has a slide.
     */
    private Runnable preloadTask = new Runnable() {
        @Override
        public void run() {
            SlideViewManager manager = slideViewManager;
            ArrayList curQueue = delayedLoadQueue;
            int size = curQueue.size();
            for (int i = 0; i < size; i++) {
                Integer slideIndex = (Integer)curQueue.get(i);
                if (!manager.hasCachedPicture(slideIndex)) {

                    Slide slide = manager.getOrCreateSlideView(slideIndex).getSlide();
                    if (slide != null) {
                        manager.prefetchPicture(slideIndex, false);
                    }
                }
            }
        }
    };

    /**
     * Cancels any pending delayed preload and clears its queue, so only the latest request runs,
     * 300 ms later. Moving down walks from the last visible toward the end; moving up walks from
     * the first visible back to 0. Both walks stop at id -1 and skip cached ids and ids already in
     * preloadQueue. With 20 slides, last visible 6, the smaller target and nothing cached, the ids
     * at 6, 7, 8 and 9 are queued.
     */
    private void preloadNeighbors(boolean isScrollingDown, int first, int last, boolean isFull) {
        ArrayList queue;

        delayHandler.removeCallbacks(preloadTask);
        delayedLoadQueue.clear();
        int slideCount = activity.getShowState().getDocument().holder.getSlideCount();
        int targetCount;

        if (isFull) {
            targetCount = 5;
        } else {
            targetCount = preloadCount;
        }

        int limit = slideCount - 1;
        int idx;

        if (isScrollingDown) {
            idx = last;
            // The walk stops before the final slide because idx must stay below slideCount - 1.
            for (; delayedLoadQueue.size() <= targetCount && idx < limit; idx++) {
                int slideId = activity.getShowState().getDocument().holder.getSlideIdAt(idx);
                if (slideId == -1) {
                    break;
                }

                queue = preloadQueue;
                if (!slideViewManager.hasCachedPicture(slideId) && !queue.contains(slideId)) {
                    delayedLoadQueue.add(slideId);
                }
            }
        } else {
            idx = first;

            while (delayedLoadQueue.size() <= targetCount && idx >= 0) {
                int slideId = activity.getShowState().getDocument().holder.getSlideIdAt(idx);

                if (slideId == -1) {
                    break;
                }

                queue = preloadQueue;
                if (!slideViewManager.hasCachedPicture(slideId) && !queue.contains(slideId)) {
                    delayedLoadQueue.add(slideId);
                }
                idx--;
            }
        }

        delayHandler.postDelayed(preloadTask, preloadDelayMillis);
    }
}
