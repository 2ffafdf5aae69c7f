package com.tf.cvchart.view;

import java.awt.Shape;
import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.ChartController2;
import com.tf.cvchart.view.ctrl.DataLabelsCtrl;
import com.tf.cvchart.view.ctrl.MarkerCtrl;

public final class LineSeriesView extends ChartPainter {

    /**
	 * Constructs a new instance of this class with the specified model.
	 * 
	 * @param controller	a model of this view.
	 */
	public LineSeriesView(Bounds2 controller) {
        super(controller);
    }

    /**
	 * {@inheritDoc}
	 */
	@Override
	public final void paint(ChartRenderer renderer) {
        MarkerCtrl c = (MarkerCtrl) ctrl;
        java.awt.Shape shapeModel = c.shapeModel;
        
        // falls back to the parent series' record when the item has none.
        boolean visible = true;
        ChartAxisInfo info = (ChartAxisInfo) c.doc;
        ChartAxisInfo trendInfo = null;
        
        // The item's own format decides visibility. The series default is used only when the item
        // has none; if neither exists, the shape stays visible.
        if (info.formatRecord != null) {
            visible = info.formatRecord.isNotDefault();

        } else {
        	trendInfo = ((ChartSeries) c.parent.parent.doc).errorBars;

            if (trendInfo != null && trendInfo.formatRecord != null) {
                visible = trendInfo.formatRecord.isNotDefault();
            }
        }

        // draw shape if available.
        if (visible && shapeModel != null) {
            // The item's own format is passed even when visibility came from the series default,
            // so it may be null.
            renderer.fillShape(shapeModel, ((ChartAxisInfo) c.doc).formatRecord, c.createData());
        }
    	
        // Labels are painted even when the shape is hidden.
        DataLabelsCtrl l = ((ChartController2) c.parent.parent).getLine();
        if (l != null) {
            l.render(renderer);
        }
    }

}
