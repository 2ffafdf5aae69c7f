/*
 * The engine interface and document must be set before the thumb can be drawn. requestFadeIn shows
 * the bar and cancels a pending hide; requestFadeOut schedules the shared mFadeOut runnable, which
 * hides the bar and, if a fast scroll is running, ends it and tells the listeners.
 * requestFastScroller starts a fast scroll for quick vertical flings.
 */
package com.tf.thinkdroid.write.ni.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tf.ni.ScrollInfo;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * The scroll bar over the page view: it shows where the screen stands in the document (from the
 * engine's scroll info), fades in while the document moves and out after a delay, and tells its
 * fast scroll listeners when a fast scroll starts, goes on and ends.
 */
public class WriteScrollView extends View {
    public interface FastScrollListener {
        void onFastScrollStarted();

        void onFastScroll();

        void onFastScrollEnded();
    }

    /**
     * Vertical fling speed, as passed to requestFastScroller, from which a fling counts as a fast
     * scroll.
     */
    private static final float FAST_SCROLL_VELOCITY = 8000f;

    private WriteInterface mWriteInterface;
    private WriteDocument mDocument;
    /**
     * Each listener is kept once; addFastScrollListener skips duplicates.
     */
    private final List<FastScrollListener> mFastScrollListeners = new ArrayList<>();
    private final ScrollInfo mScrollInfo = new ScrollInfo();
    private final Paint mThumbPaint = new Paint();
    private boolean mShown;
    private boolean mFastScrolling;
    private final Runnable mFadeOut = new Runnable() {
        public void run() {
            mShown = false;
            invalidate();
            // A fast scroll only ends here, so listeners get onFastScrollEnded once per fast
            // scroll, when the bar hides.
            if (mFastScrolling) {
                mFastScrolling = false;
                for (FastScrollListener l : mFastScrollListeners) {
                    l.onFastScrollEnded();
                }
            }
        }
    };

    public WriteScrollView(Context context) {
        this(context, null);
    }

    public WriteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbPaint.setColor(0x80606060);
    }

    public void setWriteInterface(WriteInterface writeInterface) {
        mWriteInterface = writeInterface;
    }

    public void setDocument(WriteDocument document) {
        mDocument = document;
    }

    public void addFastScrollListener(FastScrollListener listener) {
        if (!mFastScrollListeners.contains(listener)) {
            mFastScrollListeners.add(listener);
        }
    }

    public void requestFadeIn() {
        removeCallbacks(mFadeOut);
        mShown = true;
        invalidate();
    }

    public void requestFadeOut(long delay) {
        // Removing first means repeated calls restart the delay instead of queuing several hides.
        removeCallbacks(mFadeOut);
        postDelayed(mFadeOut, delay);
    }

    /** A fling fast enough starts a fast scroll, which ends when the scroll bar fades out. */
    public void requestFastScroller(float velocityX, float velocityY) {
        // Only vertical speed counts, in either direction; velocityX is not read.
        if (Math.abs(velocityY) < FAST_SCROLL_VELOCITY) {
            return;
        }
        // Started is reported once per fast scroll, while onFastScroll goes out for every fling
        // above the threshold.
        if (!mFastScrolling) {
            mFastScrolling = true;
            for (FastScrollListener l : mFastScrollListeners) {
                l.onFastScrollStarted();
            }
        }
        for (FastScrollListener l : mFastScrollListeners) {
            l.onFastScroll();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mShown || mWriteInterface == null || mDocument == null || mDocument.getDocId() < 0) {
            return;
        }
        // If the engine reports no scroll info, nothing is drawn.
        if (!mWriteInterface.getScrollInfo(mDocument.getDocType(), mDocument.getDocId(), mScrollInfo)) {
            return;
        }
        int height = getHeight();
        // The thumb takes the visible share of the document but at least 24 px: height 1000 with
        // ratio 0.1 gives 100.
        float thumbHeight = Math.max(height * mScrollInfo.vSizeRatio, 24);
        // The position ratio spreads the thumb over the free track: ratio 0.5 puts that 100 px
        // thumb at 450.
        float top = (height - thumbHeight) * mScrollInfo.vPosRatio;
        // An 8 px wide bar along the right edge.
        canvas.drawRect(getWidth() - 8, top, getWidth(), top + thumbHeight, mThumbPaint);
    }

    public void destory() {
        // Dropping the pending hide keeps it from running after teardown.
        removeCallbacks(mFadeOut);
        mFastScrollListeners.clear();
        mWriteInterface = null;
        mDocument = null;
    }
}
