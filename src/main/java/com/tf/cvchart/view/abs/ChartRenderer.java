package com.tf.cvchart.view.abs;

import java.awt.geom.Area;
import com.tf.cvchart.doc.AxisFormat;
import com.tf.cvchart.doc.rec.BorderRecord;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.ShapeRecord;
import com.tf.cvchart.doc.rec.TextFormatRecord;
import com.tf.cvchart.view.ctrl.data.LabelData;
import com.tf.cvchart.view.ctrl.data.NullRenderData;
import com.tf.cvchart.view.ctrl.data.ValueData;
import com.tf.cvchart.view.ctrl.util.MarkerPainter;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.ColorPalette;
import com.tf.spreadsheet.doc.format.ColorPalette2;
import com.tf.spreadsheet.doc.format.FontFormat;
import com.tf.spreadsheet.doc.format.FontFormatList;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.Shape;

/**
 * The renderer to paint miscellaneous things on the chart.
 */
public abstract class ChartRenderer {

    private static ThreadLocal threadState = new ThreadLocal();
    
    protected FontFormatList formatTable;
    protected ColorPalette styleSheet;
    protected Object model;
    
    protected DrawingContext colorContext;
    public float scale = 1;
    
    /** A painter to stroke a path using a pen. */
    public StrokePattern painter;
    
    private ChartRenderer(FontFormatList fonts, ColorPalette styles, DrawingContext theme){
        formatTable = fonts;
        styleSheet = styles;
        colorContext = theme;
        painter = createPainter();
    }

    /**
     * Create a renderer based on the given WorkbookDocument and Theme objects.
     * @param workbookDocument the workbook document.
     * @param theme the theme.
     */
    public ChartRenderer(WorkbookDocument workbookDocument, DrawingContext theme) {
        this(workbookDocument.numberFormats, workbookDocument.getFormatTable(), theme);
    }

    /**
     * Set scale of view.
     * @param scale the new scale.
     */
    public void setScale(float scale) {
        this.scale = scale;
    }
    
    /**
     * Set model to render.
     * @param model the model to render, also handed to the painter.
     */
    public final void setModel(Object model) {
        this.model = model;
        painter.target = model;
    }
    
    public abstract StrokePattern createPainter();
    
    /**
     * Resolves a palette index to a color of the current palette.
     * Index 57 yields 0.
     * @param index2 the palette index.
     * @return the color.
     */
    private int toColorIndex(int index2) {
        // Index 57 resolves to 0, which callers treat as "no color" and skip painting; every other
        // index is narrowed to a byte before lookup.
        if (index2 == 57) {
            return 0;
        } else {
            return styleSheet.getRgb((byte) index2);
        }
    }

    /**
     * Clamp the shade factor in the preferred range.
     * @param factor the shade factor.
     * @return the new factor.
     */
    private static double adjustFactor(double factor) {
        factor = 0.6 + 0.4 * factor;
        if (factor > 1) {
            factor = 1;
        } else if (factor < 0.3) {
            factor = 0.3;
        }
        return factor;
    }

    /**
     * Shades a color.
     */
    public int shadeColor(int i, double factor) {
        int idx = toColorIndex(i);
        // A zero color means nothing to paint, so it is passed through unshaded.
        if(idx == 0) {
            return 0;
        }
        int[] a = new int[3];
        a[0] = ColorShades.red(idx);
        a[1] = ColorShades.green(idx);
        // Blue is taken as the low 8 bits of the resolved color.
        a[2] = idx & 0b1111_1111;
        factor = adjustFactor(factor);
        for (int j = 0; j < 3; j++) {
            // Each channel is scaled down and truncated; e.g. red 200 with factor 0.5 (adjusted to
            // 0.8) becomes 160.
            a[j] = (int) (a[j] * factor);
        }
        idx = ColorShades.rgb(a[0], a[1], a[2]);
        return idx;
    }
    
    /**
     * Fill an rectangular area relative to the view.
     * @param x
     * @param y
     * @param w
     * @param h
     */
    public abstract void fillRect(int x, int y, int w, int h);

    public abstract void reset();
    
    public abstract void setColor(int c, int rgb);
    
    public abstract void dispose();
    
    public abstract void drawText(TextLayout text, Rectangle bounds);
    
    public abstract void drawPath2(Shape shape, float x, float y, int idx, float x2, float y2, int i);
    
