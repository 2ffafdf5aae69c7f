/*
 * Builds 3D edge strips for each row. Neighbouring columns whose values lie on opposite sides of
 * the zero line are joined through an extra point placed where the line between them would cross
 * zero. buildShapes fills shapes[row][column] with groups of 4, 8 or 12 points. Each group has a
 * front half and a back half offset by one depth step. registerShapes then reads those groups and
 * appends faces, outlines and two end caps per row to the context's children, so it needs
 * buildShapes to have run first.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.chart3d.PointGroup3D;
import com.tf.cvchart.view.ctrl.coordinates.Point3D;

import java.util.ArrayList;

/**
 * Builds the 3D edge shapes of each row, splitting them where the values cross zero.
 */
public final class ColumnEdgeRender extends ShapeRenderer {
    	
    public ColumnEdgeRender(RenderContext renderCtx) {
        super(renderCtx);
    }	

    /**
     * Replaces any previous group at that cell with a new one of the given point count.
     */
    private void initPoints(final int row, final int column, final int size) {
        shapes[row][column] = new PointGroup3D(size);
    }

    /**
     * For each non-empty row, appends four shape lists built with type codes 4, 5, 2 and 3 to the
     * children list, then up to two end caps.
     */
    @Override
    protected final void registerShapes() {

    	final PointGroup3D[][] shapes = this.shapes;
        for (int row = 0; row < shapes.length; row++) {
            
        	// Rows left without point groups, such as hidden rows or charts with fewer than two
        	// columns, are skipped here.
        	if (Chart3DShapeBuilder.isRowEmpty(shapes, row)) {
                continue;
            }

            // The context's own children list is modified directly.
            final ArrayList listShapes = context.getChildren();
            
            listShapes.addAll(Chart3DShapeBuilder.buildRowShapes(
                    row, shapes[row], this, (byte) 4));
            listShapes.addAll(Chart3DShapeBuilder.buildRowShapes(
                    row, shapes[row], this, (byte) 5));
            
            listShapes.addAll(Chart3DShapeBuilder.buildOutlineShapes(
            		row, shapes[row], this, (byte) 2));
            listShapes.addAll(Chart3DShapeBuilder.buildOutlineShapes(
            		row, shapes[row], this, (byte) 3));
            
            // End caps use column -1. The first column's cap uses the half indices for true with
            // type 0, and the last column's uses false with type 1. A cap is added only when
            // isHidden reports it as visible.
            final PointGroup3D[] line = shapes[row]; // register the closing points
            final ArrayList closingPts = new ArrayList<>();
            final int lastCol = line.length - 1;

            if (!Chart3DShapeBuilder.isHidden(Chart3DShapeBuilder.getHalfIndices(line[0], true), line[0], this)) {
                closingPts.add(Chart3DShapeBuilder.createShape(row, -1, line[0], Chart3DShapeBuilder.getHalfIndices(line[0], true), this, (byte) 0));
            }
            if (!Chart3DShapeBuilder.isHidden(Chart3DShapeBuilder.getHalfIndices(line[lastCol], false), line[lastCol], this)) {
                closingPts.add(Chart3DShapeBuilder.createShape(row, -1, line[lastCol], Chart3DShapeBuilder.getHalfIndices(line[lastCol], false), this, (byte) 1));
            }
            listShapes.addAll(closingPts);
        }
    }

