/*
 * Fills the eight corners of each bar's box from the bar's coordinate, the value-range base and
 * the two scale factors. buildRowShape makes upright columns and buildColumnShape makes horizontal
 * bars. Both write into the preallocated point group shapes[row][col]. A point without a
 * coordinate is skipped, which leaves its box as it was.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.chart3d.PointGroup3D;
import com.tf.cvchart.view.ctrl.coordinates.Point3D;

/**
 * Displays the bars of a clustered 3D column or bar chart as boxes that rise from the value axis
 * base to the data value: the four base corners first, then the four top corners in the same
 * order, as the default box face table (SIDE_FACES) indexes them.
 */
public final class ColumnRenderer extends ShapeRenderer {

    public ColumnRenderer(RenderContext renderContext) {
        super(renderContext);
    }

    /**
     * An upright box of width getScaleX and depth getScaleY.
     */
    @Override
    protected final void buildRowShape(int row, int col) {
        Point3D coordinate = getCoordinate(row, col);
        if (coordinate == null) {
            return;
        }
        double x = coordinate.xValue;
        // The bottom of the box is the y of the value-range base. A value beyond the base on the
        // other side gives a top past the bottom, so the box extends the other way.
        double base = getValueRange().yValue;
        double top = coordinate.yValue;
        double z = coordinate.zValue;
        double width = getScaleX();
        double depth = getScaleY();

        PointGroup3D box = shapes[row][col];
        // Corners 0-3 go around the base rectangle at y = base, starting at (x, z) and stepping
        // +x, then +z, then back in x. Corners 4-7 repeat the same order at y = top.
        box.setPoint(0, x, base, z);
        box.setPoint(1, x + width, base, z);
        box.setPoint(2, x + width, base, z + depth);
        box.setPoint(3, x, base, z + depth);
        box.setPoint(4, x, top, z);
        box.setPoint(5, x + width, top, z);
        box.setPoint(6, x + width, top, z + depth);
        box.setPoint(7, x, top, z + depth);
    }

    /**
     * The box of a horizontal bar: it grows along x from the base to the value.
     */
    @Override
    protected final void buildColumnShape(int row, int col) {
        Point3D coordinate = getCoordinate(row, col);
        if (coordinate == null) {
            return;
        }
        // Here x carries the value and y the category position. The box runs from the base's x to
        // the coordinate's x, and getScaleX is applied along y instead of x.
        double base = getValueRange().xValue;
        double end = coordinate.xValue;
        double y = coordinate.yValue;
        double z = coordinate.zValue;
        double width = getScaleX();
        double depth = getScaleY();

        PointGroup3D box = shapes[row][col];
        box.setPoint(0, base, y, z);
        box.setPoint(1, base, y + width, z);
        box.setPoint(2, base, y + width, z + depth);
        box.setPoint(3, base, y, z + depth);
        box.setPoint(4, end, y, z);
        box.setPoint(5, end, y + width, z);
        box.setPoint(6, end, y + width, z + depth);
        box.setPoint(7, end, y, z + depth);
    }
}
