/*
 * Finds geometry in shape outlines: whether a VML path contains a segment of type 3, where a path
 * segment ends, the connection sites of an auto shape, and how an outline divides across a line.
 * For connection sites, the shape's sub-paths are built within its coordinate space and walked
 * with a PathIterator. The end point of each segment is collected and given a direction from the
 * centre, and the resulting locations and angles are stored back on the shape. The iterators fill
 * per-thread six-float buffers, which are created lazily and then reused on later calls from the
 * same thread.
 */
package com.tf.drawing.util;

import com.tf.common.util.GeometryUtil;
import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.ShapePath;
import com.tf.drawing.vml.ArgumentPoint;
import com.tf.drawing.vml.PathSegment;
import com.tf.drawing.vml.PathSegmentSource;
import com.tf.drawing.vml.VmlParseUtil;
import com.tf.drawing.vml.VmlPath;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * <p>The PathGeometry provides services to compute geometry of shapes in path
 * representation.</P>
 *
 */


public final class PathGeometry {
  /**
   * Built once, with the comma-separated values read as x,y pairs: the twelve values give six
   * points, and an odd trailing value would be dropped by the integer halving.
   */
  public static final Point[] PRESET_POINTS;

  static {
    // pairs of x and y coordinates
    String[] values = VmlParseUtil.split("-120,0,21120,21494,21240,21494,21720,21494,240,0,-120,0", ",");
    Point[] points;
    if(values != null && values.length >= 2) {
      points = new Point[values.length / 2];
      for(int i = 0; i < points.length; i++) {
        points[i] = new Point(VmlParseUtil.parseInt(values[i * 2]), VmlParseUtil.parseInt(values[i * 2 + 1]));
      }
    } else {
      // With fewer than two values, the result is a two-slot array whose entries stay null.
      points = new Point[2];
    }
    PRESET_POINTS = points;
  }

  private static ThreadLocal pointCache = new ThreadLocal();
  private static ThreadLocal polygonCache = new ThreadLocal();

  /**
   * Returns <code>true</code> if and only if the given VML path representation
   * contains "close" command.
   */
  public static final boolean containsClose(VmlPath path) {
    // Stops at the first non-null segment of type 3. A null path, parser or segment array yields
    // false, and null entries are skipped.
    boolean contains = false;

    if(path != null) {
      PathSegmentSource parse = path.parser;
      if(parse != null) {
        PathSegment[] segs = parse.getSegments();
        if(segs != null) {
          for(int i = 0; i < segs.length; i++) {
            PathSegment seg = segs[i];
            if(seg != null)
              { 
                if(seg.getType() == 3) {
                  contains = true;
                  break;
                }
              }
          }
        }
      }
    }
    return contains;
  }
  /**
   * Per-thread buffer for collectPathPoints, with six slots because currentSegment writes up to
   * three coordinate pairs.
   */
  private static ThreadLocal coordsCache = new ThreadLocal();

  /**
   * Gather all points belonging to the given path.
   */
  private static Vector collectPathPoints(PathIterator pi) {
    Vector v = new Vector();
    //from 0 to 5
    float[] c = (float[])coordsCache.get();
    if(c == null) {
      coordsCache.set(new float[]{0f,0f,0f,0f,0f,0f});
      c = (float[])coordsCache.get();
    }
    // Only a segment's end point is kept: the first pair for move and line, the second for
    // quadratic and the third for cubic segments. Close segments (type 4) add nothing.
    while(pi.isDone() == false) {
      int type = pi.currentSegment(c);
      Point2D p;
      switch(type) {
        case 0:
        case 1:
          p = new Point2D.Float(c[0], c[1]);
          v.add(p);
          break;
        case 2:
          p = new Point2D.Float(c[2], c[3]);
          v.add(p);
          break;
        case 3:
          p = new Point2D.Float(c[4], c[5]);
          v.add(p);
          break;
      }
      pi.next();
    }
    return v;
  }

