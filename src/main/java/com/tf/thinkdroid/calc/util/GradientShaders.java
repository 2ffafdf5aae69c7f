/*
 * Paints a gradient fill style into a rectangle on an Android canvas, or returns it as a shader.
 * createGradientShader reads colors and stops from the style's items. For an absolute style it
 * returns a LinearGradient from createAngleGradient and leaves the canvas alone; otherwise it
 * draws the fill itself and returns null. The centered case goes through fillPathWithGradient,
 * which cuts the rectangle into triangles around its center and has fillTriangleGradient paint
 * each one. The four corner cases split the rectangle along a diagonal and paint each half with
 * its own edge gradient over an angle-gradient base.
 */
package com.tf.thinkdroid.calc.util;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Shader;

import com.tf.cvcalc.doc.CalcBook;
import com.tf.drawing.util.LinearEquation;
import com.tf.drawing.util.PathGeometry;
import com.tf.spreadsheet.doc.format.FormatStyle;
import com.tf.spreadsheet.doc.format.KeyValue;
import com.tf.thinkdroid.drawing.util.PathUtils;
import com.tf.thinkdroid.drawing.view.ShapePaints;

import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.Shape;

/**
 * Creates gradient shaders and paints gradient fills.
 */
public final class GradientShaders {
  
  /**
   * Per-thread six-double buffer that fillPathWithGradient reuses for PathIterator.currentSegment;
   * six is the most coordinates one segment can write.
   */
  public static ThreadLocal scratchCoords = new ThreadLocal();

