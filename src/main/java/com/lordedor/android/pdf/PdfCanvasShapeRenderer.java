/*
 * Renders one shape model onto an Android Canvas; when a fill is drawn, drawFill casts that Canvas
 * to TransitionCallback. The four-argument draw drives everything: it translates to the matrix
 * bounds and draws the shadow. Then, under the flip/rotation matrix from getMatrix, it draws the
 * fill, a placeholder's picture and the outline, and last the rotated client text through the text
 * renderer. Geometry is built lazily by createPath in a path space sized by
 * getTwipWidthForPath/getTwipHeightForPath, mapped to the drawing size and cached in the four path
 * fields, with the transform cached in the matrix field. The shadow, fill and line steps release
 * the paths they used and null those fields, and sizeChanged clears every cache when setSize sees
 * a new size.
 */
package com.lordedor.android.pdf;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.common.imageutil.ImageCheck;
import com.tf.common.util.GeometryUtil;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.ShapeBoundsProvider;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.ShapePath;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.ShapeTypes;
import com.tf.drawing.util.ShapeUtil;
import com.tf.drawing.util.UnitConverter;
import com.tf.thinkdroid.common.util.PaintPool;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.util.PathUtils;
import com.tf.thinkdroid.drawing.view.ShapePathHelper;
import com.tf.thinkdroid.drawing.view.ShapePaints;
import com.tf.thinkdroid.drawing.view.ShapeRenderer;
import com.tf.thinkdroid.drawing.view.ShapeTextRenderer;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

/**
 * A renderer of shape on {@link android.graphics.Canvas}
 */
public class PdfCanvasShapeRenderer implements ShapeRenderer {
    
    /** Shape model */
    protected final IShape model;
    
    /** Width of Shape */
    protected int width = -1;
    /** Height of Shape */
    protected int height = -1;
    
    /**
     * Paths.
     */
    protected java.awt.geom.GeneralPath fillPath = null, linePath = null, outPath = null, inPath = null;
    
    /** Transform of the shape */
    protected Matrix matrix;
    
    /**
     * Optional; while it is null, drawText draws nothing. It is set through setShapeTextRenderer.
     */
    ShapeTextRenderer textRenderer;
    
    /**
     * Handed to DrawingImageManager when loading a pattern-fill bitmap in drawFill or rendering a
     * non-bitmap picture in drawBlip; set through setCancelInfo.
     */
    ImageCheck cancelInfo;
    
    /**
     * @param model shape
     */
    public PdfCanvasShapeRenderer(IShape model) {
        this.model = model;
    }
    
    public IShape getModel() {
        return model;
    }
    
    /**
     * @return True if a shape can show virtual text. 
     */
    protected boolean canDisplayVirtualText(IShape shape) {
        // Only autoshape types qualify; every other shape type gives false.
        final int shapeType = shape.getShapeType();
        return ShapeTypes.isAutoShapeType(shapeType);
    }
    
    
    
    /**
     * Set size in pixels
     * @param width in pixels
     * @param height in pixels
     */
    public void setSize(int width, int height) {
        // Only a real change resets the cached matrix and paths, so repeated draws at the same
        // clip size reuse them; because width and height start at -1, the first call always counts
        // as a change. The stored values also become the path-space size returned by
        // getTwipWidthForPath/getTwipHeightForPath, so calculateSizeForPath is skipped once a
        // nonnegative size is set.
        if (width != this.width || height != this.height) {
            this.width = width;
            this.height = height;
            sizeChanged();
        }
    }
    
    @Override
    public void draw(Canvas canvas, Rect bounds) {
        // Clip and matrix bounds are the same rectangle here, and the zoom passed on is 1.
        RectF matrixBounds = new RectF(bounds);
        draw(canvas, bounds, matrixBounds, 1.0F);
    }
    
    /**
     * Same as the two-argument draw, but the given zoom is passed on to the shadow and line steps.
     */
    public void draw(Canvas canvas, Rect bounds, float zoom) {
        RectF matrixBounds = new RectF(bounds);
        draw(canvas, bounds, matrixBounds, zoom);
    }

    @Override
    public void draw(Canvas canvas, Rect clipBounds, RectF matrixBounds) {
        // Passes zoom 1 to the shadow and line steps.
        draw(canvas, clipBounds, matrixBounds, 1);
    }
    
