package com.tf.thinkdroid.show.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.tf.thinkdroid.common.widget.event.ScrollEventListener;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowInputHandler;
import com.tf.thinkdroid.show.SlideZoomController;
import com.tf.thinkdroid.show.common.R;
import com.tf.thinkdroid.show.common.view.flow.FlowSlideView;

import java.util.Iterator;

/**
 * A viewer of flow type view.
 * 
 */
public class FlowViewScroller extends DefaultShowScroller {

  /**
   * Holds the zoom in force just before the last zoomBy or zoomAt, and -1 until one has run.
   */
  public float savedScale = -1;
  /**
   * Content size of the flow slide view in pixels. scrollTo, fling and the fast scroller range all
   * read it, so it has to be set before scrolling.
   */
  public int flowSlideViewWidth = 0;
  public int flowSlideViewHeight = 0;
  public boolean fitMode;

  public ShowActivity activity;
  private ZoomableSurfaceView surfaceView = null;


  /**
   * Constructor
   * 
   * @param context - A context.
   * @see FlowViewScroller
   */
  public FlowViewScroller(Context context) {
    super(context);
  }

  /**
   * Constructor
   * 
   * @param context - A context.
   * @param attrs - A view's attributes.
   */
  public FlowViewScroller(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Constructor
   * 
   * @param context - A context.
   * @param attrs - A view's attributes.
   * @param defStyle - The default style to apply to this view. If 0, no style will be applied (beyond what is included in the theme).
   */
  public FlowViewScroller(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /*
   * (non-Javadoc)
   * @see com.tf.thinkdroid.show.common.view.DefaultShowScroller#init()
   */
  @Override
  protected final void init() {
    super.init();

    // Assumes the view is inflated inside a ShowActivity; any other context fails this cast.
    activity = (ShowActivity) getContext();
    fitMode = true;
    scrollLocked = false;
  }

  public void setFitMode(boolean fitMode) {
    this.fitMode = fitMode;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    ShowInputHandler inputHandler = activity.getPresentationHelper().getInputHandler();
    // Multi-touch and events that arrive before the input handler's debounce has elapsed are
    // consumed here and never reach scrolling.
    if (event.getPointerCount() <= 1 && inputHandler.isDebounceElapsed()) {
      return super.onTouchEvent(event);
    }
    else {
      return true;
    }
  }

  @Override
  protected final boolean canScroll() {
    ShowInputHandler inputHandler = activity.getPresentationHelper().getInputHandler();
    // Scrolling is allowed only while the input handler has not taken the gesture and its debounce
    // has elapsed.
    if (!inputHandler.handled && inputHandler.isDebounceElapsed()) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Gets zoomable surface view.
   * 
   * @return ZoomableSurfaceView - A surface view of the flow-view.
   */
  public final ZoomableSurfaceView getSurfaceView() {
    // Looked up once and cached, so a later replacement of the show_ui_flow view is not picked up.
    if (surfaceView == null) {
      View view = activity.findViewById(R.id.show_ui_flow);
      surfaceView = (ZoomableSurfaceView) view;
    }

    return surfaceView;
  }

  /*
   * (non-Javadoc)
   * @see android.view.View#onSizeChanged(int, int, int, int)
   */
  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    
    // In fit mode the zoom is fitted again to the new size.
    if (fitMode) {
      float scale = getSurfaceView().getBaseZoom();
      // A base zoom of -1 or 0 means the surface has no usable zoom yet, so refitting and the
      // later aspect and thumb steps are all skipped.
      if (scale == -1 || scale == 0) {
        return;
      }

      if (scale != -1 && scale != 0) {
        zoomToCenter();
        // Repositioning is only posted on a width change, and it runs after this layout pass.
        if (oldw != w) {
          post(new FlowViewScroller$1(this));
        }
      }
    }

    // The refresh is posted only when the aspect ratio changes. For example, 800x480 to 400x240 is
    // the same ratio, so nothing is posted.
    if ((float) w / h == (float) oldw / oldh) {
      ;
    }
    else {
      activity.postToHandler(new FlowViewScroller$2(this));
    }

    // Keep the fast scroller's thumb at the right edge of the new width.
    FlowViewScroller scroller = activity.getFlowScroller();
    if (scroller != null && scroller.fastScroller != null) {
      int right = w;
      int thumbWidth = scroller.fastScroller.thumbWidth;
      int thumbHeight = scroller.fastScroller.thumbHeight;
      if (scroller.fastScroller.thumbDrawable != null) {
        // Pins the thumb to the top right corner of the new width. For example, w=480 and
        // thumbWidth=20 gives left=460.
        scroller.fastScroller.thumbDrawable.setBounds(right - thumbWidth, 0, right, thumbHeight);
      }
    }
  }

  /**
   * Returns the current scroll mode.
   * 
   * @return int - The current mode.
   * @see #setCurrentMode
   */
  public final int getCurrentMode() {
    return scrollState;
  }

  public void setCurrentMode(int newmode) {
    if (scrollState != newmode) {

      scrollState = newmode;

    }
  }

  /**
   * Zooms by the given ratio around the given pivot.
   * 
   * @param ratio - A ratio for change scale.
   * @return float - A changed scale value.
   */
  public final float zoomBy(float ratio, float pivotX, float pivotY) {
    ZoomableSurfaceView surfaceView = getSurfaceView();

    float scale = 1F;

    if (surfaceView != null) {
      float oldScale = surfaceView.getZoom();
      float newScale = oldScale * ratio;
      // The zoom is applied only when the requested scale already lies inside [minZoom, maxZoom].
      // Otherwise the clamped value is returned without zooming.
      scale = Math.max(surfaceView.minZoom, Math.min(newScale, surfaceView.maxZoom));
      if (newScale == scale) {
        savedScale = oldScale;
        scale = applyZoom(surfaceView, oldScale, newScale, pivotX, pivotY, false);

      }
    }

    return scale;
  }

  /**
   * Zooms at the viewer's center to match the viewer's ratio.
   * 
   * @return float - A changed scale(ratio) value.
   */
  public final float zoomToCenter() {
    float centerX = getWidth() * .5F;
    float centerY = getHeight() * .5F;

    return zoomAt(centerX, centerY);
  }

  /**
   * Zooms at the surface view to match the viewers ratio.
   * 
   * @param pivotX - A pivot X which is the starting point for scale up and down.
   * @param pivotY - A pivot Y which is the starting point for scale up and down.
   * @return float - A changed scale(ratio) value.
   */
  public final float zoomAt(float pivotX, float pivotY) {
    float scale = 1F;

    ZoomableSurfaceView surfaceView = getSurfaceView();
    if (surfaceView == null) return scale;

    float oldScale = surfaceView.getZoom();
    float defScale = surfaceView.getBaseZoom();

    // Zooming to the base zoom turns fit mode on in applyZoom whenever the scale actually changes.
    savedScale = oldScale;
    scale = applyZoom(surfaceView, oldScale, defScale, pivotX, pivotY, true);

    // The -1 arguments make the surface handle this as a forced scroll refresh rather than a real
    // offset.
    surfaceView.onScrollChanged(-1, -1, -1, -1);
    surfaceView.enableForegroundDraw();

    return scale;
  }

  /*
   * (non-Javadoc)
   * @see com.tf.thinkdroid.show.common.view.DefaultShowScroller#scrollBy(int, int)
   */
  @Override
  public void scrollBy(int dx, int dy) {
    ShowInputHandler inputHandler = activity.getPresentationHelper().getInputHandler();
    if (!inputHandler.handled) {
      super.scrollBy(dx, dy);
    }
  }

  /**
   * Applies the new scale to the flow slide view and scrolls so that the pivot keeps its place.
   * 
   * @return float - The applied scale.
   */
  public final float applyZoom(ZoomableSurfaceView surfaceView, float oldScale, float newScale, float pivotX, float pivotY, boolean isFit) {
    int scrollX = getScrollX();
    int scrollY = getScrollY();

    FlowSlideView flowSlideView = (FlowSlideView) surfaceView;

    int index = flowSlideView.index;
    // Y offset of the current slide within the flow, used so that vertical pivoting is computed
    // relative to that slide.
    int indexYval = index * flowSlideView.slideStride;

    float scale = flowSlideView.setZoom(newScale);

    // If computeZoom leaves the scale unchanged, nothing scrolls and fitMode keeps its value.
    if (scale == oldScale) {
      newScale = scale;
    }
    else {
      float ratio = newScale / oldScale;
      int slideHeight = flowSlideView.scaledHeight;
      int slideWidth = flowSlideView.scaledWidth;
      // The vertical offset is adjusted only while the slide is shorter than the flow. The offset
      // is pivoted within the current slide and then shifted back by the slide's start.
      int scrollY2 = slideHeight < this.flowSlideViewHeight ? SlideZoomController.computeScrollOffset(scrollY - indexYval, pivotY, ratio) + index * flowSlideView.slideStride : scrollY;
      // In fit mode, or when the slide is at least as wide as the flow, the horizontal offset
      // resets to 0.
      int scrollX2 = isFit || slideWidth >= this.flowSlideViewWidth ? 0 : SlideZoomController.computeScrollOffset(scrollX, pivotX, ratio);

      scrollTo(scrollX2, scrollY2);
      fitMode = isFit;
    }

    return newScale;
  }

  /*
   * (non-Javadoc)
   * @see android.view.View#setVerticalScrollBarEnabled(boolean)
   */
  @Override
  public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
    super.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
  }

  /*
   * (non-Javadoc)
   * @see android.view.View#onScrollChanged(int, int, int, int)
   */
  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);

