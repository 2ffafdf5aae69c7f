/*
 * Turns an extended pen's packed style word into Android Paint stroke settings. apply splits the
 * style into type, pen-style, end-cap and join fields. A geometric pen takes its stroke from
 * Pen.createStyle; any other pen picks a cap, a join and a dash pattern itself. The result sets
 * cap, join, miter, width and path effect on the pair's second Paint, the pen's own brush (if any)
 * colours it, and the pen becomes dc.pen. clone and createBrush build copies and brushes from the
 * same fields.
 */
package com.tf.common.imageutil.mf.gdi;

import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Join;
import com.tf.common.imageutil.mf.data.Color2;
import com.tf.common.imageutil.mf.data.StrokeStyle;

/**
 * Android implementation of ExtPen.
 */
public final class ExtendedPen extends ExtPen {
    private final String penName;
    
    public ExtendedPen(int style, int thickness, int penType, Color2 color, int pdwStyleCount, float[] pdwStyle) {
        super(style, thickness, penType, color, pdwStyleCount, pdwStyle);
        penName = "AndroidExtGDIPen";
    }
    
    /**
     * Applies this pen's stroke settings to the paint held by the pair.
     *
     * @param pair The drawing objects; the second one is the target Paint.
     * @param dc The mirrored GDI information.
     */
    @Override
    public final void apply(ObjectPair pair, DeviceContext dc) {
    	Paint target = (Paint) pair.second;
        StrokeStyle s;
        // Thickness goes through the device context's scaling, so every width below is in device
        // units.
        double scaledThickness = dc.scaleWidth(thickness);
        // Each mask isolates one field; e.g. style 0x00002201 gives type 0, end caps 0x200 (BUTT),
        // join 0x2000 (MITER) and pen style 1.
        int type = style & 0x00F0000;
        int penStyle = style & 0x000000F;
        
        int endcaps = style & 0x0000F00;
        int join = style & 0x000F000;
        
        // ROUND stays in force when the cap or join field has no matching case, e.g. end caps
        // 0x300.
        Cap cap = Cap.ROUND;
        Join j = Join.ROUND;
        
        // Geometric pen
        if (type == 0x10000) {
        	s = Pen.createStyle(penStyle, scaledThickness);
        } else {
            switch (endcaps) {
            case 0x000:
                cap = Cap.ROUND;
                break;
            case 0x100:
                cap = Cap.SQUARE;
                break;
            case 0x200:
                cap = Cap.BUTT;
                break;
            }
            
            switch (join) {
            case 0x0000:
                j = Join.ROUND;
                break;
            case 0x1000:
                j = Join.BEVEL;
                break;
            case 0x2000:
                j = Join.MITER;
                break;
            }
            
            // use the dash pattern as specified
            if (penStyle == 7) {
            	System.err.println("PenStyle : "+penStyle);
            	if(dashPattern != null) {
            		for (float value : dashPattern) {
            			Object[] args = new Object[1];
            			args[0] = new Float(value);
            		}
            	}
            	// Style 7 hands the pen's own dash array to the stroke unchanged, which may be
            	// null.
            	s = new StrokeStyle((float)scaledThickness, cap, j, 10, dashPattern, 0);
            } else {
                int pattern = penStyle;
                // Thick pens draw solid, except for styles 5 and 6.
                if (scaledThickness > 1) {
                    // For example, a scaled width of 3 with pen style 2 becomes pattern 0 and is
                    // drawn solid.
                    if (pattern != 5 && pattern != 6) {
                        pattern = 0;
                    }
                }
                
                // A zero width is drawn one pixel wide.
                scaledThickness = (scaledThickness == 0) ? 1 : scaledThickness;
                // Otherwise, use a default pattern.
                switch (pattern) {
                case 0:
                    s = new StrokeStyle((float)scaledThickness, cap, j, 10);
                    break;
                case 1: {
                    float dash[] = {10.0f, 8.0f};
                    s = new StrokeStyle((float)scaledThickness, cap, j, 10, dash, 0);
                } break;
                case 2: {
                    float dash[] = {2.0f, 4.0f};
                    s = new StrokeStyle((float)scaledThickness, cap, j, 10, dash, 0);
                } break;
                case 3: {
                    float dash[] = {10.0f, 8.0f, 2.0f, 8.0f};
                    s = new StrokeStyle((float)scaledThickness, cap, j, 10, dash, 0);
                } break;
                case 4: {
                    float dash[] = {10.0f, 4.0f, 2.0f, 4.0f, 2.0f, 4.0f};
                    s = new StrokeStyle((float)scaledThickness, cap, j, 0, dash, 0);
                } break;
                // Style 5 ignores the scaled width and always strokes at one unit.
                case 5:
                    s = new StrokeStyle(1f, cap, j, 10);
                    break;
                case 6:
                    s = new StrokeStyle((float)scaledThickness);
                    break;
                // Any pen style outside 0 to 6 is drawn solid.
                default:
                	s = new StrokeStyle((float)scaledThickness, cap, j, 10);
                }
            }
        }
        
        // Set the style info
        target.setStrokeCap(s.cap);
        target.setStrokeJoin(s.join);
        target.setStrokeMiter(s.miterLimit);
        target.setStrokeWidth(s.width);
        target.setPathEffect(s.dashEffect);
        
        if (brush != null) {
            // The pen's brush only colours the stroke: the selected fill brush stays selected.
            GdiObject fill = dc.brush;
            // The pen's brush may replace dc.brush while applying, as Brush.apply does, which is
            // why the previous fill is saved before and put back after.
            brush.apply(pair, dc);
            dc.brush = fill;
        }
        
        // Recording the pen last lets the device context report it as selected only after the
        // Paint is updated.
        dc.pen = this;
    }
    
    @Override
    public final Object clone() {
        // The dash array is copied so the clone cannot change this pen's pattern; an empty array
        // becomes null, and the thickness is truncated to an int.
        float[] newDashPattern = null;
        if (dashPattern != null && dashPattern.length != 0) {
        	newDashPattern = dashPattern.clone();
        }
        ExtendedPen copy = new ExtendedPen(style, (int)thickness, penType, color, penType, newDashPattern);
        return copy;
    }

    @Override
    public final Brush2 createBrush(int colorType) {
        Brush br = null;
        switch (colorType) {
        case 0:
            br = new Brush(color);
            break;
        case 1:
            br = new Brush();
            break;
        case 2:
            br = new Brush(penType, color);
            break;
        default:
            break;
        }
        return br;
    }
}
