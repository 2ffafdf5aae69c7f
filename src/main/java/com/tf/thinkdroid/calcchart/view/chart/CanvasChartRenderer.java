/*
 * Draws chart primitives from the ChartRenderer base onto the Android Canvas held in model,
 * converting each AWT Shape through buildPath into one shared Path. Solid fills and strokes go
 * through fillPaint, while paintFill picks, by the shape's fill type, a paint-built fill, a tiled
 * or stretched bitmap, or a solid colour. When PrintCanvasRegistry.isNotPdf rejects the canvas,
 * shaded fills are drawn into a reduced bitmap that is scaled back up. Text is measured and drawn
 * with textPaint, which each method styles and then resets from basePaint, whose size setScale
 * keeps in step. reset and flush save and restore canvas state and must be called in pairs.
 */
package com.tf.thinkdroid.calcchart.view.chart;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.GeometryUtil;
import com.tf.cvchart.doc.rec.ShapeRecord;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.abs.ScaleValue;
import com.tf.cvchart.view.abs.StrokePattern;
import com.tf.cvchart.view.abs.TextLayout;
import com.tf.cvchart.view.ctrl.text.TextStyle;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.util.ShapeUtil2;
import com.tf.drawing.util.TransformUtil;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontFormatList;
import com.tf.spreadsheet.doc.text.StyleRun;
import com.tf.thinkdroid.calcchart.util.FormattedCellText;
import com.tf.thinkdroid.calcchart.util.IntList;
import com.tf.thinkdroid.calcchart.view.util.PaintUtils;
import com.tf.thinkdroid.calcchart.view.util.TextLine;
import com.tf.thinkdroid.calcchart.view.util.TextSegment;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.view.ShapePaints;
import com.tf.thinkdroid.print.PrintCanvasRegistry;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class CanvasChartRenderer extends ChartRenderer {
    /**
     * Point buffer sized for the largest PathIterator segment, a cubic with three points (six
     * floats); static, so it is shared by every renderer through buildPath.
     */
    private static float[] pathPoints;
    /**
     * Single Path reused by every buildPath call, so a returned path stays valid only until the
     * next conversion.
     */
    private static Path scratchPath;
    /**
     * Canvas save counts pushed by reset and popped by flush, so nested pairs restore in reverse
     * order.
     */
    private IntList stack;
    /**
     * Fraction of the canvas size used for the bitmap in drawShaderLowRes; 0.1 turns an 800x600
     * canvas into an 80x60 bitmap.
     */
    protected final float lowResScale;
    /**
     * Fraction used by drawShaderHighRes and by the rectangle gradient coordinates in drawPath2
     * and drawEllipse.
     */
    protected final float highResScale;
    /**
     * Base state that textPaint is restored from after each measurement or text draw; setScale
     * keeps its text size matched to the scale.
     */
    Paint basePaint;
    private FormattedCellText formattedText;
    Paint fillPaint;
    private Rect textBounds;
    private Paint.FontMetrics fontMetrics;
    Paint textPaint;
    /**
     * Static list, shared by all renderers, that keeps the tiled bitmap shaders paintFill draws
     * directly; only clearPendingShaders removes entries.
     */
    private static List pendingShaders = new LinkedList();
    
    public static void clearPendingShaders() {
        pendingShaders.clear();
    }

    
    static  {
        CanvasChartRenderer.pathPoints = new float[6];
        CanvasChartRenderer.scratchPath = new Path();
    }
    
    public CanvasChartRenderer(final WorkbookDocument wb, final DrawingContext ref) {
        super(wb, ref);
        this.stack = new IntList(4);
        this.lowResScale = 0.1f;
        this.highResScale = 0.15f;
        this.formattedText = new FormattedCellText();
        this.fontMetrics = new Paint.FontMetrics();
        this.textBounds = new Rect();
        this.fillPaint = ShapePaints.createPaint();
        this.textPaint = ShapePaints.createPaint();
        this.basePaint = ShapePaints.createPaint();
    }
    
    /**
     * Keeps the base text size at the default font height converted to pixels at the new scale, so
     * a textPaint reset after a zoom matches it.
     */
    @Override
    public final void setScale(final float scale) {
        super.setScale(scale);
        this.basePaint.setTextSize(FontFormat.toPixels(FontFormatList.defaultHeight, this.scale));
    }
    
    /**
     * Saves the canvas and pushes the returned save count, doubling the backing array when it is
     * full (4 slots become 8); each call must be matched by one flush.
     */
    @Override
    public final void reset() {
        final int saveCount = ((Canvas)this.model).save();
        final IntList stack = this.stack;
        // grow the backing array when it is full
        if (stack.size >= stack.values.length) {
            final int[] grown = new int[stack.values.length << 1];
            System.arraycopy(stack.values, 0, grown, 0, stack.size);
            stack.values = grown;
        }
        stack.values[stack.size++] = saveCount;
    }
    
    /**
     * Restores the canvas to the count pushed by the matching reset; with nothing pushed it
     * returns without touching the canvas.
     */
    @Override
    public final void flush() {
        if (this.stack.size > 0) {
            final Canvas canvas = (Canvas)this.model;
            final IntList stack = this.stack;
            if (stack.size <= 0) {
                throw new IllegalStateException("The stack is empty");
            }
            canvas.restoreToCount(stack.values[--stack.size]);
        }
    }
    
    /**
     * Narrows the canvas clip to the given rectangle instead of painting it; the clip stays until
     * the canvas is restored to an earlier save, as flush does.
     */
    @Override
    public final void fillRect(final int x, final int y, final int width, final int height) {
        ((Canvas)this.model).clipRect(x, y, x + width, y + height);
    }
    
    /**
     * Moves the canvas origin by (x, y); like the clip, the shift is undone only by restoring a
     * saved state.
     */
    @Override
    public final void setColor(final int x, final int y) {
        ((Canvas)this.model).translate(x, y);
    }
    
    /**
     * Each call returns a new stroke painter bound to the base class colorContext.
     */
    @Override
    public final StrokePattern createPainter() {
        return new StrokeChartPainter(this.colorContext);
    }
    
    /**
     * Leaves fillPaint in stroke style; fillArea, fillPattern and fillPathWithShader set the fill
     * style again before they draw.
     */
    @Override
    public final void strokeShape(final Shape outline, final int color) {
        final Path path = buildPath(outline);
        this.fillPaint.setColor(color);
        this.fillPaint.setStyle(Paint.Style.STROKE);
        ((Canvas)this.model).drawPath(path, this.fillPaint);
    }
    
    /**
     * Does nothing when the shape has no fill format. Both colours take alpha from the fill's two
     * opacity doubles scaled to 0 to 255 and truncated, so 0.5 gives 127. The transform is built
     * around the centre of the outline's bounds: bounds at (10, 20) sized 100 by 50 give a centre
     * of (60, 45).
     */
    @Override
    public final void paintFill(final Shape outline, final ShapeRecord shapeRecord) {
        final IShape shape = shapeRecord.shape;
        final FillFormat graphicsProperties = shape.getFillFormat();
        if (graphicsProperties != null) {
            final int rgb = graphicsProperties.getColor1().resolveColorWithAlpha(shape, (int)(graphicsProperties.getDoubleProperty(FillFormat.FILL_DOUBLE_0) * 255.0)).getRGB();
            final int rgb2 = graphicsProperties.getColor2().resolveColorWithAlpha(shape, (int)(graphicsProperties.getDoubleProperty(FillFormat.FILL_DOUBLE_1) * 255.0)).getRGB();
            final Rectangle bounds = outline.getBounds();
            final double width = bounds.width;
            final double height = bounds.height;
            final AffineTransform transform = TransformUtil.createTransform(shape, (float)(bounds.x + width / 2.0), (float)(bounds.y + height / 2.0));
            // True when PrintCanvasRegistry.isNotPdf accepts the canvas; when false, the shaded
            // cases below draw through reduced bitmaps.
            final boolean directDraw = PrintCanvasRegistry.isNotPdf((Canvas)this.model);
            switch (graphicsProperties.getIntProperty(FillFormat.FILL_TYPE)) {
                // Builds the fill paint from the shape and the untransformed outline. A null paint
                // means nothing is drawn, and fillPaint is replaced with a fresh paint so later
                // fills still have one.
                case 10: {
                    final Path path = buildPath(outline);
                    final java.awt.geom.GeneralPath acquiredPath = GeometryUtil.toPath(outline);
                    final Canvas canvas = (Canvas)this.model;
                    this.fillPaint = ShapePaints.createFillPaint(canvas, shape, graphicsProperties, (int)(bounds.x + width), (int)(bounds.y + height), null, this.fillPaint, acquiredPath, path);
                    if (this.fillPaint == null) {
                        GeometryUtil.release(acquiredPath);
                        this.fillPaint = ShapePaints.createPaint();
                        break;
                    }
                    // On a direct canvas the path is filled at once and the shader cleared, so it
                    // does not carry into later solid fills.
                    if (directDraw) {
                        GeometryUtil.release(acquiredPath);
                        canvas.drawPath(path, this.fillPaint);
                        this.fillPaint.setShader(null);
                        break;
                    }
                    // The shader is cleared before the copy below is made, so the paint that later
                    // draws the bitmap back carries no shader.
                    this.fillPaint.setShader(null);
                    final float fillWidth = (float)width;
                    final float fillHeight = (float)height;
                    final Paint paint = this.fillPaint;
                    final boolean rect = path.isRect(new RectF());
                    // The bitmap is one tenth of the fill bounds and is drawn back with a 10x
                    // matrix, so a 300x200 fill becomes a 30x20 bitmap. A fill narrower than 10 px
                    // still gets a bitmap at least one pixel in each dimension.
                    final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, (int)(fillWidth * 0.1f)), Math.max(1, (int)(fillHeight * 0.1f)), Bitmap.Config.ARGB_8888);
                    final Canvas bitmapCanvas = new Canvas(bitmap);
                    final Paint paintCopy = new Paint(paint);
                    // A rectangular path gets a paint built for the reduced size, and the bitmap
                    // canvas stays unscaled; any other path keeps the full size, and the bitmap
                    // canvas is scaled by 0.1 instead.
                    final Paint scaledPaint = ShapePaints.createFillPaint(bitmapCanvas, shape, graphicsProperties, rect ? (fillWidth * 0.1f) : fillWidth, rect ? (fillHeight * 0.1f) : fillHeight, null, paintCopy, acquiredPath, path);
                    GeometryUtil.release(acquiredPath);
                    if (scaledPaint != null) {
                        if (!rect) {
                            bitmapCanvas.scale(0.1f, 0.1f);
                        }
                        // The shape is moved to the bitmap's origin, the gradient staying across it,
                        // and the bitmap is drawn back at the shape's place.
                        path.offset(-bounds.x, -bounds.y);
                        bitmapCanvas.drawPath(path, scaledPaint);
                        final Matrix matrix = new Matrix();
                        matrix.setScale(10.0f, 10.0f);
                        matrix.postTranslate(bounds.x, bounds.y);
                        ((Canvas)this.model).drawBitmap(bitmap, matrix, paint);
                        bitmap.recycle();
                        break;
                    }
                    break;
                }
                // A non-negative FILL_BLIP is a pattern index, recoloured with the two resolved
                // colours; otherwise the fill's picture is loaded with the shape's image
                // adjustments. The image is tiled over the transformed outline, and with no image
                // the area gets the solid first colour.
                case 2: {
                    final Shape transformedShape = transform.createTransformedShape(outline);
                    Bitmap bitmap2;
                    if (graphicsProperties.getIntProperty(FillFormat.FILL_BLIP) >= 0) {
                        bitmap2 = DrawingImageManager.getPatternBitmap(graphicsProperties.getIntProperty(FillFormat.FILL_BLIP), shape, graphicsProperties.getColor1().resolveColor(shape), graphicsProperties.getColor2().resolveColor(shape), null);
                    }
                    else {
                        bitmap2 = DrawingImageManager.getBitmap((TFPicture)graphicsProperties.getAdditionalProperty(FillFormat.FILL_BLIP), ShapeUtil2.buildImageAdjustments(shape), null);
                    }
                    if (bitmap2 != null) {
                        final BitmapShader bitmapShader = new BitmapShader(bitmap2, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        if (directDraw) {
                            this.fillPathWithShader(transformedShape, bitmapShader);
                            // The directly drawn shader is kept in pendingShaders until
                            // clearPendingShaders is called.
                            CanvasChartRenderer.pendingShaders.add(bitmapShader);
                            break;
                        }
                        this.drawShaderLowRes(transformedShape, bitmapShader);
                        break;
                    }
                    else {
                        this.fillArea(transformedShape, rgb);
                        break;
                    }
                }
                // Works like the tiled case above, except that a loaded picture is recoloured into
                // a two-colour pattern from rgb and rgb2 before tiling.
                case 1: {
                    final Shape transformedShape2 = transform.createTransformedShape(outline);
                    Bitmap bitmap3;
                    if (graphicsProperties.getIntProperty(FillFormat.FILL_BLIP) >= 0) {
                        bitmap3 = DrawingImageManager.getPatternBitmap(graphicsProperties.getIntProperty(FillFormat.FILL_BLIP), shape, graphicsProperties.getColor1().resolveColor(shape), graphicsProperties.getColor2().resolveColor(shape), null);
                    }
                    else {
                        final Bitmap bitmap4 = DrawingImageManager.getBitmap((TFPicture)graphicsProperties.getAdditionalProperty(FillFormat.FILL_BLIP), ShapeUtil2.buildImageAdjustments(shape), null);
                        bitmap3 = bitmap4;
                        if (bitmap4 != null) {
                            bitmap3 = DrawingImageManager.createColorPatternBitmap(bitmap4, rgb, rgb2, DrawingImageManager.isPatternScale(), null);
                        }
                    }
                    if (bitmap3 != null) {
                        final BitmapShader bitmapShader2 = new BitmapShader(bitmap3, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                        if (directDraw) {
                            this.fillPathWithShader(transformedShape2, bitmapShader2);
                            CanvasChartRenderer.pendingShaders.add(bitmapShader2);
                            break;
                        }
                        this.drawShaderLowRes(transformedShape2, bitmapShader2);
                        break;
                    }
                    else {
                        this.fillArea(transformedShape2, rgb);
                        break;
                    }
                }
                // The image is stretched to the bounds of the transformed outline and clamped
                // rather than tiled, and its shader is not added to pendingShaders.
                case 3: {
                    final Shape transformedShape3 = transform.createTransformedShape(outline);
                    Bitmap bitmap5;
                    if (graphicsProperties.getIntProperty(FillFormat.FILL_BLIP) >= 0) {
                        bitmap5 = DrawingImageManager.getPatternBitmap(graphicsProperties.getIntProperty(FillFormat.FILL_BLIP), shape, graphicsProperties.getColor1().resolveColor(shape), graphicsProperties.getColor2().resolveColor(shape), null);
                    }
                    else {
                        bitmap5 = DrawingImageManager.getBitmap((TFPicture)graphicsProperties.getAdditionalProperty(FillFormat.FILL_BLIP), ShapeUtil2.buildImageAdjustments(shape), null);
                    }
                    if (bitmap5 != null) {
                        final Rectangle bounds3 = transformedShape3.getBounds();
                        final Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap5, bounds3.width, bounds3.height, true);
                        if (directDraw) {
                            this.fillPathWithShader(transformedShape3, new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                            break;
                        }
                        this.drawShaderLowRes(transformedShape3, new BitmapShader(scaledBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                        break;
                    }
                    else {
                        this.fillArea(transformedShape3, rgb);
                        break;
                    }
                }
                // Any other fill type paints the transformed outline in the first colour.
                default: {
                    this.fillArea(transform.createTransformedShape(outline), rgb);
                    break;
                }
            }
        }
    }
    
    /**
     * Draws a linear gradient between the two points, directly when isNotPdf accepts the canvas
     * and otherwise through drawShaderHighRes. For a rectangular path the points are multiplied by
     * highResScale, so a start of (200, 40) becomes (30, 6); other paths keep canvas coordinates
     * and are reduced by the bitmap canvas scale in drawShaderHighRes.
     */
    @Override
    public final void drawPath2(final Shape outline, final float startX, final float startY, final int startColor, final float endX, final float endY, final int endColor) {
        if (!PrintCanvasRegistry.isNotPdf((Canvas)this.model)) {
            final Path path = buildPath(outline);
            final RectF rectF = new RectF();
            Shader gradient;
            if (path.isRect(rectF)) {
                gradient = new LinearGradient(startX * this.highResScale, startY * this.highResScale, endX * this.highResScale, endY * this.highResScale, startColor, endColor, Shader.TileMode.CLAMP);
            }
            else {
                gradient = new LinearGradient(startX, startY, endX, endY, startColor, endColor, Shader.TileMode.CLAMP);
            }
            this.drawShaderHighRes(outline, gradient);
        }
        else {
            this.fillPathWithShader(outline, new LinearGradient(startX, startY, endX, endY, startColor, endColor, Shader.TileMode.CLAMP));
        }
    }
    
    /**
     * Radial counterpart of drawPath2 with the same choice of target; for a rectangular path the
     * centre and radius are all scaled by highResScale, so a radius of 100 becomes 15.
     */
    @Override
    public final void drawEllipse(final Shape outline, final float centerX, final float centerY, final float radius, final int centerColor, final int edgeColor) {
        if (!PrintCanvasRegistry.isNotPdf((Canvas)this.model)) {
            final Path path = buildPath(outline);
            final RectF rectF = new RectF();
            Shader gradient;
            if (path.isRect(rectF)) {
                gradient = new RadialGradient(centerX * this.highResScale, centerY * this.highResScale, radius * this.highResScale, centerColor, edgeColor, Shader.TileMode.CLAMP);
            }
            else {
                gradient = new RadialGradient(centerX, centerY, radius, centerColor, edgeColor, Shader.TileMode.CLAMP);
            }
            this.drawShaderHighRes(outline, gradient);
        }
        else {
            this.fillPathWithShader(outline, new RadialGradient(centerX, centerY, radius, centerColor, edgeColor, Shader.TileMode.CLAMP));
        }
    }
    
    /**
     * Fills at full resolution on the model canvas and clears the shader afterwards, so the next
     * solid fill through fillPaint is not shaded.
     */
    private void fillPathWithShader(final Shape outline, final Shader shader) {
        final Path path = buildPath(outline);
        this.fillPaint.setShader(shader);
        this.fillPaint.setStyle(Paint.Style.FILL);
        ((Canvas)this.model).drawPath(path, this.fillPaint);
        this.fillPaint.setShader(null);
    }
    
    /**
     * Sets colour and fill style on the shared paint on each call, since strokeShape may have left
     * it in stroke style.
     */
    @Override
    public final void fillArea(final Shape outline, final int color) {
        final Path path = buildPath(outline);
        this.fillPaint.setColor(color);
        this.fillPaint.setStyle(Paint.Style.FILL);
        ((Canvas)this.model).drawPath(path, this.fillPaint);
    }
    
    // renders the shaded path into a reduced bitmap and scales it back up
    private void drawShaderLowRes(final Shape outline, final Shader shader) {
        // The bitmap covers the whole canvas at lowResScale, not just the shape. The path is drawn
        // through a matching canvas scale so it keeps its place, and the 10x matrix maps the
        // bitmap back over the model canvas. The shader goes on a copy, so fillPaint stays
        // unshaded.
        final Path path = buildPath(outline);
        final Bitmap bitmap = Bitmap.createBitmap((int)(((Canvas)this.model).getWidth() * this.lowResScale), (int)(((Canvas)this.model).getHeight() * this.lowResScale), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(this.fillPaint);
        paint.setShader(shader);
        paint.setStyle(Paint.Style.FILL);
        canvas.scale(this.lowResScale, this.lowResScale);
        canvas.drawPath(path, paint);
        final Matrix matrix = new Matrix();
        matrix.setScale(1.0f / this.lowResScale, 1.0f / this.lowResScale);
        ((Canvas)this.model).drawBitmap(bitmap, matrix, this.fillPaint);
        bitmap.recycle();
    }
    
    /**
     * Works like drawShaderLowRes but at highResScale: an 800x600 canvas gives a 120x90 bitmap,
     * drawn back at a scale of about 6.67. Only a non-rectangular path gets the reduced canvas
     * scale; a rectangle is drawn with its canvas coordinates, and the callers pre-scale only
     * their rectangle gradient points.
     */
    private void drawShaderHighRes(final Shape outline, final Shader shader) {
        final Path path = buildPath(outline);
        final RectF rectF = new RectF();
        final boolean rect = path.isRect(rectF);
        final Bitmap bitmap = Bitmap.createBitmap((int)(((Canvas)this.model).getWidth() * this.highResScale), (int)(((Canvas)this.model).getHeight() * this.highResScale), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        final Paint paint = new Paint(this.fillPaint);
        paint.setShader(shader);
        paint.setStyle(Paint.Style.FILL);
        if (!rect) {
            canvas.scale(this.highResScale, this.highResScale);
        }
        canvas.drawPath(path, paint);
        final Matrix matrix = new Matrix();
        matrix.setScale(1.0f / this.highResScale, 1.0f / this.highResScale);
        ((Canvas)this.model).drawBitmap(bitmap, matrix, this.fillPaint);
        bitmap.recycle();
    }
    
    /**
     * Places text from the rectangle together with the layout's origin, line height and alignment.
     * Indented text is first run through formattedText, and the text it returns is drawn.
     */
    @Override
    public final void drawText(final TextLayout textLayout, final Rectangle rectangle) {
        final TextStyle text = textLayout.text;
        final StyleRun[] runs = text.runs;
        String content = text.text;
        final FontFormat font = textLayout.font;
        final ColorPalette styles = textLayout.styles;
        final float lineHeight = textLayout.lineHeight;
        final int originX = textLayout.originX;
        final int originY = textLayout.originY;
        final short alignment = textLayout.alignment;
        final int x = rectangle.x;
        final int y = rectangle.y;
        final int width = rectangle.width;
        final int height = rectangle.height;
        if (text.indent != 0) {
            this.formattedText.setRawChars(content.toCharArray());
            content = this.formattedText.getText();
        }
        final Canvas canvas = (Canvas)this.model;
        // Styled runs go through a TextLine whose first segment supplies the paint and cell font;
        // a null run layout is drawn as one line, otherwise the laid-out lines are drawn wrapped.
        if (runs != null) {
            final TextLine textLine = new TextLine(this.basePaint, lineHeight);
            final ArrayList layoutRuns = PaintUtils.layoutRuns(textLine, textLayout.formats, font, content, runs, lineHeight);
            final TextSegment segment = textLine.getSegment(0);
            final Paint paint = segment.paint;
            final FontFormat cellFont = segment.cellFont;
            if (layoutRuns == null) {
                PaintUtils.drawTextLine(canvas, paint, textLine, cellFont, styles, lineHeight, 0, 0.0f, originX, originY, x, y, width, height, false, false, false);
            }
            else {
                PaintUtils.drawLineListWrapped(canvas, paint, layoutRuns, cellFont, styles, lineHeight, 0, 0.0f, originX, originY, x, y, width, height, false, false);
            }
        }
        else {
            String wrappedText = content;
            // Plain text is wrapped by hand only when wrapping is on and the whole string measures
            // wider than the rectangle.
            if (text.wrapped) {
                final char[] charArray = content.toCharArray();
                if (this.getStringWidth(this.indexOfFormat(font), content) > width) {
                    // break the text wherever the next character would overflow the width
                    final StringBuilder sb = new StringBuilder();
                    int i = 0;
                    float lineWidth = 0.0f;
                    while (i < charArray.length) {
                        // Greedy per character: a break goes before the character that would push
                        // the line past width, and that character starts the new line. With width
                        // 30 and each character measuring 10, abcd becomes abc, newline, d, since
                        // 30 is not over 30. Widths come from getCharsWidth, which adds the indent
                        // on both sides.
                        final int charsWidth = this.getCharsWidth(this.indexOfFormat(font), charArray, i, 1);
                        if (width < lineWidth + charsWidth) {
                            sb.append('\n');
                            sb.append(charArray[i]);
                            lineWidth = charsWidth;
                        }
                        else {
                            sb.append(charArray[i]);
                            lineWidth += charsWidth;
                        }
                        ++i;
                    }
                    wrappedText = sb.toString();
                }
            }
            // The colour comes from the palette entry for the font's colour index.
            this.textPaint.setColor(styles.getRgb(font.colorIndex));
            // Text holding a newline (char 10), whether hand-wrapped or original, is split and
            // drawn as separate lines; single-line text is placed in the cell using alignment.
            if (wrappedText.indexOf(10) >= 0) {
                PaintUtils.drawStringArray(canvas, this.textPaint, wrappedText.split("\n"), font, lineHeight, 0, 0.0f, originX, originY, x, y, width, height, false, false);
            }
            else {
                PaintUtils.drawTextInCell(canvas, this.textPaint, wrappedText, font, lineHeight, 0, 0.0f, originX, originY, x, y, width, height, false, false, false, false, alignment);
            }
            // Restoring from basePaint undoes the colour, so the next call starts from the base
            // style.
            this.textPaint.set(this.basePaint);
        }
    }
    
    /**
     * Fills in black at the given alpha (0 to 255), then sets alpha back to 255 so later fills
     * through fillPaint start opaque.
     */
    @Override
    public final void fillPattern(final Shape outline, final int alpha) {
        final Path path = buildPath(outline);
        this.fillPaint.setColor(-16777216);
        this.fillPaint.setAlpha(alpha);
        this.fillPaint.setStyle(Paint.Style.FILL);
        ((Canvas)this.model).drawPath(path, this.fillPaint);
        this.fillPaint.setAlpha(255);
    }
    
    @Override
    public final void dispose() {
    }
    
    /**
     * Paint.getFontMetrics() returns a new object, so the wrapped metrics keep the formatted
     * font's values after textPaint is reset.
     */
    @Override
    public final ScaleValue getScaleValue(final int formatIndex) {
        final FontFormat format = this.getFormat(formatIndex);
        PaintUtils.applyFontStyle(this.textPaint, format, this.scale);
        final FontMetricsInfo fontMetricsInfo = new FontMetricsInfo(this.textPaint.getFontMetrics());
        this.textPaint.set(this.basePaint);
        return fontMetricsInfo;
    }
    
    /**
     * Width of the string in the given format with no indent added, truncated to an int.
     */
    @Override
    public final int getStringWidth(final int formatIndex, final String str) {
        PaintUtils.applyFontStyle(this.textPaint, this.getFormat(formatIndex), this.scale);
        final int measured = (int)this.textPaint.measureText(str);
        this.textPaint.set(this.basePaint);
        return measured;
    }
    
    /**
     * Measures the single character at offset and adds the format's indent width on each side: a
     * 7.6 px glyph with a 2 px indent gives 11.6, truncated to 11.
     */
    @Override
    public final int getCharsWidth(final int formatIndex, final char[] array, final int offset, final int count) {
        final FontFormat format = this.getFormat(formatIndex);
        PaintUtils.applyFontStyle(this.textPaint, format, this.scale);
        final float indentWidth = PaintUtils.getIndentWidth(this.textPaint, this.scale);
        final int measured = (int)(indentWidth + indentWidth + this.textPaint.measureText(array, offset, 1));
        this.textPaint.set(this.basePaint);
        return measured;
    }
    
    /**
     * Whole-string version of getCharsWidth: the measured text plus the indent width twice,
     * truncated.
     */
    @Override
    public final int measureString(final int formatIndex, final String str) {
        final FontFormat format = this.getFormat(formatIndex);
        PaintUtils.applyFontStyle(this.textPaint, format, this.scale);
        final float indentWidth = PaintUtils.getIndentWidth(this.textPaint, this.scale);
        final int measured = (int)(indentWidth + indentWidth + this.textPaint.measureText(str));
        this.textPaint.set(this.basePaint);
        return measured;
    }
    
    @Override
    public final int measureHeight(final String str, final int formatIndex, final boolean wrapped) {
        return super.measureHeight(str, formatIndex, wrapped);
    }
    
    @Override
    public final double measureTextHeight(final String str, final int formatIndex, final boolean wrapped, final boolean rotated) {
        return super.measureTextHeight(str, formatIndex, wrapped, rotated);
    }
    
    /**
     * Changes only the text size from the font, reads the metrics into the reused fontMetrics and
     * resets the paint. Android reports ascent as negative, so ascent -12, descent 3 and leading 1
     * give 16.
     */
    @Override
    public final float getFontHeight(final FontFormat fontFormat) {
        this.textPaint.setTextSize(FontFormat.toPixels(fontFormat.fontSize, this.scale));
        this.textPaint.getFontMetrics(this.fontMetrics);
        this.textPaint.set(this.basePaint);
        return -this.fontMetrics.ascent + this.fontMetrics.descent + this.fontMetrics.leading;
    }
    
    // converts an AWT shape into the shared Android path; the returned path is reused on each call
    public static Path buildPath(final Shape outline) {
        final Path scratchPath = CanvasChartRenderer.scratchPath;
        final float[] pathPoints = CanvasChartRenderer.pathPoints;
        scratchPath.reset();
        // No transform is passed, so coordinates come through unchanged.
        final PathIterator pathIterator = outline.getPathIterator(null);
        while (!pathIterator.isDone()) {
            // Codes 0 to 4 are PathIterator's move, line, quad, cubic and close segments; points
            // fill pathPoints from index 0, so a cubic uses all six slots.
            switch (pathIterator.currentSegment(pathPoints)) {
                case 0: {
                    scratchPath.moveTo(pathPoints[0], pathPoints[1]);
                    break;
                }
                case 1: {
                    scratchPath.lineTo(pathPoints[0], pathPoints[1]);
                    break;
                }
                case 2: {
                    scratchPath.quadTo(pathPoints[0], pathPoints[1], pathPoints[2], pathPoints[3]);
                    break;
                }
                case 3: {
                    scratchPath.cubicTo(pathPoints[0], pathPoints[1], pathPoints[2], pathPoints[3], pathPoints[4], pathPoints[5]);
                    break;
                }
                case 4: {
                    scratchPath.close();
                    break;
                }
            }
            pathIterator.next();
        }
        return scratchPath;
    }
}
