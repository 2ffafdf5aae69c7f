/*
 * Paints the open document's text selection over the page view. draw asks the engine for the
 * selection areas visible on screen, and drawAreas fills each one as a rectangle with one shared
 * translucent paint.
 */
package com.tf.thinkdroid.write.ni.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.tf.ni.Bounds;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

import java.util.List;

/** Draws the selection areas that the engine reports for the visible screen. */
public class WriteSelectionRenderer {
    private final AbstractWriteActivity mActivity;
    private final WriteInterface mWriteInterface;
    private final Paint mPaint = new Paint();

    public WriteSelectionRenderer(AbstractWriteActivity activity, WriteInterface writeInterface, View view) {
        mActivity = activity;
        mWriteInterface = writeInterface;
        // The top byte of this ARGB colour, 0x55, is the alpha, so the selection fill stays
        // see-through over the text.
        mPaint.setColor(0x553399FF);
    }

    public void draw(Canvas canvas) {
        // A negative document id means no document is open, so the engine is not asked at all.
        if (mWriteInterface == null || mActivity.getDocId() < 0) {
            return;
        }
        drawAreas(canvas, mWriteInterface.getVisibleTextSelectionAreas(mActivity.getDocId()), mPaint);
    }

    /** Fills each Bounds of the engine's area list (null when it reports none). */
    static void drawAreas(Canvas canvas, List areas, Paint paint) {
        if (areas == null) {
            return;
        }
        for (Object area : areas) {
            if (area instanceof Bounds) {
                Bounds b = (Bounds) area;
                canvas.drawRect(b.left, b.top, b.right, b.bottom, paint);
            }
        }
    }
}
