/*
 * Abstract base that turns a chart's series data into plot points in axis coordinates. initScale
 * derives unitScale, the normalized width of one bar slot along the category axis (x) and one slot
 * depth along z (y). computePoints then scales those values to the 3D cube and fills points,
 * extraPoints (base values, kept only with leader lines) and totalPoints (one middle-category
 * point per row). Subclasses implement layoutSeries, may override sortSeries, and read the results
 * through getPoint, getScaleX and the other getters. The controller and axis info are reached
 * through the parent chain of the render context.
 */
package com.tf.cvchart.view.ctrl.render;

import java.awt.geom.Point2D;
import com.tf.base.TFLog;
import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.GeometryMath;
import com.tf.cvchart.doc.rec.charttype.ChartTypeOptionsRecord;
import com.tf.cvchart.doc.util.DateSerialUtil;
import com.tf.spreadsheet.doc.format.SerialNumberConversionException;
import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.ChartController2;
import com.tf.cvchart.view.ctrl.ChartGroup2;
import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.chart3d.CubeDimension;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateConverter;
import com.tf.cvchart.view.ctrl.coordinates.Point3D;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.data.ChartData;

public abstract class ChartRenderer {
    protected PlotPoint[][] points;
    protected PlotPoint[][] extraPoints;
    protected PlotPoint[] totalPoints;
    protected PointD unitScale;
    public RenderContext context;

    public ChartRenderer(RenderContext renderContext) {
        this.context = renderContext;
    }