    ScrollEventListener listener;

    for(Iterator<ScrollEventListener> i = scrollListeners.iterator(); i.hasNext();) {
      listener = i.next();
      listener.onScrollChanged(l, t, oldl, oldt);
    }

    if (this.fastScroller != null) {
      int height = getHeight();
      // Keeps the fast scroller's range in step with the flow height, not with the child view's
      // height.
      this.fastScroller.updateRange(height, flowSlideViewHeight, l, t);
    }
  }

  /*
   * (non-Javadoc)
   * @see com.tf.thinkdroid.show.common.view.DefaultShowScroller#scrollTo(int, int)
   */
  @Override
  public void scrollTo(int x, int y) {
    // With no child the call is ignored.
    if (getChildCount() > 0) {
      x = clampToBounds(x, getWidth() - this.getPaddingRight() - this.getPaddingLeft(), flowSlideViewWidth);
      y = clampToBounds(y, getHeight() - this.getPaddingBottom() - this.getPaddingTop(), flowSlideViewHeight);
      // The call is skipped when the clamped position is unchanged, which avoids redundant
      // onScrollChanged callbacks.
      if (x != getScrollX() || y != getScrollY()) {
        super.scrollTo(x, y);
      }
    }
  }

  /*
   * (non-Javadoc)
   * @see com.tf.thinkdroid.show.common.view.DefaultShowScroller#clampToBounds(int, int, int)
   */
  @Override
  protected final int clampToBounds(int x, int width, int flowWidth) {
    ShowActivity activity = (ShowActivity) getContext();
    ShowInputHandler inputHandler = activity.getPresentationHelper().getInputHandler();
    // While the input handler owns the gesture, the value passes through unclamped.
    if (!inputHandler.handled) {
      if (x < 0) {
        x = 0;
      }
      else if (flowWidth < width) {
        x = 0;
      }
      else {
        // Pulls x back so the viewport never runs past the content end. For example, flowWidth
        // 1000, width 400 and x 700 gives delta 300, so x becomes 600.
        int delta = flowWidth - x;
        if (delta < width) {
          x -= (width - delta);
        }
      }
    }

    return x;
  }

  /*
   * (non-Javadoc)
   * @see android.view.View#computeScroll()
   */
  @Override
  public void computeScroll() {
    ShowInputHandler inputHandler = activity.getPresentationHelper().getInputHandler();
    if (!inputHandler.handled) {
      if (scroller.computeScrollOffset()) {
        int oldX = getScrollX();
        int oldY = getScrollY();
        int x = scroller.getCurrX();
        int y = scroller.getCurrY();

        if (oldX != x || oldY != y) {
          scrollTo(x, y);
        }

        if (oldX != x || oldY != y) {
          scrollTo(x, y);
        }
      }
      else {
        // Mode 2 marks a fling. Listeners get an end event only when a fling finishes, and the
        // mode then resets to 0 (idle).
        if (scrollState == 2 && flingListeners != null) {
          ScrollStateListener listener;

          for(int i = 0, size = flingListeners.size(); i < size; i++) {
            listener = (ScrollStateListener) flingListeners.get(i);
            listener.onScrollEnd(-1, -1);
          }
        }

        this.scrollState = 0;
      }
    }
  }

  /*
   * (non-Javadoc)
   * @see com.tf.thinkdroid.show.common.view.DefaultShowScroller#fling(int, int)
   */
  @Override
  public final void fling(int velocityX, int velocityY) {
    int width = getWidth() - this.getPaddingRight() - this.getPaddingLeft();
    int flowWidth = this.flowSlideViewWidth;
    int height = this.getHeight() - this.getPaddingBottom() - this.getPaddingTop();
    int flowHeight = this.flowSlideViewHeight;

    int scrollX = getScrollX();
    int scrollY = getScrollY();
    // Max scroll extents. If the content is smaller than the viewport these go negative.
    int right = flowWidth - width;
    int bottom = flowHeight - height;

    this.scroller.fling(scrollX, scrollY, velocityX, velocityY, 0, right, 0, bottom);

    boolean movingDown = velocityY > 0;
    // Focus moves to whichever view sits at the fling's final Y position, falling back to this
    // view.
    View nextFocus = chooseFocusable(movingDown, this.scroller.getFinalY(), findFocus());

    if (nextFocus == null) {
      nextFocus = this;
    }

    if (nextFocus != findFocus() && nextFocus.requestFocus(movingDown ? FOCUS_DOWN : FOCUS_UP)) {
      this.focusPending = false;
    }

    // Sets mode 2 so computeScroll reports onScrollEnd when the scroller finishes.
    scrollState = 2;

    if (flingListeners != null) {
      ScrollStateListener listener;

      for(int i = 0, size = flingListeners.size(); i < size; i++) {
        listener = (ScrollStateListener) flingListeners.get(i);
        listener.onScrollStart();
      }
    }

    invalidate();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public final boolean isFlingEnabled() {
    return true;
  }

  public void setFlowSlideViewWidth(int width) {
    flowSlideViewWidth = width;
  }

  public void setFlowSlideViewHeight(int height) {
    flowSlideViewHeight = height;
  }

  /**
   * Stops a running fling.
   */
  public final void stopFling() {
    // Stops the scroller at its current position. computeScroll then takes the end branch.
    this.scroller.forceFinished(true);
  }
}
