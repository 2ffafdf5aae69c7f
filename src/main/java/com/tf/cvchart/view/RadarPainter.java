/*
 * Fills a trendline control's curve path with the format record of its ChartPoint style's plot
 * area, and draws nothing when the control has no curve.
 */
package com.tf.cvchart.view;

import java.awt.geom.GeneralPath;
import com.tf.cvchart.doc.ChartPoint;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.TrendlineCtrl;
import com.tf.cvchart.view.ctrl.data.NullRenderData;

public final class RadarPainter extends GroupView
{

    private static ThreadLocal sharedCache = new ThreadLocal();

    public RadarPainter(Bounds2 Bounds2)
    {
        super(Bounds2);
    }

    @Override
    public final void paintSeries(ChartRenderer ChartRenderer)
    {
        // ctrl must be a TrendlineCtrl whose doc is a ChartPoint, or the casts throw.
        TrendlineCtrl trendlineCtrl = (TrendlineCtrl)ctrl;
        java.awt.geom.GeneralPath curve = trendlineCtrl.curvePath;
        if(curve != null)
            ChartRenderer.fillShape(curve, ((ChartPoint)trendlineCtrl.doc).styleRecord.plotArea.formatRecord, new NullRenderData((short)1, 0));
    }
}
