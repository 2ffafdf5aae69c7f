/*
 * Builds Android Paint objects from the drawing model's fill, line and shadow formats, and paints
 * gradient fills. Fill and line paints take a shader from FillShaders when one can be built, and
 * otherwise fall back to a solid color whose alpha comes from PathUtils.withAlpha. Line paints
 * also get a width, cap, join and dash pattern. toPixels converts point sizes to pixels using a
 * scale fixed at class load, and the effect drawer uses it too. Paints are supplied by the caller,
 * made by createPaint, or borrowed from PaintPool and given back.
 */
package com.tf.thinkdroid.drawing.view;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.os.Build;

import com.tf.common.imageutil.ImageCheck;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.util.TransformUtil;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.common.util.PaintPool;
import com.tf.thinkdroid.drawing.util.PathUtils;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.util.Locale;
import java.awt.geom.GeneralPath;

public final class ShapePaints {

    // 1 point = 1/72 inches
    private static final float pointScale;
    
    static {
        // Computed once in the static initializer, so a later change to DisplayConfig.averageDpi is not
        // picked up.
        pointScale = DisplayConfig.averageDpi / 72f;
    }
    
    /**
     * Builds a solid fill paint for a shadow in its start or end color, with alpha taken from the
     * value stored under OuterShadowFormat.sizeScale.
     */
    @Deprecated
    public static Paint createShadowPaint(IShape shape, OuterShadowFormat outerShadow, boolean endColor) {
        Paint paint = createPaint();
        MSOColor color = endColor ? outerShadow.getEndColor() : outerShadow.getStartColor();
        double opacity = outerShadow.getDoubleProperty(OuterShadowFormat.sizeScale);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(PathUtils.withAlpha(color, opacity, shape));
        return paint;
    }

    /**
     * In this stroke variant, every stroke setting comes from the shape's own line format; only
     * the color is then replaced by the shadow color.
     */
    @Deprecated
    public static Paint createShadowPaint(Canvas canvas, IShape shape, OuterShadowFormat outerShadow,
            boolean endColor, float factor, ImageCheck redrawChecker) {
        MSOColor color = endColor ? outerShadow.getEndColor() : outerShadow.getStartColor();
        double opacity = outerShadow.getDoubleProperty(OuterShadowFormat.sizeScale);
        LineFormat line = shape.getLineFormat();
        Paint paint = createLinePaint(canvas, shape, line, factor, redrawChecker);
        paint.setColor(PathUtils.withAlpha(color, opacity, shape));

        return paint;
    }

    /**
     * Configures and returns the caller's paint. When the fill type is 10 and no shader is built,
     * it hands the paint back to PaintPool and returns null, so the caller must neither draw with
     * that paint nor release it again. transform and path are only passed on to
     * FillShaders.buildFillShader.
     */
    public static Paint createFillPaint(Canvas canvas, IShape shape, FillFormat fill, float factor,
        float alpha, ImageCheck redrawChecker, Paint paint, java.awt.geom.GeneralPath transform,
        final Path path) {
        
        paint.setStyle(Paint.Style.FILL);

        Shader shader = FillShaders.buildFillShader(
                canvas, shape, fill, factor, alpha, redrawChecker, transform, path);
        if (shader != null) {
            paint.setShader(shader);
            
            int fillType = fill.getIntProperty(FillFormat.FILL_INT_1);
            // For fill types 2 and 3 the shader paint is also made translucent. Transparency 0.5
            // gives alpha (int)(0.5 × 255) = 127, while a value of exactly 1 leaves the paint's
            // alpha untouched.
            if (fillType == 3 || fillType == 2) {
                double transparency = fill.getDoubleProperty(FillFormat.FILL_DOUBLE_0);
                if (transparency != 1) {
                    paint.setAlpha((int)(transparency*0xff));
                }
            }

        } else {
            if (fill.getIntProperty(FillFormat.FILL_INT_1) == 10) {
                PaintPool.release(paint);
                paint = null;
            } else {
                int color = PathUtils.withAlpha(fill.getColor1(),
                        fill.getDoubleProperty(FillFormat.FILL_DOUBLE_0), shape);
                // a background fill takes the solid color of the container's root shape
                if (fill.getIntProperty(FillFormat.FILL_INT_1) == 9) {
                    // The shape's own first color is kept unless the container, its root shape and
                    // a type 0 fill on that root are all present. shape and fill are rebound only
                    // inside this method.
                    DrawingContext container = shape.getContainer();
                    if (container != null) {
                        shape = container.getRootShape();
                        if (shape != null) {
                            fill = shape.getFillFormat();
                            if (fill.getIntProperty(FillFormat.FILL_INT_1) == 0) {
                                color = PathUtils.withAlpha(fill.getColor1(),
                                        fill.getDoubleProperty(FillFormat.FILL_DOUBLE_0), shape);
                            }
                        }
                    }
                }
                paint.setColor(color);
            }
        }
        
        return paint;
    }
    