    @Override
    public void draw(Canvas canvas, Rect clipBounds, RectF renderingMatrixBounds, float renderingZoom) {
        
        IShape model = getModel();
        final int shapeType = model.getShapeType();
        
        // The clip size feeds the path-space size and the cache reset, while the paths and matrix
        // below are built for the matrix-bounds size, which may differ from it.
        setSize(clipBounds.width(), clipBounds.height());
        final float width = renderingMatrixBounds.width();
        final float height = renderingMatrixBounds.height();
        
        //1. draw shape
        int saveCount = canvas.save();
        // The translation puts the shape's top-left at the origin, so every later step draws in
        // the 0..width, 0..height box; restoreToCount(saveCount) at the end undoes it.
        canvas.translate(renderingMatrixBounds.left, renderingMatrixBounds.top);
        
        {
            boolean shadowOK = model.isShadowOK(); 
            boolean fillOK =  model.isFillOK();
            boolean lineOK = model.isStrokeOK();
            boolean isPlaceholder = ShapeTypes.isPlaceholderType(shapeType);
            // Placeholders draw their fill only if ShapeUtil.isAmDefined also holds, and their
            // line only if ShapeUtil.isAnDefined also holds.
            if (isPlaceholder == true) { //exception
                fillOK &= ShapeUtil.isAmDefined(model);
                lineOK &= ShapeUtil.isAnDefined(model);
            }
            // 0. draw shadows (after drawing shape, shadow would be drawn over the shape)
            
            if (shadowOK)
                drawShadow(canvas, model, model.getOuterShadowFormat(), width, height, renderingZoom, isPlaceholder);
            
            // 1. draw fill of shape
            int fillSaveCount = canvas.save();
            
            // The shadow was drawn before this concat, so drawShadow applies the same cached
            // matrix itself; here it is concatenated so fill, picture and outline share it.
            Matrix m = getMatrix(width, height);
            if (!m.isIdentity()) {
                canvas.concat(m);
            }
            // With a zero-sized box the fill and picture are skipped, but the outline below is
            // still attempted.
            if (width == 0 || height == 0) {
                // A width or height is zero.
            } else {
                
                if (fillOK)
                    drawFill(canvas, model, model.getFillFormat(), width, height);
                
                // Only placeholders draw their picture here; any exception from loading or drawing
                // it is logged, and the outline still follows.
                if (isPlaceholder == true) {
                    final BlipFormat blipFormat = model.getBlipFormat();
                    try {
                        drawBlip(canvas, model, blipFormat, width, height);
                    } catch (Exception e) {
                        TFLog.debug(TFLog.Category.DRAWING, e.getMessage());
                    }
                }
            }
            
            // 2. draw outline of shape
            if (lineOK)
                drawLine(canvas, model, model.getLineFormat(), width, height, renderingZoom);
            
            // Restoring here drops the shape matrix but keeps the translation, so the text
            // rotation below is built from scratch around the box centre.
            canvas.restoreToCount(fillSaveCount);
            
            // 2. draw virtual text of object.
            if (ShapeTypes.isAutoShapeType(shapeType))
                if (model.getClientTextbox() != null ) {
                    // draw text for autoshape with clientTextbox
                    final TextFormat tf = model.getTextFormat();
                    
                    //get rotation
                    final Matrix matrix = new Matrix();
                    // The rotation is negated when exactly one flip is set, as in getMatrix; e.g.
                    // rotation 30 with only flipH gives -30.
                    float angle = (float)model.getRotation();
                    final boolean flipVertically = model.isFlipV();
                    if (angle != 0 && model.isFlipH() ^ flipVertically) {
                        angle *= -1;
                    }
                    // For text options
                    float clW = width;
                    float clH = height;
    
                    // rotate for TextFormat
                    final double textRotation = tf.getDoubleProperty(TextFormat.TEXT_ROTATION);
                    // Each unit of TEXT_ROTATION adds 90 degrees, and a vertical flip adds 180
                    // more; e.g. flipV only, rotation 30, text rotation 1: -30 + 90 + 180 = 240
                    // degrees.
                    angle = (float)(textRotation * 90 + angle);
                    if (flipVertically) {
                        angle += 180;
                    }
                    // The pivot is the box centre, so rotating keeps the text box centred where
                    // the shape is.
                    matrix.postRotate(angle, clW * .5f, clH * .5f);
                    if (!matrix.isIdentity()) {
                        canvas.concat(matrix);
                    }
                    // Text gets the same box, truncated to whole pixels; without a text renderer
                    // nothing appears.
                    drawText(canvas, model, (int)clW, (int)clH);
    
                }
        }
    
        // Undoes the translation and the text rotation together, leaving the caller's canvas state
        // as it was before draw.
        canvas.restoreToCount(saveCount);
        
    }

