/*
 * Tracks touch-driven shape selection on a sheet. Touches are hit-tested through the ShapeHost,
 * and the selected shapes are held as the base track's ShapeRange target. As a TargetListener,
 * onChanged receives the old and new targets and marks their shapes unselected or selected through
 * ShareImageUtil. The dragging flag is set by selectAt and cleared by endDrag, and it decides
 * whether onChanged reports a shapeSelectionUpdate event to the activity. onDown records the shape
 * under the finger in hitShape, and onSingleTapConfirmed later checks it against the selection.
 * draw outlines the first selected shape, rotated with it, unless the activity is in full screen.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeRange;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.util.ShareImageUtil;
import com.tf.thinkdroid.calcchart.util.CVMutableEvent;
import com.tf.thinkdroid.common.util.SelectionHandleResources;
import com.tf.thinkdroid.common.widget.track.Handle;
import com.tf.thinkdroid.common.widget.track.ShapeHost;
import com.tf.thinkdroid.common.widget.track.ShapeTrack;
import com.tf.thinkdroid.common.widget.track.TargetListener;
import com.tf.thinkdroid.drawing.view.ShapePaints;

/**
 * Tracker for selecting shapes.
 */
public final class ShapeSelectionTracker extends ShapeTrack implements TargetListener {

    private Paint selectionPaint;
    private float density;

    private CalcViewerActivity activity;
    /**
     * Set true by onLongPress and reset to false by onTouchUp.
     */
    public boolean longPressed;

    /**
     * True from selectAt until endDrag; while it is true, onChanged posts a shapeSelectionUpdate
     * event.
     */
    protected boolean dragging;
    /**
     * Shape under the last onDown point, or null when the press hit nothing.
     */
    protected IShape hitShape;

    public ShapeSelectionTracker(CalcViewerActivity context, ShapeHost host, int flags) {
        super(context, host, flags);

        this.activity = context;

        this.density = activity.getResources().getDisplayMetrics().density;

        this.selectionPaint = ShapePaints.createPaint();
        // Stroke width scales with screen density: 1.5 px at density 1 and 3 px at density 2.
        this.selectionPaint.setStrokeWidth(1.5f * this.density);
        this.selectionPaint.setStyle(Paint.Style.STROKE);
        this.selectionPaint.setColor(SelectionHandleResources.getColorForMode(1));
    }

    public final void endDrag(ShapeContainer target) {
        // The flag is cleared before the target is set, so if this target change reaches
        // onChanged, no update event is posted for it.
        dragging = false;

        super.setShapeRange(target);
    }

    @Override
    public final void setShapeRange(ShapeContainer target) {
        super.setShapeRange(target);
    }

    @Override
    public final void setTarget(Object target) {
        // The target must be a ShapeContainer, or the cast throws.
        super.setShapeRange((ShapeContainer) target);
    }

    @Override
    public final void selectAt(float x, float y) {
        // Set before the base selection, so any target change it causes reaches onChanged with
        // dragging true.
        dragging = true;

        super.selectAt(x, y);
    }

    @SuppressWarnings("unused")
    @Override
    public final int hitTest(MotionEvent event) {
        return 0;
    }

    @Override
    public final boolean onPointerDown(MotionEvent e) {
        return super.onPointerDown(e);
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        boolean retValue = false;
        ShapeRange range = (ShapeRange) target;
        // Only a tap on a shape that is already selected is consumed; a tap elsewhere, or with no
        // selection, returns false.
        if (range != null && range.hasShape(this.hitShape)) {
            // the tap is consumed when it hits a selected shape
            retValue = true;
        }
        return retValue;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
        super.onLongPress(e);

        longPressed = true;
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return super.onScroll(e1, e2, distanceX, distanceY);
    }

    @Override
    public final boolean onTouchUp(MotionEvent e) {
        longPressed = false;

        return super.onTouchUp(e);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        boolean rtn = false;

        // A null result means nothing was hit and falls to the last branch.
        hitShape = (IShape) host.findTarget(e.getX(), e.getY());

        if (this.hitShape != null) {
            ShapeRange range = (ShapeRange) target;
            if (range == null || range.shapes.size() <= 0) {
                // call super class's onDown method
                rtn = super.onDown(e);
            } else {
                // A press on an already selected shape skips the base handling and consumes the
                // event, so the selection stays as it is; a press on any other shape goes to the
                // base class.
                if (!range.hasShape(this.hitShape)) {
                    // call super class's onDown method
                    rtn = super.onDown(e);
                } else {
                    // not call super class's onDown method for an already selected shape
                    rtn = true;
                }
            }
        } else {
            // call super class's onDown method
            rtn = super.onDown(e);
        }

        return rtn;
    }

