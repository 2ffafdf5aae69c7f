/*
 * setScaleInfo records the zoom and pivot a pinch starts from; draw scales the last frame by the
 * ratio of the engine's zoom to that zoom.
 */
package com.tf.thinkdroid.write.ni.view;

import android.graphics.Canvas;

import com.tf.thinkdroid.write.ni.WriteBitmapInfo;

/** Content renderer while the document is pinch-zoomed (draw mode 3). */
public class WriteScaleRenderer extends AbstractWriteContentRenderer {
    private float mZoom;
    private float mSavedZoom;
    private int mPivotX;
    private int mPivotY;

    public WriteScaleRenderer(WriteBitmapInfo bitmapInfo) {
        super(bitmapInfo);
    }

    public void setScaleInfo(float zoom, int pivotX, int pivotY) {
        mZoom = zoom;
        mPivotX = pivotX;
        mPivotY = pivotY;
    }

    public void saveCurrentZoom() {
        mSavedZoom = mZoom;
    }

    public float getSavedZoom() {
        return mSavedZoom;
    }

    /**
     * The last frame, taken at the zoom and document position that the scale began with, scaled
     * to the zoom now and placed where that position now lies.
     */
    @Override
    public void draw(Canvas canvas, int width, int height) {
        // A zoom of zero or below would make the ratio undefined or flip the frame, so nothing is
        // drawn.
        if (mDocument == null || mWriteInterface == null || mZoom <= 0) {
            return;
        }
        float scale = mWriteInterface.getZoom(mDocument) / mZoom;
        mWriteInterface.getPosition(mDocument, mPosition);
        // Start zoom 1.0, zoom now 2.0, pivot 100,50 and position 150,60 give scale 2, dx 50 and
        // dy 40.
        drawLastFrame(canvas, width, height, mPivotX * scale - mPosition.x, mPivotY * scale - mPosition.y, scale);
    }

    public void removeMessage() {
    }
}