    /**
     * @param canvas the canvas
     * @param model a shape model
     * @param osf outer shadow format
     * @param width width of the shape
     * @param height height of the shape
     * @param renderingZoom zoom ratio
     * @param isPlaceholder true if the shape is a placeholder
     */
    protected void drawShadow(Canvas canvas, IShape model, OuterShadowFormat osf, float width, float height, float renderingZoom, boolean isPlaceholder) {
        // Nothing is drawn unless a format is present and alignWithShape is set. The shadow is
        // placed using the shape matrix passed to ShadowRenderer, because the canvas has not yet
        // had that matrix concatenated.
        if (osf != null)
            if (osf.getBooleanProperty(OuterShadowFormat.alignWithShape)) {
                final Matrix m = getMatrix(width, height);
                //get path to draw
                boolean fillOK = isPlaceholder ? true : model.isFillOK() && model.getFillFormat().getBooleanProperty(FillFormat.FILLED);
                boolean lineOK = model.isStrokeOK() && model.getLineFormat().getBooleanProperty(LineFormat.visible);
                final java.awt.geom.GeneralPath fill = fillOK ? getFillPath(width, height) : null;
                final java.awt.geom.GeneralPath out = lineOK ? getOutlinePath(width, height) : null;
                final java.awt.geom.GeneralPath in = lineOK ? getInlinePath(width, height) : null;
                
                // sizeScale becomes the alpha passed to ShadowRenderer; e.g. 0.5 gives
                // round(127.5) = 128. A scale of 0 or less, or no path at all, draws nothing.
                final double scale = osf.getDoubleProperty(OuterShadowFormat.sizeScale);
                if (scale > 0 && (fill != null || out != null || in != null)) {
                    final int alpha = (int) Math.round(scale * 255);
                    RectF rect = new RectF(0, 0, width, height);
                    // mapRect gives the axis-aligned box of the transformed shape; e.g. a 100 x 50
                    // box rotated 90 degrees becomes left 25, top -25, 50 wide and 100 high.
                    m.mapRect(rect);
                    final float left = rect.left;
                    final float top = rect.top;
                    final float wdth = rect.width();
                    final float hght = rect.height();
                    final int horizontalScale = osf.getIntProperty(OuterShadowFormat.horizontalScale);
                    // Only horizontalScale values 1 or 5 add the earlier pass with the boolean
                    // flag set; every drawn shadow gets the pass with the flag cleared.
                    final boolean blur = (horizontalScale == 1 || horizontalScale == 5);
                    if (blur) ShadowRenderer.drawOuterShadow(canvas, model, osf, left, top, wdth, hght, m, fill, out, in, alpha, true, renderingZoom, null);
                    ShadowRenderer.drawOuterShadow(canvas, model, osf, left, top, wdth, hght, m, fill, out, in, alpha, false, renderingZoom, null);
                }
                // The instanceof test also skips null. Releasing a cached path must go with
                // nulling its field, otherwise a later getter would hand back the released object.
                if (fill instanceof java.awt.geom.GeneralPath) {
                    GeometryUtil.release(fill);
                   fillPath = null;
                }
                if (out instanceof java.awt.geom.GeneralPath) {
                    GeometryUtil.release(out);
                    outPath = null;
                }
                if (in instanceof java.awt.geom.GeneralPath) {
                    GeometryUtil.release(in);
                    inPath = null;
                }
            }
    }
    
