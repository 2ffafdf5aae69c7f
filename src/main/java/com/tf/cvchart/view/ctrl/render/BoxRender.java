/*
 * Fills the point groups of box-shaped 3D bars. Each group has a base face in points 0 to 3 and a
 * top in points 4 to 7, or a single apex point 4 when getFlag returns 1. The base sits on the
 * origin line for the selected row. For other rows it reuses the top of the shape at row diff, so
 * stacked boxes share faces. renderBar puts the value on the y axis, and renderFace3D does the
 * same with the value on the x axis. registerShapes hands the finished groups to
 * Chart3DShapeBuilder as mesh shapes.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.chart3d.PointGroup3D;

/**
 * Responsible for drawing the 3D version of Box.
 */
public final class BoxRender extends CurvedShapeRender {
	
	public BoxRender(RenderContext renderContext) {
		super(renderContext);
	}

	/**
	 * diff names the row below this one in the stack; when isSelected(diff) holds, the box starts
	 * at the origin instead.
	 */
	@Override
	protected final void renderBar(final int row, final int column, final int diff) {
		
		final double px = getCoordinate(row, column).xValue;
		// The base height is the origin line's y for a selected diff, otherwise the top of the
		// value at row diff.
		final double py = isSelected(diff) ? getValueRange().yValue : getCoordinate(diff, column).yValue;
		final double pz = getCoordinate(row, column).zValue;
		final double sx = getScaleX();
		final double sy = getScaleY();
		
		final PointGroup3D adjShape = shapes[row][column];
		// The base square spans one scale step in x and in z from the cell's coordinate.
		if (isSelected(diff)) {
            adjShape.setPoint(0, px, py, pz);
            adjShape.setPoint(1, px + sx, py, pz);
            adjShape.setPoint(2, px + sx, py, pz + sy);
            adjShape.setPoint(3, px, py, pz + sy);
		} else {
			// The base corners are copied from points 4 to 7 of the lower shape. The count guard
			// stops the copy when that shape holds fewer points, such as one that ends in a single
			// apex.
			final PointGroup3D corShape = shapes[diff][column];
	        final int count = corShape.getPointCount();

	        for (int i = 0; i < 4; i++) {
	            if (count > 4 + i) {
	            	adjShape.setPoint(i, corShape.getPoint(4 + i));
	            }
	        }
		}
		
		final double px1 = getCoordinate(row, column).xValue;
		final double py1 = getCoordinate(row, column).yValue;
		final double pz1 = getCoordinate(row, column).zValue;
		final double rx = getScaleX() / 2.0;
		final double ry = getScaleY() / 2.0;
		final double sx1 = getSpanX(row, column);
		final double sy1 = getSpanY(row, column);
		// stdVal1 and stdVal2 are the footprint's centre. With px 0 and scaleX 10, stdVal1 is 5.
		final double stdVal1 = px1 + rx;
		final double stdVal2 = pz1 + ry;
		
		final PointGroup3D bounds = shapes[row][column];
		final int testResult = getFlag(row, column);
		
		// Flag 1 closes the box to one apex point above the centre.
		if (testResult == 1) {
			bounds.setPoint(4, px1 + rx, py1, pz1 + ry);
		} else if (getDataModel().getValue(row, column, false) != 0) {
			// The top is a rectangle of half-extents getSpanX and getSpanY around the centre at
			// the value's height. With centre 5 and span 2, it spans x from 3 to 7.
			bounds.setPoint(4, stdVal1 - sx1, py1, stdVal2 + sy1);
			bounds.setPoint(5, stdVal1 + sx1, py1, stdVal2 + sy1);
			bounds.setPoint(6, stdVal1 + sx1, py1, stdVal2 - sy1);
			bounds.setPoint(7, stdVal1 - sx1, py1, stdVal2 - sy1);
		} else { // if value is 0, no width and height 
			// Copying the base into the top leaves a flat box with no height.
			for (int i = 0; i < 4; i++) {
				bounds.setPoint(4 + i, bounds.getPoint(i));
			}
		}
	}

	/**
	 * Same construction as renderBar, but the value runs along x. Each point is written as (value
	 * axis, category axis, depth axis).
	 */
	@Override
	protected final void renderFace3D(final int row, final int column, final int diff) {
		
		// The base position uses the origin's x coordinate, because x is the value axis here.
		final double py = isSelected(diff) ? getValueRange().xValue : getCoordinate(diff, column).xValue;
		final double pz = getCoordinate(row, column).yValue;
		final double px = getCoordinate(row, column).zValue;
		final double sx = getScaleX();
		final double sy = getScaleY();
		
		final PointGroup3D sideShape = shapes[row][column];
		if (isSelected(diff)) {
            sideShape.setPoint(0, py, pz, px);
            sideShape.setPoint(1, py, pz + sx, px);
            sideShape.setPoint(2, py, pz + sx, px + sy);
            sideShape.setPoint(3, py, pz, px + sy);
		} else {
			final PointGroup3D prevOne = shapes[diff][column];
	        final int prevLen = prevOne.getPointCount();

	        for (int i = 0; i < 4; i++) {
	            if (prevLen > 4 + i) {
	            	sideShape.setPoint(i, prevOne.getPoint(4 + i));
	            }
	        }
		}
		
		final double py1 = getCoordinate(row, column).xValue;
		final double pz1 = getCoordinate(row, column).yValue;
		final double px1 = getCoordinate(row, column).zValue;
		final double rx = getScaleX() / 2.0;
		final double ry = getScaleY() / 2.0;
		final double sx1 = getSpanX(row, column);
		final double sy1 = getSpanY(row, column);
		final double stdVal1 = pz1 + rx;
		final double stdVal2 = px1 + ry;

		final PointGroup3D bounds = shapes[row][column];
		final int testResult = getFlag(row, column);
		
		if (testResult == 1) {
			bounds.setPoint(4, py1, pz1 + rx, px1 + ry);
		} else if (getDataModel().getValue(row, column, false) != 0) {
			bounds.setPoint(4, py1, stdVal1 - sx1, stdVal2 + sy1);
			bounds.setPoint(5, py1, stdVal1 + sx1, stdVal2 + sy1);
			bounds.setPoint(6, py1, stdVal1 + sx1, stdVal2 - sy1);
			bounds.setPoint(7, py1, stdVal1 - sx1, stdVal2 - sy1);
		} else { // if value is 0, no width and height 
			for (int i = 0; i < 4; i++) {
				bounds.setPoint(4 + i, bounds.getPoint(i));
			}
		}
	}
	
	/**
	 * The shapes must be filled by renderBar or renderFace3D before they are registered here.
	 */
	@Override
	protected final void registerShapes() {
		Chart3DShapeBuilder.addMeshShapes(this);
	}
}