    /**
     * Uses a new default paint and passes no transform or path.
     */
    @Deprecated
    public static Paint createFillPaint(Canvas canvas, IShape shape, FillFormat fill, float factor, float alpha, ImageCheck redrawChecker) {
        return createFillPaint(
            canvas, shape, fill, factor, alpha, redrawChecker, ShapePaints.createPaint(), null, null);
    }
    
    /**
     * Mutates and returns the given paint. The color's alpha comes from the value under
     * LineFormat.lineWidth, and the width comes from the value under LineFormat.opacity converted
     * by toPixels. Cap, join and dash are chosen from the three startArrow integer properties;
     * unknown codes fall back to a SQUARE cap, a MITER join and no dash.
     */
    public static Paint createLinePaint(
        Canvas canvas, IShape shape, LineFormat line, float factor, ImageCheck redrawChecker, Paint paint) {
        
        DashPathEffect pathEffect = null;
        paint.setStyle(Paint.Style.STROKE);
        Shader shader = FillShaders.buildLineShader(canvas, shape, line, redrawChecker);
        
        if (shader != null) {
            paint.setShader(shader);
            
        } else {
            double opacity = line.getDoubleProperty(LineFormat.lineWidth);
            int color = PathUtils.withAlpha(line.getLineColor(), opacity, shape);
            paint.setColor(color);
        }
        double opacity = line.getDoubleProperty(LineFormat.opacity);
        float width = toPixels(opacity, factor);
        
        Paint.Cap cap;
        switch(line.getIntProperty(LineFormat.startArrowWidth)) {
            case 2: cap = Paint.Cap.BUTT; break;
            case 0: cap = Paint.Cap.ROUND; break;
            case 1: cap = Paint.Cap.SQUARE; break;
            default:
                cap = Paint.Cap.SQUARE;
        }
        Paint.Join join;
        switch(line.getIntProperty(LineFormat.startArrowLength)) {
            case 0: join = Paint.Join.BEVEL; break;
            case 1: join = Paint.Join.MITER; break;
            case 2: join = Paint.Join.ROUND; break;
            default:
                join = Paint.Join.MITER;
        }
        
        int[] dashPattern = null;
        // Codes 1 to 10 pick a dash table. Any other code leaves dashPattern null, so the path
        // effect set below is null and a reused paint loses any earlier dash.
        switch (line.getIntProperty(LineFormat.startArrowType)) {
            case 1:
                dashPattern = dashShort;
                break;
                
            case 2:
                // Round caps take the 1-on, 2-off table; all other caps take the 1-on, 1-off
                // table.
                if (cap.equals(Paint.Cap.ROUND))
                    dashPattern = dotSparse;
                else
                    dashPattern = dotSquare;
                break;
                
            case 3:
                dashPattern = dashDot;
                break;
                
            case 4:
                dashPattern = dashDotDot;
                break;
                
            case 5:
                dashPattern = dotLong;
                break;
                
            case 6:
                dashPattern = dashMedium;
                break;
                
            case 7:
                dashPattern = dashLong;
                break;
                
            case 8:
                dashPattern = dashDotLong;
                break;
                
            case 9:
                dashPattern = dashLongDot;
                break;
                
            case 10:
                dashPattern = dashLongDotDot;
                break;
        }
        // Each table entry is multiplied by the stroke width, so a dash-dot line of width 2 gets
        // intervals 6, 2, 2, 2. An entry of 0 or less would become a short gap of at least 0.3
        // pixels.
        if (dashPattern != null) {
            int length = dashPattern.length;
            float[] intervals = new float[length];
            for (int i=0; i<length; ++i) {
                int dash = dashPattern[i];
                if (dash <= 0) {
                    intervals[i] = Math.max(0.3f, width * 0.01f);
                    
                } else {
                    intervals[i] = dash * width;
                }
            }
            pathEffect = new DashPathEffect(intervals, 0);
        }
        
        // toPixels returns 0 for very thin lines, and Android draws a stroke width of 0 as a
        // hairline.
        paint.setStrokeWidth(width);
        paint.setStrokeCap(cap);
        paint.setStrokeJoin(join);
        paint.setPathEffect(pathEffect);
        
        return paint;
    }
    
