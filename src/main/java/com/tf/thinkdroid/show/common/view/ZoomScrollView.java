/*
 * Scroll container for a preview slide view. It ignores scrolling while the presentation input
 * handler reports handled, and takes touches only after the handler's debounce has elapsed.
 * Multi-touch events are swallowed, so only single-pointer gestures reach the base scrolling. A
 * resize after the first layout re-fits the zoom through a posted runnable when fit mode is on.
 * scrollTo clamps only the axis chosen by the child's orientation, and onLayout keeps each child
 * where it is.
 */
package com.tf.thinkdroid.show.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowInputHandler;

public class ZoomScrollView extends ShowScroller {

  ShowActivity activity;

  public float scale;
  public boolean fitMode;

  public ZoomScrollView(Context context) {
    super(context);
  }
  
  public ZoomScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public ZoomScrollView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /*
   * (non-Javadoc)
   * @see com.tf.thinkdroid.show.common.view.DefaultShowScroller#init()
   */
  @Override
  protected final void init() {
    super.init();
    activity = (ShowActivity) getContext();
    fitMode = true;
    // Zoom starts at 1 and fit mode on, so the first real resize triggers a re-fit.
    scale = 1;
    scrollLocked = false;
  }
  
  public void setFitMode(boolean fitMode) {
    this.fitMode = fitMode;
  }
  
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    ShowInputHandler inputHandler = activity.getPresentationHelper().getInputHandler();
    // Events with two or more pointers, or arriving before the debounce elapses, are reported as
    // consumed but do nothing.
    if(event.getPointerCount() <= 1 && inputHandler.isDebounceElapsed()){
      return super.onTouchEvent(event);
    }
    return true;
  }
  
  @Override
  protected final boolean canScroll() {
    ShowInputHandler inputHandler = activity.getPresentationHelper().getInputHandler();
    // Scrolling is allowed only while the input handler has not handled the gesture and its
    // debounce has elapsed.
    if (!inputHandler.handled && inputHandler.isDebounceElapsed()) {
      return true;
    }
    else {
      return false;
    }
  }
  
  public final ZoomableView getZoomableView() {
    View sub = this.getChildAt(0);

    // Descends through first children of nested groups and stops at the first ZoomableView; a leaf
    // that is not zoomable gives null.
    while (sub != null) {
      if (sub instanceof ZoomableView) {
        return (ZoomableView) sub;
      }
      else if (sub instanceof ViewGroup) {
        ViewGroup vGroup = (ViewGroup) sub;
        sub = vGroup.getChildAt(0);
      }
      else {
        return null;
      }
    }

    return null;
  }
  
  /*
   * (non-Javadoc)
   * @see android.view.View#onSizeChanged(int, int, int, int)
   */
  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // The first sizing, from 0x0, is skipped, so only a real resize re-fits.
    if (oldw != 0 || oldh != 0) {
      if (fitMode) {
        post(new ZoomScrollView$1(this));
      }
    }
  }

  public void setCurrentMode(int newMode) {
    if (scrollState != newMode) {
      scrollState = newMode;
    }
  }
  
  /**
   * Returns the scroller of this view.
   */
  @Override
  public final Scroller getScroller(){
    // Exposes the base class's scroller, for example so a caller can drive or stop its animation.
    return scroller;
  }
  
  @Override
  public void scrollTo(int x, int y) {
    if (getChildCount() > 0) {
      // The first child must be a PreviewSlideView. Orientation 1 clamps only x and leaves y free;
      // any other orientation clamps only y.
      PreviewSlideView zoomView = (PreviewSlideView) getChildAt(0);
      if (zoomView.orientation == 1) {
        x = clampToBounds(x, getWidth() - this.getPaddingRight() - this.getPaddingLeft(), zoomView.getWidth());
      }
      else {
        y = clampToBounds(y, getHeight() - this.getPaddingBottom() - this.getPaddingTop(), zoomView.getHeight());
      }

      if (x != getScrollX() || y != getScrollY()) {
        super.scrollTo(x, y);
      }
    }
  }
  
  @Override
  protected final int clampToBounds(int x, int width, int flowWidth) {
    ShowActivity activity = (ShowActivity) getContext();
    ShowInputHandler inputHandler = activity.getPresentationHelper().getInputHandler();
    // While the input handler reports handled, x is returned unchanged. Otherwise, with viewport
    // 400 and content 1000, x 700 leaves delta 300 < 400, so x becomes 600, the last position that
    // still fills the viewport; negative x or content narrower than the viewport gives 0.
    if (!inputHandler.handled) {
      if (x < 0) {
        x = 0;
      }
      else if (flowWidth < width) {
        x = 0;
      }
      else {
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

    // Fling animation steps are skipped while the input handler reports handled.
    if (!inputHandler.handled) {
      super.computeScroll();
    }
  }

  
  @Override
  public void scrollBy(int dx, int dy) {
    ShowInputHandler inputHandler = activity.getPresentationHelper().getInputHandler();

    // Relative scrolls are likewise dropped while the handler reports handled.
    if (!inputHandler.handled) {
      super.scrollBy(dx, dy);
    }
  }
  
  @Override
  public void onLayout(boolean changed, int l, int t, int r, int b) {
    final int count = getChildCount();
    
    // Each visible child keeps its current left and top and takes its measured size, so a relayout
    // does not reset a child's position; GONE children are skipped.
    for (int i = 0; i < count; i++) {
      View child = getChildAt(i);
      if (child.getVisibility() != View.GONE){
        final int w = child.getMeasuredWidth();
        final int h = child.getMeasuredHeight();
        final int left = child.getLeft();
        final int top = child.getTop();
        child.layout(left, top, left + w, top + h);
      }
    }
  }
  
  /*
   * (non-Javadoc)
   * @see android.view.View#setVerticalScrollBarEnabled(boolean)
   */
  @Override
  public void setVerticalScrollBarEnabled(boolean verticalScrollBarEnabled) {
    super.setVerticalScrollBarEnabled(verticalScrollBarEnabled);
  }
}
