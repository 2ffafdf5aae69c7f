/*
 * A pie slice piece drawn by a MarkerView, carrying a slice kind, start and end values, a radius
 * and boundary points. It hides its border whenever the owning series has leader lines; otherwise
 * it paints the shape's border from the axis-info records, as ShapeCtrl does.
 */
package com.tf.cvchart.view.ctrl;

import java.awt.geom.Point2D;
import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.view.MarkerView;
import com.tf.cvchart.view.abs.ChartRenderer;

public final class PieShapeCtrl extends ShapeCtrl
{
    public byte sliceKind;
    
    public double pieStart = 0;
    
    public double pieEnd = 0;
    
    public double pieRadius = 0;
    
    public java.awt.geom.Point2D[] sliceBounds;
    
    public PieShapeCtrl(ChartBaseObject model, Bounds2 parent)
    {
        super(model, parent);
        view = new MarkerView(this);       
    }
    
    @Override
    public final boolean isLabelShown() 
    {
        // The series is the document of the controller two levels up; with leader lines, no border
        // is painted regardless of formatting.
        if(((com.tf.cvchart.doc.ChartSeries) ((ChartController2)parent.parent).doc).hasLeaderLines()) 
        {
            return false;
        } 
        else 
        {
            return super.isLabelShown();
        }
    }
    
    @Override
    public final void paint(ChartRenderer renderer) 
    {
        if (isLabelShown())
        {
            ChartAxisInfo axisInfo = (ChartAxisInfo)this.doc;
            renderer.paintBorder(this.shape, axisInfo.borderRecord, axisInfo.formatRecord, axisInfo.shapeRecord);
        }
    }
    
    @Override
    public final String toString() 
    {
        String ret = "@ElementPieShapeView cateegory index : "+this.pointIndex+" ::";
        // Slice kinds 0 to 4 append a readable name; any other value leaves only the prefix.
        switch (sliceKind) 
        {
        case 0:
            ret += "SliceStart";
            break;
        case 1:
            ret += "SliceEnd";
            break;
        case 2:
            ret += "ArcStart";
            break;
        case 3:
            ret += "ArcEnd";
            break;
        case 4:
            ret += "PieTop";
            break;
        }
        return ret;
    }
}
