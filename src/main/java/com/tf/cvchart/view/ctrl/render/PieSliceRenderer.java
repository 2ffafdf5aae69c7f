/*
 * Lays out a pie or doughnut chart with one ring per series, where each data point becomes a slice
 * whose sweep is proportional to its absolute value. A PieSliceLayout is sized to the chart's area
 * view and configured from the chart type record, and it then builds each slice path. Each slice
 * becomes a PieShapeCtrl, added to the render context in series and point order.
 */
package com.tf.cvchart.view.ctrl.render;

import java.awt.Rectangle;

import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.doc.ChartModel;
import com.tf.cvchart.doc.rec.charttype.ChartTypeSeriesRecord;
import com.tf.cvchart.view.ctrl.PieShapeCtrl;
import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.data.ChartData;
import com.tf.cvchart.view.ctrl.util.PieSliceLayout;
import com.tf.cvchart.view.ctrl.util.ArcPathData;

/**
 * Pie slice renderer
 */
public final class PieSliceRenderer extends ChartRenderer {
    
    public PieSliceRenderer(RenderContext context) {
        super(context);
    }

    @Override
    public final void layoutSeries() {
        ChartData data = getChartState().seriesData;
        
        if(data.isEmpty()) {
            return;
        }
        
        com.tf.cvchart.doc.ChartSeries model = getChartModel();

        ChartTypeSeriesRecord typeRecord;
        
        if(model.isDoughnutChart()) {
            typeRecord = (ChartTypeSeriesRecord)model.chartType;
        } else {
            // A chart that is not a doughnut gets a new record, so that record's default columns
            // and rows feed the hollow percent and the start angle.
            typeRecord = new ChartTypeSeriesRecord();
        }

        data.getCategoryTotal(0);
        short sliceType = getMaxValue();
        int seriesCount = data.getSeriesCount();
        
        
        com.tf.cvchart.view.ctrl.Bounds2 bounds = getChart().getAreaView();
        Rectangle boundsD = new Rectangle(0, 0, bounds.width, bounds.height);
        
        PieSliceLayout layout = new PieSliceLayout(boundsD, getMaxValue());
        layout.hollowPercent = typeRecord.columns;
        layout.ringCount = seriesCount;
        layout.startAngle = typeRecord.rows;
        layout.layout(getChart().is3D());

        int columnCount;

        columnCount = seriesCount;

        for(int col = 0; col < columnCount; col++) {
            if(data.isSeriesHidden(col)) {
                continue;
            }
            
            // The scale converts values into degrees for each series. With a category total of 4,
            // base is 90, so a value of 3 sweeps 270 degrees.
            double base = 360.0 / data.getCategoryTotal(col);
            // Angles restart at 0 for each series and accumulate point by point, so consecutive
            // slices abut.
            double startAngle = 0.0;
            
            for(int order = 0; order < data.getSeriesSize(col); order++) {
                double angle;
                
                // Get subseries information
                com.tf.cvchart.doc.ChartAxisInfo axisInfo = getChartState().getFormatAt(col, order);
                
                com.tf.cvchart.doc.rec.PointStyle props = null;
                
                if (axisInfo != null) {
                   props = axisInfo.pointStyle;
                }
                
                // A point's own style value takes precedence over the shared default taken from
                // getMaxValue.
                short size = props != null ? props.value : sliceType;

                // With three series, columns 0 and 1 get size 0 and only the last ring keeps its
                // size.
                if(col < (columnCount - 1) && columnCount > 1) { // for multi series, set size to zero
                        size = 0;
                }

                // A missing value counts as 0, which gives an empty slice that still produces a
                // control.
                angle       = (data.getValue((byte)0, col, order) != null ?
                              Math.abs(data.getValue((byte)0, col, order).doubleValue()) : 0.0) * base;
                
                ArcPathData arc = layout.buildSlicePath(startAngle, angle, size, col, false);
                
                PieShapeCtrl gs = new PieShapeCtrl(axisInfo, context);
                
                gs.sliceKind = (byte) 5;
                gs.sliceBounds = arc.points;
                gs.pieEnd = arc.arc.getAngleStart();
                gs.pieRadius =arc.arc.getAngleExtent();
                gs.setShapeAt(col, order, arc.clipShape);

                context.addChild(gs);
                startAngle += angle;
            }
        }
    }
}
