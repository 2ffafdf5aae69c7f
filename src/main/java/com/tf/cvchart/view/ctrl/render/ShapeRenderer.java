package com.tf.cvchart.view.ctrl.render;

import java.util.ArrayList;

import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.constant.ChartConstants;
import com.tf.cvchart.view.ctrl.ShapeCtrl;
import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.chart3d.PointGroup3D;
import com.tf.cvchart.view.ctrl.coordinates.Point3D;
import com.tf.cvchart.view.ctrl.data.ChartData;

/**
 * The base class for complex shape chart series.<br>
 * The subclasses would override buildColumnShape(), buildRowShape() to 
 * construct a shape.
 */
public class ShapeRenderer extends ChartRenderer {
    /**
     * One row of point groups per data row; rows stay null while hidden, and a null cell means
     * that cell was hidden.
     */
    public PointGroup3D[][] shapes;
    protected int pointCount = 4;
    protected int baseIndex = 0;
    
    public ShapeRenderer(RenderContext ctx) {
        super(ctx);
   }

    @Override
    public void layoutSeries() {
        computeMaxValue();
        buildShapes();
        sortShapes();
    }
    
    protected void computeMaxValue() {
        // Reallocated on every layout, so shapes from an earlier pass are dropped.
        shapes = new PointGroup3D[getRowCount()][];

        ChartData data = getChartState().seriesData;
        for (int i = 0; i < shapes.length; i++) {
            if (!data.isRowHidden(i)) {
                shapes[i] = new PointGroup3D[getColumnCount()];
            }
        }
    }

    /**
     * Build all 3D shapes if it is necessary.
     */
    public void buildShapes() {
        ChartData data = getChartState().seriesData;
        int rowCount = getRowCount();
        int colCount = getColumnCount();
        for (int row = 0; row < rowCount; row++) {
            if (data.isRowHidden(row)) {
                continue;
            }
            for (int col = 0; col < colCount; col++) {
                // Hidden cells keep a null entry, which later steps must tolerate.
                if (!data.isCellHidden(row, col)) {
                    createShape(row, col);
                    // Visibility is marked before the geometry is built, so it depends only on the
                    // plotted point, not on the shape.
                    markVisible(row, col);
                    buildGeometry(row, col);
                }
            }
        }
    }
    
    /**
     * Registers the shapes and sorts the shape list when the data is
     * log scaled or stacked, or the chart is mirrored.
     */

    protected final void sortShapes() {
        // Nothing is registered or sorted when there are no rows or every row is hidden.
        boolean anyRow = false;
        for (int r = 0; shapes != null && r < shapes.length && !anyRow; r++) {
            anyRow = shapes[r] != null;
        }
        if(!anyRow) {
            return;
        }
        
        registerShapes();
        // Depth order is only rebuilt for log, mirrored or stacked charts; otherwise the
        // registration order stands.
        if(isLogScale() || isSecondaryAxisEnabled() || isStacked()) {
            quickSort(0, context.childCount() - 1);
        }
    }

    protected void createShape(int row, int col) {
        // Eight points by default, enough for the corners of a box; subclasses that need other
        // counts override this.
        shapes[row][col] = new PointGroup3D(8);
    }

    protected void buildGeometry(int row, int col) {
        // A filled bar chart lays shapes out along the column direction, any other chart along
        // rows.
        if (getChartModel().isBarFilled()) {
            buildColumnShape(row, col);
        } else {
            buildRowShape(row, col);
        }
    }

    protected int[][] getIndexTable() {
        if (getChartModel().isBarFilled()) {
            return ChartConstants.SIDE_FACES_2ND;
        } else {
            return ChartConstants.SIDE_FACES;
        }
    }
    
    /**
     * Build a single shape block with rowwise orientation.
     * @param row  row index
     * @param column  column index
     */
    protected void buildRowShape(int row, int column) {
    }

    /**
     * Build a single shape block with columnwise orientation
     * @param row  row index
     * @param column  column index
     */
    protected void buildColumnShape(int row, int column) {
    }       

    protected void registerShapes() {
        Chart3DShapeBuilder.addGridShapes(this);
    }

