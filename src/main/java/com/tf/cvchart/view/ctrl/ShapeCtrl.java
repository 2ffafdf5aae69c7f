/*
 * A chart item that owns one AWT shape and is drawn by a SeriesView. Replacing the shape through
 * setShapeAt or setShape first passes a previous GeneralPath to GeometryUtil.release. paint and
 * the record getters read the border, format and shape records from the item's axis-info document.
 */
package com.tf.cvchart.view.ctrl;

import java.awt.geom.GeneralPath;
import java.awt.Shape;
import java.awt.Rectangle;

import com.tf.common.util.GeometryUtil;
import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.rec.BorderRecord;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.ShapeRecord;
import com.tf.cvchart.view.SeriesView;
import com.tf.cvchart.view.abs.ChartRenderer;

/**
 * Represents a simple shape in the chart.
 * 
 */
public class ShapeCtrl extends PositionedCtrl
{
    protected java.awt.Shape shape;
    
    public ShapeCtrl(ChartBaseObject model, Bounds2 parent)
    {
        super(model, parent);
        view = new SeriesView(this);
    }

    public final void setShapeAt(
            int categoryIndex, 
            int seriesIndex, 
            java.awt.Shape shape)
    {
        // The first argument is stored as seriesIndex and the second as pointIndex.
        this.seriesIndex = categoryIndex;
        this.pointIndex = seriesIndex;

        // Only GeneralPath shapes are handed back to GeometryUtil.
        if(this.shape instanceof java.awt.geom.GeneralPath) 
        {
            // Shapes of any other type are simply dropped when replaced.
            GeometryUtil.release((java.awt.geom.GeneralPath) this.shape);
        }
        this.shape = shape;
    }
    
    /**
     * Gets the shape.
     * @return Returns the shape.
     */
    public final java.awt.Shape getShape()
    {
        return this.shape;
    }

    /**
     * Sets a shape for this Shape.
     * @param shape to be set.
     */
    public final void setShape(java.awt.Shape shape) 
    {
        if(this.shape instanceof java.awt.geom.GeneralPath) 
        {
            GeometryUtil.release((java.awt.geom.GeneralPath) this.shape);
        }
        this.shape = shape;
    }
    
    @Override
    public final Rectangle getBounds() 
    {
        // Requires a shape to have been set; the result is that shape's integer bounding box.
        return shape.getBounds();
    }
    
    /**
     * Paints the shape when its label is shown.
     */
    @Override
    public void paint(ChartRenderer renderer) 
    {
    // Only a shown label triggers painting; the border, format and shape records of the axis-info
    // document are passed along with the shape.
    if (isLabelShown()) 
    {
    ChartAxisInfo axisInfo = (ChartAxisInfo)this.doc;
    renderer.paintBorder(this.shape, axisInfo.borderRecord, axisInfo.formatRecord, axisInfo.shapeRecord);
    }
   
    }
    
    public final BorderRecord getDataRecord() 
    {
        return ((ChartAxisInfo)this.doc).borderRecord;
    }

    public final FormatRecord2 getFormatRecord() 
    {
        return ((ChartAxisInfo)this.doc).formatRecord;
    }

    public final ShapeRecord getTextRecord() 
    {
        return ((ChartAxisInfo)this.doc).shapeRecord;
    }
}
