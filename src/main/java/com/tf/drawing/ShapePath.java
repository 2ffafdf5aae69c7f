/*
 * Builds GeneralPath outlines for a shape from its integer bounds, using shared singleton
 * strategies for rectangle, rounded rectangle, line and ellipse, plus an ArcPath. Each strategy
 * supplies three paths: a fill path for the interior, an open path that is only stroked, and a
 * closed path that is both filled and stroked. getCombinedPath joins the closed and open paths
 * into one. A strategy returns null for a kind of path it does not produce, so every caller has to
 * handle null.
 */
package com.tf.drawing;

import com.tf.common.util.GeometryUtil;

import java.awt.Rectangle;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.geom.GeneralPath;
import java.io.Serializable;

public abstract class ShapePath implements Serializable {
    public static final ShapePath RECTANGLE = new RectangleImpl();
    public static final ShapePath ROUND_RECTANGLE = new RoundRectangleImpl();
    public static final ShapePath LINE = new LineImpl();
    public static final ShapePath ELLIPSE = new EllipseImpl();
    public static final ArcPath ARC = new ArcPath();
    
    /**
     * Returns the shape path.
     *
     * A ShapePath can be a closed shape, an opened shape, or a combination of both shape types.
     *   If both paths exist, the opened path is appended to the closed path
     * and the combined path is returned.
     */
    public GeneralPath getCombinedPath(final IShape shape, final Rectangle shapeBounds)
    {
        final GeneralPath closedPath = getClosedPath(shape, shapeBounds);
        final GeneralPath openPath = getOpenPath(shape, shapeBounds);
        
        // When both paths exist, the open segments are appended with connect set to false, so no
        // extra line joins the end of the closed outline to the start of the open one. The open
        // path is then passed to GeometryUtil.release, because only the closed path is returned.
        if(closedPath != null){
            if(openPath != null){
                closedPath.append(openPath, false);
                GeometryUtil.release(openPath);
            }
        }else{
            // With no closed path, the open path is returned as it is, so null here means the
            // strategy produced neither path.
            return openPath;
        }
        
        return closedPath;
    }
    
    /**
     * a path for interior
     */
    public abstract GeneralPath getFillPath(final IShape shape, final Rectangle shapeBounds); 
    
    /**
     * a path for border line.(for ex, line shape)
     */
    public abstract GeneralPath getOpenPath(final IShape shape, final Rectangle shapeBounds);
    
    /**
     * a path for both a border and an interior area.(for ex, rectangle)
     */
    public abstract GeneralPath getClosedPath(final IShape shape, final Rectangle shapeBounds);
    
    /**
     * A straight segment across the bounds; it has only an open path, so nothing is filled and
     * getCombinedPath returns just the segment.
     */
    private static class LineImpl extends ShapePath {
        public final GeneralPath getFillPath(final IShape shape, final Rectangle shapeBounds){
            return null;
        }
        
        public final GeneralPath getOpenPath(final IShape shape, final Rectangle shapeBounds){
            GeneralPath shape2D = GeometryUtil.createPath();
            shape2D.moveTo(shapeBounds.x, shapeBounds.y);
            // The segment runs from the top-left corner to the bottom-right corner; bounds (10,
            // 20, 30, 40) give a line from (10, 20) to (40, 60).
            shape2D.lineTo(shapeBounds.x + shapeBounds.width, shapeBounds.y + shapeBounds.height);
            return shape2D;
        }
        
        public final GeneralPath getClosedPath(final IShape shape, final Rectangle shapeBounds){
            return null;    // always null
        }
    }
    
    /**
     * The bounds rectangle serves as both the fill path and the closed path, and there are no open
     * segments.
     */
    private static class RectangleImpl extends ShapePath {
        public final GeneralPath getFillPath(final IShape shape, final Rectangle shapeBounds){
            return GeometryUtil.toPath(shapeBounds);
        }
        
        public final GeneralPath getOpenPath(final IShape shape, final Rectangle shapeBounds){
            return null;
        }
        
        public final GeneralPath getClosedPath(final IShape shape, final Rectangle shapeBounds){
            return GeometryUtil.toPath(shapeBounds);
        }
    }
    
    private static class RoundRectangleImpl extends ShapePath {
        public final GeneralPath getFillPath(final IShape shape, final Rectangle shapeBounds){
            final CoordinateSpace coordinateSpace = shape.getCoordinateSpace();
            // Adjust value 0 is scaled through the shape's coordinate space, with the shorter side
            // of the bounds as the reference (40 for 100x40 bounds). RoundRectangle2D takes the
            // full arc width and height rather than a radius, hence arc * 2.
            final double arc = coordinateSpace.scaleX(shape.getAdjustValue(0), Math.min(shapeBounds.width, shapeBounds.height));
            final RoundRectangle2D path = new RoundRectangle2D.Double(shapeBounds.x, shapeBounds.y, shapeBounds.width,
                    shapeBounds.height, arc * 2, arc * 2);   
            
            return GeometryUtil.toPath(path);
        }
        
        public final GeneralPath getOpenPath(final IShape shape, final Rectangle shapeBounds){
            return null;
        }
        
        /**
         * The closed path is rebuilt from the fill path, so the outline and the interior coincide.
         */
        public final GeneralPath getClosedPath(final IShape shape, final Rectangle shapeBounds){
            return getFillPath(shape, shapeBounds);
        }
    }
    
    private static class EllipseImpl extends ShapePath {
        public final GeneralPath getFillPath(final IShape shape, final Rectangle shapeBounds){
            // An ellipse inscribed in the bounds rectangle.
            final Ellipse2D shp = new Ellipse2D.Double(shapeBounds.x, shapeBounds.y, shapeBounds.width, shapeBounds.height);
            return GeometryUtil.toPath(shp);
        }
        
        public final GeneralPath getOpenPath(final IShape shape, final Rectangle shapeBounds){
            return null;
        }
        
        public final GeneralPath getClosedPath(final IShape shape, final Rectangle shapeBounds){
            return getFillPath(shape, shapeBounds);
        }
    }
}
