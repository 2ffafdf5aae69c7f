/*
 * Turns each data point into a flat rectangle control, clipped against the chart's area view. Both
 * methods follow the same path. For each column and then each row they skip missing points and
 * convert the point from getPoint and its partner from getExtraPoint to AWT coordinates. They then
 * derive a rectangle whose thickness is the inherited barWidth. layoutVerticalBars lays bars along
 * the x axis and clips them by the area height, while computeMaxValue lays them along the y axis
 * and clips them by the area width. Each surviving rectangle is wrapped in a ShapeCtrl and
 * appended to the render context's children in column-major order.
 */
package com.tf.cvchart.view.ctrl.render;

import java.awt.geom.Point2D;
import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.ShapeCtrl;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateConverter;
import com.tf.cvchart.view.ctrl.coordinates.Point3D;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;

import java.awt.geom.Rectangle2D;

/**
 * Builds the flat rectangles of each data point, clipped at the plot bounds.
 */
public final class BarRectRender extends BarRenderer {

    public BarRectRender(RenderContext context) {
    	super(context);
    }

    /**
     * Builds horizontal bars: the bar runs from one point's x to the other's, and the first
     * point's y becomes its lower edge.
     */
    @Override
    protected final void layoutVerticalBars() {
        final CoordinateConverter coordSystem = getCoordinateSystem();
        final int rowCount = getRowCount();
        final int colCount = getColumnCount();
        getZeroBounds();

        for (int column = 0; column < colCount; column++) {

            for (int row = 0; row < rowCount; row++) {
            
            	final PlotPoint p1 = getPoint(row, column);

                if (p1 == null) {
                    continue;
                }

                final PlotPoint p2 = getExtraPoint(row, column);
                
                // getExtraPoint's point is passed to toAwtPoint unchecked; only the point from
                // getPoint is tested for null.
                final java.awt.geom.Point2D pt1 = coordSystem.toAwtPoint(p1);
                final java.awt.geom.Point2D pt2 = coordSystem.toAwtPoint(p2);
                
                // The AWT y coordinate is kept in x and used as the bar's lower edge, while y
                // below holds the left edge.
                double x = pt1.getY(); 
                final double y = Math.min(pt1.getX(), pt2.getX());
                // The length is rounded to float precision before the zero-length test below.
                final double width = (float) Math.abs(pt2.getX() - pt1.getX());
                double height = barWidth;
                
                // A bar of zero length yields no control at all.
                if (width > 0) {
                	final Rectangle2D shapeRect;
                	final int boundY = getChart().getAreaView().height;
                	
                	// Skipped when the bar lies wholly below the area (top at or past boundY) or
                	// wholly above it (lower edge at or above 0). With barWidth 10 and boundY 100,
                	// x = 105 gives thickness 5 and a lower edge clamped to 100, so the bar spans
                	// 95 to 100. x = 4 also halves the thickness to 5, giving a top of -1.
                	if (!(x - height >= boundY) && !(x <= 0)) {
                		if (x > boundY) {
                			// End out of bounds
                			height /= 2.0;
                			x = boundY;
                		} else if (x - height < 0) {
                			// Start out of bounds
                			height /= 2.0;
                		}
                		// The rectangle's top is x - height, so the bar extends upward from its
                		// lower edge.
                		shapeRect = new Rectangle2D.Double(y, x - height, width, height);
                	} else {
                		// Out of bounds
                		shapeRect = null;
                	}
                	if (shapeRect != null) {
                    	// Each control takes the format stored for its own row and column, so
                    	// styling follows the data cell.
                    	final ShapeCtrl shapeCtrl = new ShapeCtrl(getChartState().getFormatAt(row, column), context);
                    	shapeCtrl.setShapeAt(row, column, shapeRect);
                    	context.addChild(shapeCtrl);
                	}
                	                	
                }
            }
        }
    }

    /**
     * Builds vertical bars: the bar spans the two points' y values, and the first point's x is its
     * left edge, barWidth wide.
     */
    @Override
    protected final void computeMaxValue() {
        final CoordinateConverter coordSystem = getCoordinateSystem();
        final int rowCount = getRowCount();
        final int colCount = getColumnCount();

        for (int column = 0; column < colCount; column++) {
            for (int row = 0; row < rowCount; row++) {
            
            	final PlotPoint p1 = getPoint(row, column);

                if (p1 == null) {
                    continue;
                }

                final PlotPoint p2 = getExtraPoint(row, column);
                
                final java.awt.geom.Point2D pt1 = coordSystem.toAwtPoint(p1);
                final java.awt.geom.Point2D pt2 = coordSystem.toAwtPoint(p2);
                
                final double x = pt1.getX(); 
                final double y = Math.min(pt1.getY(), pt2.getY());
                // As above, a height of zero after float rounding produces no control.
                final double height = (float) Math.abs(pt2.getY() - pt1.getY());
                final double width = barWidth;
                
                if (height > 0) {
                	final Rectangle2D shapeRect;
                	
                    final int boundX = getChart().getAreaView().width;
                    
                    // A bar is dropped only when it lies entirely left of 0 or starts at or beyond
                    // the area width.
                    if (((x + width) <= 0) || (x >= boundX)) {
                		// Out of bounds
                		shapeRect = null;
                	} else {

	                	// A bar that sticks out on either side keeps half its width. With barWidth
	                	// 10, x = -4 becomes a rectangle at 0 that is 5 wide. With boundX 100, x =
	                	// 95 gives a rectangle from 95 that is 5 wide.
	                	if (x < 0) {
	                		// Start out of bounds
	                		shapeRect = new Rectangle2D.Double(0, y, width / 2.0, height);
	                	} else if ((x + width) > boundX) {
	                		// End out of bounds
	                		shapeRect = new Rectangle2D.Double(x, y, width / 2.0, height);
	                	} else {
	                		shapeRect = new Rectangle2D.Double(x, y, width, height);
	                	}
                	}
                	
                	if (shapeRect != null) {
                    	final ShapeCtrl shapeCtrl = new ShapeCtrl(getChartState().getFormatAt(row, column), context);
                    	shapeCtrl.setShapeAt(row, column, shapeRect);
                    	context.addChild(shapeCtrl);
                	}
                	                	
                }
            }
        }
    }
}
