package com.tf.thinkdroid.show;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.tf.drawing.ShapeContainer;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.widget.ShowScrollView;
import com.tf.thinkdroid.show.widget.SlideView;

/**
 * Connects the slide's scroll view to ZoomState and keeps the scroll position, the slide view's
 * scale and the zoom buttons in step.
 */
public final class SlideZoomController
{
    public final ZoomState zoomState; // Manages scale, scroll position etc.
    /** The slide view scrolls to its centre on its next layout. */
    public boolean centerPending = false;
    protected final ShowActivity activity;
    public boolean fitted = false;

    private ShowScrollView scrollView;

    public SlideZoomController(ShowActivity activity)
    {
        this.activity = activity;
        // The controller passes itself in both owner roles of ZoomState.
        this.zoomState = new ZoomState(this, this);
        scrollView = (ShowScrollView) activity.findViewById(R.id.show_ui_screen_scroller);
    }

    /**
     * Gets the current scale.
     * 
     * @return the scale
     */
    public final float getScale()
    {
        return zoomState.currentScale;
    }

    /**
     * Gets the base scale.
     * 
     * @return the base scale
     */
    public final float getBaseScale()
    {
        return zoomState.baseScale;
    }

    /**
     * Sets the scale.
     * 
     * @param scale the scale
     * @return the new scale
     */
    public final float setScale(float scale)
    {
        ShapeContainer currentShapeRange = activity.getCurrentShapeRange();
        // Zooming ends the current shape selection, unless text is being edited, so any selection
        // overlay does not stay at the old scale.
        if (!activity.getModeManager().getEditingText())
        {
            if (currentShapeRange.size() > 0)
                activity.getShowState().updateSelectedShapes(null, true);
        }

        float newScale = zoomState.setScale(scale, true, false);
        // The scale is saved only when it was accepted without clamping. A clamped request leaves
        // the previous saved scale in place.
        if (scale == newScale)
        {
            zoomState.savedScale = scale;
        }

        return newScale;
    }

    /**
     * Refreshes the layout.
     */
    public final void refresh()
    {
        this.updateLayout(false);
    }

    /**
     * Updates the layout.
     * 
     * @param updateNow if true, update the layout immediately otherwise on the next refresh() call.
     */
    /** Whether the zoom state waits for a layout update. */
    public final boolean isLayoutPending()
    {
        return zoomState.needsUpdate;
    }

    public final void updateLayout(boolean updateNow)
    {
        // A currentScale of zero means no usable scale yet, so the view size is taken from the
        // window's decor view before a refit.
        if (zoomState.currentScale == 0 || updateNow || zoomState.needsUpdate)
        {
            if (zoomState.currentScale == 0)
            {
                ViewGroup decorView = (FrameLayout) (activity.getWindow().getDecorView());
                zoomState.viewHeight = decorView.getHeight();
                zoomState.viewWidth = decorView.getWidth();
            }

            zoomState.resetScroll();
        }
    }

    /**
     * Keeps the point at position fixed on screen after scaling. For example, scroll 100, position
     * 50 and scale 2 give 2*(150)-50 = 250.
     */
    public static int computeScrollOffset(int oldScroll, float position, float scale)
    {
        return (int) (scale * (oldScroll + position) - position);
    }

