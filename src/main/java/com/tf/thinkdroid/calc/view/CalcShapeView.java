/*
 * Draws spreadsheet shapes on an Android canvas by overriding ShapeDrawer hooks for outer shadows,
 * picture fills and text boxes. The constructor finds the sheet of the shape's top-level ancestor
 * and clones the font of that sheet's first cell format, and every text path here uses that font
 * as its base font. Text drawing reads raw text, style runs and alignment codes from a RichText
 * and clips to the text box. It then draws plain lines with a shared paint, or lays style runs out
 * into TextLine objects that it hands back afterwards. Picture fills retry once without the image
 * cache after running out of memory.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.tf.common.imageutil.ImageCheck;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.TextFormat;
import com.tf.drawing.ValueCopyable;
import com.tf.drawing.util.ShapeUtil;
import com.tf.spreadsheet.doc.RichText;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.text.StyleRun;
import com.tf.thinkdroid.calc.util.CalcUtil;
import com.tf.thinkdroid.calcchart.view.util.PaintUtils;
import com.tf.thinkdroid.calcchart.view.util.TextLine;
import com.tf.thinkdroid.calcchart.view.util.TextSegment;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.drawing.image.DrawingImageManager;
import com.tf.thinkdroid.drawing.view.OuterShadowDrawer;
import com.tf.thinkdroid.drawing.view.ShapeDrawer;
import com.tf.thinkdroid.drawing.view.ShapePaints;

import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * A view class for CVShape.
 */
public final class CalcShapeView extends ShapeDrawer
{
    /**
     * A clone of the sheet's default font, passed as the base font by every text-drawing call
     * below.
     */
    private FontFormat cellFormat;

    /**
     * Reused for each plain-text draw and reset from basePaint before use; it also backs the
     * fallback TextSegment.
     */
    private Paint textPaint;

    /**
     * Reused rectangle that receives the picture bounds before the text inset is computed, so no
     * rectangle is allocated per draw.
     */
    private Rectangle textRect;

    /**
     * Sheet of the top-level shape; it supplies fonts, the zoom factor and the workbook.
     */
    private CVSheet sheet;

    /**
     * Asked to clear its drawing cache when loading a picture runs out of memory.
     */
    private CalcShapeRenderer owner = null;

    private CellFormat defaultFormat;

    /**
     * Anti-aliased template paint, copied into textPaint and handed to TextLine.obtain.
     */
    private Paint basePaint;

    /*
     * (non-Javadoc)
     * @see com.tf.thinkdroid.drawing.view.ShapeDrawer#drawOuterShadow(android.graphics.Canvas,
     * com.tf.drawing.IShape, com.tf.drawing.OuterShadowFormat, float, float, float, boolean)
     */
    @Override
    public final void drawOuterShadow(Canvas canvas, IShape shape, OuterShadowFormat outerShadow,
                                   float width, float height, float alpha, boolean fillable)
    {

        Matrix matrix = getMatrix(width, height);
        // The shadow fill is drawn when the caller allows it or when the shape has a fill that is
        // turned on; a stroke shadow needs a visible line.
        boolean isFill = (fillable || (shape.isFillOK() && shape.getFillFormat().getBooleanProperty(
                FillFormat.FILLED)));
        boolean isLine = shape.isStrokeOK()
                && shape.getLineFormat().getBooleanProperty(LineFormat.visible);
        Path fillPath = null;
        
        if (isFill) {
            // With OBJECT_PROP_36 set, the shadow fill is an L-shaped band along the right and
            // bottom edges, and no stroke paths are built. Offsets are scaled by the average dpi
            // over 914400: 91440 at 160 dpi gives 16, so a 100 by 50 shape gets a band from x 84
            // to 100 and from y 34 to 50.
            if (shape.get(IShape.OBJECT_PROP_36) != null ) {
                float density = DisplayConfig.averageDpi;
                float offsetX = (outerShadow.getIntProperty(OuterShadowFormat.offsetX) * density / 914400);
                float offsetY = (outerShadow.getIntProperty(OuterShadowFormat.offsetY) * density / 914400);
                
                fillPath = new Path();
                fillPath.moveTo(width, 0);
                fillPath.lineTo(width - offsetX, 0);
                fillPath.lineTo(width - offsetX, height - offsetY);
                fillPath.lineTo(0, height - offsetY);
                fillPath.lineTo(0, height);
                fillPath.lineTo(width, height);
            } else {
                fillPath = getFillPath(width, height);
            }
        }
        
        Path innerStrokePath = (isLine && shape.get(IShape.OBJECT_PROP_36) == null ) ? getInnerPath(width, height) : null;
        Path outerStrokePath = (isLine && shape.get(IShape.OBJECT_PROP_36) == null ) ? getOuterPath(width, height) : null;

        // cancelCheck is inherited from ShapeDrawer and passed through unchanged.
        OuterShadowDrawer.drawOuterShadow(canvas, shape, outerShadow, width, height, matrix,
                fillPath, innerStrokePath, outerStrokePath, alpha, cancelCheck);
    }