    /**
     * Uses a new paint from createPaint.
     */
    @Deprecated
    public static Paint createLinePaint(Canvas canvas, IShape shape, LineFormat line, float factor, ImageCheck redrawChecker) {
        Paint paint = createPaint();
        return createLinePaint(canvas, shape, line, factor, redrawChecker, paint);
    }

    // dash patterns, in multiples of the stroke width
    static final int[] dashShort = { 3, 1 };
    /**
     * Dot tables, chosen by cap in createLinePaint.
     */
    static final int[] dotSparse = { 1, 2 };
    static final int[] dotSquare = { 1, 1 };

    /**
     * Dash-dot tables, alternating on and off lengths that start with a three-width dash.
     */
    static final int[] dashDot = { 3, 1, 1, 1 };
    static final int[] dashDotDot = { 3, 1, 1, 1, 1, 1 };

    /**
     * Longer variants, each with gaps three widths long.
     */
    static final int[] dotLong = { 1, 3 };
    static final int[] dashMedium = { 4, 3 };
    static final int[] dashLong = { 8, 3 };

    static final int[] dashDotLong = { 4, 3, 1, 3 };
    static final int[] dashLongDot = { 8, 3, 1, 3 };
    static final int[] dashLongDotDot = { 8, 3, 1, 3, 1, 3 };

    /**
     * Multiplies a thickness in points by the zoom factor and pointScale. Example: 1.5 points at
     * factor 1 with averageDpi 144 gives 1.5 × 2 = 3 pixels. Any result under 0.01, including zero
     * or negative input, becomes 0.
     */
    public static float toPixels(double stroke, float factor) {

        // convert points to pixels -- @see #pointScale
        float thickness = (float) stroke * factor * pointScale;
        if (thickness < 0.01f) {
            return 0f;
        } else {
            return thickness;
        }
    }
        
