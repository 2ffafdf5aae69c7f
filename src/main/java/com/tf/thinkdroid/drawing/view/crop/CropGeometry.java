package com.tf.thinkdroid.drawing.view.crop;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.common.util.GeometryUtil;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Rectangle2D;
import java.awt.geom.GeneralPath;

/**
 * Rotation helpers for the crop view. All angles are in degrees.
 */
public final class CropGeometry {

    /**
     * Rotates the x, y pairs in place by -angle about the origin. An angle of 0 leaves them
     * untouched.
     */
    public static void rotatePoints(float[] points, float angle) {
        if (angle != 0) {
            Matrix m = new Matrix();
            m.setRotate(-angle, 0, 0);
            m.mapPoints(points);
        }
    }

    /**
     * Returns the crop bounds of the image when it is rotated: the original image bounds are rotated about the
     * given center and then rotated back about the center of the crop tracker's bounds.
     * 
     * @param currentCropTracker
     * @param originalImageBounds
     * @param rotationCenterX
     * @param rotationCenterY
     * @param angle
     * @return the bounds, or null if the transform cannot be inverted
     */
    public static Rect computeCropRect(CropTracker currentCropTracker, RectF originalImageBounds, float rotationCenterX, float rotationCenterY, float angle) {
        Rectangle2D.Float gripRect;
        GeneralPath p;

        // The second rotation is about the center of this tracker's bounds, not about the rotation
        // center passed in.
        RectF currentImageBounds = currentCropTracker.getImageBounds();

        // originalImageBounds must not be null, because its fields are read directly.
        float left = originalImageBounds.left;
        float top = originalImageBounds.top;
        float width = originalImageBounds.width();

        float height = originalImageBounds.height();
        gripRect = new Rectangle2D.Float(left, top, width, height);

        // Rotate the image bounds around the rotation center
        AffineTransform m = AffineTransform.getRotateInstance(Math.toRadians(angle), rotationCenterX, rotationCenterY);
        p = GeometryUtil.toPath(gripRect);
        p.transform(m);
        p.getBounds2D();
        // Rotate the path into the normal orientation of the bitmap
        m = AffineTransform.getRotateInstance(Math.toRadians(angle), currentImageBounds.centerX(), currentImageBounds.centerY());
        Rect b = null;

        try {
            p.transform(m.createInverse());
            Rectangle2D rotatedBounds = p.getBounds2D();

            GeometryUtil.release(p);
            int xInt = (int) Math.round(rotatedBounds.getX());
            int yInt = (int) Math.round(rotatedBounds.getY());
            int widthInt = (int) Math.round(rotatedBounds.getX() + gripRect.getWidth());
            int heightInt = (int) Math.round(rotatedBounds.getY() + gripRect.getHeight());

            // android.graphics.Rect takes left, top, right and bottom, so widthInt and heightInt
            // are used as the right and bottom edges.
            b = new Rect(xInt, yInt, widthInt, heightInt);
        } catch (NoninvertibleTransformException ex) {
            ex.printStackTrace();
        }

        return b;
    }
}