    /**
     * Constructs CalcShapeView. The input shape should not be a group shape.
     * 
     * @param shape
     * @param owner
     */
    public CalcShapeView(IShape shape, CalcShapeRenderer owner)
    {
        // The shape need not be top level, but its topmost ancestor's container must be a CVSheet,
        // or the cast fails.
        super(shape);

        this.owner = owner;
        basePaint = ShapePaints.createPaint();
        basePaint.setAntiAlias(true);
        textPaint = ShapePaints.createPaint();

        IShape uppmostShape = ShapeUtil.getTopLevelShape(shape);
        sheet = (CVSheet) uppmostShape.getContainer();
        // Index 0 gives the sheet's default cell format; its font is cloned so this view holds its
        // own FontFormat instance.
        defaultFormat = sheet.getXfByIndex(0);
        cellFormat = (FontFormat) sheet.getFontByFormat(defaultFormat).clone();

        textRect = new Rectangle();
    }

    /*
     * @see com.tf.thinkdroid.drawing.view.ShapeDrawer#drawBlipFill(android.graphics.Canvas,
     * com.tf.drawing.BlipFormat, float, float)
     */
    @Override
    public final void drawBlipFill(Canvas canvas, IShape shape, BlipFormat blipFormat, float width,
                                      float height)
    {
        // Picture fills first try with the image cache enabled.
        drawBlipImage(canvas, shape, blipFormat, width, height, true);
    }

    private void drawBlipImage(Canvas canvas, IShape shape, BlipFormat blipFormat,
                               float width, float height, boolean useImageCache)
    {
        boolean imageCache = useImageCache;
        // There are at most two attempts. On OutOfMemoryError with caching on, the unlimited image
        // cache and the owner's drawing cache are cleared and the load is retried uncached; a
        // second failure ends the loop without drawing or rethrowing.
        while (true) {
            try {
                Drawable image = DrawingImageManager.getDrawable(
                        blipFormat.getIntProperty(BlipFormat.intKeyPrimary), shape, imageCache, null);
                                                
                drawBitmapFill(canvas, blipFormat, width, height, image);

                break;
            } catch (OutOfMemoryError e) {
                if (imageCache) {
                    DrawingImageManager.clearUnlimitedCache();
                    owner.clearDrawingCache();
                    imageCache = false;
                    continue;
                }
                break;
            }
        }
    }

    /*
     * @see com.tf.thinkdroid.drawing.view.ShapeDrawer#drawTextContent(android.graphics.Canvas,
     * com.tf.drawing.IShape, com.tf.drawing.TextFormat,
     * com.tf.drawing.ValueCopyable, int, int)
     */
    @Override
    public final void drawTextContent(Canvas canvas, IShape shape, TextFormat textformat,
                                         ValueCopyable text, int pictureWidth,
                                         int pictureHeight, ImageCheck imageCheck)
    {
        // Forwards the sheet's zoom factor as the final float argument.
        drawTextContentAlpha(canvas, shape, textformat, text, pictureWidth, pictureHeight,
            imageCheck, sheet.getZoomFactor());
    }

