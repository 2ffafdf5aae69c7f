package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.rec.charttype.ChartTypeOptionsRecord;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.ShapeCtrl;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateConverter;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * This is the <tt>ChartRenderer</tt> for bar charts.
 */
public class BarRenderer extends ChartRenderer {
	// -------------------------------------------------------------
	// Member variables
	// -------------------------------------------------------------
	double barWidth = 0; 
	
	public BarRenderer(RenderContext context) {
		super(context);
	}
		

	// -------------------------------------------------------------
	// Methods
	// -------------------------------------------------------------

	@Override
	public final void layoutSeries() {
		 // get the observing axis info from view/ctrl layer
	    Axis xAxis = getChart().getAxis((byte) 0);
        // Bar thickness is the category axis length times unitScale, so it grows with the plot;
        // for example, a 400-pixel axis with unitScale 0.1 gives 40-pixel bars.
        this.barWidth = xAxis.getLineView().getAbsoluteOffset() * unitScale.x;
	    ChartTypeOptionsRecord chartType = (ChartTypeOptionsRecord)getChartModel().chartType;

	    // bar direction
	    if(chartType.isFlag1()) {
	    	layoutVerticalBars();
	    }else {
	    	computeMaxValue();
	    }
	  }
	
	/**
	 * Lays out the bars that extend horizontally from the axis origin.
	 */
	protected void layoutVerticalBars() {
		CoordinateConverter converter = getCoordinateSystem();
        int rowCount = getRowCount();
        int columnCount = getColumnCount();        
        Point2D plane_origin =  getAxisBounds();        
        for (int j = 0; j < columnCount; j++) {
        	for (int i = 0; i < rowCount; i++) {
            	// The bar starts at the origin unless its point lies to the left, in which case
            	// the rectangle starts at the point so its width stays positive.
            	double x = plane_origin.getX();
            	// get plotPoint of Chart Object model layer
            	PlotPoint plotPoint = getPoint(i, j);
            	  
            	if(plotPoint != null) {
            		// change plotPoint to AWT point
            		Point2D awtPoint = converter.toAwtPoint(plotPoint);
            		double value = awtPoint.getY();
            		// The length is narrowed to float precision before it is stored back as a
            		// double.
            		double length = (float)Math.abs(plane_origin.getX() - awtPoint.getX());
            		if(awtPoint.getX() < plane_origin.getX()) {
            			x = awtPoint.getX();
            		}
            		// A zero-length bar adds no shape control at all, so that point gets no hit
            		// area.
            		if (length > 0) {
            			double thickness = barWidth;
            			int maxValue = getChart().getAreaView().height;
            			Rectangle2D.Double shape2D;
                        // check exceptional case when bar disappears
                        if ( (value - thickness >= maxValue || value <= 0) )
                            shape2D = null;
                        else {
                        	// In case value is bigger than max value
                            if (value > maxValue) {
                                // A bar overhanging the bottom edge keeps half its thickness and
                                // sits on the edge; for example, a thickness of 20 at y 310 in a
                                // 300-high plot gives a band from y 290 to y 300.
                                thickness /= 2;
                                value = maxValue;
                            }
                            // In case value is smaller than min value
                            else if( (value - thickness) < 0)
                            	thickness /= 2;
                            // The band spans from value minus thickness up to value, so the
                            // point's y marks the bar's lower edge.
                            shape2D = new Rectangle2D.Double(x, (value - thickness), length, thickness);
                        }
                        
                        if (shape2D != null) {
                        	Shape data_shape2D = (Shape) shape2D;
                        	// set arguments of ShapeCtrl
                			ShapeCtrl BarShape = new ShapeCtrl(getChartState().getFormatAt(i, j), context);
                			BarShape.setShapeAt(i, j, data_shape2D);
                			context.addChild(BarShape);
                        }
                	}
            	}
           	}
        }
	}
		
	/**
	 * Lays out the bars that extend vertically from the axis origin.
	 */
	protected void computeMaxValue() {
		CoordinateConverter converter = getCoordinateSystem();
        int rowCount = getRowCount();
        int columnCount = getColumnCount();        
        Point2D plane_origin =  getAxisBounds();        
        for (int j = 0; j < columnCount; j++) {
        	for (int i = 0; i < rowCount; i++) {
            	// get plotPoint of Chart Object model layer
            	PlotPoint plotPoint = getPoint(i, j);
            	  
            	if(plotPoint != null) {
            		// change plotPoint to AWT point
            		Point2D awtPoint = converter.toAwtPoint(plotPoint);
            		double x = awtPoint.getX();
            		double y1 = awtPoint.getY();
            		double length = (float)Math.abs(plane_origin.getY() - y1);
            		// Points below the origin start the rectangle at the origin, so its height
            		// stays positive.
            		if(awtPoint.getY() > plane_origin.getY()) {
            			y1 = plane_origin.getY();
            		}
            		if (length > 0) {
            			double thickness = barWidth;
            			int maxValue = getChart().getAreaView().width;
            			Rectangle2D.Double shape2D;
                        // check exceptional case when bar disappears
                        if ( (x + thickness <= 0 || x >= maxValue) )
                            shape2D = null;
                        else {    
                        	// In case value is smaller than min value
                        	if( x < 0) {
                        		// A column that crosses the left edge is pinned to x 0 and drawn
                        		// at half thickness.
                        		x = 0;
                        		thickness /= 2;
                            }else if( (x + thickness) > maxValue)
                            	thickness /= 2;
                            shape2D = new Rectangle2D.Double(x, y1, thickness, length);
                        }
                        
                        if (shape2D != null) {
                        	Shape data_shape2D = (Shape) shape2D;
                        	// set arguments of ShapeCtrl
                			ShapeCtrl BarShape = new ShapeCtrl(getChartState().getFormatAt(i, j), context);
                			BarShape.setShapeAt(i, j, data_shape2D);
                			context.addChild(BarShape);
                        }
                	}
            	}
           	}
        }
	}
}
