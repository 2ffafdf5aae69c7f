package com.tf.drawing.util;

import com.tf.common.util.GeometryUtil;
import com.tf.drawing.IShape;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.o;
import java.awt.geom.p;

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
        o newOrigin = new p(x, y);
        AffineTransform at = new AffineTransform();
        // The flip is concatenated before the rotation, so when applied to points the rotation
        // acts first and the flip second, both about the same origin.
        if (shape.isFlipH() || shape.isFlipV()) {
            at.a(createFlipMatrix(shape, newOrigin));
        }
        if (shape.getRotation() != 0) {
            // The conditional always takes the rotation branch, because the if above already
            // excludes zero rotation.
            at.a(shape.getRotation() == 0 ? new AffineTransform()
                    : AffineTransform.a(Math.toRadians(shape.getRotation()), newOrigin.a(), newOrigin.b()));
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
        o newOrigin = new p(x, y);
        return createFlipMatrix(shape, newOrigin);
    }
    
    private static AffineTransform createFlipMatrix(IShape shape, o newOrigin) {
        AffineTransform af = new AffineTransform();
        if (shape.isFlipV() || shape.isFlipH()) {
            int xScale = shape.isFlipH() ? -1 : 1;
            int yScale = shape.isFlipV() ? -1 : 1;
            // Translate to the origin, scale, then translate back, so the flip mirrors about
            // newOrigin rather than (0,0).
            af = AffineTransform.a(newOrigin.a() , newOrigin.b());

            af.d(xScale, yScale);
            af.c(-newOrigin.a(), -newOrigin.b());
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
        AffineTransform at = AffineTransform.a(Math.PI / 2, bounds.n(), bounds.o());
        
        java.awt.geom.h path = GeometryUtil.toPath(bounds);
        path.a(at);

        // The rotated outline's bounding box replaces the rectangle, so width and height swap
        // while the center stays put.
        bounds.a(path.d());   
        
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
        AffineTransform at = AffineTransform.a(Math.toRadians(90), cx, cy);
        
        java.awt.geom.h path = GeometryUtil.toPath(rect);
        
        path.a(at);
        
        // Rotating about an arbitrary center can move the rectangle as well as swap its sides.
        rect.d(path.c());
        GeometryUtil.release(path);
    }

}
