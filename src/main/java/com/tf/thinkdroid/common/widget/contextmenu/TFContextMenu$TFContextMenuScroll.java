/*
 * Horizontal scroll view that holds the menu items. In right-to-left locales it scrolls to the
 * right end once, after the content has a measured position, so the first items start in view.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.content.Context;
import android.widget.HorizontalScrollView;

import com.tf.thinkdroid.common.util.LayoutDirectionUtil;
import com.tf.thinkdroid.common.util.LayoutDirectionUtils;

public class TFContextMenu$TFContextMenuScroll extends HorizontalScrollView {

  final TFContextMenu menu;

  public TFContextMenu$TFContextMenuScroll(TFContextMenu menu, Context context) {
    super(context);
    this.menu = menu;

    // On API 17 and up, the scroll view itself is forced to left-to-right, so scroll offsets count
    // from the left even when the content layout is right-to-left.
    if (android.os.Build.VERSION.SDK_INT > 16) {
      LayoutDirectionUtils.setLayoutDirection(this, LAYOUT_DIRECTION_LTR);
    }
  }

  /** {@inheritDoc} */
  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    /*
     * In right-to-left layouts, scroll to the right end once, after the content has been measured. */
    if(menu.needsScroll && menu.contentLayout.getRight()>0 && LayoutDirectionUtil.isRtl(getContext())){
      scrollTo(menu.contentLayout.getRight(), menu.contentLayout.getTop()); // setScrollX, setScrollY
      // Clearing the flag keeps later measure passes from undoing the user's scrolling.
      menu.needsScroll = false;
    }
  }
}