    /**
     * @param canvas
     * @param model
     * @param ff fill format
     * @param width
     * @param height
     */
    protected void drawFill(Canvas canvas, IShape model, FillFormat ff, float width, float height) {
        // Nothing happens unless FILLED is set. The GeneralPath fill and an Android path of type 0
        // are both given to ShapePaints.createFillPaint, which fills in a pooled paint.
        if (ff.getBooleanProperty(FillFormat.FILLED)) {
            
            final java.awt.geom.GeneralPath fill = getFillPath(width, height);
            final android.graphics.Path path = createAndroidPath(0, width, height);
            if (path != null) {
                final Paint paint = ShapePaints.createFillPaint(canvas, model, ff, width, height, /*from*/null, /*using*/PaintPool.obtain(), fill, path);
                
                if (paint != null) {
                    // for white pigment
                    if (ff.getIntProperty(FillFormat.WHITE_PIGMENT) != 0) {
                        paint.setColor(Color.WHITE);
                    }
                    
                    //draw fill here!!
                    Shader shader = paint.getShader();
                    
                    Bitmap bitmap = null;
                    // A BitmapShader means the fill uses a picture; the FILL_BLIP bitmap is then
                    // fetched so it can be drawn directly with the shader's local matrix.
                    if (shader != null && shader instanceof BitmapShader)
                    {
                        // use drawBitmap when fill with pattern
                        bitmap = DrawingImageManager.getBitmap(ff.getIntProperty(FillFormat.FILL_BLIP), model, /*listener*/cancelInfo);
                    }
                    
                    // The cast requires a TransitionCallback canvas, as made by
                    // PdfWriter.createCanvas; any other Canvas throws ClassCastException here.
                    TransitionCallback pdfCanvas = (TransitionCallback) canvas;
                    
                    boolean isBitmapDrawable = bitmap != null;
                    
                    if(DebugLog.isDebugEnabled()) Log.i("[PdfCanvas]", pdfCanvas.getLogPrefix() + "drawPath[3](" + fill + ", " + paint + ", " + isBitmapDrawable + ");");
                    // Called for every filled shape, before the optional bitmap draw, with a flag
                    // telling whether a bitmap follows.
                    pdfCanvas.showWatermark(fill, paint, isBitmapDrawable);
                    
                    if (bitmap != null) {
                        // The shader's local matrix is reused so the bitmap is positioned by the
                        // same transform the shader carries.
                        Matrix lm = new Matrix();
                        shader.getLocalMatrix(lm);
                        
                        ((TransitionCallback)canvas).drawBitmap(bitmap, lm, paint);
                    }
                    // The paint goes back to the pool and must not be used after this.
                    PaintPool.release(paint);
                    
                    // The fill path is released and uncached only on this branch; if the Android
                    // path or the paint is null, fillPath keeps its value.
                    if (fill instanceof java.awt.geom.GeneralPath) {
                        GeometryUtil.release(fill);
                        fillPath = null;
                        }
                    }
                }
            }
    }



