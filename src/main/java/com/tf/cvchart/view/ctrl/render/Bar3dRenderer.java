/*
 * Builds five-point 3D bar geometry for each data point: four corners of a base rectangle at the
 * value-axis crossing and one apex at the data value, centered over that base. The base values and
 * slot sizes (getValueRange, getScaleX, getScaleY) come from ChartRenderer. buildRowShape and
 * buildColumnShape differ only in which axis carries the value. getIndexTable chooses the face
 * table that matches the orientation.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.constant.ChartConstants;
import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.chart3d.PointGroup3D;
import com.tf.cvchart.view.ctrl.coordinates.Point3D;

public final class Bar3dRenderer extends ShapeRenderer {
    public Bar3dRenderer(RenderContext renderContext) {
        super(renderContext);
    }

    @Override
    protected final void createShape(int i, int j) {
        // Five slots: indexes 0 to 3 are the base corners and index 4 is the apex, matching the
        // setPoint calls below.
        shapes[i][j] = new PointGroup3D(5);
    }

    @Override
    protected final void buildRowShape(int row, int col) {
        Point3D coordinate = getCoordinate(row, col);
        double x = coordinate.xValue;
        // The base sits on the value-axis crossing line, not on the data value; only the apex at
        // index 4 takes coordinate.yValue.
        double y = getValueRange().yValue;
        double z = coordinate.zValue;

        double barWidth = getScaleX();
        double barHeight = getScaleY();
        double height = coordinate.yValue;

        PointGroup3D pointGroup = shapes[row][col];

        pointGroup.setPoint(0, x, y, z);
        pointGroup.setPoint(1, x + barWidth, y, z);
        pointGroup.setPoint(2, x + barWidth, y, z + barHeight);
        pointGroup.setPoint(3, x, y, z + barHeight);
        // The apex is centered over the base. For example, x = 1.0, barWidth = 0.2 and barHeight =
        // -0.1 put it at x = 1.1 and z + (-0.05).
        pointGroup.setPoint(4, x + barWidth / 2.0, height, z + barHeight / 2.0);
    }

    @Override
    protected final void buildColumnShape(int row, int col) {
        Point3D coordinate = getCoordinate(row, col);
        // The column variant swaps the roles of x and y: the base lies on the value crossing along
        // x, and the apex reaches out to coordinate.xValue.
        double x = getValueRange().xValue;
        double y = coordinate.yValue;
        double z = coordinate.zValue;

        double barWidth = getScaleX();
        double barHeight = getScaleY();
        double width = coordinate.xValue;

        PointGroup3D pointGroup = shapes[row][col];

        pointGroup.setPoint(0, x, y, z);
        pointGroup.setPoint(1, x, y + barWidth, z);
        pointGroup.setPoint(2, x, y + barWidth, z + barHeight);
        pointGroup.setPoint(3, x, y, z + barHeight);
        pointGroup.setPoint(4, width, y + barWidth / 2.0, z + barHeight / 2.0);
    }

    @Override
    protected final int[][] getIndexTable() {
        // Transposed charts use the alternate side-face table, so face indexes stay aligned with
        // the swapped corner layout.
        return isTransposed() ? ChartConstants.SIDE_FACES_2ND : ChartConstants.SIDE_FACES;
    }
}
