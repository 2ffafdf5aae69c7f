package com.tf.drawing.util;

import com.tf.common.util.GeometryUtil;
import com.tf.drawing.IShape;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.Point2D;

/**
 * Utility class for calculating transform and untransform methods.
 */



public final class TransformUtil {
    
    public static final AffineTransform IDENTITY = new AffineTransform();
    
    /**
     * Tests if the given shape is transformed or not.
     * @param shape the shape.
     * @return true if the shape is transformed.
     */
    public static final boolean isTransformed(IShape shape) {
        return (shape.getRotation() != 0 || shape.isFlipH() ||shape.isFlipV());
    }
    
    /**
     * Returns a new AffineTransform matrix representing the given shape's transformation.
     * 
     * @param   shape   a Shape object
     * @param   x   horizontal position of new origin
     * @param   y   vertical position of new origin
     * @return  the transform of the shape which are positioned the given origin.
     */
    public static final AffineTransform createTransform(IShape shape, double x, double y) {
        Point2D newOrigin = new Point2D.Double(x, y);
        AffineTransform at = new AffineTransform();
        // The flip is concatenated before the rotation, so when applied to points the rotation
        // acts first and the flip second, both about the same origin.
        if (shape.isFlipH() || shape.isFlipV()) {
            at.concatenate(createFlipMatrix(shape, newOrigin));
        }
        if (shape.getRotation() != 0) {
            // The conditional always takes the rotation branch, because the if above already
            // excludes zero rotation.
            at.concatenate(shape.getRotation() == 0 ? new AffineTransform()
                    : AffineTransform.getRotateInstance(Math.toRadians(shape.getRotation()), newOrigin.getX(), newOrigin.getY()));
        }
        return at;
    }
    
    /**
     * Returns a new AffineTransform matrix representing the given shape's FlipTransform.
     * 
     * @param   shape   a Shape object
     * @param   x   horizontal position of new origin
     * @param   y   vertical position of new origin
     * @return  the transform of the shape which are positioned the given origin.
     */
    public static final AffineTransform createFlipTransform(IShape shape, double x, double y) {
        Point2D newOrigin = new Point2D.Double(x, y);
        return createFlipMatrix(shape, newOrigin);
    }
    
    private static AffineTransform createFlipMatrix(IShape shape, Point2D newOrigin) {
        AffineTransform af = new AffineTransform();
        if (shape.isFlipV() || shape.isFlipH()) {
            int xScale = shape.isFlipH() ? -1 : 1;
            int yScale = shape.isFlipV() ? -1 : 1;
            // Translate to the origin, scale, then translate back, so the flip mirrors about
            // newOrigin rather than (0,0).
            af = AffineTransform.getTranslateInstance(newOrigin.getX() , newOrigin.getY());

            af.scale(xScale, yScale);
            af.translate(-newOrigin.getX(), -newOrigin.getY());
        }

        return af;
    }
    
    /**
     * Returns true if the angle is 90 or 270
     *
     * @param angle
     * @return
     */
    public static final boolean isVerticalAngle(double angle) {
        // Brings the angle into 0..360, so -90 counts as 270 and reads as vertical.
        for (; angle < 0; ) {
            angle += 360;
        }
        for (; angle > 360; ) {
            angle -= 360;
        }
        // Angles within 45 degrees of 90 or 270 count as vertical; the lower bound is inclusive
        // and the upper is exclusive.
        return (angle >= 45 && angle < 135) || (angle >= 225 && angle < 315);
    }
    
    /**
     * Change the Bounds as rotaing clockwise 90&deg; around their center,
     * which swaps height and width.
     * 
     * @param   bounds  the rect which you want to rotate.
     */
    public static final void rotateBounds90(Rectangle bounds) {
        AffineTransform at = AffineTransform.getRotateInstance(Math.PI / 2, bounds.getCenterX(), bounds.getCenterY());
        
        java.awt.geom.GeneralPath path = GeometryUtil.toPath(bounds);
        path.transform(at);

        // The rotated outline's bounding box replaces the rectangle, so width and height swap
        // while the center stays put.
        bounds.setBounds(path.getBounds());   
        
        GeometryUtil.release(path);
    }
    
    /**
     * Change the Bounds as rotaing 90&deg; around the given center.
     * 
     * @param rect the rect to change.
     * @param cx center x that rotating around.
     * @param cy center y that rotating around.
     * @param degree not used.
     */
    public static final void rotateBounds90Around(Rectangle2D rect, 
            double cx, double cy, double degree) {
        AffineTransform at = AffineTransform.getRotateInstance(Math.toRadians(90), cx, cy);
        
        java.awt.geom.GeneralPath path = GeometryUtil.toPath(rect);
        
        path.transform(at);
        
        // Rotating about an arbitrary center can move the rectangle as well as swap its sides.
        rect.setFrame(path.getBounds2D());
        GeometryUtil.release(path);
    }

}
