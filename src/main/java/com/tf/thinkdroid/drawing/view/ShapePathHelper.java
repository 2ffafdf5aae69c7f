/*
 * Turns a drawing shape's geometry into a path sized to a target rectangle, returned as an Android
 * Path or a java.awt GeneralPath. getShapePath picks one of three sources: a WordArt text outline,
 * the AutoShape's ShapePath chosen by a type code from 0 to 3, or a plain rectangle from
 * createRectPath. ShapePath geometry built in res coordinates is mapped into units through
 * CoordinateSpace. Intermediate GeneralPaths go to GeometryUtil.release once they have been
 * converted.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.tf.common.util.GeometryUtil;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.GeoTextFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapePath;
import com.tf.drawing.util.ShapeTypes;
import com.tf.thinkdroid.drawing.util.PathUtils;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.awt.geom.GeneralPath;

/**
 * Path related methods for the view of the drawing shapes.
 */
public final class ShapePathHelper {
    /**
     * Creates the path of a shape.
     * @param shape the shape.
     * @param type the geometry type.
     * @param res the coordinate bounds of the shape path.
     * @param units the coordinate units.
     * @return the constructed path.
     */
    public static Path getShapePath(
            IShape shape,int type, Rectangle res, Rectangle2D units) {
        
        // Stays null for a type that the chosen branch does not handle, so callers receive null.
        Path result = null;
        
        if(ShapeTypes.isWordArtType(shape.getShapeType())) {
            float units_width = (float)units.getWidth();
            float units_height = (float)units.getHeight();
            
            switch (type) {
            // Types 0 and 1 both produce the text outline; any other type leaves the result null.
            case 0:
            case 1: {
                GeoTextFormat geoFormat = 
                    shape.getGeoTextFormat();
                // The text comes from textLinkKey and the size from textScaleKey. A null text
                // throws NullPointerException at length().
                String text = (String)geoFormat.getObjectProperty(
                        GeoTextFormat.textLinkKey);
                float fontSize =
                    (float)geoFormat.getDoubleProperty(
                            GeoTextFormat.textScaleKey);
                int length = text.length();
                result = new Path();
                Paint paint = new Paint();
                paint.setTextSize(fontSize);
                // Lays out the text with its baseline at y = fontSize, then measures the outline's
                // bounds.
                paint.getTextPath(text, 0, length, 0, fontSize, result);
                RectF bounds = new RectF();
                result.computeBounds(bounds, false);
                
                // Moves the outline so its bounding box starts at 0,0; otherwise the scale below
                // would also scale the offset.
                Matrix matrix = new Matrix();
                matrix.setTranslate(-bounds.left, -bounds.top);
                result.transform(matrix);
                
                float path_width = bounds.width();
                float path_height = bounds.height();
                
                // Stretches the box to fill units, with separate factors for each axis. Example:
                // bounds of 50 by 40 into units of 200 by 100 gives factors 4 and 2.5. Zero-size
                // bounds make the division infinite or NaN.
                matrix = new Matrix();
                matrix.setScale(
                        units_width / path_width, units_height / path_height);
                result.transform(matrix);
                break;
                
            }
            
            default:
                // do not support
            }
            
        } else if(shape instanceof AutoShape) {

            AutoShape autoShape = (AutoShape)shape;
            
            ShapePath path = autoShape.getPath();
            
            if(path != null) {
                // convert path
                java.awt.geom.GeneralPath src = null;

                // 0 builds the fill path, 1 the combined path, 2 the closed path and 3 the open
                // path. Any other value leaves src null, and the method then returns null.
                switch(type) {
                case 0: {
                    src = path.getFillPath(autoShape, res);
                    break;
                }
                case 1: {
                    src = path.getCombinedPath(autoShape, res);
                    break;
                }
                case 2: {
                    src = path.getClosedPath(autoShape, res);
                    break;
                }
                case 3: {
                    src = path.getOpenPath(autoShape, res);
                    break;
                }
                }

                // CoordinateSpace maps src from res coordinates onto the units rectangle.
                if(src != null) {
                    // map the source path into the target units.
                    java.awt.geom.GeneralPath dest = null;
                    CoordinateSpace space = new CoordinateSpace(res);
                    dest = space.transformPath(src, units);
                    // Each GeneralPath is released as soon as the next form has been built from
                    // it.
                    GeometryUtil.release(src);

                    result = PathUtils.toPath(dest);
                    GeometryUtil.release(dest);
                }
            } else {
                // An AutoShape without a ShapePath falls back to a closed rectangle of the units
                // size for every type. createRectPath, by contrast, builds one only for types 0
                // and 1.
                result = new Path();
                result.moveTo(0, 0);
                result.lineTo((float)units.getWidth(), 0);
                result.lineTo((float)units.getWidth(), (float)units.getHeight());
                result.lineTo(0, (float)units.getHeight());
                result.close();
            }
        } else {
            // Shapes that are neither WordArt nor AutoShape get createRectPath's rectangle sized
            // to units.
            float units_width = (float)units.getWidth();
            float units_height = (float)units.getHeight();
            result = createRectPath(type, units_width, units_height);
        }
        
        return result;
    }

    /**
     * Uses the same type selection and res-to-units mapping as getShapePath, but has no WordArt
     * branch and returns the GeneralPath without converting or releasing it. A shape that is not
     * an AutoShape makes the cast throw ClassCastException.
     */
    public static java.awt.geom.GeneralPath getShapeGeometry(
            IShape shape,int type, Rectangle res, Rectangle2D units) {
        
        AutoShape autoShape = (AutoShape)shape;
        
        ShapePath path = autoShape.getPath();
        
        java.awt.geom.GeneralPath result = null;
                
        if(path != null) {
            java.awt.geom.GeneralPath src = null;

            switch(type) {
            case 0: {
                src = path.getFillPath(shape, res);
                break;
            }
            case 1: {
                src = path.getCombinedPath(shape, res);
                break;
            }
            case 2: {
                src = path.getClosedPath(shape, res);
                break;
            }
            case 3: {
                src = path.getOpenPath(shape, res);
                break;
            }
            }

            if(src != null) {
                CoordinateSpace space = new CoordinateSpace(res);
                result = space.transformPath(src, units);
                GeometryUtil.release(src);
            }
        } else {
            // The units size is truncated to int here, so a width of 10.9 becomes 10.
            Rectangle rect = new Rectangle(0, 0, (int)units.getWidth(), (int)units.getHeight());
            result = GeometryUtil.toPath(rect);
        }
        
        return result;
    }
            
            
            
    /**
     * Builds a closed rectangle from 0,0 to the given size for types 0 and 1; any other type
     * returns null.
     */
    public static Path createRectPath(
            int type, float units_width, float units_height) {
        Path result = null;
        switch(type) {
        case 0:
        case 1: {
            result = new Path();
            result.moveTo(0, 0);
            result.lineTo(units_width, 0);
            result.lineTo(units_width, units_height);
            result.lineTo(0, units_height);
            result.close();
        }}
        
        return result;
    }
}
