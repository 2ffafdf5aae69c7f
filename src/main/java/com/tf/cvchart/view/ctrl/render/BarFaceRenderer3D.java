/*
 * Builds each bar of a 3D chart as one flat face: a four-point group whose first corner pair sits
 * at the extra point's y and second pair at the data coordinate's y. Both pairs span the depth
 * from z to z plus the Y scale. renderFace is overridden directly, so the transposed and upright
 * dispatch in Chart3DRenderer is not used.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.chart3d.PointGroup3D;

public final class BarFaceRenderer3D extends Chart3DRenderer {
    public BarFaceRenderer3D(RenderContext context) {
        super(context);
        // The second corner pair starts at this index, so with four points it fills slots 2 and 3.
        pointCount = 2;
    }
    
    @Override
    protected final void createShape(int rowIndex, int columnIndex) {
        shapes[rowIndex][columnIndex] = new PointGroup3D(4);
    }
    
    @Override
    protected final void registerShapes() {
        Chart3DShapeBuilder.addFaceShapes(this);
    }

    @Override
    protected final void renderFace(int rowIndex, int columnIndex, int medRowIndex) {
        double a = getCoordinate(rowIndex, columnIndex).xValue;
        double b = getExtraPoint(rowIndex, columnIndex).yValue;
        double e = getCoordinate(rowIndex, columnIndex).zValue;
        double size = getScaleY();
        double y = getCoordinate(rowIndex, columnIndex).yValue;
        PointGroup3D shape = shapes[rowIndex][columnIndex];
        
        shape.setPoint(baseIndex, a, b, e);
        shape.setPoint(baseIndex + 1, a, b, e + size);
        shape.setPoint(pointCount, a, y, e);
        shape.setPoint(pointCount + 1, a, y, e + size);
    }

}
