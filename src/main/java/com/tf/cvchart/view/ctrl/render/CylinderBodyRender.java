/*
 * Fills cylinder point groups of two elliptical rings, each of pointCount points. The lower ring
 * sits at the origin or at the value of the row diff, and the upper ring sits at this cell's
 * value. Both rings keep the same full width, unlike the narrowing shapes of CurvedShapeRender.
 * renderBar uses y as the value axis, and renderFace3D uses x. registerShapes hands the groups to
 * Chart3DShapeBuilder as strip shapes.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.chart3d.PointGroup3D;

/**
 * Responsible for drawing the body of the 3D Cylinder.
 */
public final class CylinderBodyRender extends Chart3DRenderer {

    public CylinderBodyRender(RenderContext renderCtx) {
        super(renderCtx);
        // Set before any shape is created, since createShape and both render loops size themselves
        // from pointCount.
        pointCount = 36;
    }
    
    /**
     * Each ring point lies on an ellipse centred in the cell's footprint, with half-axes of half
     * the x scale and half the y scale.
     */
    @Override
    protected final void renderBar(int row, int column, int diff) {
        final double px = getCoordinate(row, column).xValue;
        final double py = isSelected(diff) ? getValueRange().yValue : getCoordinate(diff, column).yValue;
        final double pz = getCoordinate(row, column).zValue;
        final double width = getScaleX() / 2.0;
        final double depth = getScaleY() / 2.0;

        final double baseVal1 = px + width;
        final double baseVal2 = pz + depth;
        final double interceptY = getCoordinate(row, column).yValue;
        
        final PointGroup3D adjShape = shapes[row][column];
        
        for (int i = 0; i < pointCount; i++) {
            // At index 0, sin is 0 and cos is 1, so the first point sits at the footprint's near
            // edge in z.
            final double x = baseVal1 + width * Math.sin(i * 0.17453292519943295);
            final double y = py;
            final double z = baseVal2 - depth * Math.cos(i * 0.17453292519943295);

            // Lower-ring points are written from the inherited baseIndex, while upper-ring points
            // always start at pointCount.
            adjShape.setPoint(baseIndex + i, x, y, z);
            adjShape.setPoint(pointCount + i, x, interceptY, z);
        }
    }

    /**
     * Same rings with the value along x. Points are written as (value axis, category axis, depth
     * axis), and the depth term adds the cosine instead of subtracting it.
     */
    @Override
    protected final void renderFace3D(int row, int column, int diff) {
        final double py = isSelected(diff) ? getValueRange().xValue : getCoordinate(diff, column).xValue;
        final double pz = getCoordinate(row, column).yValue;
        final double px = getCoordinate(row, column).zValue;
        final double width = getScaleX() / 2.0;
        final double depth = getScaleY() / 2.0;

        final double interceptX = getCoordinate(row, column).xValue;
        final double baseVal1 = pz + width;
        final double baseVal2 = px + depth;
        final PointGroup3D adjShape = shapes[row][column];
        
        for (int i = 0; i < pointCount; i++) {
            final double y = py;
            final double z = baseVal1 + width * Math.sin(i * 0.17453292519943295);
            final double x = baseVal2 + depth * Math.cos(i * 0.17453292519943295);

            adjShape.setPoint(baseIndex + i, y, z, x);
            adjShape.setPoint(pointCount + i, interceptX, z, x);
        }
    }
    
    /**
     * Every cell gets two full rings whatever its flag, unlike the flag-dependent sizing in
     * CurvedShapeRender.
     */
    @Override
    protected final void createShape(final int row, final int column) {
    	shapes[row][column] = new PointGroup3D(pointCount * 2);
    }

	@Override
	protected final void registerShapes() {
		Chart3DShapeBuilder.addStripShapes(this);
	}
}
