/*
 * Builds each bar as a box of eight corners: four at one end taken from the extra point and four
 * at the other end taken from the data coordinate. Chart3DRenderer.renderFace calls renderBar for
 * an upright chart and renderFace3D for a transposed one, and getIndexTable picks the matching
 * face table. A row with no coordinate gets no corners set.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.constant.ChartConstants;
import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.chart3d.PointGroup3D;

/**
 * The {@link BoxRenderer3D} class displays bars each of which has a box shape.
 */
public final class BoxRenderer3D extends Chart3DRenderer {
    
    public BoxRenderer3D(RenderContext engine) {
        super(engine);
    }
    
    @Override
    protected final int[][] getIndexTable() {
        return isTransposed() ? ChartConstants.END_FACES_2ND : ChartConstants.END_FACES;
    }
    
    @Override
    protected final void renderBar(int rowIndex, int columnIndex, int medRowIndex) {
        // Rows without a coordinate are skipped, and their shape's points are left as they were.
        if (getCoordinate(rowIndex, columnIndex) == null)
            return;
        
        double a = getCoordinate(rowIndex, columnIndex).xValue;
        double b = getExtraPoint(rowIndex, columnIndex).yValue;
        double e = getCoordinate(rowIndex, columnIndex).zValue;
        double size = getScaleX();
        double height = getScaleY();
        double y = getCoordinate(rowIndex, columnIndex).yValue;
        PointGroup3D shape = shapes[rowIndex][columnIndex];
        
        // Bottom rectangle at the base y, spanning x to x plus the X scale and z to z plus the Y
        // scale; the last four calls repeat it at the bar's own y.
        shape.setPoint(baseIndex, a, b, e);
        shape.setPoint(baseIndex + 1, a + size, b, e);
        shape.setPoint(baseIndex + 2, a + size, b, e + height);
        shape.setPoint(baseIndex + 3, a, b, e + height);
        shape.setPoint(pointCount, a, y, e);
        shape.setPoint(pointCount + 1, a + size, y, e);
        shape.setPoint(pointCount + 2, a + size, y, e + height);
        shape.setPoint(pointCount + 3, a, y, e + height);
    }
    
    @Override
    protected final void renderFace3D(int rowIndex, int columnIndex, int medRowIndex) {
        if (getCoordinate(rowIndex, columnIndex) == null)
            return;
        
        double x = getExtraPoint(rowIndex, columnIndex).xValue;
        double b = getCoordinate(rowIndex, columnIndex).yValue;
        double e = getCoordinate(rowIndex, columnIndex).zValue;
        double width = getScaleX();
        double height = getScaleY();
        double a = getCoordinate(rowIndex, columnIndex).xValue;
        PointGroup3D shape = shapes[rowIndex][columnIndex];
        
        // In the transposed case the box runs along x from the extra point to the coordinate, and
        // each end spans y to y plus the X scale and z to z plus the Y scale.
        shape.setPoint(baseIndex, x, b, e);
        shape.setPoint(baseIndex + 1, x, b + width, e);
        shape.setPoint(baseIndex + 2, x, b + width, e + height);
        shape.setPoint(baseIndex + 3, x, b, e + height);
        shape.setPoint(pointCount, a, b, e);
        shape.setPoint(pointCount + 1, a, b + width, e);
        shape.setPoint(pointCount + 2, a, b + width, e + height);
        shape.setPoint(pointCount + 3, a, b, e + height);
    }
}
