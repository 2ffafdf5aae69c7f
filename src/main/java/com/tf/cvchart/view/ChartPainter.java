/*
 * Base painter holding the control to draw; paint calls paintFrame, paintSeries and paintLabels in
 * that order, and all three are empty hooks that subclasses override, casting ctrl to the control
 * type they expect.
 */
package com.tf.cvchart.view;

import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Bounds2;

public class ChartPainter
{

    Bounds2 ctrl;

    public ChartPainter(Bounds2 Bounds2)
    {
        ctrl = Bounds2;
    }

    public void paint(ChartRenderer ChartRenderer)
    {
        paintFrame(ChartRenderer);
        paintSeries(ChartRenderer);
        paintLabels(ChartRenderer);
    }

    public void paintFrame(ChartRenderer ChartRenderer)
    {
    }

    public void paintSeries(ChartRenderer ChartRenderer)
    {
    }

    public void paintLabels(ChartRenderer ChartRenderer)
    {
    }
}
