package com.tf.cvchart.view.abs;

import java.awt.Shape;

/**
 * Applies line weight, dash and fill pattern settings to an underlying pen
 * and strokes lines and shapes with it.
 */
public abstract class StrokePattern {

    // Dash array for -1, 0, 1, 2
    private static final float[] solidDash = new float[] { 1, 1 };
    /**
     * Rows are picked by weight + 1, so weight -1 (hairline) uses row 0 and weight 2 (wide) uses
     * row 3.
     */
    private static final float[][] dashes = new float[][] {
            // WATCHOUT the array index is form attr + 1.
            { 3, 3 }, { 3, 3 }, { 4, 8 }, { 6, 15 } };
    private static final float[][] dots = new float[][] { { 18, 8 }, { 18, 8 },
            { 18, 10 }, { 20, 12 } };
    private static final float[][] dashDot = new float[][] {
            { 9, 3, 3, 3 }, { 9, 3, 3, 3 }, { 14, 5, 5, 5 }, { 22, 13, 6, 13 } }; 
    private static final float[][] longDashDot = new float[][] {
            { 9, 3, 3, 3, 3, 3 }, { 9, 3, 3, 3, 3, 3 }, { 14, 5, 5, 5, 5, 5 },
            { 22, 13, 6, 13, 6, 13 } };
    
    /** The model the pen draws on. */
    protected Object target;
    
    protected StrokePattern() {
        
    }
    
    // [p] implies a pen involved.
    
    /**
     * Draw a line segment using the pen.
     * @param x1 start x.
     * @param y1 start y.
     * @param x2 end x.
     * @param y2 end y.
     * @param lt stroke weight.
     * @param ms line pattern.
     * @param color color for current color system.
     * @param scale scaling.
     */
    public final void strokeLine(double x1, double y1, double x2, double y2, short lt, short ms, int color, float scale) {
        // Pattern 5 draws nothing, and a zero-length segment is skipped.
        if (ms == 5 || (x1 == x2 && y1 == y2)) {
            return;
        }
        float width = getStrokeWidth(lt, scale);
        float[] dash = getDashArray(ms, lt);
        
        /* [p] Stroke */
        setStyle(color);
        /* [p] Fill */
        applyPattern(ms, color);
        /* [p] Stroke Pattern */
        setDash(width, dash);
        
        drawLine2(x1, y1, x2, y2);
    }

    /**
     * Stroke a shape using the pen.
     * @param shape shape to stroke.
     * @param lt stroke weight.
     * @param ms line pattern.
     * @param color color for current color system.
     * @param scale scaling.
     */
    public final void strokeArea(Shape shape, short lt, short ms, int color, float scale) {        
        // Pattern 5 draws nothing; otherwise the pen is set up and the shape is applied as the
        // clip.
        if(ms == 5) {
            return;
        }
        float width = getStrokeWidth(lt, scale);
        float[] dash = getDashArray(ms, lt);
        /* [p] Stroke */
        setStyle(color);
        /* [p] Fill */
        applyPattern(ms, color);
        /* [p] Stroke Pattern */
        setDash(width, dash);
        /* [p] */
        setClip(shape);
    }

    private static float[] getDashArray(short ms, short lt) {
        float[] dash = null;
        switch (ms) {
            case 20:
                dash = solidDash;
                break;
            case 2:
                // The guard checks lt < length but indexes lt + 1, so lt 3 would read past the
                // end; weights -1..2 stay in range.
                if (lt < dashes.length) { // *index offset
                    dash = dashes[lt + 1];
                }
                break;
            case 1:
                if (lt < dots.length) {
                    dash = dots[lt + 1];
                }
                break;
            case 3:
                if (lt < dashDot.length) {
                    dash = dashDot[lt + 1];
                }
                break;
            case 4:
                if (lt < longDashDot.length) {
                    dash = longDashDot[lt + 1];
                }
                break;
        }
        // Null means a solid, undashed line for patterns not listed here.
        return dash;
    }

    private void applyPattern(short ms, int color) {
        switch (ms) {
            // Patterns 6, 7 and 8 fill the 8 by 8 mask with checker grids of differing density and
            // install it as the pen target; any other pattern clears it.
            case 6:
                PixelBuffer buffer = this.buffer;
                buffer.setMode(-1);
                buffer.setIndex(color);
                int w = buffer.getWidth2();
                int h = buffer.getHeight2();
                for(int y = 0; y < h; y++) {
                    // Odd rows start at -2, shifting the dots by half a period; pixels at negative
                    // x are set too.
                    for(int x = ((y&1) == 0) ? 0 : -2; x < w; x += 4) {
                        buffer.setPixel(x, y);
                    }
                }
                setTarget(buffer.pixelData);
                break;
        
            case 7:
                buffer = this.buffer;
                buffer.setMode(-1);
                buffer.setIndex(color);
                w = buffer.getWidth2();
                h = buffer.getHeight2();
                for(int y = 0; y < h; y++) {
                    for(int x = ((y&1) == 0) ? 0 : 1; x < w; x += 2) {
                        buffer.setPixel(x, y);
                    }
                }
                setTarget(buffer.pixelData);
                break;

            case 8:
                buffer = this.buffer;
                buffer.setMode(-1);
                buffer.setIndex(color);
                w = buffer.getWidth2();
                h = buffer.getHeight2();
                for(int y = 0; y < h; y++) {
                    for(int x = ((y&1) == 0) ? 0 : 2; x < w; x += 4) {
                        buffer.setPixel(x, y);
                    }
                }
                setTarget(buffer.pixelData);
                break;
                
            default:
                setTarget(null);
        } 
        
    }

    /**
     * Get the stroke width.
     */
    protected float getStrokeWidth(short lt, float scale) {
        float width;
        if(lt == -1) {      // Hairline
            width = 0.5F * scale;
        }else{
            switch (lt) {
                case 0: // Narrow
                    width = 1 * scale; break;
                case 1: // Medium
                    width = 2 * scale; break;
                case 2: // Wide
                    width = 3 * scale; break;
                default: // default is narrow
                    width = 1 * scale; break;
            }
        }
        
        // at least 0.5
        return !(width < 0.5f) ? width : 0.5f;
    }

    protected abstract void drawLine2(double x1, double y1, double x2, double y2);
    protected abstract void setStyle(int color);
    protected abstract void setDash(float lineWidth, float[] dashArray);
    protected abstract void setClip(Shape shape);
    protected abstract void setTarget(Object target);
    public abstract void setEnabled(boolean flag); 
    
    protected abstract PixelBuffer createBuffer();
    /**
     * Created during field initialization, so createBuffer runs before any subclass fields are
     * set.
     */
    private PixelBuffer buffer = createBuffer();
    
}
