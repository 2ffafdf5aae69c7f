/*
 * Draws one vector path onto a RenderContext: the path is scaled and offset into device pixels,
 * clipped by the rect and clip paths, then filled and/or stroked with the object's color and
 * style. When the object has children they act as a mask: renderWithMask draws them offscreen,
 * draws the path into a second offscreen, turns the children's green channel into the path's alpha
 * and composites the result. The context's paint, matrix and path are shared by every object drawn
 * through it, so each call resets them.
 */
package com.tf.thinkdroid.pdf.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.thinkdroid.pdf.pdf.PdfImage;

import java.util.Vector;

public class PathObject extends RenderObject {
    public Path path;
    public float strokeWidth;
    /**
     * Bit 1 requests a fill, bit 2 a stroke, and bit 8 round joins and caps instead of miter and
     * butt.
     */
    public short flags;
    public short pointCount;
    public float miterLimit;

    public PathObject(XYRect bounds, int color, float strokeWidth, Path path, int flags,
                       int pointCount, XYRect clipBounds, Path[] clipPaths, Vector masks) {
        super(bounds, color, clipBounds, clipPaths, masks);
        this.path = path;
        this.flags = (short) flags;
        this.strokeWidth = strokeWidth;
        this.pointCount = (short) pointCount;
        this.miterLimit = 10.0f;
    }

    @Override
    public final int getSize() {
        // Adds 8 to the base estimate, plus 16 and 4 per point when a path is set; e.g. 10 points
        // adds 8 + 16 + 40 = 64.
        int size = super.getSize() + 8;
        if (this.path != null) {
            size += 16 + (this.pointCount * 4);
        }
        return size;
    }

    @Override
    public final void render(RenderContext context) {
        // Draws only when XYRect.intersects reports that the object's bounds meet scaledBounds,
        // the visible area that configure maps back into object coordinates.
        if (XYRect.intersects(this.bounds, context.scaledBounds)) {
            Canvas canvas = context.canvas;
            Paint paint = context.paint;
            RectF rectF = null;
            // Settings a previously drawn object left on the shared paint are cleared first.
            paint.setXfermode(null);
            paint.setPathEffect(null);
            paint.setAlpha(255);
            paint.setAntiAlias(true);
            // OR-ing in 0xFF000000 forces the color opaque; transparency comes only from the style
            // alphas set below.
            paint.setColor(this.color | -16777216);
            paint.setStrokeCap(Paint.Cap.BUTT);
            paint.setStrokeMiter(this.miterLimit);
            boolean fill = (this.flags & 1) != 0;
            boolean stroke = (this.flags & 2) != 0;
            boolean hasTransparency = hasTransparency();
            if ((this.flags & 8) != 0) {
                paint.setStrokeJoin(Paint.Join.ROUND);
                paint.setStrokeCap(Paint.Cap.ROUND);
            } else {
                paint.setStrokeJoin(Paint.Join.MITER);
                paint.setStrokeCap(Paint.Cap.BUTT);
            }
            if (this.style != null) {
                applyStyle(paint, context);
                // With a style, the object is skipped when each requested part is suppressed: fill
                // absent or style flag 4, and stroke absent or style flag 8. This returns before
                // save, so the canvas stays balanced.
                if ((!fill || hasFlag((char) 4)) && (!stroke || hasFlag((char) 8))) {
                    return;
                }
            }
            canvas.save();
            // Device = object · s + offset, the same mapping toDeviceRect uses, so path, clip
            // rectangle and mask areas line up.
            float s = ((float) context.scaleNumerator) / ((float) context.scaleDenominator);
            Path path = context.path;
            path.rewind();
            Matrix matrix = context.matrix;
            matrix.reset();
            matrix.setScale(s, s);
            matrix.postTranslate((float) context.offsetX, (float) context.offsetY);
            this.path.transform(matrix, path);
            if (this.clipBounds != null) {
                rectF = this.clipBounds.toRectF();
                rectF.left = (rectF.left * s) + ((float) context.offsetX);
                rectF.top = (rectF.top * s) + ((float) context.offsetY);
                rectF.right = (rectF.right * s) + ((float) context.offsetX);
                rectF.bottom = (rectF.bottom * s) + ((float) context.offsetY);
                canvas.clipRect(rectF);
            }
            // Each clip path is transformed into the same scratch path and clipped in turn, so the
            // clips accumulate on the canvas until restore.
            if (this.clipPaths != null) {
                Path clipPath = new Path();
                int length = this.clipPaths.length;
                for (int i = 0; i < length; i++) {
                    this.clipPaths[i].transform(matrix, clipPath);
                    canvas.clipPath(clipPath);
                }
            }
            // Failures while drawing are logged and swallowed so the restore after this block
            // still runs and the save count stays balanced.
            try {
                Vector children = getChildren();
                if (children != null) {
                    renderWithMask(context, path, rectF, fill, stroke, children);
                } else {
                    // A pure white path takes the page background color unless the background is
                    // opaque white (-1).
                    if (context.background.color != -1 && this.color == 16777215) {
                        paint.setColor(context.background.color);
                    }
                    if (fill) {
                        if (hasTransparency) {
                            paint.setAlpha(this.style.alpha);
                        }
                        paint.setStyle(Paint.Style.FILL);
                        canvas.drawPath(path, paint);
                    }
                    if (stroke) {
                        float sw = this.strokeWidth * s;
                        // Scaled strokes thinner than one pixel are widened to 1; e.g. width 1 at
                        // s 0.45 gives 0.45, drawn as 1.
                        if (sw < 1.0f) {
                            sw = 1.0f;
                        }
                        paint.setStrokeWidth(sw);
                        if (hasTransparency) {
                            paint.setAlpha(this.style.strokeAlpha);
                        }
                        paint.setStyle(Paint.Style.STROKE);
                        canvas.drawPath(path, paint);
                    }
                }
            } catch (Error e) {
                System.err.println("Error rendering path");
            } catch (Exception e2) {
                System.err.println("Exception rendering path");
            }
            canvas.restore();
        }
    }

