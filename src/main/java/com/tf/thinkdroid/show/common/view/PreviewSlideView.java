/*
 * Lays the slide thumbnails out as equal boxes along one axis, each gap pixels from its neighbours
 * and from the edges, so every box's position follows from its index alone. onMeasureContent fixes
 * the box size from the cross-axis size, the zoom and the aspect ratio, and getThumbnailBounds,
 * indexAt, drawContent and setPositioning all share that geometry. Pictures come from the slide
 * view manager on demand: drawContent draws a cached bitmap, or a white box while it requests a
 * prefetch, and the manager's change callback repaints. State changes are posted to the UI thread,
 * which measures again and scrolls the current slide into view.
 */
package com.tf.thinkdroid.show.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.show.SlideController;
import com.tf.thinkdroid.show.doc.DocumentHolder;
import com.tf.thinkdroid.show.event.StateChangeEvent;
import com.tf.thinkdroid.show.event.StateChangeListener;
import com.tf.thinkdroid.show.view.SlideViewManager;
import com.tf.thinkdroid.show.widget.adapter.DrawableChangeEvent;
import com.tf.thinkdroid.show.widget.adapter.DrawableChangeListener;

/**
 * The slide thumbnails list: one thumbnail a slide, in a column (orientation 1) or a row
 * (orientation 0), the current slide framed. A tap on a thumbnail moves to its slide. Thumbnails
 * come from the slide view manager's picture cache; missing ones are fetched and drawn when they
 * arrive.
 */
