/*
 * Renders the first selected shape of the active sheet into a bitmap and writes it to a PNG file
 * for sharing; a second method marks every shape in a container as selected or unselected.
 * createShareImage first turns the shape's cell anchor into pixel bounds through the book view's
 * sheet layout. Embedded charts are then drawn through a chart view, and column filters or other
 * host-control data give no image. Ordinary shapes are drawn by a renderer on a canvas enlarged
 * for glow and reflection and capped at 720 pixels wide. For rotated shapes, computeRotatedBounds
 * sizes the bitmap to the rotated shape's bounding box.
 */
package com.tf.thinkdroid.calc.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CellAnchor;
import com.tf.cvcalc.doc.ColumnFilter;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.Duplicable;
import com.tf.cvcalc.doc.ShapeBounds;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.util.UnitConverter;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.view.CalcShapeViewFactory;
import com.tf.thinkdroid.calc.view.SheetLayout;
import com.tf.thinkdroid.calcchart.view.chart.ChartView;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.drawing.view.GroupShapeRenderer;
import com.tf.thinkdroid.drawing.view.ShapeDrawer;
import com.tf.thinkdroid.drawing.view.ShapeRenderer;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Creates share images of shapes and charts.
 */
public final class ShareImageUtil {
    
    /**
     * Set selected or not on ShapeContainer
     * 
     * @param flag true if set selected
     */
    public static void setShapesSelected(ShapeContainer container, boolean flag) {
        // A null container has nothing to change, so the method returns at once.
        if (container == null) {
            return;
        }
        int size = container.size();
        if (flag) {
            for (int i = 0; i < size; ++i) {
                IShape shape = container.getShapeByOrder(i);
                if (!shape.isSelected()) {
                    shape.setSelected(true);
                }
            }
        } else {
            // Shapes are copied into a list before any flag is cleared, so the clearing loop walks
            // that list and not the container's order while flags change.
            ArrayList<IShape> list = new ArrayList<IShape>(container.size());
            for (int i = 0; i < size; ++i) {
                list.add(container.getShapeByOrder(i));
            }
            for (IShape shape : list) {
                if (shape.isSelected()) {
                    shape.setSelected(false);
                }
            }
        }
    }
    
