/*
 * Lays out a pie or doughnut from the first series only. Each point's absolute value becomes a
 * sweep angle proportional to the series total. PieSliceLayout turns each sweep into a slice path
 * plus up to four extra pieces, and every piece is added to the render context as a PieShapeCtrl
 * tagged with a slice kind. In 3D, sortSeries then reorders those children by kind and by angle.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.rec.PointStyle;
import com.tf.cvchart.doc.rec.SeriesRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeSeriesRecord;
import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.PieShapeCtrl;
import com.tf.cvchart.view.ctrl.PositionedCtrl;
import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.data.ChartData;
import com.tf.cvchart.view.ctrl.util.ArcPathData;
import com.tf.cvchart.view.ctrl.util.PieSliceLayout;

import java.awt.Rectangle;
import java.util.ArrayList;

public final class PieRenderer2 extends ChartRenderer {
    public PieRenderer2(RenderContext renderContext) {
        super(renderContext);
    }

    @Override
    public final void layoutSeries() {
        ChartData chartData = getChartState().seriesData;
        if (!chartData.isEmpty()) {
            // Non-doughnut charts use a new default record, so their start angle is whatever that
            // record's rows field holds.
            ChartTypeSeriesRecord chartTypeOptions =
                (getChartModel().isDoughnutChart()) ? (ChartTypeSeriesRecord) getChartModel().chartType : new ChartTypeSeriesRecord();

            // Degrees per unit of total: a total of 200 gives 1.8, so a value of 50 sweeps 90
            // degrees.
            double pieRevAngle = 360.0 / chartData.getTotal(0);
            short maxValue = getMaxValue();
            // Fallback style code for points that have no style of their own.
            short pointerCode =
                (getChartModel().errorBars != null && getChartModel().errorBars.pointStyle != null) ? getChartModel().errorBars.pointStyle.value : 0;

            Bounds2 bounds = getChart().getAreaView();
            Rectangle rect = new Rectangle(0, 0, bounds.width, bounds.height);

            PieSliceLayout sliceLayout = new PieSliceLayout(rect, maxValue);

            sliceLayout.startAngle = chartTypeOptions.rows;
            // Only 3D pies take the tilt angle, label gap and spacing from the series record.
            if (getChart().is3D()) {
                SeriesRecord dataRange = getChartModel().dataRange;
                sliceLayout.angle = dataRange.top;
                sliceLayout.labelGapPercent = dataRange.bottom;
                sliceLayout.spacing = dataRange.left;
            }

            // The layout is fixed here, after all its inputs are set and before any slice is
            // built.
            sliceLayout.layout(getChart().is3D());

            double revAngle = 0.0;
            for (int i = 0; i < chartData.getPointCount(0); i++) {
                ChartAxisInfo info = getChartState().getFormatAt(0, i);
                PointStyle pointStyle = (info != null) ? info.pointStyle : null;
                short pointCode = (pointStyle != null) ? pointStyle.value : pointerCode;
                // Negative values count by their magnitude, and a null value counts as 0, so it
                // takes no angle.
                double value =
                    (chartData.getValue((byte) 0, 0, i) != null) ? Math.abs(chartData.getValue((byte) 0, 0, i).doubleValue()) : 0.0;
                double angle = value * pieRevAngle;

                // revAngle is the running start angle, the sum of the sweeps of the earlier
                // points.
                ArcPathData pointData = sliceLayout.buildSlicePath(revAngle, angle, pointCode, i, getChart().is3D());

                ChartAxisInfo axisInfo = getChartState().getFormatAt(0, i);

                // The main slice is kind 4. pieEnd and pieRadius hold the arc's start angle and
                // extent, which isBeforeByAngle reads.
                PieShapeCtrl shapeCtrl = new PieShapeCtrl(axisInfo, context);
                shapeCtrl.setShapeAt(0, i, pointData.clipShape);
                shapeCtrl.sliceKind = 4;
                shapeCtrl.sliceBounds = pointData.points;
                shapeCtrl.pieStart = pointData.angle;
                shapeCtrl.pieEnd = pointData.arc.getAngleStart();
                shapeCtrl.pieRadius = pointData.arc.getAngleExtent();
                context.addChild(shapeCtrl);

                // Each extra piece from cachedShapes gets the slice kind equal to its array index
                // and is added only when that entry is non-null.
                if (pointData.cachedShapes[2] != null) {
                    PieShapeCtrl neededShapeCtrl = new PieShapeCtrl(axisInfo, context);
                    neededShapeCtrl.setShapeAt(0, i, pointData.cachedShapes[2]);
                    neededShapeCtrl.sliceKind = 2;
                    neededShapeCtrl.pieEnd = pointData.arc.getAngleStart();
                    neededShapeCtrl.pieRadius = pointData.arc.getAngleExtent();
                    context.addChild(neededShapeCtrl);
                }

                if (pointData.cachedShapes[3] != null) {
                    PieShapeCtrl neededShapeCtrl = new PieShapeCtrl(axisInfo, context);
                    neededShapeCtrl.setShapeAt(0, i, pointData.cachedShapes[3]);
                    neededShapeCtrl.sliceKind = 3;
                    neededShapeCtrl.pieEnd = pointData.arc.getAngleStart();
                    neededShapeCtrl.pieRadius = pointData.arc.getAngleExtent();
                    context.addChild(neededShapeCtrl);
                }

                if (pointData.cachedShapes[0] != null) {
                    PieShapeCtrl neededShapeCtrl = new PieShapeCtrl(axisInfo, context);
                    neededShapeCtrl.setShapeAt(0, i, pointData.cachedShapes[0]);
                    neededShapeCtrl.sliceKind = 0;
                    neededShapeCtrl.pieEnd = pointData.arc.getAngleStart();
                    neededShapeCtrl.pieRadius = pointData.arc.getAngleExtent();
                    context.addChild(neededShapeCtrl);
                }

                if (pointData.cachedShapes[1] != null) {
                    PieShapeCtrl neededShapeCtrl = new PieShapeCtrl(axisInfo, context);
                    neededShapeCtrl.setShapeAt(0, i, pointData.cachedShapes[1]);
                    neededShapeCtrl.sliceKind = 1;
                    neededShapeCtrl.pieEnd = pointData.arc.getAngleStart();
                    neededShapeCtrl.pieRadius = pointData.arc.getAngleExtent();
                    context.addChild(neededShapeCtrl);
                }

                revAngle += angle;
            }
        }
    }

    @Override
    public final void sortSeries() {
        // Only 3D pies are reordered; 2D pies keep the order in which the slices were added.
        if (getChart().is3D()) {
            RenderContext renderContext = context;
            int shapeCount = renderContext.childCount();
            ArrayList shapes = new ArrayList(shapeCount);

            for (int i = 0; i < shapeCount; i++) {
                shapes.add((PieShapeCtrl) renderContext.getChild(i));
            }

            // Bubble sort: slice kind 4 goes last, kinds 2/3 and kinds 0/1 are ordered by angle among themselves.
            int top = shapeCount;
            // Each pass moves larger elements toward the end, and top shrinks to the last swap
            // position because everything after it is already settled.
            for (int j = 0; j < shapeCount; j++) {
                int bottom = top;
                for (int i = 1; i < top; i++) {
                    PieShapeCtrl prev = (PieShapeCtrl) shapes.get(i - 1);
                    PieShapeCtrl next = (PieShapeCtrl) shapes.get(i);

                    // A positive result swaps prev after next. Kind 4 moves after everything else,
                    // kinds 2 and 3 move after kinds 0 and 1, and within each pair of kinds the
                    // piece that isBeforeByAngle ranks first goes later.
                    int compareResult =
                        (prev.sliceKind == 4) ? 1 : (next.sliceKind == 4) ? -1
                            : (prev.sliceKind == 2) || (prev.sliceKind == 3) ? ((next.sliceKind == 2)
                                || (next.sliceKind == 3)) ? (isBeforeByAngle(prev, next)) ? 1 : -1 : 1
                                : ((prev.sliceKind == 0) || (prev.sliceKind == 1)) ? ((next.sliceKind == 0)
                                    || (next.sliceKind == 1)) ? (isBeforeByAngle(prev, next)) ? 1 : -1 : -1
                                    : 0;

                    if (compareResult > 0) {
                        shapes.set(i - 1, next);
                        shapes.set(i, prev);
                        bottom = i;
                    }
                }

                top = bottom;
            }

            // The children are replaced wholesale so their order follows the sorted list.
            context.clearChildren();

            for (int i = 0; i < shapeCount; i++) {
                context.addChild((Bounds2) shapes.get(i));
            }
        }
    }

    private static boolean isBeforeByAngle(PositionedCtrl positioned1, PositionedCtrl positioned2) {
        boolean result = false;
        // Anything other than two PieShapeCtrl instances yields false.
        if (positioned1 instanceof PieShapeCtrl && positioned2 instanceof PieShapeCtrl) {
            PieShapeCtrl piePositioned1 = (PieShapeCtrl) positioned1;
            PieShapeCtrl piePositioned2 = (PieShapeCtrl) positioned2;

            // Kinds 1 and 3 use the arc's end angle (start plus extent); other kinds use its
            // start. Angles are compared by -sin, so 270 degrees (1) ranks before 90 degrees (-1).
            double angle1Rad =
                (piePositioned1.sliceKind == 1) || (piePositioned1.sliceKind == 3) ? Math
                    .toRadians(piePositioned1.pieEnd + piePositioned1.pieRadius) : Math.toRadians(piePositioned1.pieEnd);
            double angle2Rad =
                (piePositioned2.sliceKind == 1) || (piePositioned2.sliceKind == 3) ? Math
                    .toRadians(piePositioned2.pieEnd + piePositioned2.pieRadius) : Math.toRadians(piePositioned2.pieEnd);
            result = -Math.sin(angle1Rad) > -Math.sin(angle2Rad);
        }
        return result;
    }
}
