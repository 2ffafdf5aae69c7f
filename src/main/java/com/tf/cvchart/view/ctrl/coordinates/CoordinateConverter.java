/*
 * Turns chart data values into plot points and then into AWT points, taking a 3D or a 2D path
 * depending on chart.is3D(). toPoint3D runs each value through toAxisPoint, which asks the axis
 * layout for a ratio and, in 3D, scales it by the cube through the projector. toAwtPoint then
 * projects a 3D point, or places a 2D point in the plot area, on the radar circle or across the
 * depth band. The projector is only built for 3D charts, and every 3D branch reads it.
 */
package com.tf.cvchart.view.ctrl.coordinates;

import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.ChartGroup2;
import com.tf.cvchart.view.ctrl.chart3d.Chart3DProjector;
import com.tf.cvchart.view.ctrl.util.ChartUtil;
import java.awt.geom.Point2D;

/**
 * The CoordinateConverter class is responsible for converting coordinate values from one system to another. 
 * This consists of converting from data coordinates to awt 3D and 2D coordinates.
 */
public final class CoordinateConverter {
	private AxisInfo chart;	
	public Chart3DProjector projector;
	
	/**
	 * Creates a new CoordinateConverter instance.
	 */
	public CoordinateConverter(AxisInfo chart) {
		this.chart = chart;
		// projector stays null for 2D charts, so the 3D branches below rely on is3D() returning
		// the same answer it gave here.
		if (this.chart.is3D()) {			
			projector = new Chart3DProjector(this.chart);
		}
	}
	
	/**
	 * Returns the PlotPoint of the 3D data point.
	 */
	public final Point3D toPoint3D(double xValue, double yValue, double zValue, boolean xCatRelative, boolean yCatRelative) {
		if (chart.is3D()) {
			if (xCatRelative) xValue = getXOffset(xValue);
			if (yCatRelative) {
				Axis zAxis = getAxis((byte) 2);
				if (zAxis != null) {
					// On a cross-between series axis, the depth value moves to the middle of its
					// slot, so 1 becomes 1.5.
					yValue += zAxis.isCrossBetween() ? 0.5 : 0.0;
				}
			}
			
			Point3D pointTo3d = new Point3D();
			// When the category axis runs in direction 1, the value axis supplies x and the
			// category axis supplies y.
			if (isSwapped()) {	
				pointTo3d.xValue = toAxisPoint((byte) 1, zValue).xValue;
				pointTo3d.yValue = toAxisPoint((byte) 0, xValue).yValue;
			} else {
				pointTo3d.xValue = toAxisPoint((byte) 0, xValue).xValue;
				pointTo3d.yValue = toAxisPoint((byte) 1, zValue).yValue;
			}
			if (getAxis((byte) 2) != null) {
				pointTo3d.zValue = -((Point3D) toAxisPoint((byte) 2, yValue)).zValue;
			} else if (yValue == 9999) {
				pointTo3d.zValue = -projector.scale(new Point3D(0, 0, 1)).zValue;
			} else if (yValue == -9999) {
				pointTo3d.zValue = -projector.scale(new Point3D(0, 0, 0)).zValue;
			} else {
				pointTo3d.zValue = -0.5 * projector.cube.getDepth();
			}				
			return pointTo3d;			
		} else {
			if (xCatRelative) xValue = getXOffset(xValue);
			PlotPoint point = null;
			Point3D pointTo3d = new Point3D();
			// Radar keeps the raw category index as x, because toAwtPoint turns it into an angle.
			if (chart.isRadar()) {
				point = new PlotPoint(xValue, 0);
			} else {
				point = toAxisPoint((byte) 0, xValue);
			}
			PlotPoint point2 = toAxisPoint((byte) 1, zValue);
			if (isSwapped()) {
				pointTo3d.xValue = point2.xValue;
				pointTo3d.yValue = point.yValue;
			} else {
				pointTo3d.xValue = point.xValue;
				pointTo3d.yValue = point2.yValue;
			}
			if ((chart.getAxis((byte) 2) != null)) {
				pointTo3d.zValue = ((Point3D) toAxisPoint((byte) 2, yValue)).zValue;
			}
			return pointTo3d;
		}
	}
	
