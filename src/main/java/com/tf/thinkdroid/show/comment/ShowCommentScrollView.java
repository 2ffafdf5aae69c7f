/*
 * Scroll view whose height is either forced to a fixed value or, when the fixed height is -1,
 * taken from its first child but capped at m_nMaxHeight.
 */
package com.tf.thinkdroid.show.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * A special implementation of the ScrollView
 * for TF Show Comment Feature.
 */
public class ShowCommentScrollView extends ScrollView {

    private int m_nFixedHeight;

    public int m_nMaxHeight;

    public ShowCommentScrollView(Context context) {
        super(context);
    }

    public ShowCommentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShowCommentScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * A relayout is requested only when the value actually changes.
     */
    final void setFixedHeight(int height) {
        if (m_nFixedHeight != height) {
            m_nFixedHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() > 0) {
            // With -1 the child is measured first. A child taller than m_nMaxHeight, say 500
            // against 300, makes the view exactly 300 high, while a shorter child keeps the
            // parent's original spec.
            if (m_nFixedHeight == -1) {
                View child = getChildAt(0);
                child.measure(widthMeasureSpec, heightMeasureSpec);
                int height = child.getMeasuredHeight();
                if (m_nMaxHeight < height)
                    heightMeasureSpec = MeasureSpec.makeMeasureSpec(m_nMaxHeight,
                            MeasureSpec.EXACTLY);
            } else {
                // Any other value, including the initial 0, becomes an exact height.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(m_nFixedHeight, MeasureSpec.EXACTLY);
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