    /**
     * Each cell gets two points of its own: one on the zero line and one at its value. These are
     * preceded or followed by a collapsed pair at the zero crossing toward a neighbour on the
     * other side of zero.
     */
    @Override
    public final void buildShapes() {
        for (int row = 0; row < getRowCount(); row++) {
            // Hidden rows and charts with fewer than two columns leave their cells without point
            // groups.
            if (getDataModel().isRowHidden(row) || getColumnCount() < 2) {
                continue;
            }

            for (int column = 0; column < getColumnCount(); column++) { // register points for edge
                // These flags are true when the neighbour lies on the same side of zero or does
                // not exist. A false flag means a zero crossing needs extra points.
                final boolean prevHasPlus = crossesZero(row, column, column - 1);
                final boolean nextHasPlus = crossesZero(row, column, column + 1);
                int startIdx = 0; // half point group's index

                // Two points per half are allotted for each segment. First and last columns have
                // one neighbour, so they get 4 or 8 points. Middle columns get 4 with no crossing,
                // 8 with one crossing and 12 with two.
                if (column == 0) {
                    if (nextHasPlus) {
                        initPoints(row, column, 4);
                    } else {
                        initPoints(row, column, 8);
                    }
                } else if (column == getColumnCount() - 1) {
                    if (prevHasPlus) {
                        initPoints(row, column, 4);
                    } else {
                        initPoints(row, column, 8);
                    }
                } else if (!prevHasPlus && !nextHasPlus) {
                    initPoints(row, column, 12);
                } else if (prevHasPlus && nextHasPlus) {
                    initPoints(row, column, 4);
                } else {
                    initPoints(row, column, 8);
                }

                // With a crossing toward the previous column, the crossing pair takes indices 0
                // and 1, and the cell's own pair moves to 2 and 3.
                if (!prevHasPlus) {
                    placeEdgePoints(row, column, column - 1, 0);
                    shapes[row][column].visibleY = false;
                    startIdx = 2;
                }

                final Point3D coord = getCoordinate(row, column);
                final double px = coord.xValue;
                final double py = getValueRange().yValue;
                final double pz = coord.zValue;
                final double depth = getScaleY();
                
                final PointGroup3D points = shapes[row][column];
                // The front half holds indices below halfSize, and the back half repeats them at
                // +halfSize with z shifted by the depth. For a 12-point group, the front runs from
                // 0 to 5 and the back from 6 to 11.
                final int halfSize = points.getPointCount() / 2;
                
                points.setPoint(startIdx, px, py, pz);
                points.setPoint(startIdx + 1, px, coord.yValue, pz);

                points.setPoint(startIdx + halfSize, px, py, pz + depth);
                points.setPoint(startIdx + halfSize + 1, px, coord.yValue, pz + depth);

                startIdx += 2;

                // A crossing toward the next column takes the two indices after the cell's own
                // pair.
                if (!nextHasPlus) { // add outer points of next shape
                    placeEdgePoints(row, column, column + 1, startIdx);
                    shapes[row][column].visibleZ = false;
                }

                markVisible(row, column);
            }
        }
    }

    /**
     * Writes two identical points on the zero line at the interpolated crossing x, front and back.
     * The segment therefore collapses to the point where the edge meets zero.
     */
    private void placeEdgePoints(int targetRow, int targetCol, int sourceCol, int startIdx) {
        final Point3D coord = getCoordinate(targetRow, targetCol);

        final double px = coord.xValue;
        final double py = getValueRange().yValue;
        final double pz = coord.zValue;
        final double depth = getScaleY();

        final double edgePx;
      	// The crossing sits toward the source column. It lies left of the target when the source
      	// has the lower index, and this direction flips when axis 0 is reversed.
      	if ((targetCol > sourceCol) ^ getChart().getAxis((byte) 0).isReversed()) {
      		edgePx = px - edgeOffset(targetRow, targetCol, sourceCol);
		} else {
			edgePx = px + edgeOffset(targetRow, targetCol, sourceCol);
		}
        
        PointGroup3D points = shapes[targetRow][targetCol];

        final int halfSize = points.getPointCount() / 2;
        // Both points of the pair get the same coordinates, so this slot adds no height.
        points.setPoint(startIdx, edgePx, py, pz);
        points.setPoint(startIdx + 1, edgePx, py, pz);
        points.setPoint(startIdx + halfSize, edgePx, py, pz + depth);
        points.setPoint(startIdx + halfSize + 1, edgePx, py, pz + depth);
    }

    /**
     * Linear interpolation of the zero crossing, measured from the target column. With target 3,
     * source -1 and scaleX 20, the offset is 3 / 4 * 20 = 15. Calls come only from cells whose
     * coordinates lie strictly on opposite sides of the zero line.
     */
    private double edgeOffset(int row, int targetCol, int connectionCol) {

        final double target = Math.abs(getDataModel().getValue(row, targetCol, false));
        final double source = Math.abs(getDataModel().getValue(row, connectionCol, false));

        return target / (source + target) * getScaleX();
    }

    /**
     * Compares coordinate heights with the origin's y, not raw values. A cell exactly on the zero
     * line counts as the same side as anything.
     */
    private boolean crossesZero(int row, int targetCol, int connectionCol) {

        // A neighbour outside the column range counts as same side, so the first and last columns
        // never get an outer crossing.
        if (connectionCol < 0 || connectionCol > getColumnCount() - 1) {
            return true;
        }
        final double targetY = getCoordinate(row, targetCol).yValue;
        final double connectionY = getCoordinate(row, connectionCol).yValue;
        final double zeroY = getValueRange().yValue;

        return ((targetY >= zeroY && connectionY >= zeroY) || (targetY <= zeroY && connectionY <= zeroY))
               ? true : false;
    }
}
