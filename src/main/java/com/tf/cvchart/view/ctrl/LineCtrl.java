/*
 * Shape controller whose constructor attaches a ValueLabelView to draw it.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.view.ValueLabelView;

public final class LineCtrl extends ShapeCtrl 
{    
    public LineCtrl(ChartBaseObject model, Bounds2 parent)
    {
        super(model, parent);
        view = new ValueLabelView(this);
    }
}
