/*
 * On each draw, paints the find areas the engine reports for the document's visible body, using
 * the selection renderer's area drawing with a paint set once.
 */
package com.tf.thinkdroid.write.ni.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

/** Draws the find areas that the engine reports for the visible screen. */
public class WriteFindRenderer {
    private final AbstractWriteActivity mActivity;
    private final WriteInterface mWriteInterface;
    private final Paint mPaint = new Paint();

    public WriteFindRenderer(AbstractWriteActivity activity, WriteInterface writeInterface, View view) {
        mActivity = activity;
        mWriteInterface = writeInterface;
        mPaint.setColor(0x55FFCC00);
    }

    public void draw(Canvas canvas) {
        // No engine or a negative document id means nothing is drawn.
        if (mWriteInterface == null || mActivity.getDocId() < 0) {
            return;
        }
        WriteSelectionRenderer.drawAreas(canvas, mWriteInterface.getVisibleBodyFindAreas(mActivity.getDocId()), mPaint);
    }
}
