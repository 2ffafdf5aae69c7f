/*
 * Builds one rectangle per series and category spanning a value range, using the 3D coordinate
 * converter of the enclosing plot. layoutLabels reads the plot's series data and axis info through
 * the parent chain, converts both ends of each range to screen points and hands them to addRect.
 * drawLabels later fills the PointData shapes held in dataItems with the series' value-key format:
 * all of them, or those of one series and optionally one category.
 */
package com.tf.cvchart.view.ctrl;

import java.awt.geom.Point2D;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.view.abs.ChartRenderer;
import com.tf.cvchart.view.ctrl.coordinates.CoordinateConverter;
import com.tf.cvchart.view.ctrl.coordinates.PlotPoint;
import com.tf.cvchart.view.ctrl.coordinates.Point3D;
import com.tf.cvchart.view.ctrl.data.ChartData;
import com.tf.cvchart.view.ctrl.data.NullRenderData;
import com.tf.cvchart.view.ctrl.data.PointData;

public final class DataLabelsCtrl extends ChartElementCtrl
{
    public DataLabelsCtrl(ChartBaseObject model, Bounds2 parent)
    {
        super(model, parent);
    }

    public final void layoutLabels() 
    {
        // Clears the previous items so that repeated layouts do not accumulate rectangles.
        dataItems.clear();
        
        ChartController2 commonPlotCtrl = ((ChartController2)this.parent);
        // The axis info sits two levels above the parent plot controller.
        AxisInfo commonPlotAxisInfo = ((AxisInfo)commonPlotCtrl.parent.parent);
        
        ChartData data = commonPlotCtrl.seriesData;
        CoordinateConverter converter = commonPlotAxisInfo.coordinates;
        int categoryCount = data.getCategoryCount();
        boolean isStacked = ((com.tf.cvchart.doc.ChartSeries) commonPlotCtrl.doc).hasLeaderLines();
        boolean isSecondaryAxisSet = isStacked && commonPlotAxisInfo.getAxis((byte)2) != null;
        boolean isInverted = commonPlotAxisInfo.getChartInfo().isBarFilled();
        // Every series is laid out only with leader lines and an axis in slot 2; otherwise only
        // series 0 gets rectangles.
        int seriesCount = isSecondaryAxisSet ? commonPlotCtrl.seriesData.getSeriesCount() : 1;
        
        int seriesIndex;
        int categoryIndex;
        for(seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++) 
        {
            for(categoryIndex = 0; categoryIndex < categoryCount; categoryIndex++) 
            {
                // XValue
                Double xValue = data.getValue((byte)1, seriesIndex, categoryIndex);
                // YValue
                Double yValue = data.getValue((byte)0, seriesIndex, categoryIndex);
                double maxY;
                // With the slot-2 axis, each series spans from its own value (null counts as 0);
                // otherwise the span covers the category's highest value.
                if(isSecondaryAxisSet) 
                {
                    maxY = yValue == null ? 0 : yValue;
                } 
                else 
                {
                    maxY = Math.max(data.getMaxValue(categoryIndex), 0);
                }
                // Both ends are clamped to include 0: category values 3..7 give 0..7, and values
                // -2..5 stay -2..5.
                double minY = Math.min(0.0, data.getMinValue(categoryIndex));
                // A missing x value is replaced by the category index, and the depth coordinate is
                // seriesIndex + 1.
                PlotPoint min = converter.toPoint3D(xValue == null ? categoryIndex : xValue, seriesIndex + 1, maxY, true, true);
                PlotPoint max = converter.toPoint3D(xValue == null ? categoryIndex : xValue, seriesIndex + 1, minY, true, true);         

                if(isSecondaryAxisSet || isStacked) 
                {
                    // These casts assume that the converter returns Point3D here; both ends move
                    // back by the cube depth, or by half of it when the chart reports filled bars.
                    Point3D max2 = (Point3D)max;
                    Point3D min2 = (Point3D)min;
                    double size;
                    if(isInverted) 
                    {
                        size = converter.projector.cube.getDepth() / 2;
                    } 
                    else 
                    {
                        size = converter.projector.cube.getDepth();
                    }
                    max2.zValue -= size;
                    min2.zValue -= size;
                }
                
                // The end built from the upper value becomes top and the one from the lower value
                // becomes bottom, giving addRect its two corners.
                java.awt.geom.Point2D top = converter.toAwtPoint(min);
                java.awt.geom.Point2D bottom = converter.toAwtPoint(max);
                addRect(seriesIndex, top.getX(), top.getY(), bottom.getX(), bottom.getY());
            }
        }
    }
    
    public final void drawLabels(int seriesIndex, int categoryIndex, ChartRenderer renderer) 
    {
        // The fill format is fetched once and used for every item.
        FormatRecord2 format = getData();
        int dataItemCount = dataItems.size();
        for(int i = 0; i < dataItemCount; i++) 
        {
            PointData dataItem = (PointData)dataItems.get(i);            
            // A negative series index fills every item; otherwise only that series is filled, and
            // a negative category index keeps all of its categories.
            if(seriesIndex < 0) 
            {
                renderer.fillShape(dataItem.shape, format, new NullRenderData());
            } 
            else if(dataItem.seriesIndex == seriesIndex) 
            {
                if(categoryIndex < 0 || (categoryIndex >= 0 && dataItem.categoryIndex == categoryIndex)) 
                {
                    renderer.fillShape(dataItem.shape, format, new NullRenderData());
                }
            }

        }
    }

    @Override
    public final FormatRecord2 getData() 
    {
        // The fill format is the series' value-key format record.
        return ((ChartSeries) this.doc).valueKey.formatRec;
    }    
}
