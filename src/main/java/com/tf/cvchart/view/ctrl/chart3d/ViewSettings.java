package com.tf.cvchart.view.ctrl.chart3d;

import com.tf.cvchart.doc.rec.SeriesRecord;

/**
 * This class holds the view settings of a 3D chart.
 */

public final class ViewSettings {
	/**
	 * Fields for projection.
	 */	
	// CHECKSTYLE:OFF
	public double elevation, zoom, rotation, perspective;
	// CHECKSTYLE:ON
	/**
	 * Show the view of the chart.
	 */
	public byte viewType, viewAngleCode;
	/**
	 * Can be null if the chart's first category data is null, and needsLabelOffset then throws.
	 */
	public SeriesRecord axisData;
	/**
	 * Supplies the rotation matrix and z shift that Chart3DProjector.rotate uses; it must be set
	 * before any projection.
	 */
	public Matrix3D axis;

	/**
	 * Creates a new ViewSettings instance.
	 */
	public ViewSettings(SeriesRecord axisData) {
		this.axisData = axisData;		
	}
}