    public final void computePoints() {
        // In 3D, unitScale is multiplied in place by the cube's dimensions: width when bars are
        // filled, otherwise height, and depth for z. Each call therefore needs a fresh initScale
        // before it, or the scale is applied twice.
        if ((getChart().getAxis((byte) 0) != null) && getChart().is3D()) {
            CubeDimension dimension = getChart().coordinates.projector.cube;
            double xr = unitScale.x;
            double yr = unitScale.y;
            unitScale.x =
                (getChartModel().isBarFilled()) ? dimension.getWidth() * xr : dimension.getHeight() * xr;

            unitScale.y = dimension.getDepth() * yr;
        }

        // Arrays are sized rows by categories; entries for empty rows, missing x values and
        // out-of-range x values stay null.
        points = new PlotPoint[getChartState().seriesData.getRowCount()][getChartState().seriesData.getCategoryCount()];
        totalPoints = new PlotPoint[getChartState().seriesData.getRowCount()];

        // extraPoints exists only with leader lines, which is why getExtraPoint checks it for
        // null.
        if (getChartModel().hasLeaderLines()) {
            extraPoints = new PlotPoint[getChartState().seriesData.getRowCount()][getChartState().seriesData.getCategoryCount()];
        } else {
            extraPoints = null;
        }

        if ((getChart().getAxis((byte) 0) != null)) {
            CoordinateConverter converter = getChart().coordinates;
            ChartData chartData = getChartState().seriesData;

            Axis xAxis = getChart().getAxis((byte) 0);

            int rowCount = getChartState().seriesData.getRowCount();
            int colCount = getChartState().seriesData.getCategoryCount();

            // Scatter and bubble charts keep a missing x as null, so that point is skipped instead
            // of being given a category position.
            boolean hasRefValues = (getChartModel().isScatterChart() || getChartModel().isBubbleChart());
            boolean crossAtMax = xAxis != null && xAxis.isCrossingAtMax();
            boolean valReversed = (getChart().getAxis((byte) 1) != null && getChart().getAxis((byte) 1).isReversed());
            // Despite its name, isPrimaryAxisEnabled returns whether the category axis is
            // reversed.
            boolean axisReversed = isPrimaryAxisEnabled();
            // The workbook's 1904 date-system flag is passed to the serial-to-date-unit conversion
            // below.
            boolean plotXReversed = getChart().getOwnerView().getSpreadsheet().getBook().getFunctionTable().isDate1904();

            for (int row = 0; row < rowCount; row++) {
                if (!chartData.isEmptyRow(row)) {
                    Double totalXValue = 0.0;
                    Double totalYValue = 0.0;
                    // The total point follows the middle category. With 5 categories centerSeries
                    // is 2, and column 2 is taken as is. With 4 categories column 1 is taken
                    // first, then column 2 averages in: values 10 and 20 give 10 - (10 - 20) / 2 =
                    // 15.
                    boolean evenSeries = colCount % 2 == 0;
                    int centerSeries = colCount / 2;

                    for (int col = 0; col < colCount; col++) {
                        Double xValue = chartData.getValue((byte) 1, row, col);
                        Double yValue = chartData.getValue((byte) 0, row, col);

                        // On a crossing-at-max axis, x is converted from a date serial to the axis
                        // base unit; a failed conversion yields 0.
                        if (crossAtMax && xValue != null) {
                            xValue = new Double(convertSerialNumber(xValue, xAxis, plotXReversed));
                        } else if (!hasRefValues && !crossAtMax && xValue == null) {
                            xValue = new Double(col + 1);
                        }

                        double val = 0.0;
                        // A missing y plots at the axis max when the value axis is reversed, and
                        // at 0 otherwise.
                        if (valReversed) {
                            val = (yValue == null) ? getChart().getAxis((byte) 1).max : yValue.doubleValue();
                        } else {
                            val = (yValue == null) ? 0.0 : yValue.doubleValue();
                        }

                        if (xValue != null && !isOutOfRange(xValue.doubleValue())) {
                            points[row][col] =
                                converter.toPoint3D(xValue.doubleValue(), row + 1, val, !valReversed, !axisReversed);
                            adjustPoint(points[row][col], row);

                            if (extraPoints != null) {
                                // The extra point shares the data point's x but uses the series
                                // base value, with 0 when it is missing.
                                Double secondVal = getChartState().seriesData.getBaseValue(row, col);
                                extraPoints[row][col] =
                                    converter.toPoint3D(xValue.doubleValue(), row + 1, (secondVal == null) ? 0.0 : secondVal.doubleValue(), !valReversed, !axisReversed);
                                adjustPoint(extraPoints[row][col], row);
                            }
                        } else {
                            points[row][col] = null;
                        }

                        if (centerSeries == col) {
                            if (!evenSeries) {
                                totalXValue = (xValue == null) ? 0.0 : xValue.doubleValue();
                                totalYValue = (yValue == null) ? 0.0 : yValue.doubleValue();
                            } else {
                                totalXValue =
                                    totalXValue - ((xValue == null) ? 0.0 : (totalXValue.doubleValue() - xValue.doubleValue()) / 2.0);
                                totalYValue =
                                    totalYValue - ((yValue == null) ? 0.0 : (totalYValue.doubleValue() - yValue.doubleValue()) / 2.0);
                            }
                        } else if (centerSeries == col + 1 && evenSeries) {
                            totalXValue = (xValue == null) ? 0.0 : xValue.doubleValue();
                            totalYValue = (yValue == null) ? 0.0 : yValue.doubleValue();
                        }
                    }

                    // Total points are built only with leader lines; otherwise totalPoints keeps
                    // null entries.
                    if (getChartModel().hasLeaderLines()) {
                        if (totalXValue == null || isOutOfRange(totalXValue.doubleValue())) {
                            totalPoints[row] = null;
                        } else {
                            totalPoints[row] =
                                converter.toPoint3D(totalXValue.doubleValue(), row + 1, (totalYValue == null) ? 0.0 : totalYValue.doubleValue(),
                                    !valReversed, !axisReversed);
                        }
                    }
                }
            }
        }
    }

    public abstract void layoutSeries();

    public void sortSeries() { // Do nothing
    }

    protected final boolean isSecondaryLogScale() {
        Axis secAxis = getChart().getAxis((byte) 1);
        return (secAxis != null) ? secAxis.isLogScale() : false;
    }

