/*
 * Represents one data point's marker, which is drawn by a LineSeriesView while its own paint does
 * nothing. It keeps the marker shape together with a 4-unit stroked outline built in setShape. It
 * derives its offset and label position from CodeTable lookups keyed on the series number and the
 * point index.
 */
package com.tf.cvchart.view.ctrl;

import java.awt.geom.Point2D;
import java.awt.Shape;
import java.awt.BasicStroke;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.util.CodeTable;
import com.tf.cvchart.view.LineSeriesView;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.data.NullRenderData;

public final class MarkerCtrl extends PositionedCtrl 
{
    public java.awt.Shape shapeModel;
    
    public java.awt.geom.Point2D point;
    
    private java.awt.Shape cachedShape;
    
    /**
     * Shared by all markers; setShape uses it to build the cached outline.
     */
    private static final java.awt.BasicStroke DEFAULT_STROKE = new java.awt.BasicStroke(4.0F);
    
    public MarkerCtrl(ChartBaseObject model, Bounds2 parent)
    {
        super(model, parent);
        view = new LineSeriesView(this);
    }
    
    @Override
    public final int getOffset() 
    {
        ChartController2 plotCtrl = ((ChartController2)this.parent.parent);
        byte chartType = plotCtrl.getChartType();
        // Chart types 4, 8 and 15 count as inverted here; PositionedCtrl's list also includes 10.
        boolean inverted = (chartType == 4 || chartType == 8 || chartType == 15) ? true : false;
        
        int pivot;
        // A single-series plot always passes the plot's redraw flag; with several series, the flag
        // is passed only for the inverted types.
        if (plotCtrl.seriesData.getSeriesCount() == 1) 
        {
            pivot = (int)CodeTable.lookupCode((byte)1, getValueCount(), pointIndex, plotCtrl.needsRedraw());
        } 
        else 
        {
            pivot = (int)CodeTable.lookupCode((byte)1, getValueCount(), pointIndex, inverted ? plotCtrl.needsRedraw() : false);
        }
        return pivot;
    }

    @Override
    public final int computeLabelPosition() 
    {
        short formatCode = getFormatCode();
        
        // Format codes 4, 5 and 9 use the fixed position 57; other codes index CodeTable.orderB by
        // the series number, which must lie within that table.
        switch(formatCode) 
        {
        case 4:
        case 5:
        case 9:
        {
            return 57;
        }
        default:
        {
            return (int) CodeTable.orderB[getValueCount()];
        }
        }    
    }
    
    @Override
    public final void paint(ChartRenderer renderer)
    {
    }
    
    /**
     * Sets a shape for this marker and caches its stroked outline.
     * @param shape to be set.
     */
    public final void setShape(java.awt.Shape shape) 
    {
        this.shapeModel = shape;
        this.cachedShape = DEFAULT_STROKE.createStrokedShape(shape);
    }
        
    @Override
    public final NullRenderData createData() 
    {
        // The render data carries the offset computed by getOffset.
        return new NullRenderData((short)0, getOffset());
    }
}