    /*
     * @see com.tf.thinkdroid.drawing.view.ShapeDrawer#drawTextContentAlpha(android.graphics.Canvas,
     * com.tf.drawing.IShape, com.tf.drawing.TextFormat,
     * com.tf.drawing.ValueCopyable, int, int, float)
     */
    @Override
    public final void drawTextContentAlpha(Canvas canvas, IShape shape,TextFormat textformat,
                                              ValueCopyable text,int pictureWidth, int pictureHeight, 
                                              ImageCheck check, float alpha)
    {
        // Nothing is drawn when the picture has zero width or zero height.
        if (pictureWidth != 0 && pictureHeight != 0) {
            RichText rt = (RichText) text;

            String rawText = rt.text;
            StyleRun[] styleRuns = rt.runs;
            // The RichText's color and extra fields are read as the horizontal and vertical
            // alignment codes.
            int horizontalAlignment = rt.color;
            int verticalAlignment = rt.extra;

            // gets bounds and clipping
            textRect.setBounds(0, 0, pictureWidth, pictureHeight);
            // getTextRect turns the full picture rectangle into the inset text area that all
            // drawing below is positioned in and clipped to.
            Rectangle textBounds = shape.getTextboxRect().getTextRect(shape, textRect, false);
            int textx = textBounds.x;
            int texty = textBounds.y;
            int textwidth = textBounds.width;
            int textheight = textBounds.height;
            RectF rectF = new RectF(textx, texty, textx + textwidth, texty + textheight);

            // Saving before clipRect and restoring to that count afterwards keeps the clip from
            // carrying over into later drawing on the canvas.
            int oldSaveCount = canvas.save();
            canvas.clipRect(rectF);

            rawText = PaintUtils.adjustCurrencyText(rawText);
            if (styleRuns == null) {
                // draws the text in the text area
                Paint paint = textPaint;
                // Resetting from basePaint drops any settings an earlier draw left on the shared
                // textPaint.
                paint.set(basePaint);

                float indentWidth = PaintUtils.getIndentWidth(paint, alpha);
                if (rawText.indexOf('\n') >= 0) {
                    String[] textLines = CalcUtil.splitLines(rawText, '\n');
                    PaintUtils.drawStringArray(canvas, paint, textLines, cellFormat,
                        alpha, 0, indentWidth,
                        horizontalAlignment, verticalAlignment, textx, texty, textwidth,
                        textheight, true, false);

                } else {
                    // draws text string without wordwrap
                    PaintUtils.drawTextInCell(canvas, paint, rawText, cellFormat, alpha,
                        0, indentWidth, horizontalAlignment,
                        verticalAlignment, textx, texty, textwidth, textheight, false, false,
                        false, false, (short) 0);
                }
            } else {
                CalcBook workbook = sheet.getWorkbook();

                // obtain is paired with recycle or recycleAll below once drawing is done.
                TextLine rtform = TextLine.obtain(basePaint, alpha);
                
                 // A null result is handled as a single line drawn from rtform itself; otherwise
                 // the returned lines are drawn wrapped.
                 ArrayList<TextLine> lines = PaintUtils.layoutRuns(
                                                                   rtform, workbook.numberFormats, cellFormat, rawText, styleRuns, alpha);
                // The first segment supplies the paint and font used for the indent and the
                // drawing; with no segments, a segment is built from textPaint and the whole text.
                TextSegment segment = rtform.segments.size() > 0 ? rtform.getSegment(0)
                    : new TextSegment(textPaint, rawText, cellFormat, alpha);
                Paint paint = segment.paint;
                FontFormat fontFormat = segment.cellFont;

                ColorPalette cp = workbook.getFormatTable();
                float indentWidth = PaintUtils.getIndentWidth(paint, alpha);

                if (lines == null) { // single line
                    PaintUtils.drawTextLine(canvas, paint, rtform, fontFormat, cp,
                        alpha, 0, indentWidth,
                        horizontalAlignment, verticalAlignment, textx, texty, textwidth,
                        textheight, true, false, false);
                    TextLine.recycle(rtform);
                } else {
                    // multi-line
                    PaintUtils.drawLineListWrapped(canvas, paint, lines, fontFormat, cp,
                        alpha, 0, indentWidth,
                        horizontalAlignment, verticalAlignment, textx, texty, textwidth,
                        textheight, true, false);
                    // Hands the laid-out lines back with recycleAll after drawing.
                    TextLine.recycleAll(lines);
                }
            }
            canvas.restoreToCount(oldSaveCount);
        }
    }

}
