/*
 * A 3D shape piece drawn by a DataPointView. setGeometry stores the outline through ShapeCtrl
 * together with a z weight, a side code and a projector, and visibility is then asked of that
 * projector.
 */
package com.tf.cvchart.view.ctrl;

import java.awt.Shape;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.view.DataPointView;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.chart3d.Chart3DProjector;

public class Shape3DCtrl extends ShapeCtrl 
{
    private Chart3DProjector model3D;

    public byte direction;

    public float weight;
    
    public Shape3DCtrl(ChartBaseObject model, Bounds2 parent)
    {
        super(model, parent);
        view = new DataPointView(this);
    }

    @Override
    public final void paint(ChartRenderer renderer) 
    {
    }
    
    public boolean isVisible()
    {
        // Needs setGeometry to be called first, since no projector is stored until then.
        return this.model3D.isSideVisible();
    }

    public final void setGeometry(
            int categoryIndex, 
            int seriesIndex, 
            java.awt.Shape outlineShape, 
            float coordinateZ, 
            byte side, 
            Chart3DProjector model3D)
    {
        setShapeAt(categoryIndex, seriesIndex, outlineShape);
        this.weight = coordinateZ;
        this.direction = side;
        this.model3D = model3D;
    }
}