  /**
   * Creates the gradient shader.
   * @param book the book used to resolve the colors
   * @param canvas the canvas to paint on
   * @param style the gradient fill style
   * @param x the left of the area
   * @param y the top of the area
   * @param width the width of the area
   * @param height the height of the area
   * @return the shader for an absolute gradient, otherwise null after the fill was painted on the canvas
   */
  public static Shader createGradientShader(CalcBook book, Canvas canvas, FormatStyle style, 
      int x, int y, int width, int height) 
  {
    Shader gradient = null;
    
    AffineTransform transform = new AffineTransform();
    Rectangle rect = new Rectangle(x, y, width, height);
    
    // Each item gives a stop (its value) and a color resolved against the book. The stops and
    // colors arrays have matching lengths, which LinearGradient requires. Android's LinearGradient
    // constructor throws when given fewer than two colors.
    int count = style.items.size();
    int[] colors = new int[count];
    float[] stops = new float[count];
    
    for (int i=0; i<count; i++) {
      KeyValue kv = (KeyValue) style.items.get(i);
      float key = (float) kv.value;
      
      stops[i] = key;
      colors[i] = kv.key.resolveIndex(book);
    }
    
    // Uses style.x as the angle with slanting on, so the diagonal angles 45, 135, 225 and 315 are
    // fitted to the rectangle. The transform is the identity, so the end points stay as computed.
    if (style.absolute) {
      gradient = createAngleGradient(style.x, colors, stops, rect, true, transform);
    }
    else {
      Rectangle bigRect = new Rectangle(rect);
      GeneralPath shape = new GeneralPath(bigRect);
      
      int _x = rect.x;
      int _y = rect.y;
      int _w = rect.width;
      int _h = rect.height;
      // The Android path duplicates the rectangle in shape; it is what gets drawn, while shape
      // only supplies the edges and the clip area.
      Path path = new Path();
      path.moveTo(_x, _y);
      path.lineTo(_x + _w, _y);
      path.lineTo(_x + _w, _y + _h);
      path.lineTo(_x, _y + _h);
      path.close();
      
      // Exact double comparison: only styles whose four values are all exactly 0.5 take the
      // center-outward fill.
      boolean linear = style.rotation == 0.5 && style.scaleY == 0.5 && style.y == 0.5 && style.scaleX == 0.5;
      if (linear) {
        fillPathWithGradient(canvas, shape, path, colors, stops, rect, transform);
      }
      else {
        double angle = -1;
        
        Area clipArea = new Area(shape);
        Rectangle bounds = shape.getBounds();
        float rectX1 = (float)rect.x;
        float rectY1 = (float)rect.y;
        float rectX2 = (float)rect.width;
        float rectY2 = (float)rect.height;
        
        // Truncation to int maps a value such as 0.9 to 0 and 1.0 to 1. The four truncated values
        // select one of the corner cases below.
        int rotation = (int)style.rotation;
        int sx = (int)style.y;
        int sy = (int)style.scaleX;
        int s = (int)style.scaleY;
        
        boolean rotate180 = rotation == 1 && sx == 1 && sy == 1 && s == 1 ;
        boolean rotate270 = rotation == 1 && sx == 0 && sy == 0 && s == 1;
        boolean rotate0 = rotation == 0 && sx == 0 && sy == 0 && s == 0;
        boolean rotate90 = rotation == 0 && sx == 1 && sy == 1 && s == 0;
        
        boolean rotate = (rotate180 || rotate270 || rotate0 || rotate90);
        // Any other combination falls back to the same center-outward fill as the linear case,
        // using the rectangle itself as the outline.
        if (!rotate) {
          fillPathWithGradient(canvas, rect, path, colors, stops, rect, transform);
          return null;
        }
        
        float x1, y1, x2, y2;
        // The first gradient runs along one edge leaving the start corner: bottom-right going left
        // (225), bottom-left going right (315), top-left going down (45), or top-right going down
        // (135).
        if (rotate180) {
          angle = 225;
          x1 = rectX1 + rectX2;
          y1 = rectY1 + rectY2;
          x2 = rectX1;
          y2 = rectY1 + rectY2;
        }
        else if (rotate270) {
          angle = 315;
          x1 = rectX1;
          y1 = rectY1 + rectY2;
          x2 = rectX1 + rectX2;
          y2 = rectY1 + rectY2;
        }
        else if (rotate0) {
          angle = 45;
          x1 = rectX1;
          y1 = rectY1;
          x2 = rectX1;
          y2 = rectY1 + rectY2;
        }
        else {
          angle = 135;
          x1 = rectX1 + rectX2;
          y1 = rectY1;
          x2 = rectX1 + rectX2;
          y2 = rectY1 + rectY2;
        }
        
        Point2D.Float p1 = new Point2D.Float(x1, y1);
        Point2D.Float p2 = new Point2D.Float(x2, y2);
        Point2D mp1 = transformPointIf(p1, transform, true);
        Point2D mp2 = transformPointIf(p2, transform, true);

        LinearGradient firstGradient;
        // The constructor sits inside the try so that a throw, for example from too few colors,
        // makes the method return null without drawing anything.
        try {
          firstGradient = new LinearGradient((float)mp1.getX(), (float)mp1.getY(),
              (float)mp2.getX(), (float)mp2.getY(), colors, stops, Shader.TileMode.REPEAT);
          // The points are reused for the second gradient, which runs along the other edge leaving
          // the same corner. For example, rotate0 goes from top-left to top-right.
          if (rotate180) {
            x1 = rectX1 + rectX2;
            y1 = rectY1 + rectY2;
            x2 = rectX1 + rectX2;
            y2 = rectY1;
          }
          else if (rotate270) {
            x1 = rectX1;
            y1 = rectY1 + rectY2;
            x2 = rectX1;
            y2 = rectY1;
          }
          else if (rotate0) {
            x1 = rectX1;
            y1 = rectY1;
            x2 = rectX1 + rectX2;
            y2 = rectY1;
          }
          else if (rotate90) {
            x1 = rectX1 + rectX2;
            y1 = rectY1;
            x2 = rectX1;
            y2 = rectY1;
          }
          
        } catch (Throwable e) {
          e.printStackTrace();
          return null;
        }
        
        p1 = new Point2D.Float(x1, y1);
        p2 = new Point2D.Float(x2, y2);
        mp1 = transformPointIf(p1, transform, true);
        mp2 = transformPointIf(p2, transform, true);
        
        LinearGradient secondGradient;
        try {
          secondGradient = new LinearGradient((float)mp1.getX(), (float)mp1.getY(),
              (float)mp2.getX(), (float)mp2.getY(), colors, stops, Shader.TileMode.REPEAT);
        } catch (Throwable e) {
          return null;
        }
        
        // the diagonal that splits the area into two triangles
        Point2D.Float m1 = null; 
        Point2D.Float m2 = null;
        
        // The chosen diagonal always passes through the start corner. For 225 and 45 it runs from
        // top-left to bottom-right; for 315 and 135 it runs from top-right to bottom-left.
        if(rotate180 || rotate0) {
          m1 = new Point2D.Float(rectX1, rectY1);
          m2 = new Point2D.Float((float) ((double) rect.x + rect.width), (float) ((double) rect.y + rect.height));
        }
        else if(rotate270 || rotate90) {
          m1 = new Point2D.Float((float) ((double) rect.x + rect.width), rectY1);
          m2 = new Point2D.Float(rectX1, (float) ((double) rect.y + rect.height));
        }
        
        new Point2D.Float((float) (rect.x + rect.width / 2.0), rectY1);
        
        // The two pieces returned by splitByLine are each intersected with the full shape's area,
        // so neither half reaches outside the rectangle.
        Shape[] shapes = PathGeometry.splitByLine(bounds, new LinearEquation(m1, m2));
        Area firstArea = new Area(shapes[0]);
        Area secondArea = new Area(shapes[1]);
        
        firstArea.intersect(clipArea);
        secondArea.intersect(clipArea);
 
        Paint paint = ShapePaints.createPaint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        
        Path path1 = PathUtils.toPathFromIterator(firstArea.getPathIterator(null));
        Path path2 = PathUtils.toPathFromIterator(secondArea.getPathIterator(null));
        
        int save = canvas.save();
        // angle is always 225, 315, 45 or 135 by this point, so this base fill covering the whole
        // outline always runs. It is drawn before any clip, and the two halves then paint over it.
        if (angle != -1) {
          Path border = PathUtils.toPathFromIterator(shape.getPathIterator(null));
          paint.setShader(GradientShaders.createAngleGradient(angle, colors, stops, rect, 
              false, transform));
          canvas.drawPath(border, paint);
        }
        
        // Both the clip and the draw are undone by restoreToCount, so the second half starts from
        // the caller's clip rather than from this triangle.
        canvas.clipPath(path1, Region.Op.INTERSECT);
        paint.setShader(firstGradient);
        canvas.drawPath(path1, paint);
        canvas.restoreToCount(save);
        
        save = canvas.save();
        canvas.clipPath(path2, Region.Op.INTERSECT);
        paint.setShader(secondGradient);
        canvas.drawPath(path2, paint);
        canvas.restoreToCount(save);
      }
    }
    
    return gradient;
  }
  
