/*
 * A ScrollView that clamps its measured size to the owning TabView's limits. Height is capped at
 * the owner's maxHeight, less the tab container's height when that container is visible, and width
 * is capped at maxWidth. Content beyond the cap scrolls vertically.
 */
package com.tf.thinkdroid.spopup.view;

import android.content.Context;
import android.view.View;
import android.widget.ScrollView;

/**
 * Scroll view content
 * 
 */

public class TabView$LimitedScrollView extends ScrollView {
    final TabView owner;

    public TabView$LimitedScrollView(TabView widget, Context context){
        super(context);
        owner = widget;
        setVerticalScrollBarEnabled(true);
        setHorizontalScrollBarEnabled(false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();

        // check if current measured height is already exceeding the limit. If
        // it is,
        // then set scroller's height to the height limit.
        int scrollerHeightLimit = owner.maxHeight;
        // TabView adds the tab container before this scroller, so LinearLayout has already
        // measured it.
        if (owner.tabContainer.getVisibility() == View.VISIBLE){
            scrollerHeightLimit -= owner.tabContainer.getMeasuredHeight();
        }

        // With maxHeight 500 and tabs 60, the limit is 440. Content measuring 600 is cut to 440,
        // while 300 stays 300.
        int newMeasuredHeight = measuredHeight <= scrollerHeightLimit ? measuredHeight : scrollerHeightLimit;
        int newMeasuredWidth = measuredWidth > owner.maxWidth ? owner.maxWidth : measuredWidth;
        setMeasuredDimension(newMeasuredWidth, newMeasuredHeight);
    }
}
