/*
 * A ViewPager that turns off user swiping on tablets, decided once at construction from the
 * isTablet boolean resource.
 */
package com.tf.thinkdroid.manager.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.tf.thinkdroid.manager.R;

public class TFViewPager extends ViewPager {

    private boolean swipeEnabled;

    public TFViewPager(Context context) {
        this(context, null);
    }

    public TFViewPager(Context context, AttributeSet attr) {
        super(context, attr);

        swipeEnabled = !context.getResources().getBoolean(R.bool.isTablet);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false without calling super means the pager neither handles nor intercepts
        // touches, so finger drags never change pages.
        return swipeEnabled ? super.onTouchEvent(ev) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swipeEnabled ? super.onInterceptTouchEvent(ev) : false;
    }
}