    /**
     * Determine whether a group of shape points is visible or not.
     * A shape is visible when its point value is not below the value range.
     * @param row  row index
     * @param column  column index
     */
    protected void markVisible(int row, int column) {
        boolean visible = true;

        if (getChartModel().isBarFilled()) {
            // Filled bars compare x with the range minimum, other charts compare y with the range
            // maximum.
            if (getPoint(row, column).xValue < getValueRange().xValue) {
                visible = false;
            }
        } else {
            if (getPoint(row, column).yValue < getValueRange().yValue) {
                visible = false;
            }
        }

        // Only visibleX is written; the flag defaults to true, so a shape is hidden only when one
        // of the two tests fails.
        shapes[row][column].visibleX = visible;
    }

    /**
     * Sort the GroupShapes collection in a recursively way.
     * 
     * @param left the start index to be sorted
     * @param right the end index to be sorted
     */
    private void quickSort(int left, int right) {
        // Guards the empty list, where the initial call would be quickSort(0, -1) and getEntry
        // would fail.
        if (context.childCount() == 0) {
            return;
        }
        int i = 0, j = 0;
        ShapeCtrl middle, temp;
        middle = getEntry((left + right) / 2);
        i = left;
        j = right;
        do {
            while (compare(getEntry(i), middle) < 0) {
                i++;
            }
            while (compare(getEntry(j), middle) > 0) {
                j--;
            }
            // Equal elements are swapped too, which keeps the scan moving and the partitions
            // balanced with many ties.
            if (i < j) {
                temp = getEntry(i);
                ArrayList list = context.getChildren();
                list.set(i, getEntry(j));
                list.set(j, temp);
                i++;
                j--;
            } else if (i == j) {
                i++;
                j--;
            }
        } while (i <= j);
        if (left < j) {
            quickSort(left, j);
        }
        if (i < right) {
            quickSort(i, right);
        }
    }

    /**
     * Compare two shapes and determine which one is in the front.
     * 
     * @param shape1 a shape to be compared.
     * @param shape2 a shape to compare.
     */
    private byte compare(ShapeCtrl shape1, ShapeCtrl shape2) {
        // Orders by sliceKind first, then by seriesIndex, with the series order inverted when the
        // label format is reversed.
        byte flag = 0;
        if (((com.tf.cvchart.view.ctrl.Shape3DCtrl) shape1).direction > ((com.tf.cvchart.view.ctrl.Shape3DCtrl) shape2).direction) {
            flag = 1;
        } else if (((com.tf.cvchart.view.ctrl.Shape3DCtrl) shape1).direction < ((com.tf.cvchart.view.ctrl.Shape3DCtrl) shape2).direction) {
            flag = -1;
        } else if (shape1.seriesIndex > shape2.seriesIndex) {
            if (isReversed()) {
                flag = -1;
            } else {
                flag = 1;
            }
        } else if (shape1.seriesIndex < shape2.seriesIndex) {
            if (isReversed()) {
                flag = 1;
            } else {
                flag = -1;
            }
        } else {
        	flag = 0;
        }
        return flag;
   }

    /**
     * Retrieve a shape from the shape list.
     * @param index the index of a shape that would be retrieved
     * @return the shape that has been retrieved 
     */
    private ShapeCtrl getEntry(int index) {
        return (ShapeCtrl) context.getChildren().get(index);
    }
    
    protected final boolean isTransposed() {
        return getChartModel().isBarFilled();
    }
    
    protected final boolean isStacked() {
        return getChartState().seriesData.isStacked();
    }
    
    protected final boolean isLogScale() {
        return isSecondaryLogScale();
    }
    
    private boolean isReversed() {
        // Reads the label at index 1 of the chart group; the cast assumes chartGroup is a
        // ChartGroup.
        return getChart().getAxis((byte) 1) != null && getChart().getAxis((byte) 1).isReversed();
    }
      
    protected final ChartData getDataModel() {
        return getChartState().seriesData;
    }
      
    protected final Point3D getCoordinate(int row, int col) {
        // Assumes every point of this renderer is a Point3D; any other point type fails the
        // cast.
        return (Point3D)points[row][col];
    }
    
    protected byte getRenderOrder() {
      // Fixed render order shared by all shape renderers.
      return 100;
    }
}
