package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.tf.common.imageutil.ImageCheck;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;

/**
 * Helps drawing the outer shadow. 
 */
public final class OuterShadowDrawer {
    /**
     * Draws the outer shadow.
     * @param canvas the canvas to draw.
     * @param shape the shape to draw.
     * @param osFormat the format of the outer shadow to draw.
     * @param width the bounds width of the shape.
     * @param height the bounds height of the shape.
     * @param m the transformation matrix.
     * @param inner the path for the fill area.
     * @param outer the path for the outer line.
     * @param inter the path for the inner line.
     * @param effectScale the scale of the shadow effect.
     * @param imageCheck passed on to the line shadow paints.
     */
    public static void drawOuterShadow(
            Canvas canvas, IShape shape, OuterShadowFormat osFormat, 
            float width, float height, 
            Matrix m, Path inner, Path outer, Path inter,
            float effectScale, ImageCheck imageCheck) {
        
        // This single value is used both to gate the shadow and to set its alpha, so 0.5 gives an
        // alpha of 128.
        double sizeScaleFactor = 
            osFormat.getDoubleProperty(OuterShadowFormat.sizeScale);
        // Nothing is drawn when the scale is not positive or when all three paths are null.
        if(sizeScaleFactor > 0 && (inner != null || outer != null || inter != null)) {
            // calculate alpha scale
            int alpha = (int)Math.round(sizeScaleFactor * 255);
            
            // The shadow matrix needs the bounds after transformation, not the raw shape size.
            RectF bounds = new RectF(0, 0, width, height);
            m.mapRect(bounds);
            
            float left = bounds.left;
            float top = bounds.top;
            float w = bounds.width();
            float h = bounds.height();

            int hScale = osFormat.getIntProperty(
                    OuterShadowFormat.horizontalScale);
            
            // For horizontal scale values 1 and 5, a cropped accent layer is drawn under the
            // normal layer.
            if (hScale == 1 || hScale == 5) {
                drawShadowLayer(canvas, shape, 
                        osFormat, left, top, w, h, m, 
                        inner, outer, inter, 
                        alpha, true,
                        effectScale, imageCheck);
            }
            drawShadowLayer(canvas, shape, 
                    osFormat, left, top, w, h, m, 
                    inner, outer, inter, 
                    alpha, false,
                    effectScale, imageCheck);
        }
    }

    private static void drawShadowLayer(Canvas canvas, 
            IShape shape, OuterShadowFormat osFormat, 
            float left, float top, float width, float height, 
            Matrix m, Path inner, Path outer, Path interior,
            int alpha, boolean cropAccent,
            float effectScale,
            ImageCheck imageCheck) {
        
        // set to true if alpha paint
        boolean useLayer = inner != null && alpha < 255;
        
        int saveCount = canvas.save();
        Matrix sm = ShapeMatrixUtil.getShadowMatrix(
                osFormat, left, top, width, height, effectScale, cropAccent);
        // The shadow offset is applied outside the shape matrix, so it is measured in canvas
        // space.
        canvas.concat(sm);
        canvas.concat(m);
        
        if(useLayer) {
            canvas.saveLayerAlpha((RectF)null, alpha, 
                    Canvas.MATRIX_SAVE_FLAG |
                    Canvas.CLIP_SAVE_FLAG |
                    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                    Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                    Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        }
        
        if(inner != null) {
            Paint fillPaint = ShapePaints.createShadowPaint(
                    shape, osFormat, cropAccent);
            // apply alpha
            if(useLayer) {
                // The layer already carries the alpha, so the paint is made opaque to avoid
                // applying it twice.
                fillPaint.setAlpha(255);
            }

            canvas.drawPath(inner, fillPaint);
        }

        if(outer != null) {
            Paint linePaint = ShapePaints.createShadowPaint(
                    canvas, shape, osFormat, cropAccent, effectScale, imageCheck);
            if(useLayer) {
                // Inside the alpha layer the outline is drawn without its dash effect.
                linePaint.setPathEffect(null);
                linePaint.setAlpha(255);
            }
            LineFormat lineFormat = shape.getLineFormat();
            LineDrawingUtil.drawLine(canvas, lineFormat, outer, linePaint, true);
        }

        // This pops only the alpha layer, so the interior line below is drawn without the layer
        // alpha.
        if(useLayer) {
            canvas.restore();
        }

        if(interior != null) {
            Paint linePaint = ShapePaints.createShadowPaint(
                    canvas, shape, osFormat, cropAccent, effectScale, imageCheck);
            LineFormat lineFormat = shape.getLineFormat();
            // When an outer path exists, the interior path is drawn in the false mode.
            if(outer != null) {
                LineDrawingUtil.drawLine(canvas, lineFormat, interior, linePaint, false);
            }
            else {
                LineDrawingUtil.drawLine(canvas, lineFormat, interior, linePaint, true);
            }
        }

        canvas.restoreToCount(saveCount);
    }
}
