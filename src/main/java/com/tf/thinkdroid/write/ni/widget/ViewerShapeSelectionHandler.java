/*
 * Tracks whether the current document has a selected shape and draws a selection marker for it,
 * leaving setup and drawing to subclasses. init runs from the constructor and must fill the shared
 * fields, mTarget included, before any other call. updateShapeSelection refreshes mTarget from the
 * native interface, and onDraw paints only when both the visible and enabled flags are set,
 * choosing the line or box drawer by the shape's connector type.
 */
package com.tf.thinkdroid.write.ni.widget;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.tf.drawing.util.ShapeTypes;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.ui.ShapeInfo;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public abstract class ViewerShapeSelectionHandler {
    protected AbstractWriteActivity mWriteActivity;
    protected WriteInterface mWriteInterface;
    protected boolean mIsShapeSelected;
    protected boolean mIsVisible;
    protected boolean mIsEnabled;
    protected ShapeInfo mTarget;

    public ViewerShapeSelectionHandler(AbstractWriteActivity wa) {
        init(wa);
    }

    protected abstract void init(AbstractWriteActivity wa);

    protected abstract void drawLineShapeSelector(Canvas canvas);

    protected abstract void drawShapeSelector(Canvas canvas);

    public void onDraw(Canvas canvas) {
        if (mIsVisible && mIsEnabled) {
            if (isLineShape()) {
                drawLineShapeSelector(canvas);
            } else {
                drawShapeSelector(canvas);
            }
        }
    }

    public void setEnabled(boolean enabled) {
        mIsEnabled = enabled;
    }

    /**
     * The selection is read again on every confirmed tap, and the result is true when a shape is
     * selected afterwards.
     */
    public boolean onSingleTapConfirmed(MotionEvent e) {
        updateShapeSelection();
        return mIsShapeSelected;
    }

    public void setVisibleShapeSelection(boolean visible) {
        mIsVisible = visible;
    }

    /**
     * This also forces visibility back on. When nothing is selected, only mTarget's id is reset to
     * -1 and its other fields keep the last shape's values.
     */
    public void updateShapeSelection() {
        mIsVisible = true;
        final int docId = mWriteActivity.getDocId();
        // selection type 1: a shape is selected
        if (mWriteInterface.getSelectionType(docId) == 1) {
            mWriteInterface.getSelectedShapeInfo(docId, mTarget);
            mIsShapeSelected = true;
        } else {
            mTarget.mId = -1;
            mIsShapeSelected = false;
        }
    }


    public ShapeInfo getTarget() {
        return mTarget;
    }

    /**
     * mType is refreshed only while a shape is selected, so after deselection this still reports
     * the last shape's type.
     */
    public boolean isLineShape() {
        return ShapeTypes.isConnectorType(mTarget.mType);
    }

}
