/*
 * Sizes and places one ellipse for each non-empty point of a bubble chart. Three settings are read
 * from the chart type record when the renderer is built. layoutSeries then finds the largest size
 * value and derives a scale from the shorter of the two axis lengths. It turns each point's size
 * into a diameter centred on the point's converted plot position and adds one LineCtrl per bubble
 * to the render context.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.rec.charttype.ChartTypeAxisRecord;
import com.tf.cvchart.view.ctrl.LineCtrl;
import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateConverter;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.data.ChartData;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;

/**
 * This is the renderer class for Bubble type chart.
 *
 */
public final class BubbleRenderer extends ChartRenderer{
	// -------------------------------------------------------------
	// Member variables
	// -------------------------------------------------------------
	private double scale;
	/**
	 * These initializers run after super(context) returns, so getChartModel() must already yield a
	 * model whose chart type is a ChartTypeAxisRecord; any other record type makes the cast in
	 * computeMaxValue throw.
	 */
	private boolean areaScaled  = computeMaxValue().second == 1;
	/**
	 * A size percentage of 100 gives ratioRoot 1, and 400 gives 2, which doubles every diameter.
	 */
	private double ratioRoot = Math.sqrt(computeMaxValue().first / 100.0);
	private boolean useAbsolute= computeMaxValue().reversed;
	
  // -------------------------------------------------------------
  // Constructors
  // -------------------------------------------------------------
	public BubbleRenderer(RenderContext context){
		super(context);
	}
	
	/**
	 * Returns the bubble chart type record of the chart model.
	 */
	private ChartTypeAxisRecord computeMaxValue() {
		ChartTypeAxisRecord axisRec = (ChartTypeAxisRecord)getChartModel().chartType;
		return axisRec;
	}

	@Override
	public final void layoutSeries() {
	    // find largest bubble size
		double currentMax = getChartState().seriesData.getMax((byte)2);
		// With absolute sizes a large negative size can be the biggest bubble: sizes 30 and -50
		// give currentMax 50.
		if (useAbsolute) {
			double neg = Math.abs(getChartState().seriesData.getMin((byte)2));
			if(neg > currentMax) {
				currentMax = neg;
			}
		}
		int smallerSide = Math.min(getChart().getAxis((byte) 1).getLineView().getAbsoluteOffset(), getChart().getAxis((byte) 0).getLineView().getAbsoluteOffset());
		// Both scales make a bubble equal to currentMax the same size. With smallerSide 200,
		// currentMax 50 and ratioRoot 1, the linear scale 0.96 gives 50*0.96, about 48. The area
		// scale (0.12*200)^2/50 = 11.52 gives sqrt(50*11.52)*2, also about 48. The two differ only
		// for smaller bubbles.
		if (areaScaled) {
			scale = areaRadius(smallerSide, currentMax);
		} else {
			scale = linearRadius(smallerSide, currentMax);
		}
		
		CoordinateConverter converter = getCoordinateSystem();
		ChartData data = getChartState().seriesData;
	  
	    for (int j = 0; j < getRowCount(); j++) {
	        for (int i = 0; i < getColumnCount(); i++) {
	            if (data.isEmpty(j, i) ) {
	                continue;
	            }
	            Double[] values = getChartState().seriesData.getValues((byte)2, j, false);
	            // Skips points whose size value is absent even though the point itself is not
	            // empty.
	            if(values == null  ||  i > values.length - 1 || values[i]==null){
	            	continue;
	            }
	            double bubbleSize = getChartState().seriesData.getValue((byte)2, j, i);
	            if(useAbsolute)
	            {
	            	bubbleSize = Math.abs(bubbleSize);
	            }
	            if (bubbleSize <= 0) {
	                // non-positive sizes give an empty bubble
	                bubbleSize = 0;
	            } else {
	            	bubbleSize = bubbleSize(bubbleSize, ratioRoot, scale, areaScaled, 1f);
	            }
	            
	            PlotPoint plotPoint = getPoint(j, i);
	            if (plotPoint == null) {
	                continue;
	            }
	            
	            Point2D point = converter.toAwtPoint(plotPoint);
	            
	            // Rounding the corner and the diameter keeps the ellipse on whole pixels and
	            // centred on the point.
	            Ellipse2D.Double bubbleShape = new Ellipse2D.Double(Math.round(point.getX() - bubbleSize / 2), Math
	                    .round(point.getY() - bubbleSize / 2), Math.round(bubbleSize), Math.round(bubbleSize));

	            // set arguments of ShapeCtrl
				LineCtrl BubbleShape = new LineCtrl(getChartState().getFormatAt(j, i), context);
				BubbleShape.setShapeAt(j, i, bubbleShape);
				context.addChild(BubbleShape);
	        }
	    }
	}

	
	public static double linearRadius(int smallerSide, double currentMax) {
		return 0.24f * smallerSide / currentMax;
	}
	
	public static double areaRadius(int smallerSide, double currentMax) {
		return Math.pow(0.12f * smallerSide, 2.0) / currentMax;
	}

	public static double bubbleSize(double bubbleSize, double ratioRoot, double scale, boolean areaScaled, float sizePercent){
		return areaScaled ? Math.sqrt(bubbleSize * scale) * ratioRoot * 2.0 * sizePercent : ratioRoot
                * bubbleSize * scale * sizePercent;
	}
}
