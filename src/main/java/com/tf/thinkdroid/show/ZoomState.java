/*
 * Keeps the zoom state for a SlideZoomController: the current, base and saved scales, the viewport
 * size, and a flag for a pending refit. computeFitScale fits the slide size from
 * SlideBitmapStorage into viewWidth by viewHeight, or gives -1 when there is no slide view.
 * updateSize records the viewport and sets needsUpdate. resetScroll then makes the fit scale the
 * base, applies it and scrolls to the origin. setScale clamps a requested scale and passes it to
 * the controller's applyScale, so updateSize is expected before resetScroll.
 */
package com.tf.thinkdroid.show;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tf.thinkdroid.show.widget.ShowScrollView;
import com.tf.thinkdroid.show.widget.SlideView;

import java.awt.Dimension;

public final class ZoomState
{
    float currentScale; // this will scale factor of all elements
    final SlideZoomController owner;
    public float savedScale; // scale value before scaling.
    /* package */float baseScale;
    private float minScaleLimit; // maximum scale limit
    boolean autoFit;
    private boolean isPortrait;
    private int actionBarHeight;
    int viewWidth;
    int viewHeight;
    boolean needsUpdate;
    private final SlideZoomController zoomOwner;

    /**
     * SlideZoomController passes itself for both parameters, so owner and zoomOwner refer to the
     * same controller.
     */
    ZoomState(SlideZoomController owner, SlideZoomController controller)
    {
        this.owner = owner;
        this.savedScale = -1;
        this.currentScale = -1;
        this.minScaleLimit = 3;
        this.autoFit = true;
        this.isPortrait = true;
        this.actionBarHeight = 0;
        this.needsUpdate = false;
        this.zoomOwner = controller;
        // The viewport size is still 0 here, so the result is 0 when a slide view exists and -1
        // otherwise.
        this.currentScale = computeFitScale();
    }

    final float getMaxScale()
    {
        float fitScale = this.computeFitScale();

        // The upper zoom limit is at least 3, or the fit scale if that is larger.
        return Math.max(fitScale, this.minScaleLimit);
    }

    /* package */final void resetScroll()
    {
        float fitScale = computeFitScale();

        // Without a pending update this call does nothing.
        if (needsUpdate)
        {
            this.baseScale = fitScale;
            // doApply is false, so the fit scale is applied without clamping to the base and
            // maximum scales.
            setScale(fitScale, false, true);

            ShowScrollView scrollPane = zoomOwner.getScrollView();
            if (scrollPane != null)
            {
                ShowEditor showEditor = zoomOwner.activity.getModeManager();
                if (!showEditor.getEditingText() || showEditor.getTextRootView() == null)
                {
                    scrollPane.scrollTo(0, 0);
                }
                else
                {
                    scrollPane.setScrollX(0);
                    scrollPane.setScrollY(0);
                }
            }

            // Done once the fit comes from a measured view; a later zoom then stays.
            needsUpdate = fitScale <= 0;
        }
    }

    public final void updateSize()
    {
        boolean orientationChanged = false;

        ShowScrollView scrollPane = zoomOwner.getScrollView();

        // A zero height means no size has been recorded yet, which always leads to the measuring
        // branch below.
        if (viewHeight == 0)
        {
            orientationChanged = false;
        }
        else
        {
            owner.activity.getModeManager();
            InputMethodManager inputMgr = (InputMethodManager) (owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE));

            // An active soft keyboard, or a scroll view shorter than half the window, sends the
            // code to the swap branch instead of measuring. Example: window 1000 high and scroll
            // view 400 high gives true.
            if (inputMgr.isAcceptingText())
            {
                orientationChanged = true;
            }
            else
            {
                int viewH = zoomOwner.getScrollView().getHeight();
                View decorView = owner.activity.getWindow().getDecorView();

                orientationChanged = viewH < (decorView.getHeight() / 2.0f);
            }
        }

