package com.tf.cvchart.view.ctrl.util;

import com.tf.common.util.GeometryUtil;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.spreadsheet.doc.util.Units;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D$Float;
import java.awt.geom.h;
import java.awt.geom.o;
import java.awt.i;

/**
 * Paints markers for common use
 */
public final class MarkerPainter {
    /**
     * @param renderer
     *            receives the rendering task
     * @param position
     *            marker position
     * @param size
     *            marker size
     * @param symbolStyle
     *            symbol type
     * @param linecolor
     *            line color
     * @param interiorcolor
     *            interior color
     * @param shadow
     *            draw shadow
     * @param alpha
     *            scale factor applied to the marker size
     * @param noOutline
     *            no line outline
     * @param noInterior
     *            no interior area
     */
    public static final void paintMarker(
            ChartRenderer renderer,
            o position,
            int size,
            byte symbolStyle,
            int linecolor,
            int interiorcolor,
            boolean shadow,
            float alpha,
            boolean noOutline, boolean noInterior) {
        
        i shape_i = null;
        i shape_o = null;
        
        // When set, the marker is filled with the line colour instead of stroked, which the dash
        // styles need.
        boolean onlyOutline = false;
        
        switch(symbolStyle) {
            // Unknown styles fall through to style 0, which draws nothing.
            default:
            case 0:
                shape_i = null;
                shape_o = null;
                break;
            case 1: // square
                rectBuffer.a(getLeftEdge(position, size, alpha), getTopEdge(position, size, alpha), getScaledSize(size, alpha), getScaledSize(size, alpha));
                shape_i = rectBuffer;
                shape_o = shape_i;
                break;
            case 2: // diamond
                graphics.f();
                graphics.a(roundX(position), getUpperEdge(position, size, alpha));
                graphics.b(getInnerLeft(position, size, alpha), roundY(position));
                graphics.b(roundXSecond(position), getOuterBottom(position, size, alpha));
                graphics.b(getInnerRight(position, size, alpha), roundYSecond(position));
                graphics.b(roundX(position), getUpperEdge(position, size, alpha));
                shape_i = graphics;
                shape_o = shape_i;
                break;
            case 3: // triangle
                graphics.f();
                graphics.a(roundX(position), getUpperEdge(position, size, alpha));
                graphics.b(getInnerTop(position, size, alpha), getInnerBottom(position, size, alpha));
                graphics.b(getOuterRight(position, size, alpha), getOuterTop(position, size, alpha));
                graphics.b(roundX(position), getUpperEdge(position, size, alpha));
                shape_i = graphics;
                shape_o = shape_i;
                break;
            case 4: // x
                // Cross-like markers have no inner area to fill, so their fill uses a box 2 pixels
                // larger on each side, and shape_i is the path itself.
                shape_o = getBounds(position, size, alpha);
                graphics.f();
                graphics.a(getLeftEdge(position, size, alpha), getTopEdge(position, size, alpha));
                graphics.b(getOuterRight(position, size, alpha), getOuterTop(position, size, alpha));
                graphics.a(getRightEdge(position, size, alpha), getLowerEdge(position, size, alpha));
                graphics.b(getInnerTop(position, size, alpha), getInnerBottom(position, size, alpha));
                shape_i = graphics;
                break;
            case 5: // x with a vertical line
                shape_o = getBounds(position, size, alpha);
                graphics.f();
                graphics.a(getLeftEdge(position, size, alpha), getTopEdge(position, size, alpha));
                graphics.b(getOuterRight(position, size, alpha), getOuterTop(position, size, alpha));
                graphics.a(getRightEdge(position, size, alpha), getLowerEdge(position, size, alpha));
                graphics.b(getInnerTop(position, size, alpha), getInnerBottom(position, size, alpha));
                graphics.a(roundX(position), getUpperEdge(position, size, alpha));
                graphics.b(roundXSecond(position), getOuterBottom(position, size, alpha));
                shape_i = graphics;
                break;
            case 6: // short dash
                // The short dash begins at the centre and runs half the marker size to the right,
                // with its top one inset above the centre.
                rectBuffer.a((int) Math.round(position.a()), (int) Math.round(position.b()) - getInset(size, alpha), getHalfSize(size, alpha), getInset(size, alpha));
                shape_i = rectBuffer;
                onlyOutline = true;
                break;
            case 7: // dash
                rectBuffer.a(getInnerLeft(position, size, alpha), roundYSecond(position) - getInset(size, alpha), getScaledSize(size, alpha), getInset(size, alpha));
                shape_i = rectBuffer;
                onlyOutline = true;
                break;
            case 8: // circle
                ellipseBuffer.a(getLeftEdge(position, size, alpha), getTopEdge(position, size, alpha), getScaledSize(size, alpha), getScaledSize(size, alpha));
                shape_i = ellipseBuffer;
                shape_o = shape_i;
                break;
            case 9: // plus
                shape_o = getBounds(position, size, alpha);
                graphics.f();
                graphics.a(roundX(position), getUpperEdge(position, size, alpha));
                graphics.b(roundXSecond(position), getOuterBottom(position, size, alpha));
                graphics.a(getInnerLeft(position, size, alpha), roundY(position));
                graphics.b(getInnerRight(position, size, alpha), roundYSecond(position));
                shape_i = graphics;
                break;
        }
        // A colour of 0 is read as none, so neither fill nor stroke is drawn for that part.
        if (shape_o != null && interiorcolor != 0 && !noInterior) {
            if(shadow) {
                renderer.paintBorder(shape_o, null, null, null);
            }
            renderer.fillArea(shape_o, interiorcolor);
        }
        if (shape_i != null && linecolor != 0 && !noOutline) {
            if(onlyOutline) {
                renderer.fillArea(shape_i, linecolor);
            } else {
                // The extra black stroke, offset by the transform, is used only for the x style.
                if (shadow && symbolStyle == 4) {
                    AffineTransform tx = AffineTransform.a(3.0, 3.0);
                    i sshape = tx.a(shape_i);
                    renderer.strokeShape(sshape, 0xFF000000);
                }
                renderer.strokeShape(shape_i, linecolor);
            }
        }
    }
    
