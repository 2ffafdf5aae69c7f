/*
 * Draws a line's path on an Android Canvas, including compound lines made of two or three parallel
 * strokes. drawLineFormat reads the line's arrowhead and compound settings, wraps drawing in an
 * alpha layer when the paint is translucent, and passes lines with no arrowhead at either end to
 * drawStyledPath. With useNativeAPI false the canvas must also be a TransitionCallback, which
 * draws the path itself.
 */
package com.lordedor.android.pdf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;

import com.tf.drawing.LineFormat;
import com.tf.thinkdroid.drawing.util.PathUtils;

import java.awt.geom.GeneralPath;

final class LineDrawer {
    /**
     * Compound values 1 to 3 draw the same double line, 4 a triple line, and any other value a
     * plain stroke. With thickness 9, for 1 to 3 a 9-wide stroke XORed with a 3-wide one leaves
     * two 3-wide bands around a 3-wide gap; for 4, XOR with 6 and then 3 leaves 1.5-wide outer
     * bands and a 3-wide center band, with 1.5-wide gaps. This relies on an opaque paint, which
     * drawLineFormat supplies.
     */
    static void drawStyledPath(Canvas canvas, Paint paint, int compound, GeneralPath transformedPath, float thickness) {
        Xfermode xfermode = paint.getXfermode();
        Path path = PathUtils.toPath(transformedPath);
        float left, top;
        Bitmap tmpBit;
        Canvas tmpCanvas;
        switch (compound) {
            case 1:
            case 2:
            case 3:
                // Draw the full stroke, then cut out the middle with XOR.
                RectF bounds = new RectF();
                path.computeBounds(bounds, true);
                // The bitmap is the path's bounds grown by one stroke width, half for each side,
                // truncated to whole pixels.
                tmpBit = Bitmap.createBitmap((int) (bounds.width() + thickness), (int) (bounds.height() + thickness), Bitmap.Config.ARGB_8888);
                tmpCanvas = new Canvas(tmpBit);
                left = thickness / 2.0F;
                top = thickness / 2.0F;
                // This half-stroke shift is undone by the -left and -top offset when the bitmap is
                // drawn back onto canvas.
                tmpCanvas.translate(left, top);

                paint.setStrokeWidth(thickness);
                tmpCanvas.drawPath(path, paint);
                // Under XOR, a second opaque stroke clears the pixels the first one covered; the
                // mode stays on the paint until the end of the method.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));

                paint.setStrokeWidth(thickness / 3);
                tmpCanvas.drawPath(path, paint);
                // A null paint copies the bitmap with default blending, so XOR only acts inside
                // the bitmap.
                canvas.drawBitmap(tmpBit, bounds.left - left, bounds.top - top, null);
                break;
            case 4:
                bounds = new RectF();
                path.computeBounds(bounds, true);
                tmpBit = Bitmap.createBitmap((int) (bounds.width() + thickness), (int) (bounds.height() + thickness), Bitmap.Config.ARGB_8888);
                tmpCanvas = new Canvas(tmpBit);
                left = thickness / 2.0F;
                top = thickness / 2.0F;
                tmpCanvas.translate(left, top);

                paint.setStrokeWidth(thickness);
                tmpCanvas.drawPath(path, paint);

                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.XOR));
                paint.setStrokeWidth(2 * thickness / 3);
                tmpCanvas.drawPath(path, paint);

                paint.setStrokeWidth(thickness / 3);
                tmpCanvas.drawPath(path, paint);
                canvas.drawBitmap(tmpBit, bounds.left - left, bounds.top - top, null);
                break;
            default:
                canvas.drawPath(path, paint);
                break;
        }
        // Only the transfer mode is restored; the stroke width stays at the last value set, such
        // as thickness / 3.
        paint.setXfermode(xfermode);
    }

    /**
     * All seven properties are read before the null check, so lineFormat must be non-null even
     * when nothing gets drawn.
     */
    static void drawLineFormat(Canvas canvas, LineFormat lineFormat, GeneralPath mLinePath, Paint mLinePaint, boolean useNativeAPI) {
        if (useNativeAPI) {
            int mBeginStyle = lineFormat.getIntProperty(LineFormat.startArrowType);
            int mBeginArrowWidthType = lineFormat.getIntProperty(LineFormat.startArrowWidth);
            int mBeginArrowLengthType = lineFormat.getIntProperty(LineFormat.startArrowLength);
            int mEndStyleType = lineFormat.getIntProperty(LineFormat.endArrowType);
            int mEndArrowWidthType = lineFormat.getIntProperty(LineFormat.endArrowWidth);
            int mEndArrowLengthType = lineFormat.getIntProperty(LineFormat.endArrowLength);
            int mCompound = lineFormat.getIntProperty(LineFormat.compoundStyle);

            if (canvas == null || mLinePath == null || mLinePaint == null) {
                return;
            }

            RectF canvasBounds = new RectF(canvas.getClipBounds());
            int canvaAlpha = mLinePaint.getAlpha();
            int sc = -1;
            // A translucent paint's alpha is applied once through a layer while the strokes inside
            // are drawn opaque, so overlapping or XORed strokes show no uneven alpha.
            if (canvaAlpha != 255) {
                sc = canvas.saveLayerAlpha(canvasBounds, canvaAlpha, Canvas.ALL_SAVE_FLAG);
            }

            // Works on a copy, so the caller's paint keeps its alpha and stroke width.
            Paint paint = new Paint(mLinePaint);
            paint.setAlpha(255);

            LineEndStyle sBeginStyle = LineEndStyle.findByType(mBeginStyle);
            LineEndStyle sEndStyle = LineEndStyle.findByType(mEndStyleType);
            float thickness = paint.getStrokeWidth();
            // Only lines without arrowheads are drawn here.
            if (!LineEndStyle.NONE.equals(sBeginStyle) || !LineEndStyle.NONE.equals(sEndStyle) ) {

            } else {
                drawStyledPath(canvas, paint, mCompound, mLinePath, thickness);
            }
            if (canvaAlpha != 255) {
                // Pops the alpha layer and any saves made after it.
                canvas.restoreToCount(sc);
            }


        } else {
            ((TransitionCallback) canvas).drawTransformedPath(mLinePath, mLinePaint);
        }
    }

}
