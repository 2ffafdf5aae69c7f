/*
 * Maps coordinates from a source rectangle, space, into a target rectangle by offsetting against
 * the source origin and scaling by the ratio of target size to source size. mapX and mapY handle
 * single coordinates, mapRectangle converts an integer rectangle with rounding, and transformPath
 * rebuilds a path with each control point mapped. Equality and hashing follow the source
 * rectangle.
 */
package com.tf.drawing;

import com.tf.common.util.GeometryUtil;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

public class CoordinateSpace implements Serializable {
    
	private static final long serialVersionUID = -1621805924837572449L;
	
	/**
	 * Shared default source frame from (0,0) to (21600,21600); space is a public mutable field, so
	 * changing it here affects every user of DEFAULT.
	 */
	public static final CoordinateSpace DEFAULT = new CoordinateSpace(0, 0,
        21600, 21600);

    /**
     * Per-thread six-element buffer reused by transformPath; six is the most coordinates
     * PathIterator.currentSegment writes, for a cubic segment.
     */
    private static ThreadLocal scratchBuffer = new ThreadLocal();

    public Rectangle2D.Double space = new Rectangle2D.Double();

    public CoordinateSpace() {
    }

    public CoordinateSpace(double minX, double minY, double maxX, double maxY) {
        this(new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY));
    }

    /**
     * setFrame copies the given frame's values, so later changes to the argument do not affect
     * this space.
     */
    public CoordinateSpace(final Rectangle2D space) {
        this();
        this.space.setFrame(space);
    }
    
    public final double getRight() {
        return space.x + space.width;
    }

    public final double getBottom() {
        return space.y + space.height;
    }

    /**
     * Example with DEFAULT: x = 10800, scaleStart = 100, scaleWidth = 200 gives 10800 / 21600 *
     * 200 + 100 = 200.
     */
    public final double mapX(double x, double scaleStart, double scaleWidth) {
        return scaleX(x - space.x, scaleWidth) + scaleStart;
    }

    public final double mapY(double y, double scaleStart, double scaleHeight) {
        return scaleY(y - space.y, scaleHeight) + scaleStart;
    }

    /**
     * A zero source width with x equal to 0 returns 0 instead of the NaN of 0/0; scaleWith is the
     * target width.
     */
    public final double scaleX(double x, double scaleWith) {
        return (space.width != 0 || x != 0) ? 
        		x / space.width * scaleWith : 0;
    }
    
    private double scaleY(double y, double scaleHeight) {
        return (space.height != 0 || y != 0) ? 
        		y / space.height * scaleHeight : 0;
    }

    private java.awt.geom.Point2D mapPoint(double x, double y,
            final Rectangle2D to) {
    	
        double mapX = mapX(x, to.getX(), to.getWidth());
        double mapY = mapY(y, to.getY(), to.getHeight());

        return new java.awt.geom.Point2D.Double(mapX, mapY);
    }

    /**
     * The origin is mapped with the offset, the size is only scaled, and each of the four results
     * is rounded separately. Example with DEFAULT: (0, 0, 21600, 10800) into (10, 20, 100, 50)
     * gives (10, 20, 100, 25).
     */
    public final Rectangle mapRectangle(final Rectangle toTransform, final Rectangle map) {
    	
    	java.awt.geom.Point2D location =
            this.mapPoint(toTransform.x, toTransform.y, map);
    	
        double width = toTransform.width;
        double height = toTransform.height;

        double sw = scaleX(width, map.getWidth());
        double sh = scaleY(height, map.getHeight());

        java.awt.geom.Dimension2D size =
            new DoublePoint(sw, sh);

        return new Rectangle((int) Math.round(location.getX()), (int)
        		Math.round(location.getY()), (int) Math.round(size.getWidth()),
                (int) Math.round(size.getHeight()));
    }

    /**
     * Each control point is mapped from this space into toSpace and narrowed to float for the new
     * path; close segments carry no points and are copied as closePath.
     */
    public final java.awt.geom.GeneralPath transformPath(final java.awt.Shape path,
            Rectangle2D toSpace) {
        java.awt.geom.GeneralPath transPath = GeometryUtil.createPath();

        java.awt.geom.PathIterator it = path.getPathIterator(null);

        // Allocated once per thread on first use, so concurrent calls on different threads never
        // overwrite each other's segment coordinates.
        double[] coords = (double[]) scratchBuffer.get();
        if (coords == null) {
            double[] scratch = new double[] { 0, 0, 0, 0, 0, 0 };
            scratchBuffer.set(scratch);
            coords = (double[]) scratchBuffer.get();
        }

        while (!it.isDone()) {
            int type = it.currentSegment(coords);

            // Segment types: 0 move, 1 line, 2 quad, 3 cubic, 4 close
            switch (type) {
            case 0: {
                java.awt.geom.Point2D p1 = mapPoint(coords[0], coords[1], toSpace);
                transPath.moveTo((float)p1.getX(), (float) p1.getY());
                break;
            }
            case 1: {
                java.awt.geom.Point2D p1 = mapPoint(coords[0], coords[1], toSpace);
                transPath.lineTo((float)p1.getX(), (float) p1.getY());
                break;
            }
            case 2: {
                java.awt.geom.Point2D p1 = mapPoint(coords[0], coords[1], toSpace);
                java.awt.geom.Point2D p2 = mapPoint(coords[2], coords[3], toSpace);
                transPath.quadTo((float)p1.getX(), (float) p1.getY(),
                        (float)p2.getX(), (float) p2.getY());
                break;
            }
            case 3: {
                java.awt.geom.Point2D p1 = mapPoint(coords[0], coords[1], toSpace);
                java.awt.geom.Point2D p2 = mapPoint(coords[2], coords[3], toSpace);
                java.awt.geom.Point2D p3 = mapPoint(coords[4], coords[5], toSpace);
                transPath.curveTo((float)p1.getX(), (float) p1.getY(),
                        (float)p2.getX(), (float) p2.getY(), (float) p3.getX(),
                        (float)p3.getY());
                break;
            }
            case 4:
                transPath.closePath();
                break;
            }

            it.next();
        }
        return transPath;
    }
    
    /* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		boolean equal = false;
		
		if(obj instanceof CoordinateSpace) {
			CoordinateSpace target = (CoordinateSpace)obj;
			
			// Rectangle2D.Double equality compares x, y, width and height.
			equal = space.equals(target.space);
		}
		
		return equal;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return 31 + ((space == null) ? 0 : space.hashCode());
	}

    public String toString() {
        return space.toString();
    }
} // end class CoordinateSpace
