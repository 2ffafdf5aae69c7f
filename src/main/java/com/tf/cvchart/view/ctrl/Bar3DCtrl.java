/*
 * A three-dimensional bar piece: a Shape3DCtrl that also keeps a depth, a second outline and a
 * scale factor, all set together through setGeometryScaled.
 */
package com.tf.cvchart.view.ctrl;

import java.awt.Shape;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.util.CodeTable;
import com.tf.cvchart.view.ctrl.chart3d.Chart3DProjector;

public final class Bar3DCtrl extends Shape3DCtrl 
{
    int depth;

    public java.awt.Shape shape2;
    
    public double scale = 1;

    public boolean enabled = true;
    
    public boolean flipped = false;
    
    public Bar3DCtrl(ChartBaseObject model, Bounds2 parent)
    {
        super(model, parent);
    }

    public final void setGeometryScaled(
            int seriesIndex, 
            int pointIndex, 
            java.awt.Shape outlineShape, 
            float coordinateZ, 
            byte face, 
            Chart3DProjector model3D, 
            int depth,
            java.awt.Shape outlineShape2, 
            double scale)
    {
        // The base geometry is stored with category slot 0, pointIndex and side code 2; depth, the
        // second outline and scale then go into this class's fields.
        super.setGeometry(0, pointIndex, outlineShape, coordinateZ, (byte)2, model3D);
        this.depth = depth;
        this.shape2 = outlineShape2;
        this.scale = scale;
    }

    @Override
    public final int computeLabelPosition() 
    {
        // Label position comes from CodeTable's type-0 lookup keyed on depth, with point -1 and a
        // false final flag, rather than the series number and point that PositionedCtrl uses.
        return CodeTable.lookupCode((byte)0, this.depth, -1, false);
    }   
    
    @Override
    public final boolean isVisible()
    {
        // Always reports hidden, overriding the projector-based check in Shape3DCtrl.
        return false;
    }
}