    /**
     * Renders through an offscreen whose area is the object's device rectangle cut to the context
     * bounds and clip, rounded out to whole pixels; nothing is drawn when that area is empty.
     */
    private void renderWithMask(RenderContext context, Path path, RectF clipRect, boolean fill, boolean stroke, Vector masks) {
        RectF objRect = toDeviceRect(this.bounds, context);
        RectF bbox = new RectF(objRect);
        bbox.intersect(context.bounds.toRectF());
        if (clipRect != null) {
            bbox.intersect(clipRect);
        }
        Rect intRect = new Rect();
        bbox.roundOut(intRect);
        if (intRect.right > intRect.left && intRect.bottom > intRect.top) {
            int bw = intRect.right - intRect.left;
            int bh = intRect.bottom - intRect.top;
            Bitmap objBitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
            Canvas objCanvas = new Canvas(objBitmap);
            Paint objPaint = new Paint();
            RenderContext objCtx = new RenderContext(objCanvas, objPaint, objBitmap);
            // The offscreen context keeps the same scale and offsets, and the translate shifts
            // device coordinates so the area's top-left lands on offscreen pixel (0, 0).
            objCtx.configure(context.scaleNumerator, context.scaleDenominator, context.offsetX, context.offsetY, context.bounds, context.background);
            objCanvas.translate((float) (-intRect.left), (float) (-intRect.top));
            int elementCount = masks.size();
            for (int mi = 0; mi < elementCount; mi++) {
                // Only image and path children are drawn; an image is stretched to fill its
                // bounds' device rectangle, and any other element type is ignored.
                RenderObject elem = (RenderObject) masks.elementAt(mi);
                if (elem instanceof ImageElement) {
                    ImageElement img = (ImageElement) elem;
                    PdfImage pdfImg = img.image;
                    if (pdfImg != null && pdfImg.getBitmap() != null) {
                        RectF imgRect = toDeviceRect(img.bounds, context);
                        RectF src = new RectF(0.0f, 0.0f, (float) pdfImg.getWidth(), (float) pdfImg.getHeight());
                        Matrix m = new Matrix();
                        m.setRectToRect(src, imgRect, Matrix.ScaleToFit.FILL);
                        objCanvas.drawBitmap(pdfImg.getBitmap(), m, objPaint);
                    }
                } else if (elem instanceof PathObject) {
                    ((PathObject) elem).render(objCtx);
                }
            }
            Bitmap maskBitmap = Bitmap.createBitmap(bw, bh, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(maskBitmap);
            Paint maskPaint = new Paint();
            maskCanvas.translate((float) (-intRect.left), (float) (-intRect.top));
            maskPaint.setColor(this.color | -16777216);
            // The path is drawn in its opaque color as fill, stroke or fill-and-stroke to match
            // the requested parts; the path argument is already in device coordinates, hence the
            // same translate.
            if (!stroke) {
                maskPaint.setStyle(Paint.Style.FILL);
            } else {
                float s = ((float) context.scaleNumerator) / ((float) context.scaleDenominator);
                float sw = this.strokeWidth * s;
                if (sw < 1.0f) {
                    sw = 1.0f;
                }
                maskPaint.setStrokeWidth(sw);
                if (!fill) {
                    maskPaint.setStyle(Paint.Style.STROKE);
                } else {
                    maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                }
            }
            maskCanvas.drawPath(path, maskPaint);
            // Rows are read and written one at a time through two reusable buffers of width bw.
            int[] objPixels = new int[bw];
            int[] maskPixels = new int[bw];
            for (int py = 0; py < bh; py++) {
                objBitmap.getPixels(objPixels, 0, bw, 0, py, bw, 1);
                maskBitmap.getPixels(maskPixels, 0, bw, 0, py, bw, 1);
                for (int px = 0; px < bw; px++) {
                    // The green channel of the mask content becomes the alpha of the drawn pixel.
                    int src = objPixels[px] & 65280;
                    // Only pixels the path covered change. E.g. green 0x80 gives 0x8000, shifted
                    // to alpha 0x80, half opaque; green 0, including areas no child drew, gives
                    // alpha 0; green exactly 0xFF leaves the drawn pixel as it is.
                    if (src != 65280 && (maskPixels[px] & -16777216) != 0) {
                        maskPixels[px] = (maskPixels[px] & 16777215) | (src << 16);
                    }
                }
                maskBitmap.setPixels(maskPixels, 0, bw, 0, py, bw, 1);
            }
            // Composited with the context paint, so alpha and transfer mode set on it earlier in
            // render also apply to the masked result.
            context.canvas.drawBitmap(maskBitmap, null, intRect, context.paint);
            objBitmap.recycle();
            maskBitmap.recycle();
        }
    }
}