    /**
     * Draws a placeholder's picture stretched to the shape box, adjusted for glow margins and
     * crop, with an optional reflection below it; if no drawable is found, nothing is drawn.
     */
    protected void drawBlip(Canvas canvas, IShape model, BlipFormat blipFormat, float width, float height) {
        // draw picture
        final int pictureIndex = blipFormat.getIntProperty(BlipFormat.intKeyPrimary);
        final Drawable drawable = DrawingImageManager.getDrawable(pictureIndex, model, /*listener*/null);

        // nothing to draw without a picture
        if (drawable != null) {
            float left = 0.0f;
            float top = 0.0f;

            float clipRight = width;
            float clipBottom = height;

            // bitmap with glow format
            boolean hasGlow = model.getGlowFormat().getBooleanProperty(GlowFormat.glowEnabledKey);
            // With glow enabled, the bounds grow outward by the glow radius scaled by the shape
            // size over the bitmap size less two radii. A drawable that is not a BitmapDrawable
            // keeps zero margins.
            if (hasGlow) {
                Bitmap b = drawable instanceof BitmapDrawable ? ((BitmapDrawable) drawable).getBitmap() : null;
                float wh = 0;
                if (b != null) {
                    wh = b.getHeight();
                    final float radius = UnitConverter.pointsToPixelsExact(UnitConverter
                            .emuToPoints(model.getGlowFormat().getLongProperty(GlowFormat.glowSizeKey)));
                    // e.g. height 100, bitmap height 120, radius 10: top = 100 / (120 - 20) * 10 =
                    // 10, so after the steps below the drawable spans -10..110 vertically.
                    top = height / (wh - 2 * radius) * radius;
                    wh = b.getWidth();
                    left = radius * (width / (wh - 2 * radius));
                }

                // The margins are applied on both sides: right and bottom move out by them, and
                // left and top become their negatives.
                clipRight = width + left;
                left *= -1;
                clipBottom = height + top;
                top *= -1;
            }

            final float right = clipRight;
            final float bottom = clipBottom;

            // bitmap with crop & flip
            final RatioBounds bounds = blipFormat.getRatioBounds();
            final double cropL = bounds.left;
            final double cropT = bounds.top;
            final double cropR = bounds.right;
            final double cropB = bounds.bottom;

            // Crop fractions pick part of the picture; e.g. cropL 0.1, cropR 0.6 and width 200
            // give scaleX 2 and transX -20, so after translate-then-scale x = 20 maps to 0 and x =
            // 120 maps to 200.
            final float scaleX = (float) (1 / (cropR - cropL));
            final float scaleY = (float) (1 / (cropB - cropT));
            final float transX = (float) -(cropL * width);
            final float transY = (float) -(height * cropT);

            boolean hasReflection = model.getReflectionFormat().getBooleanProperty(ReflectionFormat.ENABLED);
            Bitmap bmp_reflect = null;
            float reflectionMargin = 0.0f;
            float reflectionRatio = 0.0f;
            if (hasReflection) {
                ReflectionFormat format = model.getReflectionFormat();
                // Only when reflection is enabled are the image, gap and length read. The gap is
                // converted from EMU to pixels, and END_POSITION is divided by 100000, so 50000
                // makes the reflection half the shape height.
                bmp_reflect = DrawingImageManager.getReflectionImage(pictureIndex, drawable, model, null);
                reflectionMargin = (UnitConverter.pointsToPixelsExact(UnitConverter
                        .emuToPoints(format.getLongProperty(ReflectionFormat.DISTANCE))));
                reflectionRatio = format.getIntProperty(ReflectionFormat.END_POSITION) / 100000f;
            }

            // A cropped picture is drawn into an offscreen bitmap of the grown size, clipped,
            // scaled and translated, then copied to the canvas at 0,0 and recycled; an uncropped
            // one is drawn straight onto the canvas.
            if (!bounds.equals(RatioBounds.UNIT)) {
                Bitmap bmp = Bitmap.createBitmap((int) right, (int) bottom, Bitmap.Config.ARGB_8888);
                Canvas c = new Canvas(bmp);
                // The clip reaches below the box by the reflection length plus gap; e.g. height
                // 100, gap 5 and ratio 0.5 give a bottom of 155.
                c.clipRect(left, top, right, bottom + reflectionRatio * height + reflectionMargin);
                c.scale(scaleX, scaleY);
                c.translate(transX, transY);
                drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
                drawable.draw(c);

                canvas.drawBitmap(bmp, 0, 0, null);

                bmp.recycle();
            } else {
                // save/restore bracket the clip, scale and translate so they do not carry over to
                // the outline and text drawn later.
                canvas.save();
                canvas.clipRect(left, top, right, bottom + reflectionRatio * height + reflectionMargin);
                canvas.scale(scaleX, scaleY);
                canvas.translate(transX, transY);

                // Bitmap pictures draw themselves into the grown bounds.
                if (drawable instanceof BitmapDrawable) {
                    drawable.setBounds((int) left, (int) top, (int) right, (int) bottom);
                    drawable.draw(canvas);
                } else {
                    // Other drawables are first rendered into a bitmap the size of the box and
                    // then stretched into the target rectangle; a failure while rendering is
                    // logged and the bitmap recycled.
                    Bitmap bmp = null;
                    // non-bitmap pictures are rendered into a bitmap first
                    int w = (int) width;
                    int h = (int) height;
                    
                    try {
                        bmp = DrawingImageManager.createRatioBitmap(w, h, Bitmap.Config.ARGB_8888, cancelInfo);
                        
                        Canvas c = new Canvas(bmp);
                        drawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
                        drawable.draw(c);
                    } catch (Throwable e) {
                        TFLog.debug(TFLog.Category.DRAWING, e.getMessage());
                        
                        if (bmp != null) {
                            bmp.recycle();
                            bmp = null;
                        }
                    }

                    TFLog.debug(TFLog.Category.DRAWING, "DEFAULT DRAWING META IMAGE");
                    canvas.drawBitmap(bmp, null, new RectF(-left, top, width + left, height), null);
                }
                
                if (hasReflection) {
                    // The reflection sits reflectionMargin below the shape; its bottom edge is
                    // computed as height + margin + ratio * height.
                    canvas.drawBitmap(bmp_reflect, null, new RectF(-left, height + reflectionMargin, left + width,
                            height + reflectionMargin + reflectionRatio * height), null);
                }

                canvas.restore();
            }
        }
    }
    