    public abstract void drawEllipse(Shape shape, float x, float y, float r, int idx, int i);
    
    public abstract void flush();

    public abstract void fillArea(Shape shape, int pen);

    public abstract void strokeShape(Shape shape, int idx);
    
    public abstract void fillPattern(Shape outer, int pencolor);

    private static boolean isVisible(Shape mark, boolean isLine) {
        boolean rt;
        
        if(mark != null) {
            Rectangle hr = mark.getBounds();
            if(isLine) {
                 rt = hr.width > 0 || hr.height > 0;
            } else {
                 rt = hr.width > 0 && hr.height > 0;
            }
        } else {
            rt = false;
        }
        return rt;
    }
    
    /**
     * Paint area.
     */
    public final void paintShape(Rectangle bounds, AxisFormat sym, boolean shrink, boolean bDrawFrame, LabelData type) {
        BorderRecord border = sym == null ? null : sym.borderRecord;
        FormatRecord2 area = sym == null ? null : sym.styleRecord;
        ShapeRecord shape = sym == null ? null : sym.titleRecord;
        int pen = toColorIndex(type.fillColorIndex);

        // Shrinking drops one pixel from width and height so the fill stays inside the right and
        // bottom edges.
        Rectangle hr = shrink ? new Rectangle(bounds.x, bounds.y, bounds.width - 1,
                bounds.height - 1) : bounds;
        // An absent or auto border fills with the label color; -1 is passed to paint a frame only
        // when that color is none and a frame is wanted.
        if(isInvisible(border)) {
            if(pen != 0) {
                fillArea(hr, pen);
            } else if(pen == 0 && bDrawFrame ) {
                fillArea(hr, -1);
            }
        }else if(!isNoLine(border)) {
            fillArea(hr, toColorIndex(border.level));
        } else if(isNoLine(border) && bDrawFrame ) {
            fillArea(hr, -1);
        }

        // Fill and frame are painted first so the line stroke from fillShape lands on top.
        paintRecord(hr, bDrawFrame, border, shape, pen, (byte) 0, false, 1);
        fillShape(hr, area, type.lineData);
    }

    private static boolean isNoShrinkF(FormatRecord2 area){
        return (area == null) || area.isAuto;
    }

    private static boolean isActualColor(FormatRecord2 area) {
        return (area != null) && !area.isNotDefault();
    }
    
    /**
     * Fill shape with color.
     * @param mark
     * @param area
     * @param type the type of data label.
     */
    public final void fillShape(Shape mark, FormatRecord2 area, NullRenderData type) {
        // Lines only need width or height above zero, so a flat segment still gets stroked.
        if (mark == null || !ChartRenderer.isVisible(mark, true)){
            return;
        }  
        // With no area format or an auto one, the line takes the data's own color, weight and
        // pattern, and is skipped when that color resolves to 0.
        if (isNoShrinkF(area)){
            int p = toColorIndex(type.colorIndex);
            if (p != 0) {
                painter.strokeArea(mark, type.weight, type.pattern, p, scale);
            }
        } else if (!isActualColor(area)){
            // A theme color is used only when a drawing context is present; otherwise the palette
            // index is resolved.
            int p =  (area.hasLineColor() && colorContext != null) ? 
                        area.getColorValue(colorContext) : toColorIndex(area.lineColorIndex);
            painter.strokeArea(mark, area.lineWeight, area.linePattern, p, scale);
        }
    }

    public final void drawLine(Point2D point1, Point2D point2, FormatRecord2 area, NullRenderData type) {
        drawLineCoords(point1.getX(), point1.getY(), point2.getX(), point2.getY(), area, type);
    }

    public final void drawLineCoords(double x1, double y1, double x2, double y2, FormatRecord2 area,
            NullRenderData type) {
        // Unlike fillShape, an auto line is stroked even when its color resolves to 0.
        if (isNoShrinkF(area)){
            int p = toColorIndex(type.colorIndex);
            painter.strokeLine(x1, y1, x2, y2, type.weight, type.pattern, p, scale);
        } else if (!isActualColor(area)){
            int p =  (area.hasLineColor() && colorContext != null) ? 
                        area.getColorValue(colorContext) : toColorIndex(area.lineColorIndex);
            painter.strokeLine(x1, y1, x2, y2, area.lineWeight, area.linePattern, p, scale);
        }
    }

