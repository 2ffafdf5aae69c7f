package com.tf.thinkdroid.write.ni.view;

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

    public void removeMessage() {
    }
}
