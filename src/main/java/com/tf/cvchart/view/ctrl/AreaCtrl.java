/*
 * Shape controller for an area, whose constructor attaches a ClippedAreaView to draw it.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.view.ClippedAreaView;

public final class AreaCtrl extends ShapeCtrl 
{
    public AreaCtrl(com.tf.cvchart.doc.ChartBaseObject model, Bounds2 parent)
    {
        super(model, parent);
        this.view = new ClippedAreaView(this);
    }    
}