    /**
     * Adjust the scroll pane's scroll position. Generally, this method tries to keep the display
     * centered when zooming. Take the center position before scaling, compute the position after scaling,
     * adjust the difference.
     * 
     * Before calling this method, the control must know the new scale. This method uses scale ratio
     * {@link ZoomState#savedScale} and {@link ZoomState#currentScale} for computing scroll position.
     * 
     * @param centerX the coordinate will be the center of the scroll pane (x)
     * @param centerY the coordinate will be the center of the scroll pane (y)
     */
    public final void adjustScroll(float centerX, float centerY)
    {
        // This ratio is the saved scale over the current scale, so the scale must already be
        // updated before this call, as the javadoc says.
        float scaleRatio = zoomState.savedScale / zoomState.currentScale;

        ShowScrollView scroller = getScrollView();

        SlideView slideView = activity.getCurrentSlideView();

        // set to 0 if not needed.
        int scrollX = 0;
        int scrollY = 0;

        int oldScrollX = scroller.getScrollX();
        int oldScrollY = scroller.getScrollY();

        int viewWidth = scroller.getWidth();
        int mappedWidth = (int) (slideView.getWidth() * scaleRatio);
        boolean needHorizontal = (mappedWidth > viewWidth);

        if (needHorizontal)
        {
            scrollX = computeScrollOffset(oldScrollX, centerX, scaleRatio);
        }

        int viewHeight = scroller.getHeight();
        int mappedHeight = (int) (slideView.getHeight() * scaleRatio);
        boolean needVertical = (mappedHeight > viewHeight);

        if (needVertical)
        {
            scrollY = computeScrollOffset(oldScrollY, centerY, scaleRatio);
        }

        scroller.scrollToClamped(scrollX, scrollY, mappedWidth, mappedHeight);

        // After the scroll is set, the saved scale is applied again if it has been set; -1 means
        // none has been saved.
        if (zoomState.savedScale != -1)
        {
            zoomState.setScale(zoomState.savedScale, true, false);
        }
    }

    /**
     * Indicates whether zoom is enabled.
     * 
     * @return true if zoom is enabled; false otherwise
     */
    public final boolean isZoomEnabled()
    {
        return zoomState.autoFit;
    }

    /**
     * Indicates whether the scroll content exceeds the visible area of the scroll view.
     */
    public final boolean isContentLargerThanView()
    {
        ShowScrollView scroller = getScrollView();
        View content = scroller.getChildAt(0);
        boolean mayScroll = false;

        if (content != null)
        {
            int contentWidth = content.getWidth();
            int contentHeight = content.getHeight();

            mayScroll = ((scroller.getWidth() < (contentWidth + scroller.getPaddingLeft() + scroller.getPaddingRight())) || (scroller
                    .getHeight() < (contentHeight + scroller.getPaddingTop() + scroller.getPaddingBottom())));
        }

        return mayScroll;
    }

    /**
     * Gets ScrollPane of Slide
     */
    final ShowScrollView getScrollView()
    {
        if (scrollView == null)
        {
            scrollView = ((ShowScrollView) (activity.findViewById(R.id.show_ui_screen_scroller)));
        }

        return scrollView;
    }

    final FrameLayout getScrollContent()
    {
        ShowScrollView scrollView = getScrollView();

        if (scrollView != null)
        {
            // Assumes the scroller's first child is a ViewGroup whose first child is the
            // FrameLayout; otherwise this cast or getChildAt fails.
            return (FrameLayout) ((ViewGroup) scrollView.getChildAt(0)).getChildAt(0);
        }

        return null;
    }

    /**
     * Gets the SlideView inside the scroll content.
     */
    final SlideView getSlideView()
    {
        FrameLayout scrollContent = getScrollContent();

        if (scrollContent != null)
        {
            View zoomContent = scrollContent.getChildAt(0);

            if (zoomContent != null && (zoomContent instanceof SlideView))
            {
                return (SlideView) zoomContent;
            }
        }

        return null;
    }

    final void applyScale(float newScale)
    {
        SlideView slideView = getSlideView();

        if (slideView != null)
        {
            slideView.setScale(newScale);
        }

        updateZoomControls(newScale);
    }

    /**
     * Updates the zoom controls.
     * 
     * @param scale the new scale
     */
    public final void updateZoomControls(float scale)
    {
        ZoomControls zoomControls = (ZoomControls) activity.findViewById(R.id.show_ui_zoom_controls);

        if (zoomControls != null)
        {
            // Zoom in is allowed up to the maximum scale, and zoom out down to the fit (base)
            // scale.
            zoomControls.setIsZoomInEnabled(scale < zoomState.getMaxScale());
            zoomControls.setIsZoomOutEnabled(scale > getBaseScale());
        }
    }

    /** Whether the slide is shown at the scale that fits it to the view. */
    public final boolean isFitted() {
        return Math.abs(getScale() - zoomState.computeFitScale()) < 0.001f;
    }

    /** Scales the slide to fit the view. */
    public final void fitToScreen() {
        setScale(zoomState.computeFitScale());
    }
}