    /**
     * unitScale is only (re)created when a category axis exists; otherwise it keeps its previous
     * value.
     */
    public void initScale() {
        if ((getChart().getAxis((byte) 0) != null)) {
            unitScale = new PointD();
            ChartController2 controller = getChartState();
            Axis axis = getChart().getAxis((byte) 0);

            int center = getChartState().seriesData.getRowCount();
            // distance is the category axis span rounded to a whole number.
            int distance = (int) Math.round(Math.abs(axis.max - axis.min));

            double customXScale = 1.0;
            if (getChartModel().isBarFamily()) {
                ChartTypeOptionsRecord chartTypeOptions = ((ChartTypeOptionsRecord) getChartModel().chartType);

                short seriesAxisOverlap = chartTypeOptions.index;
                short categoryGap = chartTypeOptions.percent;

                // The overlap comes from the record only in 2D. In 3D it is forced to -100 with
                // leader lines or markers, and to 0 otherwise. offsetPosition applies the same
                // rule, so the two must stay in agreement.
                seriesAxisOverlap =
                    (getChartModel().isBarFamily()) ? (getChart().is3D()) ? (getChartModel().hasLeaderLines() || getChartModel().hasDataMarkers()) ? (short) -100 : 0
                        : seriesAxisOverlap : 0;

                // One bar width is 1 / (overlap * (n - 1) * d + gap * d + n * d). For example, n =
                // 2 series, d = 4, overlap 0 and gap 150 give 1 / (0 + 6 + 8) = 1/14.
                customXScale =
                    1.0 / (seriesAxisOverlap / 100.0 * (center - 1) * distance + (categoryGap / 100.0 * distance + center * distance));
            } else {
                // If the span rounds to 0, this double division gives an infinite scale.
                customXScale = 1.0 / distance; // Compute unit scale of x
            }
            unitScale.x = customXScale;

            double customZScale = 0.0;
            if (getChart().is3D()) {
                Axis zAxis = getChart().getAxis((byte) 2);
                double categoryGap = Math.abs(getChartModel().dataRange.weight / 100.0);

                int zAxisDistance = getChartState().seriesData.getRowCount();

                if (zAxis != null) {
                    // The depth of one series slot is 1 / (rows * (gap + 1)). For example, gap 1.5
                    // and 3 rows give 1 / 7.5. Without a z axis a single slot is assumed.
                    customZScale = 1.0 / (categoryGap * zAxisDistance + zAxisDistance);
                } else {
                    double zAxisLabelCount = 1.0;
                    customZScale = 1.0 / (categoryGap * zAxisLabelCount + zAxisLabelCount);
                }
                customZScale = -customZScale; // Compute unit scale of z. Note that z value direct to back.
            }
            unitScale.y = customZScale;
        }
    }

    /**
     * Bar-family points move to their own place inside the category cluster. The shift goes to y
     * when the category axis direction is 1, and to x otherwise.
     */
    private void adjustPoint(PlotPoint point, double rowIndex) {
        if (getChartModel().isBarFamily()) { // Shift the point to its place inside the category cluster.
            if (getChart().getAxis((byte) 0).getDirection() == 1) {
                point.yValue = offsetPosition(point.yValue, rowIndex);
            } else {
                point.xValue = offsetPosition(point.xValue, rowIndex);
            }
        }

        // unitScale.y is negative, so subtracting half of it moves z forward by half a slot depth,
        // to the slot center.
        if (getChart().is3D()) {
            ((Point3D) point).zValue = ((Point3D) point).zValue - unitScale.y / 2;
        }
    }

    /**
     * The cluster is centered on the category: groupWidth = (n - 1) * overlap * w + n * w, and
     * each series steps (1 + overlap) * w. With n = 3, overlap 0 and w = 0.1, series 1 starts at
     * value - 0.15 + 0.1 = value - 0.05.
     */
    private double offsetPosition(double value, double deltaIndex) {
        double position = value;

        ChartController2 controller = getChartState();
        Axis axis = getChart().getAxis((byte) 0);
        short startIndex = ((ChartTypeOptionsRecord) getChartModel().chartType).index;

        startIndex =
            (getChart().is3D()) ? (getChartModel().hasLeaderLines() || getChartModel().hasDataMarkers()) ? (short) -100 : 0 : startIndex;

        double overlap = startIndex / 100.0;

        int count = getChartState().seriesData.getRowCount();
        double tUW = unitScale.x;
        double groupWidth = (count - 1) * (overlap * tUW) + count * tUW;

        if (axis.isReversed()) {
            position += groupWidth / 2;
            position -= (overlap * tUW + tUW) * deltaIndex;
        } else {
            position -= groupWidth / 2;
            position += (overlap * tUW + tUW) * deltaIndex;
        }

        // When the axis is reversed, series are laid out from the far side, and one width is
        // subtracted so the result is still the low edge of a bar that spans position to position
        // + w.
        if (axis.isReversed()) {
            position -= tUW;
        }

        return position;
    }

