/*
 * Lays out one up/down bar per category by comparing the first and last series values of value set
 * 0. A rise uses the series' xAxis frame with kind 0; a fall or equal value uses yAxis with kind
 * 1. A missing value adds a null child, so child positions still match category indexes.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDropBar;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.view.ctrl.data.ChartData;

public final class UpDownBarController extends BaseController {
    
    public UpDownBarController(ChartBaseObject node, Bounds2 parent) {
        super(node, parent);
    }

    @Override
    public final void layout() {
        clearChildren();
        
        ChartSeries series = (ChartSeries)doc;
        ChartDropBar axisX = series.xAxis;
        ChartDropBar axisY = series.yAxis;
        
        int count = ((ChartController2) parent).seriesData.getCategoryCount();
        // The last series position is compared against series 0.
        int last = ((ChartController2) parent).seriesData.getSeriesCount() - 1;

        ChartData data = ((ChartController2) parent).seriesData;
        for (int i = 0; i < count; i++) {
            Double firstVal = data.getValue((byte) 0, 0, i);
            Double lastVal = data.getValue((byte) 0, last, i);

            DataPointCtrl item;
            if (firstVal != null && lastVal != null) {
                // 0: up bar, 1: down bar
                if (lastVal > firstVal) {
                    item = new DataPointCtrl(axisX, this);
                    item.kind = 0;
                } else {
                    item = new DataPointCtrl(axisY, this);
                    item.kind = 1;
                }
                addChild(item);
            } else {
                addChild((Bounds2) null);
            }
        }
    }
}
