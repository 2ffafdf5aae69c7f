/*
 * Paints a label control: after the inherited FrameRenderer painting it fills the control's bounds
 * with the style record of its ChartDataLabel's text info.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.LabelCtrl;
import com.tf.cvchart.view.ctrl.TrendlineLabelCtrl;
import com.tf.cvchart.view.ctrl.data.NullRenderData;

public final class LegendPainter extends FrameRenderer
{

    public LegendPainter(Bounds2 Bounds2)
    {
        super(Bounds2);
    }

    @Override
    public final void paintSeries(ChartRenderer ChartRenderer)
    {
        TrendlineLabelCtrl labelCtrl = (TrendlineLabelCtrl)ctrl;
        // The inherited painting runs first, so the fill comes after it; nothing is filled when
        // the label has no text info. ctrl must be a TrendlineLabelCtrl whose doc is a
        // ChartDataLabel.
        super.paintSeries(ChartRenderer);
        ChartDataLabel dataLabel = (ChartDataLabel)((LabelCtrl)ctrl).doc;
        if (dataLabel.textInfo != null)
        {
            ChartRenderer.fillShape(labelCtrl.getBounds(), dataLabel.textInfo.styleRecord, new NullRenderData((short)1, 0));
        }
    }
}
