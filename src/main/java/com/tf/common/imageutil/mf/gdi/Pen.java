/*
 * Applies a simple GDI pen to an Android Paint: color, cap, join, miter limit, width and dash
 * effect. createStyle turns a pen style number and a scaled thickness into a StrokeStyle and is
 * also used by ExtendedPen for one of its pen types. A pen with a null style takes its color from
 * the device context's current brush, so a brush must have been applied before such a pen.
 */
package com.tf.common.imageutil.mf.gdi;

import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import com.tf.common.imageutil.mf.data.Color2;
import com.tf.common.imageutil.mf.data.StrokeStyle;

/**
 * Wrapper class for a Pen.  The program uses the objects to draw lines.
 */
public final class Pen extends Pen2 {
    /**
     * Holds the StrokeStyle from the latest apply; clone shares it.
     */
    StrokeStyle style2;
    
    /**
     * Construct a new Pen.
     *
     * @param style The style of pen.
     * @param thickness The width of the pen.
     * @param color The color of the Pen.
     */
    public Pen(int style, double thickness, Color2 color) {
        super(style, thickness, color);
    }
    
    /**
     * Applies this pen's color and stroke settings to the paint held by the pair.
     *
     * @param pair The drawing objects; the second one is the target Paint.
     * @param dc The mirrored GDI information.
     */
    @Override
    public final void apply(ObjectPair pair, DeviceContext dc) {
        
        // If the pen has a null style, then use the Brush Color
        if (isNullStyle()) {
            // This overwrites the pen's own color field, so the brush color stays after the call;
            // dc.brush must be set first.
            color = dc.brush.getColor();
        }
        
        Paint target = null;
        target = (Paint) pair.second;
        
        // Rebuilt on every apply because the scaled thickness depends on the device context's
        // current state.
        style2 = createStyle(getStyle(), scaleThickness(dc));
        target.setColor(color.argb);
        target.setStrokeCap(style2.cap);
        target.setStrokeJoin(style2.join);
        target.setStrokeMiter(style2.miterLimit);
        target.setStrokeWidth(style2.width);
        target.setPathEffect(style2.dashEffect);
        
        dc.pen = this;
    }
    
    /**
     * Every style uses a round cap and miter join; only width, dash pattern and miter limit vary.
     */
    public static final StrokeStyle createStyle(int penType, double scaledThickness) {
        StrokeStyle s = null;
        // Thick pens draw solid, except for styles 5 and 6.
        int pattern = penType;
        // Style 1 at thickness 2 therefore strokes solid, while styles 5 and 6 keep their own
        // handling at any width.
        if (scaledThickness > 1.0) {
            if (pattern != 5 && pattern != 6) {
                pattern = 0;
            }
        }

        // A negative width is used by its magnitude.
        if (scaledThickness < 0.0) {
        	scaledThickness = scaledThickness*-1.0;
        }
        
        switch (pattern) {
            case 0:
                s = new StrokeStyle((float)scaledThickness, Cap.ROUND, Join.MITER, 10);
                break;
            case 1: {
                float dash[] = {10.0f, 8.0f};
                s = new StrokeStyle((float)scaledThickness, Cap.ROUND, Join.MITER, 10, dash, 0);
            } break;
            case 2: {
                float dash[] = {2.0f, 4.0f};
                s = new StrokeStyle((float)scaledThickness, Cap.ROUND, Join.MITER, 10, dash, 0);
            } break;
            case 3: {
                float dash[] = {10.0f, 8.0f, 2.0f, 8.0f};
                s = new StrokeStyle((float)scaledThickness, Cap.ROUND, Join.MITER, 10, dash, 0);
            } break;
            case 4: {
                float dash[] = {10.0f, 4.0f, 2.0f, 4.0f, 2.0f, 4.0f};
                // Style 4 passes a miter limit of 0 where the other dashed styles pass 10.
                s = new StrokeStyle((float)scaledThickness, Cap.ROUND, Join.MITER, 0, dash, 0);
            } break;
            case 5:
                // Style 5 always strokes one unit wide.
                s = new StrokeStyle(1f, Cap.ROUND, Join.MITER, 10);
                break;
            case 6:
                s = new StrokeStyle((float)scaledThickness);
                break;
            case 8:
            	// Style 8 strokes like style 0.
            	s = new StrokeStyle((float)scaledThickness, Cap.ROUND, Join.MITER, 10);
            	break;
            default:
                // Any other style logs a message and falls back to a solid stroke.
                System.err.println("Not supported pen, type " + penType);
                s = new StrokeStyle((float)scaledThickness, Cap.ROUND, Join.MITER, 10);
        }
        return s;
    }
    
    /**
     * Creates a clone of the current Pen.
     *
     * @return A clone of the current Pen.
     */
    @Override
    public final Object clone() {
        // The color is copied into a new Color2, so changing the clone's color object leaves this
        // pen's color unchanged.
        Pen p = new Pen(style, thickness, new Color2(color.argb));
        p.style2 = style2;
        return p;
    }
}
