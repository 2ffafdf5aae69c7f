/*
 * Fills cylinder point groups whose top ring narrows with the cumulative value through getSpanX
 * and getSpanY, or closes to one apex point when getFlag returns 1. The lower ring is computed at
 * the origin for the selected row. For other rows it is copied from the top of the shape at row
 * diff in the same column, so stacked cylinders meet exactly. renderBar works with the value on y,
 * and renderFace3D with the value on x. registerShapes hands the groups to Chart3DShapeBuilder as
 * series shapes.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.chart3d.PointGroup3D;

/**
 * Responsible for drawing the 3D version of Cylinder.
 */
public final class CylinderRender extends CurvedShapeRender {

    public CylinderRender(RenderContext renderCtx) {
        super(renderCtx);
        // With 36 points, createShape allots 37 points for an apex shape and 72 for two rings.
        pointCount = 36;
    }

    /**
     * The lower ring fills indices 0 to pointCount - 1, and the top fills from index pointCount.
     */
    @Override
    protected final void renderBar(final int row, final int column, final int diff) {
        // Lower ring: at the origin, or copied from the upper ring of the shape at row diff
        final PointGroup3D adjShape = shapes[row][column];

        if (isSelected(diff)) {
            final double px = getCoordinate(row, column).xValue;
            final double py = isSelected(diff) ? getValueRange().yValue : getCoordinate(diff, column).yValue;
            final double pz = getCoordinate(row, column).zValue;
            final double width = getScaleX() / 2.0;
            final double depth = getScaleY() / 2.0;

            final double baseVal1 = px + width;
            final double baseVal2 = pz + depth;
            for (int i = 0; i < pointCount; i++) {
                final double x = baseVal1 + width * Math.sin(i * 0.17453292519943295);
                final double y = py;
                final double z = baseVal2 - depth * Math.cos(i * 0.17453292519943295);

                adjShape.setPoint(i, x, y, z);
            }
        } else {
            // The guard limits the copy to points the lower shape actually has. If that shape ends
            // in an apex and has 37 points, only its apex lands at index 0 and the rest of this
            // ring keeps its earlier contents.
            final PointGroup3D corShape = shapes[diff][column];
            final int count = corShape.getPointCount();

            for (int i = 0; i < pointCount; i++) {
                if (count > pointCount + i) {
                    adjShape.setPoint(i, corShape.getPoint(pointCount + i));
                }
            }
        }

        final double px = getCoordinate(row, column).xValue;
        final double py = getCoordinate(row, column).yValue;
        final double pz = getCoordinate(row, column).zValue;
        final double rx = getSpanX(row, column);
        // Negating the depth span makes the top ring's z term add the cosine, while the lower ring
        // subtracts it.
        final double ry = -getSpanY(row, column);
        final double stdVal1 = px + getScaleX() / 2.0;
        final double stdVal2 = pz + getScaleY() / 2.0;


        final PointGroup3D bounds = shapes[row][column];
        final int testResult = getFlag(row, column);
        // Flag 1 places a single apex point at the footprint centre at the value's height.
        if (testResult == 1) {
            bounds.setPoint(pointCount, stdVal1, py, stdVal2);
        } else if (getDataModel().getValue(row, column, false) != 0) {
            for (int i = 0; i < pointCount; i++) {
                final double x = stdVal1 + rx * Math.sin(i * 0.17453292519943295);
                final double y = py;
                final double z = stdVal2 - ry * Math.cos(i * 0.17453292519943295);

                bounds.setPoint(pointCount + i, x, y, z);
            }
            
        } else { // if value is 0, no width and height 
       		// With a zero value, the top ring copies the lower one, giving a flat disc.
       		for (int i = 0; i < pointCount; i++) {
       			bounds.setPoint(pointCount + i, bounds.getPoint(i));
	        }
       		
        }
        
    }
    
    /**
     * Mirrors renderBar with the value along x. Points are written as (value axis, category axis,
     * depth axis).
     */
    @Override
    protected final void renderFace3D(int row, int column, int diff) {
        
    	final PointGroup3D sideShape = shapes[row][column];
    	
    	// Within this branch the ternary always takes the origin's x coordinate.
    	if (isSelected(diff)) {
    		final double py = isSelected(diff) ? getValueRange().xValue : getCoordinate(row, column).xValue;
    		final double pz = getCoordinate(row, column).yValue;
    		final double px = getCoordinate(row, column).zValue;
    		
    		final double width = getScaleX() / 2.0;
    		final double depth = getScaleY() / 2.0;
    		
    		final double baseVal1 = pz + width;
    		final double baseVal2 = px + depth;
    		for (int i = 0; i < pointCount; i++) {
    			final double y = py;
    			final double z = baseVal1 + width * Math.sin(i * 0.17453292519943295);
    			final double x = baseVal2 + depth * Math.cos(i * 0.17453292519943295);
    			
    			sideShape.setPoint(i, y, z, x);
    		}
    	} else {
    		
    		// Copies the top ring of the shape at row diff, guarded by that shape's point count as
    		// in renderBar.
    		final PointGroup3D prevOne = shapes[diff][column];
    		final int prevLen = prevOne.getPointCount();
    		
    		for (int i = 0; i < pointCount; i++) {
    			if (prevLen > pointCount + i) {
    				sideShape.setPoint(i, prevOne.getPoint(pointCount + i));
    			}
    		}
    	}
    	
    	// Calculating the end at the data value
    	final double py = getCoordinate(row, column).xValue;
    	final double pz = getCoordinate(row, column).yValue;
    	final double px = getCoordinate(row, column).zValue;
    	final double ry = getSpanX(row, column);
    	// Here the depth span is negated, so the top ring's x term subtracts the cosine while the
    	// lower ring adds it.
    	final double rx = -getSpanY(row, column);
    	final double stdVal1 = pz + getScaleX() / 2.0;
    	final double stdVal2 = px + getScaleY() / 2.0;
    	
    	final PointGroup3D bottom = shapes[row][column];
    	final int criteria = getFlag(row, column);
    	
    	// Flag 1 closes the cylinder to a single apex point at the value.
    	if (criteria == 1) {
    		bottom.setPoint(pointCount, py, stdVal1, stdVal2);
    		
    	} else if (getDataModel().getValue(row, column, false) != 0) {
    		for (int i = 0; i < pointCount; i++) {
    			final double y = py;
    			final double z = stdVal1 + ry * Math.sin(i * 0.17453292519943295);
    			final double x = stdVal2 + rx * Math.cos(i * 0.17453292519943295);
    			
    			bottom.setPoint(pointCount + i, y, z, x);
    		}
    		
    	} else { // if value is 0, no width and height
    		for (int i = 0; i < pointCount; i++) {
    			bottom.setPoint(pointCount + i, bottom.getPoint(i));
    		}
    	}
    }
    
    /**
     * Runs after the point groups have been filled by the render methods.
     */
    @Override
    protected final void registerShapes() {
    	Chart3DShapeBuilder.addSeriesShapes(this);
	}
}
