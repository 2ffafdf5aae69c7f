/*
 * Bridges the tracker widget's rotation calls to drawing shapes by casting each target to IShape.
 * getAngle turns a shape's stored rotation into the angle shown for its flips, and applyRotation,
 * through rotateShape, turns a shown angle back, so the two must stay exact inverses of each
 * other.
 */
package com.tf.thinkdroid.drawing.edit;

import com.tf.drawing.IShape;
import com.tf.thinkdroid.common.widget.track.TrackTarget;

public abstract class DrawingEditBase implements TrackTarget {

    @Override
    public final boolean isRotatable(Object target) {
        return ((IShape) target).isRotateOK();
    }

    @Override
    public void applyRotation(Object target, float pivotX, float pivotY) {
        rotateShape((IShape) target, pivotX, pivotY);
    }

    /**
     * pivotY carries the angle and pivotX is not read. With both flips set, a stored 30 is shown
     * as -150; here -150 becomes 150-180 = -30, and the horizontal flip negates that back to 30.
     */
    public void rotateShape(IShape shape, float pivotX, float pivotY) {
        // convert the displayed angle back into the flipped shape's own rotation
        if (shape.isFlipV()) {
            pivotY = -pivotY - 180;
        }

        shape.setRotation(shape.isFlipH() ? -pivotY : pivotY);
    }

    @Override
    public final float getAngle(Object target) {
        IShape shape = (IShape) target;
        float r = (float) shape.getRotation();

        // flipped shapes are displayed with a mirrored angle
        if (shape.isFlipH()) {
            r = -r;
        }
        
        // With only a vertical flip, a stored 30 is shown as -(30+180) = -210, which rotateShape
        // maps back to 210-180 = 30.
        if (shape.isFlipV()) {
            r = -(r + 180);
        }
        
        return r;
    }
}
