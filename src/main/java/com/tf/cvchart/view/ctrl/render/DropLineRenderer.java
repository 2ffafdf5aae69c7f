/*
 * Builds a short vertical segment through each visible cell's 3D point, then registers band shapes
 * for every row that still has a segment. Each group holds four points: the same segment written
 * twice, once at index baseIndex and once at index pointCount.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.chart3d.PointGroup3D;
import com.tf.cvchart.view.ctrl.coordinates.Point3D;

/**
 * Render drop line series
 */
public final class DropLineRenderer extends ShapeRenderer {
    public DropLineRenderer(RenderContext context) {
        super(context);
        // Setting pointCount to 2 makes the second copy start right after the first, at index 2 of
        // the four-point group.
        pointCount = 2;
    }
    
    @Override
    protected final void createShape(int row, int col) {
        shapes[row][col] = new PointGroup3D(4);
    }

    @Override
    protected final void buildGeometry(int row, int col) {
        addDropLine(row, col, baseIndex);
        addDropLine(row, col, pointCount);
    }

    private void addDropLine(int row, int col, int n) {
        Point3D coord = getCoordinate(row, col);
        double x = coord.xValue;
        double y = coord.yValue;
        double z = coord.zValue;
        double dz = getScaleY() / 2.0;
        PointGroup3D pg = shapes[row][col];

        // For example, z = 5 with a Y scale of 2 gives dz = 1, so the segment runs from z 4 to z 6
        // at the same x and y.
        pg.setPoint(n, x, y, z - dz);
        pg.setPoint(n + 1, x, y, z + dz);
    }

    @Override
    protected final void registerShapes() {
        PointGroup3D[][] pgs = shapes;

        for (int j = 0; j < pgs.length; j++) {
            boolean isAllPGRemoved = true;

            // Hidden rows have no array and hidden cells leave null entries, so a row is skipped
            // only when every one of its entries is null.
            if (pgs[j] != null) {
                for (int i = 0; (pgs[j] != null) && (i < pgs[j].length);
                         i++) {
                    if (pgs[j][i] != null) {
                        isAllPGRemoved = false;

                        break;
                    }
                }
            }

            if (!isAllPGRemoved) {
                context.getChildren()
                              .addAll(Chart3DShapeBuilder.collectBandShapes(j, pgs[j], this,
                                                               (byte) 4, true));
                context.getChildren()
                              .addAll(Chart3DShapeBuilder.collectBandShapes(j, pgs[j], this,
                                                               (byte) 5, true));
            }
        }
    }
}
