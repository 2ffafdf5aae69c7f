/*
 * Builds a cylinder for every visible cell of a 3D chart as two elliptical rings of pointCount
 * points each. One ring lies at the value range edge and the other at the cell's data value. The
 * base class picks the y-running or x-running builder for the chart, and registerShapes passes the
 * groups to the grid shape builder.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.chart3d.PointGroup3D;
import com.tf.cvchart.view.ctrl.coordinates.Point3D;

/**
 * Render 3D Cylinder series.
 */
public final class CylinderRenderer extends ShapeRenderer {
    public CylinderRenderer(RenderContext context) {
        super(context);
    }

    @Override
    protected final void computeMaxValue() {
        // This is set before the shapes are built, because createShape reserves twice this many
        // points, one ring for each end.
        pointCount = 36;
        super.computeMaxValue();
    }

    @Override
    protected final void createShape(int row, int col) {
        shapes[row][col] = new PointGroup3D(pointCount * 2);
    }

    @Override
    protected final void buildRowShape(int row, int column) {
        Point3D coord = getCoordinate(row, column);
        
        double xbegin = getValueRange().yValue;
        double yval   = coord.zValue;

        double dU = getScaleX() / 2.0;
        double dV = getScaleY() / 2.0;
        double dx = coord.xValue + dU;
        double dy = yval + dV;
        double xend = coord.yValue;

        PointGroup3D pg = shapes[row][column];

        // Calculate base and end points
        for (int i = 0; i < pointCount; i++) {
            double x1 = Math.sin(0.17453292519943295 * i) * dU;
            double y1 = Math.cos(0.17453292519943295 * i) * dV;
            // With baseIndex left at 0, the start ring fills indices 0 to 35 and the end ring
            // fills 36 to 71. Both rings use the same x and z offsets, so the sides stay parallel.
            pg.setPoint(baseIndex + i, dx + x1, xbegin, dy - y1);
            pg.setPoint(pointCount + i, dx + x1, xend, dy - y1);
        }
   }

    @Override
    protected final void buildColumnShape(int row, int column) {
        double xval = getValueRange().xValue;
        double ybegin = getCoordinate(row, column).yValue;
        double yend= getCoordinate(row, column).zValue;
        
        double dU = getScaleX() / 2.0;
        double dV = getScaleY() / 2.0;
        double dy = ybegin + dU;
        double dz = yend + dV;
        double xend = getCoordinate(row, column).xValue;

        PointGroup3D pg = shapes[row][column];

        // Calculate base and end points
        for (int i = 0; i < pointCount; i++) {
            double y1 = Math.sin(0.17453292519943295 * i) * dU;
            double z1 = Math.cos(0.17453292519943295 * i) * dV;
            // In the column variant both rings stand in the y-z plane, one at the value range's
            // xValue and one at the cell's xValue.
            pg.setPoint(baseIndex + i, xval, dy + y1, dz + z1);
            pg.setPoint(pointCount + i, xend, dy + y1, dz + z1);
        }
    }

    @Override
    protected final void registerShapes() {
        Chart3DShapeBuilder.addGridShapes(this);
    }
}