    /**
     * Grows the marker square by 2 pixels on every side, so its width is the scaled size plus 4.
     */
    private static i getBounds(o position, int size, float alpha) {
        rectBuffer.a(getLeftEdge(position, size, alpha) - 2, getTopEdge(position, size, alpha) - 2, getScaledSize(size, alpha) + 4, getScaledSize(size, alpha) + 4);
        return rectBuffer;
    }
    
    private static int getOuterTop(o position, int size, float alpha) {
        return (int) Math.round(position.b() + getHalfSize(size, alpha));
    }
    
    private static int getOuterRight(o position, int size, float alpha) {
        return (int) Math.round(position.a() + getHalfSize(size, alpha));
    }
    
    private static int getOuterBottom(o position, int size, float alpha) {
        return (int) Math.round(position.b() + getHalfSize(size, alpha));
    }
    
    private static int roundXSecond(o position) {
        return (int) Math.round(position.a());
    }
    
    private static int getInnerBottom(o position, int size, float alpha) {
        return (int) Math.round(position.b() + getHalfSize(size, alpha));
    }
    
    private static int getInnerTop(o position, int size, float alpha) {
        return (int) Math.round(position.a() - getHalfSize(size, alpha));
    }
    
    private static int roundYSecond(o position) {
        return (int) Math.round(position.b());
    }
    
    private static int getInnerRight(o position, int size, float alpha) {
        return (int) Math.round(position.a() + getHalfSize(size, alpha));
    }
    
    private static int roundY(o position) {
        return (int) Math.round(position.b());
    }
    
    private static int getInnerLeft(o position, int size, float alpha) {
        return (int) Math.round(position.a() - getHalfSize(size, alpha));
    }
    
    private static int getLowerEdge(o position, int size, float alpha) {
        return (int) Math.round(position.b() - getHalfSize(size, alpha));
    }
    
    private static int getRightEdge(o position, int size, float alpha) {
        return (int) Math.round(position.a() + getHalfSize(size, alpha));
    }
    
    private static int getUpperEdge(o position, int size, float alpha) {
        return (int) Math.round(position.b() - getHalfSize(size, alpha));
    }
    
    private static int roundX(o position) {
        return (int) Math.round(position.a());
    }
    
    private static int getTopEdge(o position, int size, float alpha) {
        return (int) Math.round(position.b() - getHalfSize(size, alpha));
    }
    
    private static int getLeftEdge(o position, int size, float alpha) {
        return (int) Math.round(position.a() - getHalfSize(size, alpha));
    }
    
    /**
     * Marker size is given in twips and scaled by alpha; the result is truncated toward zero.
     */
    private static int getScaledSize(int size, float alpha) {
        return (int) (Units.twipsToPixels((short) size) * alpha);
    }
    
    private static int getInset(int size, float alpha) {
        int scaledSize = getScaledSize(size, alpha);
        // Below 10 pixels the inset is fixed at 2, otherwise a fifth of the size, so 25 gives 5.
        return (int) (scaledSize < 10 ? 2 : (scaledSize / 5f));
    }
    
    private static int getHalfSize(int size, float alpha) {
        int scaledSize = getScaledSize(size, alpha);
        // Below 6 pixels the half size is fixed at 2, so a tiny marker still has visible extent; 9
        // gives round(4.5) = 5.
        return (int) Math.round(scaledSize >= 6 ? scaledSize / 2f : 2);
    }
    
    private static h graphics = GeometryUtil.createPath();
    private static Rectangle rectBuffer = new Rectangle();
    private static Ellipse2D$Float ellipseBuffer = new Ellipse2D$Float();
}
