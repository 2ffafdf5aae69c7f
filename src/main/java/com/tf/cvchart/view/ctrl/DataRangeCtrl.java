package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.AxisFormat;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.view.AxisRenderer;
import com.tf.cvchart.view.abs.ChartRenderer;

public final class DataRangeCtrl extends Bounds2 {
    
    public DataRangeCtrl(ChartBaseObject m, Bounds2 bs) {
        super(m,bs);
        view = new AxisRenderer(this);
    }
    
    /** falls back to the range of the grandparent's second child when the model has none */
    public final AxisFormat getSourceRange() {
        // The model must be a ChartGroup2; any other model fails with a ClassCastException.
        AxisFormat range = ((ChartGroup2)doc).axisInfo;
        if(range == null) {
            // This assumes the grandparent is a ChartGroup whose child 1 is an AxisInfo.
            ChartGroup g = (ChartGroup)parent.parent;
            if(g.childCount()>1) {
                range =  ((ChartGroup2)((AxisInfo)g.getChild(1)).doc).axisInfo;
            }
        }
        return range;
    }
    
    /** painted only when the parent axis is painted */
    @Override
    public final void render(ChartRenderer plugin) {
        // The parent must be an AxisInfo.
        if(((AxisInfo)parent).isFirstSeriesOnly()) {
            super.render(plugin);
        }
    }
    
}