    /**
     * @param canvas Canvas
     * @param model shape model
     * @param lf LineFormat
     * @param pictureWidth width for getting corresponding bitmap
     * @param pictureHeight height for getting corresponding bitmap
     * @param pdfScaleProportion zoom ratio
     */
    protected void drawLine(Canvas canvas, IShape model, LineFormat lf, float pictureWidth, float pictureHeight, float pdfScaleProportion) {
        // Nothing is drawn for an invisible line. Lines with arrows stroke the outline and inline
        // paths separately through LineDrawer.drawLineFormat, while other lines stroke the
        // combined line path through LineDrawer.drawStyledPath.
        if (lf.getBooleanProperty(LineFormat.visible)) {
            final java.awt.geom.GeneralPath line = getLinePath(pictureWidth, pictureHeight);
            final java.awt.geom.GeneralPath out = getOutlinePath(pictureWidth,  pictureHeight);
            final java.awt.geom.GeneralPath in = getInlinePath(pictureWidth,  pictureHeight);
            
            if (lf.hasArrow()) {
                final Paint paint = PaintPool.obtain();
                if (out != null) {
                    Path outPath = PathUtils.toPath(out);
                    // PathMeasure starts on the first contour, so startOpen tells LineDrawer
                    // whether that contour is left open.
                    PathMeasure measure = new PathMeasure(outPath, false);
                    final boolean startOpen = !measure.isClosed(); 
                    LineDrawer.drawLineFormat(canvas, lf, out, paint, startOpen);
                }
                if (in != null) {
                    Path inPath = PathUtils.toPath(in);
                    PathMeasure measure = new PathMeasure(inPath, false);
                    final boolean startOpen = ! measure.isClosed();
                    LineDrawer.drawLineFormat(canvas, lf, in, paint, startOpen);
                }
                PaintPool.release(paint);
            } else {
                if (line != null) {
                    
                    // The stroke paint comes from ShapePaints at the given zoom. The width given
                    // to drawStyledPath is the LineFormat.opacity value converted by
                    // ShapePaints.toPixels at the same zoom, and lineJoin is passed as the
                    // alignment.
                    final Paint paint = ShapePaints.createLinePaint(canvas, model, lf, pdfScaleProportion, null, PaintPool.obtain());
                    final float width = ShapePaints.toPixels(lf.getDoubleProperty(LineFormat.opacity), pdfScaleProportion);
                    final int alignment = lf.getIntProperty(LineFormat.lineJoin);
                    LineDrawer.drawStyledPath(canvas, paint, alignment, line, width);
                    PaintPool.release(paint);
                }
            }

            // release paths
            if (line instanceof java.awt.geom.GeneralPath) {
                // Each released path's field is nulled so the next getter rebuilds it instead of
                // returning a released object.
                GeometryUtil.release(line);
                linePath = null;
            }
            if (out instanceof java.awt.geom.GeneralPath) {
                GeometryUtil.release(out);
                outPath = null;
            }
            if (in instanceof java.awt.geom.GeneralPath) {
                GeometryUtil.release(in);
                inPath = null;
            }
        }
    }
    
    /**
     * Draw text on {@link android.graphics.Canvas}
     * @param canvas the canvas
     * @param model a shape model
     * @param width width to draw
     * @param height height to draw
     */
    protected void drawText(Canvas canvas, IShape model, int width, int height) {
        // Delegates entirely to the text renderer; without one set, shapes draw no text.
        if (textRenderer != null) {
            textRenderer.drawText(canvas, model, width, height);
        }
    }

