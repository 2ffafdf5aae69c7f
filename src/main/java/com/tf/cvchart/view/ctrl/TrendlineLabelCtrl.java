/*
 * Trendline label drawn by a LegendPainter, whose text is the parent TrendlineCtrl's equation
 * rather than the data label's own text.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.view.LegendPainter;

public final class TrendlineLabelCtrl extends LabelCtrl {

    public TrendlineLabelCtrl(ChartBaseObject m, Bounds2 b) {
        super(m,b);
        view = new LegendPainter(this);
    }

    @Override
    public final String getText() {
        return ((TrendlineCtrl)parent).equation;
    }

}
