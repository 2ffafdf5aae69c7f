/*
 * Draws a shape's outer shadow by transforming the canvas and redrawing the shape's paths with
 * shadow paints. A 3×3 matrix built from the shadow format's properties is applied about an anchor
 * near the shape's center, followed by the shape's own matrix gm, before the fill, stroke and
 * outline paths are painted. A translucent fill shares one alpha layer with the stroke, and all
 * canvas state is rolled back through saveCount at the end. The canvas must also be a
 * TransitionCallback.
 */
package com.lordedor.android.pdf;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.tf.common.imageutil.ImageCheck;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.drawing.view.ShapePaints;

import java.awt.geom.GeneralPath;

final class ShadowRenderer {
    static void drawOuterShadow(Canvas canvas, IShape shape, OuterShadowFormat outerShadow, 
    		float left, float top, float width, float height, Matrix gm, GeneralPath fillPath, 
    		GeneralPath strokePath, GeneralPath outlinePath, int alpha, boolean rotWithShape, float strokeWidth, ImageCheck imageCheck) {
        int saveCount;
        boolean useLayer = null != fillPath && alpha < 255;
        
        saveCount = canvas.save();
        
        final Matrix matrix = new Matrix();
        final double translateX = outerShadow.getDoubleProperty(OuterShadowFormat.scaleX) * width;
        final double translateY = outerShadow.getDoubleProperty(OuterShadowFormat.scaleY) * height;
        // The anchor is the shape's center shifted by a fraction of its size; with left 10, width
        // 100 and a factor of 0.1, originX is 50 + 10 + 10 = 70.
        final float originX = (float) (width * .5f + left + translateX);
        final float originY = (float) (height * .5f + top + translateY);
        
        final float sx = (float) outerShadow.getDoubleProperty(OuterShadowFormat.skewX);
        final float kx = (float) outerShadow.getDoubleProperty(OuterShadowFormat.rotation);
        final float ky = (float) outerShadow.getDoubleProperty(OuterShadowFormat.skewY);
        final float sy = (float) outerShadow.getDoubleProperty(OuterShadowFormat.ratio);
        
        final float px = (float) outerShadow.getDoubleProperty(OuterShadowFormat.horizontalRatio);
        float py = (float) outerShadow.getDoubleProperty(OuterShadowFormat.verticalRatio);
        
        // Every negative value is replaced: below -0.0002 it becomes -0.0045, and from -0.0002 up
        // to but not including zero it becomes -0.0020; zero and positive values are kept.
        if (py < -0.0002f) {
        	py = -0.0045f;
        }else if (py < .0f) {
        	py = -0.0020f;
        }
        
        int offsetX = outerShadow.getIntProperty(OuterShadowFormat.offsetX);
        int offsetY = outerShadow.getIntProperty(OuterShadowFormat.offsetY);
        
        if (rotWithShape) {
        	// Setting 1 takes the offsets from two other properties, 5 mirrors them, and any other
        	// setting keeps them.
        	switch (outerShadow.getIntProperty(OuterShadowFormat.horizontalScale)) {
			case 1:
				offsetX = outerShadow.getIntProperty(OuterShadowFormat.blurRadius);
				offsetY = outerShadow.getIntProperty(OuterShadowFormat.rotationAngle);
				break;
			case 5:
				offsetX = -offsetX;
				offsetY = -offsetY;
				break;
			default:
				break;
			}
        }
        
        // Offsets are in EMU (914400 per inch).
        final float dpi = DisplayConfig.averageDpi;
        final float emuPerInch = 914400;
        // For example, an offset of 457200 EMU at 160 dpi gives 80 pixels.
        final float tx = offsetX * dpi / emuPerInch;
        final float ty = offsetY * dpi / emuPerInch;
        
		// The values follow Android's Matrix order: scale X, skew X, translate X, skew Y, scale Y,
		// translate Y, then the two perspective terms and 1.
		float[] m = new float[] { sx, kx, tx, ky, sy, ty, px, py, 1.0f };

		matrix.setValues(m);
		// Translating before and after applies the matrix about the anchor instead of the canvas
		// origin.
		matrix.preTranslate(-originX, -originY);
		matrix.postTranslate(originX, originY);

        canvas.concat(matrix);
        // gm is concatenated last, so it maps path coordinates first and the shadow matrix acts on
        // the result.
        canvas.concat(gm);
        
        if (useLayer) {
        	canvas.saveLayerAlpha(null, alpha, Canvas.ALL_SAVE_FLAG);
        }
        
        if (null != fillPath) {
            Paint paint = ShapePaints.createShadowPaint(shape, outerShadow, rotWithShape);
            if (useLayer) {
            	// Opaque inside the layer; the layer's alpha is applied once on restore, so the
            	// stroke over the fill does not darken the overlap.
            	paint.setAlpha(0xff);
            }
            ((TransitionCallback) canvas).drawTransformedPath(fillPath, paint);
        }
        
        if (null != strokePath) {
        	Paint paint = ShapePaints.createShadowPaint(canvas, shape, outerShadow, rotWithShape, strokeWidth, imageCheck);
        	if (useLayer) {
            	paint.setPathEffect(null);
            	paint.setAlpha(0xff);
            }
            LineDrawer.drawLineFormat(canvas, shape.getLineFormat(), strokePath, paint, true);
        }
        
        if (useLayer) {
        	// Pops only the alpha layer; the transform stays until restoreToCount.
        	canvas.restore();
        }
        if (null != outlinePath) {
        	Paint paint = ShapePaints.createShadowPaint(canvas, shape, outerShadow, rotWithShape, strokeWidth, imageCheck); 
        	LineFormat lineFormat = shape.getLineFormat();
			// When a stroke path exists, it is drawn again here through TransitionCallback instead
			// of the outline path, outside the layer.
			if(strokePath != null){
				LineDrawer.drawLineFormat(canvas, lineFormat, strokePath, paint, false);
			} else {
				LineDrawer.drawLineFormat(canvas, lineFormat, outlinePath, paint, true);
			}
		}
        canvas.restoreToCount(saveCount);
    }
}