    /**
     * Draw virtual object text on {@link android.graphics.Canvas}
     * @param canvas the canvas
     * @param model a shape model
     * @param width width to draw
     * @param height height to draw
     */
    protected void drawObjectVirtualText(Canvas canvas, IShape model, int width, int height) {
        
    }

    /**
     * Return a matrix that has transform information
     * @param width width of the shape
     * @param height height of the shape
     */
    protected Matrix getMatrix(float width, float height) {
        // The matrix is built once and reused until sizeChanged clears it, so width and height
        // matter only on the first call after a reset. Without flips or rotation it stays
        // identity, and draw then skips concatenating it.
        if (matrix == null) {
            IShape model = this.model;
            Matrix m = new Matrix();

            final boolean flipH = model.isFlipH();
            final boolean flipV = model.isFlipV();
            final double  angle = model.getRotation();
            
            if (flipH || flipV || angle != 0) {
                final float halfWidth = width * .5f;
                final float halfHeight =  height * .5f;
                
                final float scaleX = flipH ? -1 : 1;
                final float scaleY = flipV ? -1 : 1;
                
                float degree = (float)angle;
                // Exactly one flip reverses the rotation direction, so the angle is negated; e.g.
                // flipH with 30 degrees rotates by -30.
                if (flipH ^ flipV) {
                    degree *= -1;
                }
                // The steps work about the centre: move the centre to the origin, mirror, rotate,
                // then move back; e.g. a 100 x 50 box mirrors about x = 50 and rotates about (50,
                // 25).
                m.setTranslate(-halfWidth, -halfHeight);
                m.postScale(scaleX, scaleY);
                m.postRotate(degree);
                m.postTranslate(halfWidth, halfHeight);
            }
            matrix = m;
        }
        return matrix;
    }
    
    /**
     * Return a path specified by settings that you want
     * @param type path type
     * @param width width to draw
     * @param height height to draw
     */
    private android.graphics.Path createAndroidPath(int type, float width, float height) {
        // Uses the same path-space size as createPath, from the stored or computed shape size, and
        // the drawing size as the target; ShapePathHelper builds the path.
        int pathWidth = getTwipWidthForPath();
        int pathHeight = getTwipHeightForPath();
        Rectangle pathBounds = new Rectangle(0, 0, pathWidth, pathHeight);
        Rectangle2D.Float pictureBounds = new Rectangle2D.Float(0, 0, width, height);
        return ShapePathHelper.getShapePath(model, type, pathBounds, pictureBounds);        
    }
    
    /**
     * Return a fill path for current size
     * @param width width for getting fill path
     * @param height height for getting fill path
     */
    protected java.awt.geom.GeneralPath getFillPath(float width, float height) {
        // Stays cached until a draw step releases it or sizeChanged clears it; width and height
        // matter only when the path is rebuilt.
        if (fillPath == null) {
            fillPath = createPath(/*fill*/0, width,  height);
        }
        return fillPath;
    }

    /**
     * Return a line(combined line/out/in) path for current size
     * @param width width for getting line path
     * @param height height for getting line path
     */
    protected java.awt.geom.GeneralPath getLinePath(float width, float height) {
        if (linePath == null) {
            // Type 1 asks createPath for the combined path that plain strokes use.
            linePath = createPath(/*line*/1, width,  height);
        }
        return linePath;
    }

    /**
     * Return an outline path for current size
     * @param width width for getting outline path
     * @param height height for getting outline path
     */
    protected java.awt.geom.GeneralPath getOutlinePath(float width, float height) {
        if (outPath == null) {
            // Type 2 asks for the closed path, used by shadows and arrowed lines.
            outPath = createPath(/*out*/2, width,  height);
        }
        return outPath;
    }

    /**
     * Return an inline path for current size
     */
    protected java.awt.geom.GeneralPath getInlinePath(float width, float height) {
        if (inPath == null) {
            // Type 3 asks for the open path; like the others, it can come back null when no source
            // path exists.
            inPath = createPath(/*in*/3, width,  height);
        }
        return inPath;
    }

    protected int getTwipWidthForPath() {
        // A negative width marks the size as unknown, as the field starts at -1;
        // calculateSizeForPath then sets both width and height from the shape bounds.
        if (width < 0) {
            calculateSizeForPath();
        }
        return width;
    }