        if (orientationChanged)
        {
            // The swap happens only when the stored width differs from the scroll view's current
            // width.
            if (viewWidth != scrollPane.getWidth())
            {
                // adjust size
                int newActionBarHeight = owner.activity.getActionbarManager().getItemCount();

                // swap values
                boolean oldPortrait = isPortrait;
                int oldViewWidth = viewWidth;
                // The stored width and height trade places, adjusted by the old and new action bar
                // item counts.
                viewWidth = actionBarHeight + viewHeight; // +action bar.
                viewHeight = oldViewWidth - newActionBarHeight;
                isPortrait = ((float) viewWidth) / viewHeight < 0;
                {
                    actionBarHeight = newActionBarHeight;
                    needsUpdate = true;
                }
            }
        }
        else
        {
            // In the normal case the viewport is taken directly from the scroll view's measured
            // size.
            viewWidth = scrollPane.getWidth();
            viewHeight = scrollPane.getHeight();
            isPortrait = ((float) viewWidth) / viewHeight < 0;
            actionBarHeight = owner.activity.getActionbarManager().getItemCount();
            needsUpdate = true;
        }
    }

    public final float computeFitScale()
    {
        float fitScale = -1;

        SlideView slideView = zoomOwner.getSlideView();
        if (slideView != null)
        {
            ShowActivity showActivity = zoomOwner.activity;
            SlideBitmapStorage storage = SlideBitmapStorage.getInstance();
            Dimension slideSize = storage.slideSize;
            int slideWidth = slideSize.width;
            int slideHeight = slideSize.height;
            int baseWidth = viewWidth;
            int baseHeight = viewHeight;

            // The slide is fitted along its longer side first, then shrunk if the other side
            // overflows. Example: a 1000 by 750 slide in an 800 by 400 view gives 0.8, but 750
            // times 0.8 is 600, which exceeds 400, so the result is 400/750, about 0.533.
            if (slideWidth >= slideHeight)
            {
                fitScale = baseWidth / (float) slideWidth;

                if (slideHeight * fitScale > baseHeight)
                    fitScale = baseHeight / (float) slideHeight;
            }
            else
            {
                fitScale = baseHeight / (float) slideHeight;

                if (slideWidth * fitScale > baseWidth)
                    fitScale = baseWidth / (float) slideWidth;
            }
        }

        return fitScale;
    }

    public final void scrollToFocus(float centerX, float centerY, float scale)
    {
        ShowScrollView scrollPane = zoomOwner.getScrollView();
        SlideView slideView = zoomOwner.activity.getCurrentSlideView();

        int scrollX = 0;
        int scrollY = 0;
        int oldScrollX = scrollPane.getScrollX();
        int oldScrollY = scrollPane.getScrollY();

        // width of viewport
        int viewWidth = scrollPane.getWidth();
        // Scrolling is applied only on an axis where the slide view is larger than the viewport;
        // the other axis goes back to 0.
        boolean needHorizontal = (slideView.getWidth() > viewWidth);

        if (needHorizontal)
        {
            scrollX = SlideZoomController.computeScrollOffset(oldScrollX, centerX, scale);
        }

        // height of viewport
        int viewHeight = scrollPane.getHeight();
        boolean needVertical = (slideView.getHeight() > viewHeight);

        if (needVertical)
        {
            scrollY = SlideZoomController.computeScrollOffset(oldScrollY, centerY, scale);
        }

        // Unlike adjustScroll, which uses scrollToClamped, this scrolls to the computed offset
        // directly.
        scrollPane.scrollTo(scrollX, scrollY);
        scrollPane.invalidate();
    }

    /**
     * Returns the new scale.
     */
    public final float setScale(float scale, boolean doApply, boolean isAutoFit)
    {
        float minScale = 0;
        float maxScale = Float.MAX_VALUE;

        // With doApply the scale is limited to the range from baseScale to getMaxScale; otherwise
        // only to at least 0. Example: base 0.5 and maximum 3 turn a request of 5 into 3 and 0.2
        // into 0.5.
        if (doApply)
        {
            minScale = baseScale;
            maxScale = getMaxScale();
        }

        float finalScale = Math.max(minScale, Math.min(scale, maxScale));

        // Every call overwrites autoFit, which SlideZoomController.isZoomEnabled reports.
        this.autoFit = isAutoFit;
        currentScale = finalScale;
        zoomOwner.applyScale(finalScale);

        return finalScale;
    }
}
