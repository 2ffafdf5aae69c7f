/*
 * Draws one shape onto an Android canvas together with its glow, soft-edge, inner-shadow,
 * outer-shadow-alignment and reflection effects. draw measures the transformed outline bounds and
 * widens them by the stroke extent. It then renders the shape content into an offscreen bitmap
 * cached under an EffectCacheKey, and asks DrawingImageManager for the effected image, which it
 * maps back into canvas units. The reflection is built from that image with the client text drawn
 * on top, and the effected image and the text are drawn last. A shape that needs no effect is
 * drawn directly, and getArrowScale supplies the arrow enlargement used when sizing the stroke.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tf.drawing.AutoShape;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.SoftEdgesFormat;
import com.tf.drawing.openxml.vml.importer.CSS2UnitValue;
import com.tf.drawing.util.TransformUtil;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.image.EffectCacheKey;
import com.tf.thinkdroid.drawing.image.ImageCacheKey;
import com.tf.thinkdroid.drawing.image.ReflectionEffect;
import com.tf.thinkdroid.drawing.view.effects.BaseEffect;

import java.awt.Rectangle;
import java.util.Iterator;
import java.util.Set;
import java.awt.geom.GeneralPath;

public final class ShapeEffectDrawer extends BaseEffect {

    public ShapeEffectDrawer(ShapeDrawer sd) {
        super(sd);
    }

    /**
     * Every canvas save made here is undone: the inner blocks restore their own counts, and the
     * finally block restores to the count taken at entry even when a step throws. The five flags
     * are read once, and together with the key's needsEffect they decide which of the two
     * rendering paths runs.
     */
    @Override
    public final void draw(Canvas canvas, IShape ashape, Rect rect, RectF rectf, float f) {
        boolean glow = ashape.getGlowFormat().getBooleanProperty(GlowFormat.glowEnabledKey);
        boolean refle = ashape.getReflectionFormat().getBooleanProperty(ReflectionFormat.booleanKeyA);
        boolean softEdges = ashape.getSoftEdgesFormat().getBooleanProperty(SoftEdgesFormat.ENABLED);
        boolean innerShadow = ashape.getInnerShadowFormat().getBooleanProperty(InnerShadowFormat.BOOL_KEY);
        boolean acFormat = ashape.getOuterShadowFormat().getBooleanProperty(OuterShadowFormat.alignWithShape);
        Bitmap bitmap = null;
        int i = canvas.save();
        try {
            float w = rectf.width();
            float h = rectf.height();
            boolean flipH = ashape.isFlipH();
            boolean flipV = ashape.isFlipV();
            double rotation = ashape.getRotation();
            Rectangle shapeBounds = new Rectangle(0, 0, (int) w, (int) h);
            java.awt.geom.GeneralPath path = null;

            // Only an AutoShape contributes an outline. Shape type 20 uses only the outline from
            // createBounds(1, …), and other auto shapes append that outline onto the one from
            // createBounds(0, …). Any other shape is measured as its plain w×h rectangle.
            if (ashape instanceof AutoShape) {
                if (ashape.getShapeType() == 20) {
                    path = view.createBounds(1, w, h);
                } else {
                    java.awt.geom.GeneralPath path1 = view.createBounds(1, w, h);
                    java.awt.geom.GeneralPath path2 = view.createBounds(0, w, h);
                    path2.append(path1, false);
                    path = path2;
                }
            }
            // The bounds are taken from the outline after the shape's transform about its centre,
            // so they can lie outside 0..w and 0..h. For example, if the transform turns a 100×50
            // rectangle 90 degrees about (50, 25), the bounds are x 25, y −25, width 50, height
            // 100.
            Rectangle localBounds = TransformUtil.createTransform(ashape, shapeBounds.getCenterX(), shapeBounds.getCenterY())
                    .createTransformedShape(path != null ? path : shapeBounds).getBounds();

            float w2 = (float) localBounds.width;
            float h2 = (float) localBounds.height;
            float lineExtent = 0;

            // The stroke extent widens the bounds by one full stroke width, half on each side, so
            // the stroke fits inside the offscreen bitmap.
            if (ashape.isStrokeOK()) {
                LineFormat stroke = ashape.getLineFormat();
                double mangnification = stroke.getDoubleProperty(LineFormat.opacity);
                lineExtent = ShapePaints.toPixels(mangnification, f);

                // With arrows, the extent is multiplied by the larger arrow scale, and thin lines
                // are boosted by sqrt(4 / thickness). Example: thickness 1 with scales 2 and 5
                // gives a boost of 2, so the scales become 4 and 10 and the extent grows tenfold.
                // A thickness of 4 or more keeps the plain scales.
                if (stroke.hasArrow()) {
                    float ve = getArrowScale(stroke.getIntProperty(LineFormat.endArrowWidth));
                    float he = getArrowScale(stroke.getIntProperty(LineFormat.strokeAlignment));

                    if (mangnification > 0.0 && mangnification < 4.0) {
                        float mSqrt = (float) Math.sqrt(4.0 / mangnification);
                        ve *= mSqrt;
                        he *= mSqrt;
                    }
                    mangnification = Math.max(ve, he);
                    lineExtent *= mangnification;
                }

                w2 += lineExtent;
                h2 += lineExtent;
            }

            // The enlarged rectangle starts half the extent before the bounds. For example, bounds
            // x 10 with extent 4 give a left edge of 8 and width w2 = width + 4.
            float rectLeft = localBounds.x - lineExtent / 2.0f;
            float rectTop = localBounds.y - lineExtent / 2.0f;
            RectF enlargedRect = new RectF(rectLeft, rectTop, rectLeft + w2, rectTop + h2);
            EffectCacheKey ecKey = new EffectCacheKey(ashape, w2, h2, flipH, flipV);
            // This is true when the integer and float rectangles differ in size, and it is only
            // passed on to getEffectedBitmap.
            boolean isVmlShape = (rect.width() != rectf.width()) || (rect.height() != rectf.height());
            Bitmap bm = null;
            boolean drawContent = false;

            // On the effect path the shape is rendered into a bitmap and drawn from it; the same
            // condition selects the final drawing step below.
            if (glow || softEdges || innerShadow || acFormat || ecKey.needsEffect) {
                int i1 = canvas.save();
                // On a cache hit no content is drawn and bitmap stays null, so getEffectedBitmap
                // works from the cache entry alone.
                if (DrawingImageManager.existBitmapCache(ecKey)) {
                    Set<ImageCacheKey> iter = DrawingImageManager.getCache().snapshot().keySet();

                    // reuse the cached key, which carries the measured bitmap size and offsets
                    for (Iterator<ImageCacheKey> ite = iter.iterator(); ite.hasNext();) {
                        ImageCacheKey key = ite.next();
                        if (ecKey.equals(key)) {
                            ecKey = (EffectCacheKey) key;
                            break;
                        }
                    }
                } else {
                    // createRatioBitmap may return a bitmap whose size differs from w2×h2, so its
                    // real size is stored in the key and the canvas is scaled to fit. The
                    // translate puts the enlarged rectangle's top-left corner at the bitmap
                    // origin.
                    bitmap = DrawingImageManager.createRatioBitmap((int) w2, (int) h2,
                            Bitmap.Config.ARGB_8888, view.cancelCheck);
                    ecKey.bitmapWidth = (bitmap.getWidth());
                    ecKey.bitmapHeight = (bitmap.getHeight());

                    Canvas cv = new Canvas(bitmap);
                    cv.scale(bitmap.getWidth() / w2, bitmap.getHeight() / h2);
                    cv.translate(-localBounds.x + lineExtent / 2.0f, -localBounds.y + lineExtent / 2.0f);
                    view.drawShapeContent(cv, ashape, rect, rectf, f, false);

                    // drawContent records that fresh content was rendered, which forces the
                    // reflection source to be rebuilt below.
                    drawContent = true;
                }

                bm = DrawingImageManager.getEffectedBitmap(bitmap, ecKey, view.cancelCheck, isVmlShape);
                // The effected image can reach past the content by the shadow offset and the glow
                // size, both in bitmap pixels. The pivot moves its origin up and left by those
                // amounts, then scales them to canvas units. Example: bounds x 10, no stroke,
                // glowSize 5 and a 200-pixel bitmap for a 100-unit box give a ratio of 0.5 and
                // pivot (int)(10 − 2.5) = 7.
                int[] pivot = new int[] {0, 0};

                if (acFormat) {
                    pivot[0] -= ecKey.drawOffsetX;
                    pivot[1] -= ecKey.drawOffsetY;
                }

                if (glow) {
                    pivot[0] -= ecKey.glowSize;
                    pivot[1] -= ecKey.glowSize;
                }

                float widthRatio = (localBounds.width + lineExtent) / ecKey.bitmapWidth;
                float heightRatio = (localBounds.height + lineExtent) / ecKey.bitmapHeight;
                pivot[0] = (int) (localBounds.x - lineExtent / 2.0f + pivot[0] * widthRatio);
                pivot[1] = (int) (localBounds.y - lineExtent / 2.0f + pivot[1] * heightRatio);
                // enlargedRect now covers the whole effected image in canvas units, and the final
                // step draws bm there.
                enlargedRect = new RectF(pivot[0], pivot[1], pivot[0] + widthRatio
                        * bm.getWidth(), pivot[1] + heightRatio * bm.getHeight());

                canvas.restoreToCount(i1);
            }

            if (refle) {
                int reflectionBottom = canvas.save();
                view.drawClientText(null, ashape, w, h, f);

                // The reflection key combines the effect key's hash with the reflection format,
                // rotation and flips, so a change in any of these misses the cache.
                int cacheHash = ecKey.hashCode();
                ReflectionFormat reflectionFormat = ashape.getReflectionFormat();
                ReflectionEffect refCacheKey = new ReflectionEffect(cacheHash, reflectionFormat, rotation, flipH, flipV);
                Bitmap sourceTextBitmap = null;
                Bitmap reflection = null;

                // The source is rebuilt when the reflection is not cached, when content was just
                // rendered, or whenever the shape has a text format.
                if (!DrawingImageManager.existBitmapCache(refCacheKey) || drawContent == true
                        || ashape.getTextFormat() != null) {

                    // Without an effected image, the content is rendered here the same way as on
                    // the effect path.
                    if (bm == null) {
                        bm = DrawingImageManager.createRatioBitmap((int) w2, (int) h2, Bitmap.Config.ARGB_8888,
                                view.cancelCheck);

                        ecKey.bitmapWidth = bm.getWidth();
                        ecKey.bitmapHeight = bm.getHeight();

                        Canvas bitmapCanvas = new Canvas(bm);
                        bitmapCanvas.scale(bm.getWidth() / w2, bm.getHeight() / h2);
                        bitmapCanvas.translate(-localBounds.x + lineExtent / 2.0f, -localBounds.y + lineExtent / 2.0f);
                        view.drawShapeContent(bitmapCanvas, ashape, rect, rectf, f, false);
                    }
                    sourceTextBitmap = bm;
                    int[] pivot = new int[] {0, 0};

                    if (acFormat) {
                        pivot[0] -= ecKey.drawOffsetX;
                        pivot[1] -= ecKey.drawOffsetY;
                    }

                    if (glow) {
                        pivot[0] -= ecKey.glowSize;
                        pivot[1] -= ecKey.glowSize;
                    }
                    // Unlike on the effect path, these offsets stay in bitmap pixels and are not
                    // scaled.
                    pivot[0] = (int) (localBounds.x - lineExtent / 2.0f + pivot[0]);
                    pivot[1] = (int) (localBounds.y - lineExtent / 2.0f + pivot[1]);
                    RectF imageRect = new RectF(pivot[0], pivot[1], pivot[0] + sourceTextBitmap.getWidth(), pivot[1]
                            + sourceTextBitmap.getHeight());

                    // These ratios are the inverse of the later ones, giving bitmap pixels per
                    // canvas unit. clipRect is enlargedRect rescaled by them about the enlarged
                    // bounds' top-left corner.
                    float widthRatio = ecKey.bitmapWidth / (localBounds.width + lineExtent);
                    float heightRatio = ecKey.bitmapHeight / (localBounds.height + lineExtent);

                    RectF sourceRect = new RectF(enlargedRect);
                    ashape.getTextFormat();
                    float left = localBounds.x - lineExtent / 2.0f + (sourceRect.left - (localBounds.x - lineExtent / 2.0f))
                            * widthRatio;
                    float top = localBounds.y - lineExtent / 2.0f + (sourceRect.top - (localBounds.y - lineExtent / 2.0f))
                            * heightRatio;
                    RectF clipRect = new RectF(left, top, left + sourceRect.width() * widthRatio, top + sourceRect.height()
                            * heightRatio);

                    // This bitmap is held in bitmap, so the finally block recycles it after the
                    // reflection has been made from it.
                    bitmap = Bitmap.createBitmap((int) clipRect.width(), (int) clipRect.height(), Bitmap.Config.ARGB_8888);
                    Canvas bitmapCanvas = new Canvas(bitmap);
                    bitmapCanvas.translate(-clipRect.left, -clipRect.top);
                    bitmapCanvas.drawBitmap(sourceTextBitmap, null, imageRect, null);
                    // The scale maps text drawing from canvas units to bitmap pixels before
                    // drawClientText paints over the shape image.
                    bitmapCanvas.scale(ecKey.bitmapWidth / w2, ecKey.bitmapHeight / h2);

                    if (((int) w2) != ecKey.bitmapWidth && ((int) h2) != ecKey.bitmapHeight) {
                        bitmapCanvas.translate(localBounds.x / 2.0f, localBounds.y / 2.0f);
                    }
                    view.drawClientText(bitmapCanvas, ashape, w, h, f);
                }
                // The reflection is drawn at the ratio that maps bitmap pixels back to canvas
                // units, starting at enlargedRect's left edge and at the bottom of the bounds.
                reflection = DrawingImageManager.getReflectionBitmap(bitmap, refCacheKey, view.cancelCheck);
                float blurRadius = (int) refCacheKey.blurRadius;
                float widthRatio = (localBounds.width + lineExtent) / ecKey.bitmapWidth;
                float heightRatio = (localBounds.height + lineExtent) / ecKey.bitmapHeight;
                final RectF r = new RectF(enlargedRect);
                ashape.getTextFormat();
                float voffset = localBounds.y + localBounds.height;
                float left = r.left;
                float top = voffset - 0;

                // When the alignment flag is set and the effected image reaches below the bounds,
                // the reflection moves up by that overhang, counted in whole units.
                if (acFormat) {
                    int offset = (int) (enlargedRect.bottom - (localBounds.y + localBounds.height));

                    if (offset > 0) {
                        top -= offset;
                    }
                }
                // The blur radius is parsed as an EMU value by CSS2UnitValue and scaled by
                // averageDpi / 1440 and the zoom factor, which adds a gap above the reflection.
                top += CSS2UnitValue.parseFloat("" + blurRadius, CSS2UnitValue.Unit.emu)
                        * DisplayConfig.averageDpi / 1440.0F * f;

                float right = left + reflection.getWidth() * widthRatio;
                float bottom = top + reflection.getHeight() * heightRatio;

                canvas.drawBitmap(reflection, null, new RectF(left, top, right, bottom), null);
                canvas.restoreToCount(reflectionBottom);
            }

            // On the effect path, bm is stretched into enlargedRect and the text is drawn on top;
            // otherwise drawShapeContent draws the shape straight onto the canvas.
            if (glow || softEdges || innerShadow || acFormat || ecKey.needsEffect) {
                int i2 = canvas.save();
                canvas.drawBitmap(bm, null, enlargedRect, null);
                view.drawClientText(canvas, ashape, w, h, f);
                canvas.restoreToCount(i2);
            } else {
                view.drawShapeContent(canvas, ashape, rect, rectf, f, true);
            }

        } catch (Throwable e) {
            // Any Throwable, including errors from bitmap creation, is printed and dropped, which
            // can leave the shape partly drawn.
            e.printStackTrace();
        } finally {
            // bitmap holds only a temporary offscreen image, so it is recycled here whether
            // drawing succeeded or not. Restoring to the entry count also closes saves left open
            // by an exception.
            if (bitmap != null) {
                bitmap.recycle();
            }
            canvas.restoreToCount(i);
        }
    }

    /**
     * Maps a width type to a scale: 0 gives 2, 2 gives 5, and 1 or any other value gives 3.
     */
    private static float getArrowScale(int widthType) {
        switch (widthType) {
            case 0:
                return 2.0f;
            default:
            case 1:
                return 3.0f;
            case 2:
                return 5.0f;
        }
    }

}