    /**
     * Fill area.
     */
    public final void paintFilled(Shape part, BorderRecord rec, ShapeRecord shape, int index) {
        paintRecord(part, false, rec, shape, toColorIndex(index), (byte) 0, false, 1);
    }
    
    /**
     * Paint area.
     * @param part
     * @param isHighlit
     * @param rec
     * @param shape
     * @param i
     * @param lineStyle
     * @param shade true to shade the foreground color by the factor.
     * @param factor the shade factor.
     */
    public void paintRecord(Shape part, boolean isHighlit, BorderRecord rec, ShapeRecord shape,
            int i, byte lineStyle, boolean shade, double factor) {
        
        // Filled areas need both width and height above zero.
        if (!isVisible(part, false)) {
            return;
        }
        
        if (isInvisible(rec)) {
            if (isSolid(lineStyle)){
                // Style 1 draws a centred ellipse; styles 2 and 3 draw a path between two corner
                // points.
                drawStroke(part, i, ColorShades.darkenSteps(i, 3), lineStyle, true);
            }
            else if(isPatterned(lineStyle)) {
                drawStroke(part, i, ColorShades.darken(i), lineStyle, false);
            } else if (i != 0) {
                fillArea(part, i);
            } else if (i == 0 && isHighlit) {
                fillArea(part, -1);
            }
        } else if( isNoLine(rec) ) {
            if (isHighlit) {
                fillArea(part, -1);
            }
        } else {
            // Any fill pattern other than 1, or the presence of a shape, takes the drawing-shape
            // fill path.
            boolean isGradient = rec.rowSpan != 1 || shape != null;
            if (isGradient) {
                if(isSolid(lineStyle) && shape != null) {
                    // With style 1, the shape's fill color is drawn as the stroke; without a shape
                    // nothing is painted here.
                    FillFormat fillFormat = shape.shape.getFillFormat();
                    int rgb = fillFormat.getColor1().resolveColorWithAlpha(shape.shape,
                            (int) (fillFormat.getDoubleProperty(FillFormat.FILL_DOUBLE_0) * 255.0)).getRGB();
                    drawStroke(part, rgb, ColorShades.darkenSteps(rgb, 3), lineStyle, true);
                }
                else if (shape != null && isVisible(part, false)) {
                    FillFormat fillFormat = shape.shape.getFillFormat();
                    int color1Value = fillFormat.getColor1().value;
                    int color2Value = fillFormat.getColor2().value;
                    // Out-of-palette color values are remapped before painting; 0x4e becomes 0x41.
                    if (color1Value > ColorPalette2.COLORS.length - 1) {
                        fillFormat.getColor1().value = color1Value != 0x4e ? color1Value : 0x41;
                    }
                    if(factor < 1   && fillFormat.getColor1().type == 0) {
                        // Fill colors are shaded in place on the shared shape, so the original
                        // values are restored after paintFill.
                        fillFormat.getColor1().value = shadeRgb(color1Value, factor);
                        fillFormat.getColor2().value = shadeRgb(color2Value, factor);
                    }
                    paintFill(part, shape);
                    // Restores the saved values; skipping this would leave the document's fill
                    // permanently shaded.
                    fillFormat.getColor1().value = color1Value;
                    fillFormat.getColor2().value = color2Value;
                }
            }
            else if (rec.colSpan != 0x39){
                int t = shade ? shadeColor(rec.colSpan, factor) : toColorIndex(rec.colSpan);
                if(isSolid(lineStyle)) {
                    drawStroke(part, t, ColorShades.darkenSteps(t, 4), lineStyle, true);
                }
                else if(isPatterned(lineStyle)){
                    drawStroke(part, t, ColorShades.darkenSteps(t, 2), lineStyle, false);
                }                
                else { fillArea(part, t); }
            }
        }
    }

    private static boolean isNoLine(BorderRecord border) {
        return ((border != null) && (border.rowSpan == 0));
    }

    private static boolean isPatterned(byte lineStyle) {
        return ((lineStyle == 2) || (lineStyle == 3));
    }

    private static boolean isSolid(byte lineStyle) {
        return (lineStyle == 1);
    }

    private static boolean isInvisible(BorderRecord rec) {
        return ((rec == null) || (rec.enabled));
    }

