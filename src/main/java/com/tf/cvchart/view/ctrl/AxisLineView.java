package com.tf.cvchart.view.ctrl;

import java.awt.geom.Line2D;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.FormatRecord2;

/**
 * The controller of axis line
 */
public final class AxisLineView extends Bounds2 {
	
	/** the line of the axis */
	public java.awt.geom.Line2D bounds;
	
	/**
	 * @param doc ChartBaseObject
	 * @param parent Bounds2
	 */
	public AxisLineView(ChartBaseObject doc, Bounds2 parent) {
		super(doc, parent);
		bounds = new java.awt.geom.Line2D.Double();
		
		// set view
		this.view = new com.tf.cvchart.view.RadarGridView(this);
	}
	
	/**
	 * Set axis line's length
	 * @param x1 x1 of source point
	 * @param y1 y1 of source point
	 * @param x2 x2 of destination point
	 * @param y2 y2 of destination point
	 */
	public final void setBounds2(double x1, double y1, double x2, double y2) {
		// The stored line and the bounds are updated together with the same four values.
		bounds.setLine(x1, y1, x2, y2);
		setBounds(x1, y1, x2, y2);
	}
	
	/**
	 * Get the length of axis line
	 * @return length of the line
	 */
	public final int getAbsoluteOffset() {
		// Distance between the two end points, truncated to int: differences 3 and 4 give 5, and
		// 7.9 becomes 7.
		return (int) Math.sqrt((bounds.getX1()-bounds.getX2()) * (bounds.getX1()-bounds.getX2()) + (bounds.getY1()-bounds.getY2()) * (bounds.getY1()-bounds.getY2()));
	}
	
	public final FormatRecord2 getDepth() {
		return ((ChartGroup)doc).primaryAxis.axisData;
	}
}