    @Override
    public final void onChanged(Object oldObj, Object newObj) {
        ShapeContainer oldTarget = (ShapeContainer) oldObj;
        ShapeContainer newTarget = (ShapeContainer) newObj;

        if (oldTarget != null) {
            // Each target is replaced by the range covering all its shapes, from index 0 up to its
            // size.
            oldTarget = oldTarget.getShapeRange(0, oldTarget.size());
        }
        if (newTarget != null) {
            newTarget = newTarget.getShapeRange(0, newTarget.size());
        }

        // A null or empty new target only unselects the old shapes, and a null or empty old target
        // only selects the new ones.
        if (newTarget == null || newTarget.size() == 0) {
            if (oldTarget != null) {
                ShareImageUtil.setShapesSelected(oldTarget, false);
            }
        } else if (oldTarget == null || oldTarget.size() == 0) {
            if (newTarget != null) {
                ShareImageUtil.setShapesSelected(newTarget, true);
            }
        } else {
            // When both selections are non-empty, the old shapes are cleared before the new ones
            // are marked selected.
            int oldCnt = oldTarget.size();
            int newCnt = newTarget.size();
            if (oldCnt > 0) {
                ShareImageUtil.setShapesSelected(oldTarget, false);
            }
            if (newCnt > 0) {
                ShareImageUtil.setShapesSelected(newTarget, true);
            }
        }

        // Only target changes made while dragging are reported to the activity.
        if (dragging) {
            activity.propertyChange(CVMutableEvent.obtain(this, "shapeSelectionUpdate", null, null));
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        // In the activity's full-screen state no frame is drawn at all.
        if (this.activity.fullScreener.isFullScreen2()) {
            // skip because of no selection mode
            return;
        }

        if (target != null && this.handles != null && this.handles.size() > 0) {
            // The first handle's bounds give the frame rectangle.
            RectF handleBound = ((Handle) this.handles.get(0)).bounds;

            IShape shape = ((ShapeContainer) target).getShapeByOrder(0);

            if (shape == null) {
                // skip because of no first selected shape.
                return;
            }

            float left = handleBound.left;
            float top = handleBound.top;
            float right = handleBound.right;
            float bottom = handleBound.bottom;
            float diameter = handleRadius * 2;

            // A frame narrower than the handle diameter is widened equally on both sides to
            // exactly that diameter: width 6 with radius 5 gives diffWidth -4, so each side moves
            // out by 2 and the width becomes 10.
            float diffWidth = (right - left) - diameter;
            if (diffWidth < 0) {
                // the value of diffWidth is smaller than 0 if width is smaller than diameter
                left += diffWidth * 0.5f;
                right -= diffWidth * 0.5f;
            }

            // Height is padded the same way, so afterwards each side is at least one diameter.
            float diffHeight = (bottom - top) - diameter;
            if (diffHeight < 0) {
                // the value of diffHeight is smaller than 0 if height is smaller than diameter
                top += diffHeight * 0.5f;
                bottom -= diffHeight * 0.5f;
            }

            float width = (right - left);
            float height = (bottom - top);
            float centerX = left + width * .5f;
            float centerY = top + height * .5f;

            canvas.save();

            // rotate the selection frame with the shape
            float rotate = (float) shape.getRotation();
            // A horizontal flip negates the angle, and a vertical flip maps r to -r - 180; with
            // both flips, 30 becomes -30 and then -150.
            if (shape.isFlipH()) {
                rotate = -rotate;
            }
            if (shape.isFlipV()) {
                rotate = -rotate - 180f;
            }

            canvas.rotate(rotate, centerX, centerY);

            // After padding, a frame that is exactly one diameter on both sides fails this test
            // and is not drawn.
            if (width > diameter || height > diameter) {
                SelectionHandleResources.drawObjSelection(canvas, (int) left, (int) top, (int) right, (int) bottom);
            }
            // Restoring the canvas undoes the rotation, so later drawing is not rotated.
            canvas.restore();
        }
    }
}
