/*
 * Scroller whose scroll limits come from its first child's size rather than from stored
 * dimensions. Both scrollTo and computeScroll pass positions through clampToBounds against the
 * viewport, which is the view's size minus padding. Every scroll change is forwarded to the
 * registered scroll listeners and to the fast scroller. When the fling animation has finished,
 * fling listeners hear its end once and the scroll state drops back to 0.
 */
package com.tf.thinkdroid.show.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.tf.thinkdroid.common.widget.event.ScrollEventListener;

import java.util.Iterator;

/**
 * 슬라이드 쇼나 미리보기를 할 때 사용되는 뷰.<br>
 * 
 */
public class ShowScroller extends DefaultShowScroller {

  public ShowScroller(Context context) {
    this(context, null);
  }

  public ShowScroller(Context context, AttributeSet attrs) {
    // With no explicit style, the platform webViewStyle attribute is used as the default style.
    this(context, attrs, android.R.attr.webViewStyle);
  }

  public ShowScroller(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /*
   * (non-Javadoc)
   * @see com.tf.thinkdroid.show.common.view.DefaultShowScroller#scrollTo(int, int)
   */
  @Override
  public void scrollTo(int x, int y) {
    // Without a child there is nothing to bound against, so the call is ignored.
    if (getChildCount() > 0) {
      View child = getChildAt(0);

      int width = child.getWidth();
      int height = child.getHeight();

      scrollToClamped(x, y, width, height);
    }
  }

  public final void scrollToClamped(int x, int y, int w, int h) {
    // The viewport width excludes left and right padding, and the viewport height excludes top and
    // bottom padding; w and h are the content extent.
    x = clampToBounds(x, getWidth() - this.getPaddingRight() - this.getPaddingLeft(), w);
    y = clampToBounds(y, getHeight() - this.getPaddingBottom() - this.getPaddingTop(), h);
    // Only a real move is passed on to the base scrollTo.
    if (x != getScrollX() || y != getScrollY()) {
      super.scrollTo(x, y);
    }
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

    // The fast scroller's range uses the first child's height as the content height, so a child
    // must exist whenever a fast scroller is set.
    if (this.fastScroller != null) {
      int height = getHeight();
      View child = this.getChildAt(0);
      int flowheight = child.getHeight();
      this.fastScroller.updateRange(height, flowheight, l, t);
    }
  }

  /*
   * (non-Javadoc)
   * @see android.view.View#computeScroll()
   */
  @Override
  public void computeScroll() {
    if (scroller.computeScrollOffset()) {
      int oldX = getScrollX();
      int oldY = getScrollY();
      int x = scroller.getCurrX();
      int y = scroller.getCurrY();

      // The animated position is clamped to the child before it is compared with the current
      // scroll.
      if (getChildCount() > 0) {
        View child = getChildAt(0);

        int width = child.getWidth();
        int height = child.getHeight();

        x = clampToBounds(x, getWidth() - this.getPaddingRight() - this.getPaddingLeft(), width);
        y = clampToBounds(y, getHeight() - this.getPaddingBottom() - this.getPaddingTop(), height);
      }

      if (oldX != x || oldY != y) {
        // scrollTo clamps again against the same child, so the two clamps agree.
        scrollTo(x, y);
      }
    }
    else {
      // The end callback fires only when the state is 2, the fling state; resetting to 0
      // afterwards makes it fire once per fling.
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