  /**
   * With ltr true the point comes back unchanged. Every call in this class passes true, so the
   * transform is never applied there. Otherwise the point is inverse-mapped, or returned as is if
   * the transform cannot be inverted.
   */
  private static Point2D transformPointIf(Point2D p, AffineTransform trasform, boolean ltr) {
    if (ltr || trasform == null) {
      return p;
    }
    
    try {
      return trasform.inverseTransform(p, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return p;
  }  
  
  /**
   * Walks the outline of shape and paints one triangle per edge. Each triangle's apex is the
   * center of rect, and all triangles draw the same path clipped to their own area.
   */
  private static void fillPathWithGradient(Canvas canvas, 
                                              Shape shape, Path path,
                                              int[] colors, float[] stops, 
                                              Rectangle rect,
                                              AffineTransform transform) {
    
    
    Point2D.Double moveTo = new Point2D.Double(0, 0);
    Point2D.Double moveFrom = new Point2D.Double(0, 0);
    Point2D.Double lineTo = new Point2D.Double(0, 0);
    
    // Get an array for the coords
    double[] coords = (double[]) scratchCoords.get();
    // The first call on a thread allocates the buffer; later calls on that thread reuse it.
    if (coords == null) {
      coords = new double[] {
          0.0, 0.0, 0.0, 0.0, 0.0, 0.0
      };
      scratchCoords.set(coords);
      coords = (double[]) scratchCoords.get();
    }
      
    PathIterator iterator = shape.getPathIterator(null);

    // each edge of the outline forms a triangle with the center of the area
    while (!iterator.isDone()) {
      switch (iterator.currentSegment(coords)) {
        // Segment types follow the PathIterator constants: 0 is SEG_MOVETO, 1 is SEG_LINETO and 4
        // is SEG_CLOSE. Quad and cubic segments are ignored, so curved outlines get no triangles
        // for them.
        case 0:
          moveTo.setLocation(coords[0], coords[1]);
          moveFrom.setLocation(coords[0], coords[1]);
          break;
        case 1:
          lineTo.setLocation(coords[0], coords[1]);
          fillTriangleGradient(canvas, path, moveFrom, lineTo, colors, stops, rect);
          break;
        // The closing edge runs from the last point back to the subpath start kept in moveTo.
        case 4:
          fillTriangleGradient(canvas, path, moveFrom, moveTo, colors, stops, rect);
          break;
        default:
          break;
      }
      // After every segment the edge start advances to the point just read. SEG_CLOSE writes no
      // coordinates, so the buffer keeps the previous segment's values.
      moveFrom.setLocation(coords[0], coords[1]);
      iterator.next();
    }
  }
  
  /**
   * Paints the part of the rectangle inside the triangle (center, p1, p2). The gradient runs from
   * the center to the nearest point on the edge p1–p2, so the first stop sits at the center and
   * the colors band parallel to that edge.
   */
  private static void fillTriangleGradient(Canvas canvas, Path path, 
      Point2D.Double p1, Point2D.Double p2, int[] colors, float[] stops, Rectangle rect) {

    // The triangle is limited to the current clip bounds, or to rect when there are none.
    Rect clipBounds = canvas.getClipBounds();
    
    Area b1;
    
    if(clipBounds == null) {
      b1 = new Area(rect);  
    }
    else {
      b1 = new Area(new Rectangle2D.Float((float)clipBounds.left, (float)clipBounds.top, (float)clipBounds.width(), (float)clipBounds.height()));  
    }

    double x = rect.x;
    double y = rect.y;
    float width = (float)rect.width;
    float height = (float)rect.height;
   
    // The center is truncated to ints when used. For example, rect 0,0,101,51 gives a center of
    // 50.5, 25.5, which is used as 50, 25.
    Point2D pc = new Point2D.Double(x + width / 2, y + height / 2);

    Polygon poly = new Polygon();
    poly.addPoint((int)pc.getX(), (int)pc.getY());

    int x1 = (int)pc.getX();
    int y1 = (int)pc.getY();
    poly.addPoint((int)p1.x, (int)p1.y);
    poly.addPoint((int)p2.x, (int)p2.y);
    Area b2 = new Area(poly);

    b2.intersect(b1);

    double cx = (int)pc.getX();
    double cy = (int)pc.getY();
    double ax = (int)p1.x;
    double ay = (int)p1.y;
    double bx = (int)p2.x;
    double by = (int)p2.y;

    // foot of the perpendicular from the center onto the edge p1-p2
    int footX = (int)((cx * Math.pow(bx - ax, 2.0) + (cy * ((bx - ax) * (by - ay)) + (ax * by - ay * bx) * (by - ay)))
        / (Math.pow(by - ay, 2.0) + Math.pow(bx - ax, 2.0)));
    int footY = (int)((cx * ((bx - ax) * (by - ay)) - (ax * by - ay * bx) * (bx - ax) + cy * Math.pow(by - ay, 2.0))
        / (Math.pow(bx - ax, 2.0) + Math.pow(by - ay, 2.0)));
    
    // Example for rect 0,0,100,50 and the top edge (0,0)–(100,0): the center is (50,25) and the
    // foot is (50,0), so the gradient runs straight up from the center.
    LinearGradient gradient = new LinearGradient(x1, y1, footX, footY, colors, stops, Shader.TileMode.REPEAT);

    Path curPath = PathUtils.toPathFromIterator(b2.getPathIterator(null));

    Paint paint = ShapePaints.createPaint();
    paint.setStyle(Paint.Style.FILL);
    
    int save = canvas.save();
    canvas.clipPath(curPath, Region.Op.INTERSECT);
    paint.setShader(gradient);
    
    // The whole path is drawn, but the clip keeps only this triangle's share of it.
    canvas.drawPath(path, paint);
    canvas.restoreToCount(save);
  }
    
    
  /**
   * Creates the angle gradient.
   * 
   * @param angle the angle of gradient
   * @param colors the gradient colors
   * @param stops the positions of the colors
   * @param bounds the bounds of pattern
   * @param slanting whether the diagonal angles are fitted to the bounds
   * @param transform the transform applied to the end points, may be null
   * @return the angle gradient
   */
  private static Shader createAngleGradient(double angle, int[] colors, float[] stops, Rectangle bounds,
      boolean slanting, AffineTransform transform) {
    
    // Maps the angle to a gradient axis. For the four slanting diagonal angles, the end point is
    // the start corner mirrored across a rectangle diagonal, so the axis is perpendicular to that
    // diagonal.
    float x1 = (float)bounds.x;
    float y1 = (float)bounds.y;
    float width = (float)bounds.width;
    float height = (float)bounds.height;

    float startX = 0;
    float startY = 0;
    float endX = 0;
    float endY = 0;
    
    float halfWidth = width / 2;
    float halfHeight = height / 2;
    
    float centerX = x1 + width / 2;
    float centerY = y1 + height / 2;
    
    boolean flipVertical = false;
    
    if (slanting == true) {      
      // These four angles swap the computed start and end points at the end of the method.
      flipVertical = angle == 0 || angle == 45 || angle == 90 || angle == 315;
      
      // The angle is truncated, so 45.7 takes the 45 case. Any angle not listed drops to the
      // general rotation below.
      switch ((int) angle) {
        case 0:
        case 180: {
          startX = centerX + halfWidth;
          startY = centerY + 0;
          endX = centerX + -halfWidth;
          endY = centerY + 0;
          
          break;
        }
        
        case 45:
        case 225: {
          float pivotX;
          float pivotY;
          double radian;
          
          // Example 45 on a 100x50 rectangle at 0,0: start (100,50), pivot (0,50), and a rotation
          // of twice -atan(0.5). The end is (60,-30), whose offset (-40,-80) from the start is
          // perpendicular to the diagonal (100,-50).
          if (halfWidth >= halfHeight) {
            radian = -Math.atan(halfHeight / halfWidth);
            pivotX = centerX + -halfWidth;
            pivotY = centerY + halfHeight;
            
          } else {
            radian = Math.atan(halfWidth / halfHeight);
            pivotX = centerX + halfWidth;
            pivotY = centerY + -halfHeight;
          }
          
          startX = centerX + halfWidth;
          startY = centerY + halfHeight;
          
          AffineTransform m = AffineTransform.getRotateInstance(radian * 2, pivotX, pivotY);        
          Point2D point = m.transform(new Point2D.Float(startX, startY), null);
          
          endX = (float)point.getX();
          endY = (float)point.getY();
          
          break;
          
        }
        
        case 90:
        case 270: {
          startX = centerX + 0;
          startY = centerY + halfHeight;
          endX = centerX + 0;
          endY = centerY + -halfHeight;
          
          break;
        }
        
        // The mirror is across the top-left to bottom-right diagonal. For a 100x50 rectangle at
        // 0,0, start (100,0) maps to end (60,80).
        case 135:
        case 315: {
          float pivotX;
          float pivotY;
          double radian;
          
          if (halfWidth >= halfHeight) {
            radian = Math.atan(halfHeight / halfWidth);
            pivotX = centerX + -halfWidth;
            pivotY = centerY + -halfHeight;
            
          } else {
            radian = -Math.atan2(halfWidth, halfHeight);
            pivotX = centerX + halfWidth;
            pivotY = centerY + halfHeight;
          }
          
          startX = centerX + halfWidth;
          startY = centerY + -halfHeight;
          
          AffineTransform m = AffineTransform.getRotateInstance(radian * 2, pivotX, pivotY);        
          Point2D point = m.transform(new Point2D.Float(startX, startY), null);
          
          endX = (float)point.getX();
          endY = (float)point.getY();
                
          break;
        }
        
        default: {
          slanting = false;
        }
      }
    }
    
    // The general case rotates the start corner about the center by twice the angle's offset into
    // its quarter. The end stays fixed at a corner.
    if (slanting == false) {
      double radian;
      
      // Angles 0–90 and 180–270 start from the bottom-left corner and end at bottom-right. Angles
      // 180–270 also set the flip.
      if((angle >= 0 && angle <= 90) || (angle>=180 && angle<=270)) {
        if(angle>=180 && angle<=270) {
          flipVertical = true;
          radian = Math.toRadians((angle - 180) * 2);
        }
        else {
          radian = Math.toRadians(2 * angle);
        }
        
        startX = centerX + -halfWidth;
        startY = centerY + halfHeight;
        
        endX = centerX + halfWidth;
        endY = centerY + halfHeight;
        
      } else {
        // Angles above 270 and below 360 flip. Angles from 90 to 180, negative angles and angles
        // of 360 or more rotate by 2·(angle−90).
        if(angle>270 && angle<360) {
          flipVertical = true;
          radian = Math.toRadians((angle - 270) * 2);
        }
        else {
          radian = Math.toRadians((angle - 90) * 2);
        }
        
        startX = centerX + -halfWidth;
        startY = centerY + -halfHeight;
        
        endX = centerX + -halfWidth;
        endY = centerY + halfHeight;
      }
      
      AffineTransform m = AffineTransform.getRotateInstance(radian, centerX, centerY);
       
      Point2D point = m.transform(new Point2D.Float(startX, startY), null);
          
      startX = (float)point.getX();
      startY = (float)point.getY();
    }
    
    Point2D.Float p1, p2;
    
    if (flipVertical) {
      p1 = new Point2D.Float(endX, endY);
      p2 = new Point2D.Float(startX, startY);
      
    } else {
      p1 = new Point2D.Float(startX, startY);
      p2 = new Point2D.Float(endX, endY);
    }
    // The transform is inverse-applied to both points; a null transform leaves them as they are.
    Point2D mp1 = transformPoint(p1, transform);
    Point2D mp2 = transformPoint(p2, transform);
    
    LinearGradient gradient = new LinearGradient((float)mp1.getX(), (float)mp1.getY(),
        (float)mp2.getX(), (float)mp2.getY(), colors, stops, Shader.TileMode.REPEAT);
    
    return gradient;
  }
  
  /**
   * Returns the inverse-mapped point, or p itself when transform is null or cannot be inverted.
   */
  private static Point2D transformPoint(Point2D p, AffineTransform transform) {
    if (transform == null) {
      return p;
    }
    
    try {
      return transform.inverseTransform(p, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    
    return p;
  }

}