    // -- Default setup
    public static Paint createPaint() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // Paint.setTextLocale exists only from API level 17, so the version check guards the call.
        // When the default locale is Japan or Japanese, text is laid out with the US locale.
        if (17 <= Build.VERSION.SDK_INT &&
                (Locale.getDefault().equals(Locale.JAPAN) ||
                Locale.getDefault().equals(Locale.JAPANESE))) {
            paint.setTextLocale(Locale.US);
        }
        return paint;
    }

    /**
     * Paints a gradient over rect. Without color elements, the gradient runs from color1 to
     * color2, with alphas taken from FILL_DOUBLE_0 and FILL_DOUBLE_1 times 255. With elements,
     * each element's resolved color and position become a stop, sorted by FillShaders.sortStops,
     * and the two fill colors go unused. A two-way fill splits the area between rect and refRect
     * into four bands, each with its own linear gradient.
     */
    public static final void drawGradientFill(Canvas canvas, Rectangle rect, IShape shape,
            boolean isTwoWay, Rectangle refRect) {

        FillFormat fill = shape.getFillFormat();
        Color color = fill.getColor1().resolveColorWithAlpha(shape, (int)(fill.getDoubleProperty(FillFormat.FILL_DOUBLE_0) * 0xFF));
        Color color2 = fill.getColor2().resolveColorWithAlpha(shape, (int)(fill.getDoubleProperty(FillFormat.FILL_DOUBLE_1) * 0xFF));

        GradientProperty grad = fill.getGradient();
        GradientColorElement[] colorElements = null;

        if (grad != null) {
            colorElements = grad.getColorElements();
        }

        float[] profiles = null;
        int[] stops = null;
        if (colorElements != null) {
            Color[] stopColors = new Color[colorElements.length];
            profiles = new float[colorElements.length];
            for (int i = 0; i < colorElements.length; i++) {
                stopColors[i] = colorElements[i].color.resolveColor(shape);
                profiles[i] = (float) colorElements[i].pos;
            }
            FillShaders.sortStops(profiles, stopColors);
            stops = new int[stopColors.length];
            for (int i = 0; i < stopColors.length; i++) {
                stops[i] = stopColors[i].getRGB();
            }
        } else {
            profiles = new float[] { 0, 1 };
            stops = new int[] { color.getRGB(), color2.getRGB() };
        }

        // The transform is built from the shape about (0, 0) and handed to every shader call
        // below.
        AffineTransform transform = TransformUtil.createTransform(shape, 0, 0);

        // A one-way fill fills the whole rectangle path, at rect's own position, segment by
        // segment.
        if (!isTwoWay) {
            Path basePath = new Path();

            basePath.moveTo(rect.x, rect.y);
            basePath.lineTo(rect.x + rect.width, rect.y);
            basePath.lineTo(rect.x + rect.width, rect.y + rect.height);
            basePath.lineTo(rect.x, rect.y + rect.height);
            basePath.lineTo(rect.x, rect.y);
            basePath.close();
            FillShaders.fillPathGradientSegments(canvas, rect, basePath, stops, profiles, rect, transform, true, true);
        } else {
            Path basePath = new Path();
            
            Path topLeftPath = new Path();
            Path topRightPath = new Path();
            Path bottomLeftPath = new Path();

            // The two-way fill works in local coordinates from (0, 0) to the rectangle size and
            // ignores rect.x and rect.y; refRect marks the inner box in the same coordinates.
            final float LEFT = 0, RIGHT = (float)rect.width, TOP = 0, BOTTOM = (float)rect.height;
            final float inL = (float)refRect.x;
            final float inR = (float)(refRect.x + refRect.width);
            final float inT = (float)refRect.y;
            final float inB = (float)(refRect.y + refRect.height);

            // basePath is the left band, topRightPath the right band, topLeftPath the top band and
            // bottomLeftPath the bottom band. Each one joins an outer edge to the matching edge of
            // refRect.
            basePath.moveTo(LEFT, TOP);
            basePath.lineTo(inL, inT);
            basePath.lineTo(inL, inB);
            basePath.lineTo(LEFT, BOTTOM);
            basePath.lineTo(LEFT, TOP);
            basePath.close();

            topRightPath.moveTo(RIGHT, TOP);
            topRightPath.lineTo(inR, inT);
            topRightPath.lineTo(inR, inB);
            topRightPath.lineTo(RIGHT, BOTTOM);
            topRightPath.lineTo(RIGHT, TOP);
            topRightPath.close();

            topLeftPath.moveTo(LEFT, TOP);
            topLeftPath.lineTo(inL, inT);
            topLeftPath.lineTo(inR, inT);
            topLeftPath.lineTo(RIGHT, TOP);
            topLeftPath.lineTo(LEFT, TOP);
            topLeftPath.close();

            bottomLeftPath.moveTo(LEFT, BOTTOM);
            bottomLeftPath.lineTo(inL, inB);
            bottomLeftPath.lineTo(inR, inB);
            bottomLeftPath.lineTo(RIGHT, BOTTOM);
            bottomLeftPath.lineTo(LEFT, BOTTOM);
            bottomLeftPath.close();

            Paint p = PaintPool.obtain();
            float theta;
            Rectangle subRect;

            // Each band gets a gradient at its own angle (180, 0, 270, 90) over a strip between
            // the outer edge and refRect. Example: a 100×60 rect with refRect (30, 20, 40, 20)
            // gives strips (0,0,30,60), (70,0,30,60), (0,0,100,20) and (0,40,100,20).
            theta = 180;
            subRect = new Rectangle(0, 0, (int)inL, rect.height);
            p.setShader(
                FillShaders.linearGradientShader(theta, stops, profiles, subRect, true, true, transform));
            canvas.drawPath(basePath, p);

            theta = 0;
            subRect.setBounds((int)inR, 0, (int)(rect.width - inR), rect.height);
            p.setShader(
                FillShaders.linearGradientShader(theta, stops, profiles, subRect, true, true, transform));
            canvas.drawPath(topRightPath, p);

            theta = 270;
            subRect.setBounds(0, 0, rect.width, (int)inT);
            p.setShader(
                FillShaders.linearGradientShader(theta, stops, profiles, subRect, true, true, transform));
            canvas.drawPath(topLeftPath, p);

            theta = 90;
            subRect.setBounds(0, (int)inB, rect.width, (int)(rect.height - inB));
            p.setShader(
                FillShaders.linearGradientShader(theta, stops, profiles, subRect, true, true, transform));
            canvas.drawPath(bottomLeftPath, p);

            // The pooled paint is returned after all four bands are drawn.
            PaintPool.release(p);
        }
    }
}
