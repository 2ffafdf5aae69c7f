/*
 * Bounds node for a data point, drawn by a LegendBoxView, with a kind code that defaults to 0.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.view.LegendBoxView;

public final class DataPointCtrl extends Bounds2 
{

    public byte kind = 0;
    
    public DataPointCtrl(ChartBaseObject model, Bounds2 parent)
    {
        super(model, parent);
        view = new LegendBoxView(this);
    }
}
