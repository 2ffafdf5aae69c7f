/*
 * Lays out 3D bar-like series. layoutSeries refreshes each column's points and records, per
 * column, the top and bottom stacked rows and whether their totals fit the value axis, then calls
 * buildShapes and sortShapes. buildShapes walks each column row by row, tracks the row last placed
 * on each side of the axis, and passes that row to renderFace, which subclasses turn into corner
 * points. getFlag reads the recorded flags, so layoutSeries must run before it.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.chart3d.GridCellArray;
import com.tf.cvchart.view.ctrl.data.ChartData;

public class Chart3DRenderer extends ShapeRenderer {
    
    /**
     * One cell per column: row and column hold the top and bottom stacked row indices, and sideA
     * and sideB hold their flags.
     */
    protected GridCellArray pointTable;
    /**
     * Start value for both previous-row trackers in buildShapes, and the column that isSelected
     * matches.
     */
    protected int selectedIndex = -1;
    
    public Chart3DRenderer(RenderContext context) {
        super(context);
    }
    
    @Override
    public final void layoutSeries() {
        computeMaxValue();
        pointTable = new GridCellArray(getColumnCount());
        ChartData data = getDataModel();
        
        for (int j = 0; j < getColumnCount(); j++) {
            for (int k = 0; k < getRowCount(); k++) {
                if (data.getSeries((byte) 0, k) == null) {
                    continue;
                }
                data.updatePoint((byte) 0, k, j, false);
            }
            
            // Unstacked data gets -1 for both rows, which no row index counted from 0 equals.
            int topRow = data.isStacked() ? data.stackInfo.topRowIndices[j] : -1;
            pointTable.cells[j].row = topRow;
            int bottomRow = data.isStacked() ? data.stackInfo.bottomRowIndices[j] : -1;
            pointTable.cells[j].column = bottomRow;
            
            byte topFlag = computeFlag(j, true);
            byte bottomFlag = computeFlag(j, false);
            // A flag of -1 marks a side with nothing on it: no positive total, or no negative
            // total.
            if (data.getPositiveTotal(j) <= 0.0) {
                topFlag = -1;
            }
            if (data.getNegativeTotal(j) >= 0.0) {
                bottomFlag = -1;
            }
            pointTable.cells[j].sideA = topFlag;
            pointTable.cells[j].sideB = bottomFlag;
        }
        buildShapes();
        sortShapes();
    }
    
    @Override
    public final void buildShapes() {
        int rowCount = getRowCount();
        int columnCount = getColumnCount();
        ChartData dataModel = getDataModel();
        boolean rotated = getChartModel().isBarFilled();
        
        for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
            // last row stacked on each side of the axis
            int n = selectedIndex;
            int m = selectedIndex;
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                // When isBarFilled is true, a series holding exactly one value gets no shape in
                // any column.
                if (rotated && dataModel.getSeriesValues((byte) 0, rowIndex, false).length == 1) {
                    continue;
                }
                double value = dataModel.getValue(rowIndex, columnIndex);
                int previousRowIndex;
                
                // A reversed value axis swaps which tracker each sign updates, and zero always
                // goes with the positives. Example, not reversed, values 5, -3, 2: row 0 gets -1
                // and n becomes 0; row 1 gets -1 from m; row 2 gets 0.
                if (getChart().getAxis((byte) 1).isReversed()) {
                    if (value < 0.0) {
                        previousRowIndex = n;
                        n = rowIndex;
                    } else {
                        previousRowIndex = m;
                        m = rowIndex;
                    }
                } else if (value >= 0.0) {
                    previousRowIndex = n;
                    n = rowIndex;
                } else {
                    previousRowIndex = m;
                    m = rowIndex;
                }
                // createShape must come first because markVisible and renderFace write into the
                // shape at this cell.
                createShape(rowIndex, columnIndex);
                markVisible(rowIndex, columnIndex);
                renderFace(rowIndex, columnIndex, previousRowIndex);
            }
        }
    }
    
    protected void renderFace(int rowIndex, int columnIndex, int medianRowIndex) {
        if (isTransposed()) {
            renderFace3D(rowIndex, columnIndex, medianRowIndex);
        } else {
            renderBar(rowIndex, columnIndex, medianRowIndex);
        }
    }
    
    /**
     * Empty defaults: a subclass that overrides neither method sets no corner points.
     */
    protected void renderBar(int rowIndex, int columnIndex, int medranRowIndex) {
        
    }
    
    protected void renderFace3D(int rowIndex, int columnIndex, int medranRowIndex) {
        
    }
    
    @Override
    protected final void markVisible(int rowIndex, int columnIndex) {
        // visibleX holds whether the value is at or above the point where axis 1 is crossed; with
        // a crossing at 0, a value of -2 gives false.
        double axisBottom = getChart().getAxis((byte) 1).getCrossAt();
        double value = getDataModel().getAxisValue((byte) 0, rowIndex, columnIndex);
        shapes[rowIndex][columnIndex].visibleX = (value >= axisBottom);
    }
    
    protected final boolean isSelected(int columnIndex) {
        return columnIndex == selectedIndex;
    }
    
    /**
     * If one row is both the top and the bottom row, the top flag wins; any other row gets -1.
     */
    protected final byte getFlag(int index, int columnIndex) {
        GridCellArray pointTable = this.pointTable;
        return index == pointTable.cells[columnIndex].row ? pointTable.cells[columnIndex].sideA
                : index == pointTable.cells[columnIndex].column ? pointTable.cells[columnIndex].sideB : (byte) -1;
    }
    
    /**
     * Returns 1 when the column's positive total (f true) or negative total fits the axis
     * according to isWithinRange, and 0 otherwise. Magnitudes are compared, so an axis minimum of
     * -50 with a negative total of -60 gives 0.
     */
    private byte computeFlag(int columnIndex, boolean f) {
        boolean flag;
        
        if (f) {
            double axisTop = Math.abs(getChart().getAxis((byte) 1).max);
            double axisBottom = Math.abs(getDataModel().getMinPositive((byte) 0));
            double seriesTop = Math.abs(getDataModel().getPositiveTotal(columnIndex));
            flag = isWithinRange(axisTop, seriesTop, axisBottom);
        } else {
            double axisTop = Math.abs(getChart().getAxis((byte) 1).min);
            double axisBottom = Math.abs(getDataModel().getMaxNegative((byte) 0));
            double seriesBottom = Math.abs(getDataModel().getNegativeTotal(columnIndex));
            flag = isWithinRange(axisTop, seriesBottom, axisBottom);
        }
        return flag ? (byte) 1 : (byte) 0;
    }
    
    /**
     * On a log scale the bound must also not fall below axisBottom: top 1000, bottom 10 and bound
     * 5 give false. On a linear scale only the top limit counts.
     */
    private boolean isWithinRange(double axisTop, double seriesBound, double axisBottom) {
        boolean isLogScale = isLogScale();
        return !(seriesBound > axisTop) && (!isLogScale || !(seriesBound < axisBottom));
    }
    
    @Override
    protected final byte getRenderOrder() {
        return 101;
    }
    
}
