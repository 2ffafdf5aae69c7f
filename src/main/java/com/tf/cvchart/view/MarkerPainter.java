/*
 * Draws the one or two paths of a WallPathView as series markers. paintSeries picks a ChartGroup
 * by the control's depth and pulls its legend border, extra-axis format and title shape record. It
 * hands them with fixed render data to drawPoints, which draws each non-null path with the same
 * settings.
 */
package com.tf.cvchart.view;

import java.awt.Shape;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.rec.BorderRecord;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.ShapeRecord;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.BarSeriesController;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.WallPathView;
import com.tf.cvchart.view.ctrl.data.NullRenderData;

public final class MarkerPainter extends ChartPainter
{
    private static ThreadLocal sharedCache = new ThreadLocal();

    public MarkerPainter(Bounds2 Bounds2)
    {
        super(Bounds2);
    }

    @Override
    public final void paintSeries(ChartRenderer ChartRenderer)
    {
        ShapeRecord shapeRecord = null;
        WallPathView markerCtrl = (WallPathView)ctrl;
        ChartGroup chartGroup;
        // the marker takes its formats from the other series group
        if(markerCtrl.getDepth() == 0)
            chartGroup = (ChartGroup)((BarSeriesController)markerCtrl.parent.parent).getSeriesByIndex((byte)1).doc;
        else
        if(markerCtrl.getDepth() == 1)
            chartGroup = (ChartGroup)((BarSeriesController)markerCtrl.parent.parent).getSeriesByIndex((byte)0).doc;
        else
            chartGroup = null;
        // With no group, that is a depth other than 0 or 1, border, format and shape record are
        // all null.
        BorderRecord border = chartGroup == null ? null : chartGroup.legend;
        FormatRecord2 axisRec = chartGroup != null && chartGroup.extraAxis != null ? chartGroup.extraAxis.axisData : null;
        if(chartGroup != null)
            shapeRecord = chartGroup.title;
        NullRenderData renderdata = new NullRenderData((short)0, 15);
        java.awt.Shape head = markerCtrl.path;
        java.awt.Shape tail = markerCtrl.secondPath;
        // Depth 0 draws only the head with symbol 15; depth 1 draws both paths with symbol 39, or
        // just the head with 39 when the tail is missing and usesDepth is set; any other case
        // draws nothing.
        if(markerCtrl.getDepth() == 0 && head != null)
        {
            drawPoint(ChartRenderer, (byte)15, renderdata, border, axisRec, shapeRecord, head);
        } else
        if(markerCtrl.getDepth() == 1 && head != null && tail != null)
        {
            drawPoints(ChartRenderer, (byte)39, renderdata, border, axisRec, shapeRecord, head, tail);
        } else
        if(markerCtrl.getDepth() == 1 && markerCtrl.usesDepth && head != null)
        {
            drawPoint(ChartRenderer, (byte)39, renderdata, border, axisRec, shapeRecord, head);
        }
    }

    private void drawPoint(ChartRenderer renderer, byte symbolType, NullRenderData data, BorderRecord border, FormatRecord2 format, ShapeRecord shape, java.awt.Shape point)
    {
        drawPoints(renderer, symbolType, data, border, format, shape, point, null);
    }

    /**
     * Draws the head before the tail, skipping whichever is null.
     */
    private static void drawPoints(ChartRenderer renderer, byte symbolType, NullRenderData data, BorderRecord border, FormatRecord2 format, ShapeRecord shape, java.awt.Shape head, java.awt.Shape tail)
    {
        if(head != null)
            renderer.drawSeries(head, format, border, shape, data, symbolType);
        if(tail != null)
            renderer.drawSeries(tail, format, border, shape, data, symbolType);
    }
}