  /**
   * Returns the coordinate of the end of the given path segment.
   */
  public static final Argument[] getEndArguments(PathSegment segment) {
    Argument[] coordXY = new Argument[2];
    Argument[] args = segment.getParams();
    // Types 0, 1, 5, 6 and 16 to 18 hold the end in parameters 0 and 1, while types 2, 7 and 12 to
    // 15 hold it in parameters 4 and 5.
    switch(segment.getType()) {
      case 0:
      case 1:
      case 5:
      case 6:
      case 16:
      case 17:
      case 18:
        // coordinates in the first two arguments
        if(args.length >= 2) System.arraycopy(args, 0, coordXY, 0, 2);
        break;
      case 2:
      case 7:
        // coordinates in the fifth and sixth arguments
        if(args.length >= 6) System.arraycopy(args, 4, coordXY, 0, 2);
        break;
      case 12:
      case 13:
      case 14:
      case 15:
        // coordinates in the fifth and sixth arguments
        if(args.length >= 6) System.arraycopy(args, 4, coordXY, 0, 2);
        break;
    }
    // A slot stays unfilled when the type isn't listed or there are too few parameters, and it
    // then becomes Argument(0), so both returned entries are non-null.
    for(int i = 0; i < 2; i++) {
      if(coordXY[i] == null) coordXY[i] = new Argument(0);
    }
    return coordXY;
  }

    /**
     * Compute the connectpoints in the shape path.
     * @param shape1 the shape
     */
    public static final void computeConnectionSites(AutoShape shape1) {
        List loc = new ArrayList();
        List angles = new ArrayList();
        CoordinateSpace coordinateSpace = shape1.getCoordinateSpace();
        Rectangle bounds = new Rectangle(
                        (int) coordinateSpace.space.x,
                        (int) coordinateSpace.space.y,
                        (int) (coordinateSpace.getRight() - coordinateSpace.space.x),
                        (int) (coordinateSpace.getBottom() - coordinateSpace.space.y));
        
        ShapePath path = shape1.getPath();
        if(path instanceof VmlPath) {
            // Integer centre of the coordinate space. The cast applies to the sum before the
            // integer halving.
            int midX = (int) (coordinateSpace.getRight() + coordinateSpace.space.x)/2;
            int midY = (int) (coordinateSpace.getBottom() + coordinateSpace.space.y)/2;
            java.awt.geom.GeneralPath[] out = ((VmlPath)path).buildSubPaths(shape1, bounds);
            for (int subIndex = 0; subIndex < out.length; subIndex++) {
                PathIterator pi = out[subIndex].getPathIterator(null);
                List points = collectPathPoints(pi);
                for (int i = 0; i < points.size(); i++) {
                    Point2D p = (Point2D) points.get(i);
                    int px = (int) Math.round(p.getX());
                    int py = (int) Math.round(p.getY());
                    loc.add(new ArgumentPoint(px, py));

                    // The direction follows the axis with the larger offset from the centre. With
                    // centre (50,50), point (90,55) gives 0 and (45,10) gives 270. Equal offsets
                    // fall through to the vertical test.
                    if (Math.abs(px - midX) > Math.abs(py - midY)) {
                        if (px < midX) {
                            angles.add(Integer.valueOf(180));
                        } else {
                            angles.add(Integer.valueOf(0));
                        }
                    } else {
                        if (py < midY) {
                            angles.add(Integer.valueOf(270));
                        } else {
                            angles.add(Integer.valueOf(90));
                        }
                    }
                }
                // A sub-path is released only after all of its points have been collected.
                GeometryUtil.release(out[subIndex]);
            }
            // Locations and angles grow in step, so index i of both arrays describes the same
            // point. If the path is not a VmlPath, the shape is left unchanged.
            int[] anglesInt = new int[angles.size()];
            for (int i = 0; i < angles.size(); i++) {
                anglesInt[i] = ((Integer) angles.get(i)).intValue();
            }
            shape1.setConnectLocation((ArgumentPoint[]) loc.toArray(new ArgumentPoint[loc.size()]));
            shape1.setConnectAngles(anglesInt);
        }
    }

