/*
 * Builds a cone for every visible cell of a 3D chart as a group of pointCount + 1 points. A ring
 * of points around an ellipse forms the base, and the extra last point is the tip. The base class
 * chooses buildRowShape or buildColumnShape to set whether the cone runs along y or along x. The
 * finished groups go to the grid shape builder.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.chart3d.PointGroup3D;

/**
 * Render 3D Cone series.
 */
public final class ConeRenderer extends ShapeRenderer {
    public ConeRenderer(RenderContext context) {
        super(context);
    }

    @Override
    protected final void computeMaxValue() {
        // This must be set before buildShapes runs, because createShape sizes each group from
        // pointCount.
        pointCount = 36;
        super.computeMaxValue();
    }

    @Override
    protected final void createShape(int row, int col) {
        shapes[row][col] = new PointGroup3D(pointCount + 1);
    }

    @Override
    protected final void buildRowShape(int row, int column) {
        double xbegin = getCoordinate(row, column).xValue;
        double xval = getValueRange().yValue;
        double yval = getCoordinate(row, column).zValue;
        double dU = getScaleX() / 2.0;
        double dV = getScaleY() / 2.0;
        double dy = xbegin + dU;
        double dz = yval + dV;
        PointGroup3D pg = shapes[row][column];

        // The tip sits at the cell's own yValue while the ring lies at the value range's yValue,
        // so the cone spans from the range edge to the data value.
        pg.setPoint(pointCount, dy, getCoordinate(row, column).yValue, dz);

        for (int i = 0; i < pointCount; i++) {
            //calculate the points of circle which is the begin face of cone
            double y = Math.sin(0.17453292519943295 * i) * dU;
            double z1 = Math.cos(0.17453292519943295 * i) * dV;
            // For i = 0 the sine term is 0 and the cosine term is dV, so the first ring point is
            // (xbegin + dU, xval, yval).
            pg.setPoint(i, dy + y, xval, dz - z1);
        }
    }

    @Override
    protected final void buildColumnShape(int row, int column) {
        double xbegin = getValueRange().xValue;
        double xend = getCoordinate(row, column).yValue;
        double yval = getCoordinate(row, column).zValue;
        double dU = getScaleX() / 2.0;
        double dV = getScaleY() / 2.0;
        double dy = xend + dU;
        double dz = yval + dV;
        PointGroup3D pg = shapes[row][column];
        double y;
        double z2;

        // This is the same cone laid on its side. The ring stands in the y-z plane at the value
        // range's xValue, and the tip sits at the cell's xValue.
        pg.setPoint(pointCount, getCoordinate(row, column).xValue, dy, dz);

        for (int i = 0; i < pointCount; i++) {
            //calculate the points of circle which is the begin face of cone
            y = Math.sin(0.17453292519943295 * i) * dU;
            z2 = Math.cos(0.17453292519943295 * i) * dV;
            pg.setPoint(i, xbegin, dy + y, dz + z2);
        }
    }

    @Override
    protected final void registerShapes() {
        Chart3DShapeBuilder.addGridShapes(this);
    }
}