	private double getXOffset(double value) {
		// Moves the category to the middle of its slot when the axis crosses between or the group
		// has depth, so 2 becomes 2.5.
		boolean offset = getAxis((byte) 0).isCrossBetween() || ((ChartGroup2) chart.parent.parent).getDepth(); 
		return offset ? value + 0.5 : value; 
	}
	
	/**
	 * Returns the PlotPoint of the 2D data point.
	 */
	public final PlotPoint toAxisPoint(byte axisType, double value) {
		return toAxisPoint(getAxis(axisType), value);
	}
	
	/**
	 * Converts the axis units on the axis into the points, and returns this point.
	 */
	public final PlotPoint toAxisPoint(Axis axis, double value) {
		Axis resolved = Axis.resolve(axis);
		PlotPoint point = null;
		double center = resolved.layout.valueToRatio(value);

		if (chart.is3D()) {
			Point3D point3d = null;
			if (resolved.getDirection() == 0) {
				point3d = new Point3D(center, 0, 0);
			} else if (resolved.getDirection() == 1) {
				point3d = new Point3D(0, center, 0);
			} else if (resolved.getDirection() == 2) {
				point3d = new Point3D(0, 0, center);
			}
			// scale changes the new point in place and returns it, so 3D results are Point3D
			// instances that callers cast.
			point = projector.scale(point3d);
		} else {
			if (resolved.getDirection() == 0) {
				point = new PlotPoint(center, 0);
			} else if (resolved.getDirection() == 1) {
				point = new PlotPoint(0, center);
			} else if (resolved.getDirection() == 2) {
				// A direction-2 axis yields a Point3D even in 2D, which is what the zValue casts
				// in toPoint3D depend on.
				point = new Point3D(0, 0, center);
			}		
		}
		return point;
	}
	
	/**
	 * Converts and returns the 2D or 3D point to the PlotPoint based on AWT coordinate system. 
	 */
	public final Point2D toAwtPoint(PlotPoint point) {
		Point2D awtPoint = null;
		if (chart.is3D()) {
			Point3D p = (Point3D) point;		
			awtPoint = projector.project(p);
		} else {
			Bounds2 plotRect = chart.getAreaView();
			awtPoint = new Point2D.Double();
			
			int x = plotRect.width;
			int y = plotRect.height;
			if (point == null) {
				return awtPoint;
			}
			if (chart.isRadar()) {
				Bounds2 clientRect = chart.getAxis((byte) 1);		
                // The radius falls from half the height at yValue 0 to zero at 1. The categories
                // are spread evenly, so with 4 categories x = 3 lands at 180 degrees.
                double r = (y / 2.0) * (1 - point.yValue);
                double angle = (360 / (double) chart.computeExtent(false)) * (point.xValue - 1);
                awtPoint.setLocation(0, r);				
				awtPoint = ChartUtil.rotatePoint(angle, awtPoint, y / 2);
				awtPoint.setLocation(clientRect.x + awtPoint.getX(), clientRect.y + awtPoint.getY());
			} else if ((chart.getAxis((byte) 2) != null)) {
				Bounds2 clientRect = chart.getAxis((byte) 0);				
				Axis z = chart.getAxis((byte) 2);				
				double depth = z.height; 
                // With a zValue of 0.25 and a depth of 40, yDist is 30.
                double yDist = point instanceof Point3D ? (1 - ((Point3D) point).zValue) * depth : depth;
                awtPoint.setLocation(clientRect.width * point.xValue, yDist);
			} else {
				// The y ratio is flipped so that 1 sits at the top: x 0.5 and y 0.25 in a 200x100
				// area give (100, 75).
				awtPoint.setLocation(x * point.xValue, y * (1 - point.yValue));  
			}
		}
		
		return awtPoint;
	}
	
	private boolean isSwapped() {
		return getAxis((byte) 0).getDirection() == 1;
	}
		
	private Axis getAxis(byte axisType) {
		return chart.getAxis(axisType);
	}	
}
