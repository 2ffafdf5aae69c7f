/*
 * Draws one chart marker around a centre point. paintMarker builds the shape for the symbol style,
 * fills the interior area with the interior colour, then strokes or fills the line shape with the
 * line colour through the given ChartRenderer. Every measure comes from the size converted from
 * twips to pixels and scaled by alpha, and each edge is the centre plus or minus a half-size
 * rounded to whole pixels. Shapes are built in three static buffers that every call rewrites, so a
 * shape stays current only until the next call.
 */
package com.tf.cvchart.view.ctrl.util;

import com.tf.common.util.GeometryUtil;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.spreadsheet.doc.util.Units;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.Shape;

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
            Point2D position,
            int size,
            byte symbolStyle,
            int linecolor,
            int interiorcolor,
            boolean shadow,
            float alpha,
            boolean noOutline, boolean noInterior) {
        
        // shape_i is drawn in the line colour and shape_o is filled with the interior colour;
        // closed symbols use one shape for both.
        Shape shape_i = null;
        Shape shape_o = null;
        
        // Set for the dash styles, whose line-colour rectangle is filled instead of stroked and
        // which have no interior area.
        boolean onlyOutline = false;
        
        switch(symbolStyle) {
            // Unknown styles fall through to 0 and draw nothing.
            default:
            case 0:
                shape_i = null;
                shape_o = null;
                break;
            case 1: // square
                // Example: a scaled size of 7 gives a half-size of 4, so the square has its left
                // edge at x-4 and a width of 7, ending at x+3.
                rectBuffer.setBounds(getLeftEdge(position, size, alpha), getTopEdge(position, size, alpha), getScaledSize(size, alpha), getScaledSize(size, alpha));
                shape_i = rectBuffer;
                shape_o = shape_i;
                break;
            case 2: // diamond
                // Diamond corners go top, left, bottom, right and back to the top; the path is
                // closed by that last line, not by closePath.
                graphics.reset();
                graphics.moveTo(roundX(position), getUpperEdge(position, size, alpha));
                graphics.lineTo(getInnerLeft(position, size, alpha), roundY(position));
                graphics.lineTo(roundXSecond(position), getOuterBottom(position, size, alpha));
                graphics.lineTo(getInnerRight(position, size, alpha), roundYSecond(position));
                graphics.lineTo(roundX(position), getUpperEdge(position, size, alpha));
                shape_i = graphics;
                shape_o = shape_i;
                break;
            case 3: // triangle
                // The apex is above the centre, then the lower-left and lower-right corners both
                // sit at y plus the half-size, because screen y grows downward.
                graphics.reset();
                graphics.moveTo(roundX(position), getUpperEdge(position, size, alpha));
                graphics.lineTo(getInnerTop(position, size, alpha), getInnerBottom(position, size, alpha));
                graphics.lineTo(getOuterRight(position, size, alpha), getOuterTop(position, size, alpha));
                graphics.lineTo(roundX(position), getUpperEdge(position, size, alpha));
                shape_i = graphics;
                shape_o = shape_i;
                break;
            case 4: // x
                // Line-only symbols use the marker box, grown by 2 pixels on each side, as their
                // interior area.
                shape_o = getBounds(position, size, alpha);
                graphics.reset();
                // Two separate diagonals, top-left to bottom-right and top-right to bottom-left,
                // are kept in one path by using moveTo.
                graphics.moveTo(getLeftEdge(position, size, alpha), getTopEdge(position, size, alpha));
                graphics.lineTo(getOuterRight(position, size, alpha), getOuterTop(position, size, alpha));
                graphics.moveTo(getRightEdge(position, size, alpha), getLowerEdge(position, size, alpha));
                graphics.lineTo(getInnerTop(position, size, alpha), getInnerBottom(position, size, alpha));
                shape_i = graphics;
                break;
            case 5: // x with a vertical line
                shape_o = getBounds(position, size, alpha);
                graphics.reset();
                graphics.moveTo(getLeftEdge(position, size, alpha), getTopEdge(position, size, alpha));
                graphics.lineTo(getOuterRight(position, size, alpha), getOuterTop(position, size, alpha));
                graphics.moveTo(getRightEdge(position, size, alpha), getLowerEdge(position, size, alpha));
                graphics.lineTo(getInnerTop(position, size, alpha), getInnerBottom(position, size, alpha));
                // Adds a vertical stroke through the centre.
                graphics.moveTo(roundX(position), getUpperEdge(position, size, alpha));
                graphics.lineTo(roundXSecond(position), getOuterBottom(position, size, alpha));
                shape_i = graphics;
                break;
            case 6: // short dash
                // The short dash starts at the centre and runs right for the half-size, with its
                // bottom on the centre line. Example: a scaled size of 20 gives an inset of 4 and
                // a half-size of 10, so the rectangle is (x, y-4, 10, 4).
                rectBuffer.setBounds((int) Math.round(position.getX()), (int) Math.round(position.getY()) - getInset(size, alpha), getHalfSize(size, alpha), getInset(size, alpha));
                shape_i = rectBuffer;
                onlyOutline = true;
                break;
            case 7: // dash
                // A full-width dash from x minus the half-size, sitting just above the centre
                // line, with the inset as its height.
                rectBuffer.setBounds(getInnerLeft(position, size, alpha), roundYSecond(position) - getInset(size, alpha), getScaledSize(size, alpha), getInset(size, alpha));
                shape_i = rectBuffer;
                onlyOutline = true;
                break;
            case 8: // circle
                // The circle fits the same box as the square.
                ellipseBuffer.setFrame(getLeftEdge(position, size, alpha), getTopEdge(position, size, alpha), getScaledSize(size, alpha), getScaledSize(size, alpha));
                shape_i = ellipseBuffer;
                shape_o = shape_i;
                break;
            case 9: // plus
                shape_o = getBounds(position, size, alpha);
                graphics.reset();
                graphics.moveTo(roundX(position), getUpperEdge(position, size, alpha));
                graphics.lineTo(roundXSecond(position), getOuterBottom(position, size, alpha));
                graphics.moveTo(getInnerLeft(position, size, alpha), roundY(position));
                graphics.lineTo(getInnerRight(position, size, alpha), roundYSecond(position));
                shape_i = graphics;
                break;
        }
        // A colour of 0, a null interior shape or noInterior skips the fill; with shadow set, the
        // interior shape is first passed to paintBorder.
        if (shape_o != null && interiorcolor != 0 && !noInterior) {
            if(shadow) {
                renderer.paintBorder(shape_o, null, null, null);
            }
            renderer.fillArea(shape_o, interiorcolor);
        }
        if (shape_i != null && linecolor != 0 && !noOutline) {
            // Dash rectangles are filled with the line colour, so their height comes from the
            // inset.
            if(onlyOutline) {
                renderer.fillArea(shape_i, linecolor);
            } else {
                // Only the x symbol gets a drawn shadow: a copy moved 3 pixels right and down,
                // stroked in opaque black before the real lines so that it sits beneath them.
                if (shadow && symbolStyle == 4) {
                    AffineTransform tx = AffineTransform.getTranslateInstance(3.0, 3.0);
                    Shape sshape = tx.createTransformedShape(shape_i);
                    renderer.strokeShape(sshape, 0xFF000000);
                }
                renderer.strokeShape(shape_i, linecolor);
            }
        }
    }
    
    /**
     * Marker box plus a 2-pixel margin, written into the shared rectBuffer; a scaled size of 8 at
     * (50, 50) gives (44, 44, 12, 12).
     */
    private static Shape getBounds(Point2D position, int size, float alpha) {
        rectBuffer.setBounds(getLeftEdge(position, size, alpha) - 2, getTopEdge(position, size, alpha) - 2, getScaledSize(size, alpha) + 4, getScaledSize(size, alpha) + 4);
        return rectBuffer;
    }
    
    /**
     * These helpers return the centre rounded to whole pixels, offset by the half-size.
     * getOuterTop, getOuterBottom and getInnerBottom all give y plus the half-size, and
     * getInnerTop gives x minus it.
     */
    private static int getOuterTop(Point2D position, int size, float alpha) {
        return (int) Math.round(position.getY() + getHalfSize(size, alpha));
    }
    
    private static int getOuterRight(Point2D position, int size, float alpha) {
        return (int) Math.round(position.getX() + getHalfSize(size, alpha));
    }
    
    private static int getOuterBottom(Point2D position, int size, float alpha) {
        return (int) Math.round(position.getY() + getHalfSize(size, alpha));
    }
    
    private static int roundXSecond(Point2D position) {
        return (int) Math.round(position.getX());
    }
    
    private static int getInnerBottom(Point2D position, int size, float alpha) {
        return (int) Math.round(position.getY() + getHalfSize(size, alpha));
    }
    
    private static int getInnerTop(Point2D position, int size, float alpha) {
        return (int) Math.round(position.getX() - getHalfSize(size, alpha));
    }
    
    private static int roundYSecond(Point2D position) {
        return (int) Math.round(position.getY());
    }
    
    private static int getInnerRight(Point2D position, int size, float alpha) {
        return (int) Math.round(position.getX() + getHalfSize(size, alpha));
    }
    
    private static int roundY(Point2D position) {
        return (int) Math.round(position.getY());
    }
    
    private static int getInnerLeft(Point2D position, int size, float alpha) {
        return (int) Math.round(position.getX() - getHalfSize(size, alpha));
    }
    
    /**
     * getLowerEdge, getUpperEdge and getTopEdge all give y minus the half-size.
     */
    private static int getLowerEdge(Point2D position, int size, float alpha) {
        return (int) Math.round(position.getY() - getHalfSize(size, alpha));
    }
    
    private static int getRightEdge(Point2D position, int size, float alpha) {
        return (int) Math.round(position.getX() + getHalfSize(size, alpha));
    }
    
    private static int getUpperEdge(Point2D position, int size, float alpha) {
        return (int) Math.round(position.getY() - getHalfSize(size, alpha));
    }
    
    private static int roundX(Point2D position) {
        return (int) Math.round(position.getX());
    }
    
    private static int getTopEdge(Point2D position, int size, float alpha) {
        return (int) Math.round(position.getY() - getHalfSize(size, alpha));
    }
    
    private static int getLeftEdge(Point2D position, int size, float alpha) {
        return (int) Math.round(position.getX() - getHalfSize(size, alpha));
    }
    
    /**
     * The size is narrowed to short before conversion, and the product with alpha is truncated
     * toward zero; a converted 10 pixels with an alpha of 1.5 gives 15.
     */
    private static int getScaledSize(int size, float alpha) {
        return (int) (Units.twipsToPixels((short) size) * alpha);
    }
    
    /**
     * Dash thickness is 2 pixels when the scaled size is under 10, otherwise a fifth of it
     * truncated, so 23 gives 4.
     */
    private static int getInset(int size, float alpha) {
        int scaledSize = getScaledSize(size, alpha);
        return (int) (scaledSize < 10 ? 2 : (scaledSize / 5f));
    }
    
    /**
     * Below 6 pixels the half-size is fixed at 2; otherwise it is half the scaled size, with .5
     * rounded up: 7 gives 4, 6 gives 3 and 5 gives 2.
     */
    private static int getHalfSize(int size, float alpha) {
        int scaledSize = getScaledSize(size, alpha);
        return Math.round(scaledSize >= 6 ? scaledSize / 2f : 2);
    }
    
    /**
     * Reused by every call; paintMarker passes these same objects to the renderer.
     */
    private static GeneralPath graphics = GeometryUtil.createPath();
    private static Rectangle rectBuffer = new Rectangle();
    private static Ellipse2D.Float ellipseBuffer = new Ellipse2D.Float();
}
