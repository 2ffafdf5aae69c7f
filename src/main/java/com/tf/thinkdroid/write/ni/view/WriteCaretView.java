/*
 * Each draw asks the engine for the caret bounds of the activity's document and fills that
 * rectangle.
 */
package com.tf.thinkdroid.write.ni.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tf.ni.Bounds;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/** Draws the caret at the bounds the engine reports; Blinker shows and hides it. */
public class WriteCaretView extends View {
    private final Bounds mCaretBounds = new Bounds();
    private final Paint mPaint = new Paint();

    public WriteCaretView(Context context) {
        this(context, null);
    }

    public WriteCaretView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.BLACK);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The view must live in an AbstractWriteActivity; the cast fails in any other context.
        AbstractWriteActivity activity = (AbstractWriteActivity) getContext();
        if (activity.getWriteInterface() == null || activity.getDocId() < 0) {
            return;
        }
        activity.getWriteInterface().getCaretBounds(activity.getDocType(), activity.getDocId(), mCaretBounds);
        // The width is at least 2 px, so a zero-width caret with left and right both at 10 is
        // drawn from 10 to 12.
        canvas.drawRect(mCaretBounds.left, mCaretBounds.top, Math.max(mCaretBounds.right, mCaretBounds.left + 2),
                mCaretBounds.bottom, mPaint);
    }
}