    /**
     * Returns 0 when serial is null or the conversion throws; the exception is only traced.
     */
    private static int convertSerialNumber(Double serial, Axis axis, boolean use1904) {
        int value = 0;
        if (serial != null) {
            //change dateTime value
            try {
                value = DateSerialUtil.serialToUnit(serial, axis.baseUnit, use1904);
            } catch (SerialNumberConversionException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
        return value;
    }

    private boolean isOutOfRange(double position) {
        Axis axis = getChart().getAxis((byte) 0);

        // Log axes keep their limits as exponents, so the position is compared as its log10.
        if (axis.isLogScale()) {
            position = GeometryMath.log10(position);
        }

        // The lower bound is axis.min only when the primary axis is visible and not cross-between;
        // otherwise one extra unit below min is accepted. For example, with min 1 a position of
        // 0.5 stays in range.
        return position > axis.max || position < (((com.tf.cvchart.doc.ChartGroup) axis.doc).primaryAxis.isVisible() && !getChart().getAxis((byte) 0).isCrossBetween() ? axis.min : axis.min - 1.0);
    }

    public final PlotPoint getPoint(int row, int col) {
        return points[row][col];
    }

    public final PlotPoint getTotalPoint(int row) {
        return totalPoints[row];
    }

    public final PlotPoint getExtraPoint(int row, int col) {
        return extraPoints == null ? null : extraPoints[row][col];
    }

    public final double getScaleX() {
        return unitScale.x;
    }

    public final double getScaleY() {
        return unitScale.y;
    }

    protected final ChartSeries getChartModel() {
        return (ChartSeries) getChartState().doc;
    }

    protected final int getColumnCount() {
        return getChartState().seriesData.getCategoryCount();
    }

    protected final int getRowCount() {
        return getChartState().seriesData.getRowCount();
    }

    protected final ChartController2 getChartState() {
        return (ChartController2) context.parent;
    }

    protected final AxisInfo getChart() {
        return (AxisInfo) getChartState().parent.parent;
    }

    protected final CoordinateConverter getCoordinateSystem() {
        return getChart().coordinates;
    }

    /**
     * This is the point where the value axis is crossed. On log scale crossAt is an exponent, so a
     * crossAt of 2 becomes 100 before conversion.
     */
    protected final PlotPoint getValueRange() {
        double zeroValue = getChart().getAxis((byte) 1).getCrossAt();
        if (getChart().getAxis((byte) 1).isLogScale()) {
            zeroValue = Math.pow(10, zeroValue);
        }
        return getChart().coordinates.toAxisPoint((byte) 1, zeroValue);
    }

    protected final java.awt.geom.Point2D getAxisBounds() {
        return getChart().coordinates.toAwtPoint(getValueRange());
    }

    /**
     * Unlike getAxisBounds, this uses the literal value 0 rather than the axis crossing.
     */
    protected final java.awt.geom.Point2D getZeroBounds() {
        return getChart().coordinates.toAwtPoint(getChart().coordinates.toAxisPoint((byte) 1, 0.0));
    }

    /**
     * The series-level error-bar point style takes part in the maximum together with every point's
     * own style code.
     */
    protected final short getMaxValue() {
        final ChartAxisInfo errorBars = getChartModel().errorBars;
        return (errorBars != null && errorBars.pointStyle != null) ? (short) Math.max(errorBars.pointStyle.value, computeMaxValue()) : computeMaxValue();
    }

    private short computeMaxValue() {
        final ChartData chartData = getChartState().seriesData;

        int maxPointStyleCode = 0;
        for (int i = 0; i < chartData.getRowCount(); i++) {
            // Empty rows contribute nothing; the row check sits in the inner loop condition.
            for (int j = 0; !chartData.isEmptyRow(i) && j < chartData.getPointCount(i); j++) {
                ChartAxisInfo axisInfo = getChartState().getFormatAt(i, j);
                if (axisInfo != null && axisInfo.pointStyle != null) {
                    if (maxPointStyleCode < axisInfo.pointStyle.value) {
                        maxPointStyleCode = axisInfo.pointStyle.value;
                    }
                }
            }
        }
        return (short) maxPointStyleCode;
    }

    protected final boolean isPrimaryAxisEnabled() {
        return (getChart().getAxis((byte) 0) != null) ? getChart().getAxis((byte) 0).isReversed() : false;
    }

    protected final boolean isPrimaryAxisVisible() {
        return (getChart().getAxis((byte) 0) != null) ? ((com.tf.cvchart.doc.ChartGroup) getChart().getAxis((byte) 0).doc).primaryAxis.isVisible() : false;
    }

    /**
     * Reports whether axis 2 is reversed, and false when that axis is absent.
     */
    protected final boolean isSecondaryAxisEnabled() {
        return (getChart().getAxis((byte) 2) == null) ? false : getChart().getAxis((byte) 2).isReversed();
    }
}