    protected int getTwipHeightForPath() {
        if (height < 0) {
            calculateSizeForPath();   
        }
        return height;
    }

    protected void calculateSizeForPath() {
        // Compute width, height of path
        final IShape model = this.model;
        // Bounds that implement ShapeBoundsProvider supply the shape's bounds; otherwise the
        // model's coordinate space is used.
        final ShapeCopyable shapeBounds = model.getBounds();
        final Rectangle2D bounds = shapeBounds instanceof ShapeBoundsProvider ?
                ((ShapeBoundsProvider)shapeBounds).getShapeBounds(model) :
                model.getCoordinateSpace().space;
        // Sizes are truncated to ints and clamped at 0, so a negative extent becomes 0.
        width = Math.max(0, (int) bounds.getWidth());
        height = Math.max(0, (int) bounds.getHeight());
    }
    
    /**
     * Return a path
     */
    private java.awt.geom.GeneralPath createPath(int direction, float width, float height) {
        final int pathWidth = getTwipWidthForPath();
        final int pathHeight = getTwipHeightForPath();
        final Rectangle pathBounds = new Rectangle(0, 0, pathWidth, pathHeight);
        final Rectangle2D pictureBounds = new Rectangle2D.Float(0, 0, width, height);
        final IShape model = this.model;        

        java.awt.geom.GeneralPath source = null;
        java.awt.geom.GeneralPath path = null;
        // WordArt shapes, and models that are not AutoShape, get a rectangle of the drawing size
        // from PathFactory for the requested direction.
        if (ShapeTypes.isWordArtType(model.getShapeType()) == true) {
            path = PathFactory.createRectPath(direction, (float) pictureBounds.getWidth(), (float) pictureBounds.getHeight());
        } else if (model instanceof AutoShape) {
            AutoShape shape = (AutoShape) model;
            ShapePath shapePath = shape.getPath();
            if (shapePath != null) {
                // Direction codes match the getters: 0 fill, 1 combined, 2 closed, 3 open. Any
                // other value leaves source null, and the method then returns null.
                switch (direction) {
                case 0: // for fill
                    source = shapePath.getFillPath(shape, pathBounds);
                    break;
                case 1: // for line
                    source = shapePath.getCombinedPath(shape, pathBounds);
                    break;
                case 2: // for out line
                    source = shapePath.getClosedPath(shape, pathBounds);
                    break;
                case 3: // for in line
                    source = shapePath.getOpenPath(shape, pathBounds);
                    break;                    
                }
                if (source != null) {
                    // The source path is in path-space units, and CoordinateSpace maps it from
                    // pathBounds onto pictureBounds. The source is released afterwards because
                    // only the mapped copy is returned.
                    CoordinateSpace space = new CoordinateSpace(pathBounds);
                    path = space.transformPath(source, pictureBounds);
                    if (source instanceof java.awt.geom.GeneralPath) {
                        GeometryUtil.release(source);
                    }
                }
            } else {
                // rectangle covering the picture bounds
                path = GeometryUtil.createPath();
                // An AutoShape without a ShapePath gets this rectangle whatever the direction.
                path.moveTo(0, 0);
                path.lineTo((float) pictureBounds.getWidth(), 0);
                path.lineTo((float) pictureBounds.getWidth(), (float) pictureBounds.getHeight());
                path.lineTo(0, (float) pictureBounds.getHeight());
                path.closePath();                    
            }
        } else {
            path = PathFactory.createRectPath(direction, (float) pictureBounds.getWidth(), (float) pictureBounds.getHeight());
        }
        return path;
    }
    
    /**
     * size is changed
     * 
     */
    protected void sizeChanged() {
        //reset paths
        matrix = null;
        // Only nulls the caches; the next getter or getMatrix call rebuilds them for the new size.
        fillPath = null;
        linePath = null;
        outPath = null;
        inPath = null;
    }
    
    @Override
    public void setCancelInfo(ImageCheck cancelInfo) {
        // Kept for the image loading done in drawFill and drawBlip.
        this.cancelInfo = cancelInfo;
    }
    
    @Override
    public void setShapeTextRenderer(ShapeTextRenderer renderer) {
        this.textRenderer = renderer;
    }
}