    /**
     * Create share image.
     * @return image file, or null if no image could be created
     */
    public static File createShareImage(CalcViewerActivity act, boolean isVisible) {
        // Only the shape at order 0 of the selection is rendered, so a selection must exist before
        // this is called.
        IShape shape = act.getShapeSelection().getShapeByOrder(0);
        ShapeCopyable bounds = shape.getBounds();        
        CVSheet sh = act.getDocument().getActiveSheet2();
                
        Rect size = new Rect();
        CellAnchor anchor = ((ShapeBounds) bounds).anchor;
        int startRow = anchor.firstRow;
        int startCol = anchor.firstCol;
        int endRow = anchor.lastRow;
        int endCol = anchor.lastCol;
        SheetLayout sl = act.getBookView().layout;
        
        // Left edge is the start column's x plus a fraction of its width; column offsets are in
        // 1/1024 units, hence the shift by 10, e.g. a 100-pixel column with offset 512 adds 50
        // pixels.
        int pos = sl.colToX(0, startCol);
        int colStartY = sl.rowToY(0, startRow);
        int startOffset = sl.colWidthAt(startCol, false);
        int endOffset = sl.rowHeightAt(startRow, false);
        size.left = (startOffset * anchor.firstColOffset >> 10) + pos;
        // Row offsets are in 1/256 units, hence the shift by 8, e.g. a 20-pixel row with offset
        // 128 adds 10 pixels.
        size.top = (endOffset * anchor.firstRowOffset >> 8) + colStartY;        
        
        // The same conversion is repeated for the end cell, reusing the variables for the right
        // and bottom edges.
        pos = sl.colToX(0, endCol);
        colStartY = sl.rowToY(0, endRow);
        startOffset = sl.colWidthAt(endCol, false);
        endOffset = sl.rowHeightAt(endRow, false);
        size.right = pos + (startOffset * anchor.lastColOffset >> 10);
        size.bottom = (endOffset * anchor.lastRowOffset >> 8) + colStartY;
        
        // A shape with zero width or zero height yields no image and null.
        if (size.right == size.left || size.bottom == size.top) {
            return null;
        }
        
        // Moves the bounds to the origin so right and bottom hold width and height, e.g. left 150
        // and right 400 give a width of 250.
        size.right -= size.left;
        size.bottom -= size.top;
        size.left = 0;
        size.top = 0;
        Bitmap bitmap = null;
        if (shape instanceof CVHostControlShape) {
            Duplicable duplicable = ((CVHostControlShape) shape).getShapeData();
            if (duplicable != null) {
                if (duplicable instanceof ColumnFilter) {
                    // Column filter controls produce no share image.
                    return null;
                } else if (duplicable instanceof ChartDocument) {
                    // create chart image
                    ChartDocument cd = (ChartDocument) duplicable;
                    Picture pic = new Picture();
                    ChartView cv = new ChartView(cd, sh, sh);
                    cv.refresh();
                    
                    int width = size.right - size.left;
                    int height = size.bottom - size.top;
                    bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    
                    // Besides the bitmap, the chart is also recorded into a Picture of the same
                    // size; the file is written from the bitmap.
                    cv.drawChart(pic.beginRecording(width, height), 0, 0, width, height);
                    pic.endRecording();
                    Canvas canvas = new Canvas(bitmap);
                    cv.drawChart(canvas, 0, 0, width, height);
                }
            }
        } else {
            // create shape image
            float widthExt = 0f;
            float heightExt = 0f;
            int width = size.right;
            int height = size.bottom;
            
            ReflectionFormat reflectionFormat = shape.getReflectionFormat();
            GlowFormat glowFormat = shape.getGlowFormat();
            
            // The glow radius goes from EMU to points to pixels; width and height grow by twice
            // the radius and the drawing rect's left and top move to minus the radius, e.g. radius
            // 5 on 100x40 gives 110x50 starting at (-5,-5).
            if (glowFormat != null && glowFormat.getBooleanProperty(GlowFormat.glowEnabledKey)) {
                float pixelGlowRadius = UnitConverter.pointsToPixelsExact(
                        UnitConverter.emuToPoints(glowFormat.getLongProperty(GlowFormat.glowSizeKey)));

                widthExt = 0 - pixelGlowRadius;
                heightExt = 0 - pixelGlowRadius;
                width += 2 * pixelGlowRadius;
                height += 2 * pixelGlowRadius;
            }
            
            // With reflection on, the height is doubled and the reflection distance, converted
            // from EMU to pixels, is added.
            if (reflectionFormat != null && reflectionFormat.getBooleanProperty(ReflectionFormat.booleanKeyA)) {
                height = height * 2 + (int) UnitConverter.pointsToPixelsExact(
                        UnitConverter.emuToPoints(reflectionFormat.getLongProperty(ReflectionFormat.longKeyB)));
            }
            
            // Widths over 720 pixels are set to 720 and the height is scaled by the same ratio
            // with integer math, e.g. 1440x300 becomes 720x150.
            int cutline = 720;
            if (width > cutline) {
                int ratio = height * cutline / width;
                height = ratio;
                width = cutline;
            }
            
            ShapeRenderer renderer = new CalcShapeViewFactory(null).createView(shape);
            Rect rect = new Rect((int)widthExt, (int)heightExt, width, height);
            double theta = shape.getRotation();
            if (theta != 0) {
                // The negated minimum corner becomes the drawing offset so corners rotated above
                // or left of the origin land inside the bitmap, e.g. 100x50 turned 90 degrees
                // gives bounds x 25..75, y -25..75, offsets (-25, 25) and a 50x100 bitmap.
                float[] rotatedBounds = computeRotatedBounds(rect, theta);
                float offsetX = -rotatedBounds[0];
                float offsetY = -rotatedBounds[1];
                int rotatedwidth = (int) (rotatedBounds[2] + offsetX);
                int rotatedheight = (int) (rotatedBounds[3] + offsetY);
                bitmap = Bitmap.createBitmap(rotatedwidth, rotatedheight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                if (renderer instanceof ShapeDrawer) {
                    RectF destRect = new RectF(rect);
                    ((ShapeDrawer) renderer).drawShape(canvas, rect, destRect, offsetX, offsetY, 1);
                } else if (renderer instanceof GroupShapeRenderer) {
                    RectF destRect = new RectF(rect);
                    ((GroupShapeRenderer) renderer).drawChildren(canvas, rect, destRect, offsetX, offsetY, 1);
                } else {
                    // Renderers other than ShapeDrawer and GroupShapeRenderer draw nothing here,
                    // and the blank bitmap still goes on to be written.
                    TFLog.debug(TFLog.Category.SHOW, "No Supporting rendering rotated shape(chart, table)");
                }
            } else {
                // Unrotated shapes are drawn into the rect on a bitmap of the possibly capped
                // size.
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                renderer.draw(canvas, rect);
            }
        }
        
        File file = null;
        if (bitmap != null) {
            FileOutputStream fileOut = null;
            try {
                // The file name uses the current time in milliseconds, inside an image folder
                // under the provider files path; the folder is ensured only when the file does not
                // yet exist.
                long time = System.currentTimeMillis();
                String path = "image" + File.separator;
                String actualPath = FileUtils.getProviderFilesPath(act) + path;
                String fileName = "calc_share_png_" + time + ".png";
                file = new File(actualPath + fileName);
                
                if (!file.exists()) {
                    FileUtils.ensureDirectory(actualPath);
                    file.createNewFile();
                }
                
                fileOut = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOut);
            } catch (FileNotFoundException e) {
                // Any of these failures makes the method return null.
                file = null;
            } catch (IOException e) {
                file = null;
            } catch (NullPointerException e) {
                file = null;
            } finally {
                // The stream is closed and the bitmap recycled on every path, so the bitmap cannot
                // be used after this method returns.
                if (fileOut != null) {
                    try {
                        fileOut.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
        }
        
        return file;        
    }

    /**
     * Returns the bounding box containing the rotated rectangle.
     */
    private static float[] computeRotatedBounds(Rect rect, double theta) {
        // Corner points of the rectangle.
        float[] rectArray = new float[] { 0, 0, rect.width(), 0, rect.width(),
                rect.height(), 0, rect.height() };
        // Corners are taken relative to the origin, so the result is in the rect's own coordinates
        // and excludes its left and top.
        float[] bounds = new float[8];
        
        // Calculate the transform matrix.
        
        Matrix transform = new Matrix();
        // Matrix rotation uses degrees and turns about the rectangle's centre.
        transform.postRotate((float)theta, rect.width() * 0.5f, rect.height() * 0.5f);

        transform.mapPoints(bounds, rectArray);
        
        // Calculate the bounding box containing the rotated rectangle.
        float xmin = + Float.MAX_VALUE;
        float ymin = + Float.MAX_VALUE;
        float xmax = Float.MIN_VALUE;
        float ymax = Float.MIN_VALUE;
        
        // Even indices of the mapped array hold x values and odd indices hold y values, four
        // corners in all; the result is ordered xmin, ymin, xmax, ymax.
        for (int i = 0; i < 8; i += 2) {
            if (bounds[i] < xmin) {
                xmin = bounds[i];
            }
            if (xmax < bounds[i]) {
                xmax = bounds[i];
            }
            if (bounds[i+1] < ymin) {
                ymin = bounds[i+1];
            }
            if (ymax < bounds[i+1]) {
                ymax = bounds[i+1];
            }
        }
        
        return new float[] { xmin, ymin, xmax, ymax };
    }
}