    /**
     * Expects packed 0xRRGGBB and returns it with each channel scaled by the adjusted factor.
     */
    private static int shadeRgb(int rgb, double factor) {
        int[] color = MSOColor.splitRgb(rgb);
        factor = adjustFactor(factor);
        for (int j = 0; j < 3; j++) {
            color[j] = (int) (color[j] * factor);
        }
        rgb = (color[0] << 16) + (color[1] << 8) + (color[2] << 0);
        return rgb;
    }

    public abstract void paintFill(Shape part, ShapeRecord shape);

    private void drawStroke(Shape part, int pen, int width, byte lineStyle, boolean gradient) {
        Rectangle hr = part.getBounds();
        if (gradient) {
            // The radius is half the larger side, so on a non-square rectangle the ellipse extends
            // past the shorter side.
            drawEllipse(part, hr.x + (hr.width >> 1), hr.y + (hr.height >> 1), (hr.width > hr.height ? hr.width : hr.height) >> 1, pen, width);
        } else {
            Point2D.Float pnt1 = cornerPoint(hr, lineStyle, true);
            Point2D.Float pnt2 = cornerPoint(hr, lineStyle, false);
            drawPath2(part, pnt1.x, pnt1.y, pen, pnt2.x, pnt2.y, width);
        }
    }

    /**
     * Get corner point of rectangle.
     * @param r rectangle.
     * @param lineStyle line style constant.
     * @param initial true to return corner at initial of path, false to return at end.
     * @return the point, or null for other line styles.
     */
    private static Point2D.Float cornerPoint(Rectangle r, byte lineStyle, boolean initial) {
        // Values use >> 2, so coordinates sit a quarter of the way in; e.g. a 40 by 20 rectangle
        // at 0,0 with style 1 starts at (10, 5).
        Point2D.Float rt;
        if (lineStyle == 1) {
            rt = initial ? new Point2D.Float(r.x + (r.width >> 2), r.y + (r.height >> 2))
                    : new Point2D.Float(r.x + r.width, r.y + r.height);
        }
        else if (lineStyle == 2){
            rt = initial ? new Point2D.Float(r.x + r.width, r.y + (r.height >> 2))
                    : new Point2D.Float(r.x , r.y + (r.height >> 2));
        }
        else if(lineStyle == 3){
            rt = initial ? new Point2D.Float(r.x + (r.width >> 2), r.y + r.height)
                    : new Point2D.Float (r.x + (r.width >> 2) , r.y);
        }
        else{
            // Returns null for other styles; drawStroke calls this only for styles 2 and 3.
            rt = null;
        }
        return rt;
    }

    /**
     * Paint symbol.
     */
    public final void drawSeries(Shape part, FormatRecord2 frec, BorderRecord rec,
            ShapeRecord shape, NullRenderData type, int palIdx) {
        drawSeriesStyled(part, frec, rec, shape, type, palIdx, (byte) 0);
    }

    /**
     * Paint styled symbol.
     */
    public final void drawSeriesStyled(Shape part, FormatRecord2 frec, BorderRecord rec, ShapeRecord shape,
                                       NullRenderData type, int lineIndex, byte style){
       paintRecord(part, false, rec, shape, toColorIndex(lineIndex), style, false, 1);
       fillShape(part, frec, type);
    }

    /**
     * Paint marker.
     * @param point the mid point of path.
     * @param flag flag passed on to the marker painter.
     * @param format symbol set.
     * @param type value data.
     */
    public final void drawLabel(Point2D point, boolean flag,
                                TextFormatRecord format, ValueData type){
        Point2D.Double pt = new Point2D.Double(point.getX(), point.getY());
        // With no format, or an auto one, the marker takes size, type and colors from the value
        // data.
        if (format == null || format.isAuto) {
            MarkerPainter.paintMarker(this,pt, type.markerSize, (byte) type.markerType,
                     toColorIndex(type.fillColorIndex), toColorIndex(type.borderColorIndex), flag, scale, false, false) ;
        } else {
            int symbolId = format.markerType;
            // The format's markerSize is passed as the marker size argument.
            int lineColor = format.markerSize;
            int fillColor;
            if (format.hasBackMSOColor() && colorContext != null) {
                DrawingContext theme = colorContext;
                if (format.hasBackMSOColor()) {
                    // The inner check repeats the outer one, so the -1 branch is never reached.
                    fillColor = format.backMSOColor.resolveColorWithAlpha(theme, 255).getRGB();
                } else {
                    fillColor = -1;
                }
            } else {
                fillColor = toColorIndex(format.backColorIndex);
            }
            int borderColor;
            if (format.hasForeMSOColor() && colorContext != null) {
                DrawingContext theme = colorContext;
                if (format.hasForeMSOColor()) {
                    borderColor = format.foreMSOColor.resolveColorWithAlpha(theme, 255).getRGB();
                } else {
                    borderColor = -1;
                }
            } else {
                borderColor = toColorIndex(format.foreColorIndex);
            }
            MarkerPainter.paintMarker(this, pt,
                                      lineColor, (byte) symbolId, fillColor, borderColor,
                                      flag, scale, format.notShowBackColor, format.notShowForeColor);
        }
    }