    /**
     * Splits the outline of the given shape into the parts on either side
     * of the given line.
     */
    public static final java.awt.Shape[] splitByLine(java.awt.Shape shape, LinearEquation line) {
    // polys[0] collects points with a positive pixelDeltaY and polys[1] those with a negative one.
    // Points exactly on the line go into both.
    Polygon polys[] = new Polygon[] {
        new Polygon(), new Polygon()};

    // Flatness 1.0 makes the iterator emit only move, line and close segments, so for move and
    // line the point is in c[0] and c[1].
    PathIterator pi = shape.getPathIterator(null, 1.0);

    //from 0 to 5
    float[] c = (float[])coordsCacheB.get();
    if(c == null) {
      coordsCacheB.set(new float[]{0f,0f,0f,0f,0f,0f});
      c = (float[])coordsCacheB.get();
    }

    int lastSi = 0;
    float lastY = 0;
    float lastX = 0;
    float moveX = 0;
    float moveY = 0;

    while(pi.isDone() == false) {
      int type = pi.currentSegment(c);
      float x = c[0];
      float y = c[1];
      // A close segment writes no coordinates, so the buffer still holds the previous point. The
      // subpath's move point is used instead, so that the closing edge is tested too.
      if(type == PathIterator.SEG_CLOSE) {
        x = moveX;
        y = moveY;
      } else if(type == PathIterator.SEG_MOVETO) {
        moveX = x;
        moveY = y;
      }

      int si = line.pixelDeltaY(x, y);

      // A negative product means a crossing. lastSi starts at 0, so the first point never counts,
      // and a point lying on the line never counts as a crossing from either side.
      if(si * lastSi < 0) { // points are on different side of the line.
        Point2D isect = null;
        // LinearEquation throws for a vertical segment, so the crossing is instead taken at the
        // line's y for that x.
        if(x == lastX) {
          // Intersect of vertical segment.       
          isect = new Point2D.Double(x, line.evaluateY(x));

        } else {
          // Intersect with negative or positive slope.
          LinearEquation segLine = new LinearEquation(x, y, lastX, lastY);
          // Found by equating the two lines. For the line y=0 and a segment from (4,2) back to
          // (0,-2), segLine has slope 1 and intercept -2, which gives knownX = (-2-0)/(0-1) = 2
          // and knownY = 0.
          double knownX = (segLine.intercept - line.intercept) / (line.slope - segLine.slope);
          double knownY = line.evaluateY(knownX);
          isect = new Point2D.Double(knownX, knownY);
        }

        // The crossing point closes the run on the side just left and opens the run on the new
        // side, and the current point then follows on its own side.
        if(si > 0) { //Point is above the line
          polys[1].addPoint(
            (int)Math.round(isect.getX()),
            (int)Math.round(isect.getY()));
          polys[0].addPoint(
            (int)Math.round(isect.getX()),
            (int)Math.round(isect.getY()));
          polys[0].addPoint(Math.round(x), Math.round(y));
        } else {
          polys[0].addPoint(
            (int)Math.round(isect.getX()),
            (int)Math.round(isect.getY()));
          polys[1].addPoint(
            (int)Math.round(isect.getX()),
            (int)Math.round(isect.getY()));
          polys[1].addPoint(Math.round(x), Math.round(y));
        }

      } else { // point is on either above or below the point

        if(si > 0) {
          polys[0].addPoint(Math.round(x), Math.round(y));
        } else if(si < 0) {
          polys[1].addPoint(Math.round(x), Math.round(y));
        } else {
          // If it is on the line.
          polys[0].addPoint(Math.round(x), Math.round(y));
          polys[1].addPoint(Math.round(x), Math.round(y));
        }
      }

      pi.next();
      // The current point and side become the previous ones for the next segment's crossing test.
      lastX = x;
      lastY = y;
      lastSi = si;
    }
    
    // A Polygon joins its last point to its first, so each side forms a closed outline.
    return new java.awt.Shape[] {polys[0], polys[1]};
  }
  /**
   * A buffer kept apart from coordsCache and read only by splitByLine.
   */
  private static ThreadLocal coordsCacheB = new ThreadLocal();

  private static ThreadLocal intCache = new ThreadLocal();
  private static ThreadLocal floatCache = new ThreadLocal();

}
