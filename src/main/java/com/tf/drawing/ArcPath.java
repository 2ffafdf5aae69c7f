/*
 * Builds the outlines of an arc shape from its first two adjust values, read as start and end
 * angles. The fill path is a pie slice, the open path is the bare arc, and there is no closed
 * path.
 */
package com.tf.drawing;

import com.tf.common.util.GeometryUtil;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Arc2D;
import java.awt.geom.Rectangle2D;

public class ArcPath extends ShapePath {

    public ArcPath() {
    }

    // arc type 2: pie
    @Override
    public final java.awt.geom.GeneralPath getFillPath(IShape shape, Rectangle shapeRect) {
        return createArcPath(shape, shapeRect, 2);
    }

    // arc type 0: open
    @Override
    public final java.awt.geom.GeneralPath getOpenPath(IShape shape, Rectangle shapeRect) {
        return createArcPath(shape, shapeRect, 0);
    }

    // ArcPath doesn't have closed path.
    @Override
    public final java.awt.geom.GeneralPath getClosedPath(IShape shape, Rectangle shapeRect) {
        return null;
    }
    
    private static java.awt.geom.GeneralPath createArcPath(IShape shape, Rectangle shapeRect, int type) {

        int startAngle = shape.getAdjustValue(0);
        int endAngle = shape.getAdjustValue(1);
        Rectangle outputBox = new Rectangle(0 , 0, 43200, 43200);
        // Fixed-point angles divided by 65536 give degrees, shifted into [0, 360); e.g. start
        // -90·65536 and end 0 give s = 270 and span = (0 - 270 + 360) % 360 = 90.
        double s = (startAngle / 65536d + 360d) % 360d;
        double span = (endAngle / 65536d + 360d) % 360d - s;
        span = (span + 360d) % 360d;
        
        // Angles are negated to run against Arc2D's counter-clockwise convention. Closure 2 (pie)
        // makes the bounds include the center, so the open arc built later lands in the same frame
        // as the pie.
        Arc2D arc = new Arc2D.Double(outputBox, -s, -span, 2);
        Rectangle arcWithoutStart = arc.getBounds();
        Rectangle2D arcAffineBounds = arc.getBounds2D();
        int arcAffineWidth = (int) Math.round(arcAffineBounds.getWidth());
        int arcAffineHeight = (int) Math.round(arcAffineBounds.getHeight());
        CoordinateSpace arcWithoutStartCS = new CoordinateSpace(0.0, 0.0, arcAffineWidth, arcAffineHeight);
        AffineTransform affine = new AffineTransform();
        affine.translate(-arcAffineBounds.getX(), 
                         -arcAffineBounds.getY());
        arc.setArcType(type);
        java.awt.geom.GeneralPath arcPath = GeometryUtil.toPath(arc);
        arcPath.transform(affine);
        java.awt.geom.GeneralPath outputPath = arcWithoutStartCS.transformPath(arcPath, shapeRect);
        GeometryUtil.release(arcPath);
        return outputPath;
    }
}