    /**
     * Paint area frame.
     * @param part
     * @param border
     * @param area
     * @param shape
     */
    public final void paintBorder(Shape part, BorderRecord border,
            FormatRecord2 area, ShapeRecord shape) {
        
        if ( !isVisible(part, false) ) {
            return;
        }
        
        // Without a line and with no shape, the drop outline is skipped only when the area is an
        // actual color.
        if ( isNoLine(border) && shape == null ) {
            if (!isActualColor(area)) {
                drawOutline(part, -16777216);
            }
        } else {
            drawOutline(part, -16777216);
        }
    }

    private void drawOutline(Shape part, int color) {
        // Combines the part shifted by (3, 3) with the part itself and fills it in black.
        Shape shifted = AffineTransform.getTranslateInstance(3.0, 3.0).createTransformedShape(part);
        java.awt.geom.Area outline = new java.awt.geom.Area(shifted);
        java.awt.geom.Area bound = new java.awt.geom.Area(part);
        outline.add(bound);
        
        fillArea(outline, -16777216);
    }

    public static boolean isDrawable(BorderRecord border) {
        return !isNoLine(border);
    }

    /* Painter helper for text */
    
    public abstract float getFontHeight(FontFormat format);
    
    public final FontFormat getFormat(int i) {
        return (FontFormat)formatTable.get(i);
    }
    
    public final int indexOfFormat(FontFormat format) {
        return formatTable.indexOf(format);
    }
    
    /**
     * Get font size.
     * @param i index of format.
     * @return font size.
     */
    public final float getFontSize(int i) {
        return getFormat(i).fontSize;
    }
    
    /**
     * Measure the width of given text.
     * @param format index of format.
     * @param text string to measure.
     * @return the width.
     */
    public int measureString(int format, String text) {
        return getStringWidth(format, text);
    }

    /**
     * Measure the height of given text, rounded.
     * 
     * @param text
     * @param fontIdx
     * @param isVertical true to multiply the height by the line count.
     * @return the height.
     */
    public int measureHeight(String text, int fontIdx, boolean isVertical) {
        // Height is rounded to the nearest integer; wantFit is always false here.
        return (int)Math.round(measureTextHeight(text, fontIdx, false, isVertical));
    }
    
    /**
     * Measure the height of text.
     * 
     * @param text
     * @param fontIdx
     * @param wantFit
     * @param isVert true to multiply the height by the line count.
     * @return the height.
     */
    public double measureTextHeight(final String text, final int fontIdx, boolean wantFit, final boolean isVert) {
        final FontFormat fmt = getFormat(fontIdx);
        double h = getFontHeight(fmt);
        // The height grows with line count, not length; "a\nb\nc" gives three times the font
        // height.
        if (isVert && text != null) {
            final int l = text.length();
            int count = 1;
            for (int i = 0; i < l; ++i) {
                final char c = text.charAt(i);
                if (c == '\n') {
                    count++;
                }
            }
            h *= count;
        }

        return h;
    }
    
    /**
     * Measure the width of a range of characters.
     * 
     * @param format Index of format.
     * @param c Character sequence to measure.
     * @param i first char index.
     * @param j count of characters.
     * @return the width.
     */
    public abstract int getCharsWidth(int format, char[] c, int i, int j);
    
    /**
     * @param fontIdx Index of font to measure with.
     * @param str String to measure.
     * @return size of string.
     */
    public abstract int getStringWidth(int fontIdx, String str);
    
    /**
     * @param scaledFontIdx index of the font.
     * @return the scale value.
     */
    public abstract ScaleValue getScaleValue(int scaledFontIdx);
}
