package com.tf.cvchart.view;

import com.tf.common.util.LockSettings;
import com.tf.cvchart.doc.AxisFormat;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.ChartController;
import com.tf.cvchart.view.ctrl.data.LabelData;

import java.awt.Rectangle;

public final class PlotBorderView extends GroupView {
	
    /**
	 * Constructs a new instance of this class with the specified model.
	 * 
	 * @param controller	a model of this view.
	 */
	public PlotBorderView(Bounds2 controller) {
        super(controller);
    }

    /**
     * {@inheritDoc}
     */
	@Override
	public final void paint(ChartRenderer renderer) {
        try {
            // A chart with series gets only the frame and skips the group painting of children;
            // without series it falls back to the full group paint.
            if (((ChartController) ctrl).hasSeries()) {
                paintFrame(renderer);
            } else {
                super.paint(renderer);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * {@inheritDoc}
     */
	@Override
	public final void paintFrame(ChartRenderer renderer) {
        ChartController chart = (ChartController) ctrl;
        AxisFormat format = ((ChartDocument) chart.doc).dataLabels.frame;
        
        // A chart sheet (sheet type 2) gets a frame where its chart area has no fill.
        boolean vertical = chart.sheet.getType() == 2;
        short roundness = 0;
        LabelData d;
        if (format != null) {
            d = new LabelData(roundness, 0, 0x27);
        } else {
            d = new LabelData(roundness, 0x39, 0x39);
        }
        
        Rectangle bounds = chart.getBounds();
        // On compact platforms the frame is inset by one pixel on the left and shrunk by two in
        // width and height. For example, a 100x50 rect at x=10 becomes 98x48 at x=11.
        if (LockSettings.isEnabled()) {
            bounds.x += 1;
            bounds.width -= 2;
            bounds.height -= 2;
        }        
        renderer.paintShape(bounds, format, true, vertical, d);    
    }

}