public class PreviewSlideView extends ZoomableView implements StateChangeListener,
        View.OnLongClickListener, DrawableChangeListener {

    /** 1 a vertical column, 0 a horizontal row. */
    public int orientation = 1;
    /** Width over height of a slide. */
    public float aspectRatio = 4f / 3f;
    /** The size of one thumbnail. */
    int contentWidth;
    /**
     * Both are 0 until measured, and setPositioning only repaints while contentHeight is 0.
     */
    int contentHeight;
    /**
     * Set on each draw to the range of thumbnails that met the canvas clip.
     */
    public int firstVisibleIndex = 0;
    public int lastVisibleIndex = -1;
    public SlideViewManager slideRenderer;
    private boolean slidesEditable;
    private boolean supportArranging;
    private boolean useInFullScreen;
    /**
     * Multiplies the thumbnail size in onMeasureContent; setZoom measures again.
     */
    private float zoom = 1.0f;
    private float bitmapScale = 1.0f;
    /**
     * 8 dp, so 16 px at density 2.0; it is both the margin around each thumbnail and the tap slop
     * in onTouchEvent.
     */
    private final int gap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect rect = new Rect();
    /**
     * Message 1 is sent on a long click and removed again by hideReorderView.
     */
    private final Handler handler = new Handler(new PreviewSlideHandler(this, (byte) 0));
    /**
     * Where the last touch went down, compared on release to tell a tap from a drag.
     */
    private float downX, downY;

    public PreviewSlideView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewSlideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gap = Math.round(8 * context.getResources().getDisplayMetrics().density);
        paint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
    }

    public void setOrientation(int orientation) {
        // Any value other than 0 is taken as vertical.
        this.orientation = orientation == 0 ? 0 : 1;
        requestLayout();
    }

    public void setSlidesEditable(boolean editable) {
        slidesEditable = editable;
    }

    public void setSupportArranging(boolean arranging) {
        supportArranging = arranging;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
        requestLayout();
    }

    public void setBitmapScale(float scale) {
        bitmapScale = scale;
    }

    public void setUseInFullScreen(boolean fullScreen) {
        useInFullScreen = fullScreen;
    }

    /** Drops the measured sizes so the next layout pass computes them again. */
    public void resetLayout() {
        contentWidth = 0;
        contentHeight = 0;
        requestLayout();
    }

    /** Slides are not reordered in the viewer: there is no reorder view to hide. */
    public void hideReorderView() {
        handler.removeMessages(1);
    }

    private DocumentHolder holder() {
        return activity.getShowState().getDocument().holder;
    }

    public int getSlideCount() {
        DocumentHolder holder = holder();
        // Before a document holder exists the count is 0, so measuring, hit testing and drawing
        // find no thumbnails, and drawContent never reaches the holder.
        return holder != null ? holder.getSlideCount() : 0;
    }

    private SlideViewManager manager() {
        // Looked up on first need and registered once, so picture changes repaint this view; while
        // the activity has none, the lookup is tried again on the next call.
        if (slideRenderer == null) {
            slideRenderer = activity.getSlideViewHolder();
            if (slideRenderer != null) {
                slideRenderer.addListener(this);
            }
        }
        return slideRenderer;
    }

    @Override
    protected void onMeasureContent(int widthMeasureSpec, int heightMeasureSpec, float defaultZoom) {
        int count = getSlideCount();
        if (orientation == 1) {
            // Vertical example: width 300, gap 16 and zoom 1 give boxes 268 wide and round(268 /
            // 1.333) = 201 high, and three slides measure 16 + 3 * 217 = 667 high. Both sizes are
            // kept at least 1.
            int width = sizeOf(widthMeasureSpec, true);
            contentWidth = Math.max(1, Math.round((width - 2 * gap) * zoom));
            contentHeight = Math.max(1, Math.round(contentWidth / aspectRatio));
            setMeasuredDimension(width, gap + count * (contentHeight + gap));
        } else {
            int height = sizeOf(heightMeasureSpec, false);
            // Horizontal mirrors it: the height fixes the box height and the width follows from
            // the aspect ratio.
            contentHeight = Math.max(1, Math.round((height - 2 * gap) * zoom));
            contentWidth = Math.max(1, Math.round(contentHeight * aspectRatio));
            setMeasuredDimension(gap + count * (contentWidth + gap), height);
        }
    }

    /**
     * The spec's size; where the scroller leaves it open (UNSPECIFIED, size 0), the scroller's own
     * size, measured again once the scroller has one.
     */
    private int sizeOf(int spec, boolean width) {
        // A definite spec, or a parent that is not a View, is used as given.
        if (MeasureSpec.getMode(spec) != MeasureSpec.UNSPECIFIED || !(getParent() instanceof View)) {
            return MeasureSpec.getSize(spec);
        }
        View parent = (View) getParent();
        int size = width ? parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()
                : parent.getHeight() - parent.getPaddingTop() - parent.getPaddingBottom();
        // A parent not yet laid out reports 0, so a new layout pass is posted to measure again
        // once the parent has a size.
        if (size <= 0) {
            post(this::requestLayout);
        }
        return Math.max(0, size);
    }

    /** The bounds of the thumbnail at index, in this view's coordinates. */
    public Rect getThumbnailBounds(int index, Rect out) {
        if (orientation == 1) {
            // Index 2 in the 268 x 201 vertical example: top = 16 + 2 * 217 = 450, so the bounds
            // are (16, 450, 284, 651).
            int top = gap + index * (contentHeight + gap);
            out.set(gap, top, gap + contentWidth, top + contentHeight);
        } else {
            int left = gap + index * (contentWidth + gap);
            out.set(left, gap, left + contentWidth, gap + contentHeight);
        }
        return out;
    }

    /** The index of the thumbnail at the point, or -1. */
    public int indexAt(float x, float y) {
        int count = getSlideCount();
        // A linear scan of every thumbnail; a point in a gap or past the last box gives -1.
        for (int i = 0; i < count; i++) {
            if (getThumbnailBounds(i, rect).contains((int) x, (int) y)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void drawContent(Canvas canvas) {
        int count = getSlideCount();
        SlideViewManager manager = manager();
        DocumentHolder holder = holder();
        Rect clip = canvas.getClipBounds();
        int current = activity.getShowState().currentSlide;
        // Reset on each pass; a thumbnail counts as visible when its box meets the clip.
        firstVisibleIndex = -1;
        for (int i = 0; i < count; i++) {
            getThumbnailBounds(i, rect);
            // Thumbnails outside the clip are neither drawn nor prefetched.
            if (!Rect.intersects(rect, clip)) {
                continue;
            }
            if (firstVisibleIndex < 0) {
                firstVisibleIndex = i;
            }
            lastVisibleIndex = i;
            int slideId = holder.getSlideIdAt(i);
            Bitmap bitmap = null;
            if (manager != null) {
                // A cached picture is drawn now; a missing one is requested, and a white box is
                // drawn until the change callback repaints.
                if (manager.hasCachedPicture(slideId)) {
                    bitmap = manager.getBitmap(slideId);
                } else {
                    manager.prefetchPicture(slideId, true);
                }
            }
            paint.setStyle(Paint.Style.FILL);
            // A recycled bitmap cannot be drawn, so it gets the white box too.
            if (bitmap != null && !bitmap.isRecycled()) {
                canvas.drawBitmap(bitmap, null, rect, paint);
            } else {
                paint.setColor(Color.WHITE);
                canvas.drawRect(rect, paint);
            }
            paint.setStyle(Paint.Style.STROKE);
            // The current slide gets a 4 px orange frame, the others a 1 px grey one.
            paint.setStrokeWidth(i == current ? 4 : 1);
            paint.setColor(i == current ? Color.rgb(255, 140, 0) : Color.GRAY);
            canvas.drawRect(rect, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            // Slide numbers count from 1 and sit in the box's lower left corner.
            canvas.drawText(String.valueOf(i + 1), rect.left + 4, rect.bottom - 4, paint);
        }
        // With nothing visible the first index falls back to 0; lastVisibleIndex keeps its earlier
        // value.
        if (firstVisibleIndex < 0) {
            firstVisibleIndex = 0;
        }
    }

    /** Scrolls the parent so the current slide's thumbnail shows. */
    @Override
    public void setPositioning() {
        int current = activity.getShowState().currentSlide;
        ZoomScrollView scroller = findParentScrollView();
        // Until a current slide, a scroll parent and a measured layout all exist, this only
        // repaints.
        if (current < 0 || scroller == null || contentHeight == 0) {
            invalidate();
            return;
        }
        getThumbnailBounds(current, rect);
        if (orientation == 1) {
            int y = scroller.getScrollY();
            // Scrolls only when the box is partly or wholly outside the viewport, and then puts it
            // one gap from the leading edge, so a thumbnail already in view does not make the list
            // jump.
            if (rect.top < y || rect.bottom > y + scroller.getHeight()) {
                scroller.scrollTo(scroller.getScrollX(), rect.top - gap);
            }
        } else {
            int x = scroller.getScrollX();
            if (rect.left < x || rect.right > x + scroller.getWidth()) {
                scroller.scrollTo(rect.left - gap, scroller.getScrollY());
            }
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Consuming the down event keeps the move and up events of this touch coming to
                // this view.
                return true;
            case MotionEvent.ACTION_UP:
                // A tap is a release within gap pixels of the press on both axes; anything longer
                // goes to the superclass, as does a tap that lands in a gap.
                if (Math.abs(event.getX() - downX) < gap && Math.abs(event.getY() - downY) < gap) {
                    int index = indexAt(event.getX(), event.getY());
                    if (index >= 0) {
                        SlideController state = activity.getShowState();
                        state.goToSlide(index);
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onLongClick(View v) {
        // Consumes the long click only when arranging is supported and slides are editable.
        if (supportArranging && slidesEditable) {
            handler.sendEmptyMessage(1);
            return true;
        }
        return false;
    }

    @Override
    public void stateChanged(StateChangeEvent event) {
        // Posted, so the remeasure and repositioning run on the UI thread after the current event,
        // whatever thread reported the change.
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
                setPositioning();
            }
        });
    }

    @Override
    public void onDrawableChanged(DrawableChangeEvent event) {
        // postInvalidate may be called from any thread, so a picture that arrives off the UI
        // thread still triggers a repaint.
        postInvalidate();
    }

    @Override
    public void onScrollEnd(int scrollX, int scrollY) {
        // Repaints after a scroll, so thumbnails that came into view are drawn and fetched.
        invalidate();
    }
}
